/*
 * Lets a text field scroll its own content inside a scrolling parent. Each gesture starts by
 * keeping the parent from intercepting touches, then hands them back once the text reaches its top
 * or bottom scroll position, or once the finger has moved more than scrollThreshold pixels without
 * the text scrolling. onMeasure supplies the bottom limit, dispatchTouchEvent and onScrollChanged
 * keep the per-gesture flags, and onTouchEvent acts on them. It also adjusts keyboard options and
 * keeps a collapsed caret at the end.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class ScrollEditText extends AppCompatEditText {
    /**
     * Raw vertical travel in pixels beyond which a gesture that has not scrolled the text is
     * released to the parent.
     */
    public final int scrollThreshold = 20;
    public int maxScrollY;
    /**
     * Set when the text reaches either scroll end; it stops onTouchEvent from holding the parent
     * again until the next ACTION_DOWN.
     */
    public boolean atBoundary = false;

    public ScrollEditText(Context context) {
        this(context, null);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * hasScrolled records any scroll in the current gesture; startY holds the first move's raw Y,
     * with 0 meaning not yet recorded.
     */
    public boolean hasScrolled = false;
    public float startY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A new gesture clears all three so the previous gesture's state cannot release or hold
        // the parent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            atBoundary = false;
            hasScrolled = false;
            startY = 0;
        }
        return super.dispatchTouchEvent(event);
    }

    //软键盘处理：有actionDone时动作统一设为actionDone，并去掉IME_FLAG_NO_ENTER_ACTION
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        //reset
        int imeActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        if (imeActions == EditorInfo.IME_ACTION_DONE) {
            outAttrs.imeOptions ^= imeActions;
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // Clearing this flag lets the keyboard's Enter key perform the editor action.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return inputConnection;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scroll range is text layout height plus padding minus the height just measured; for
        // example 300 + 20 - 200 gives 120. It is zero or negative when the text fits.
        maxScrollY = getLayout().getHeight() + getTotalPaddingTop()
                + getTotalPaddingBottom() - getMeasuredHeight();
    }

    //选区收起时光标定位到最后一位
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // This runs for every caret move, taps inside the text included, so a collapsed caret is
        // always put after the last character.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    @Override
    public void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        hasScrolled = true;
        // Exact match against either end: with maxScrollY 120 the parent is released only when the
        // scroll lands on 0 or 120.
        if (vert == maxScrollY || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            atBoundary = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // Repeated on every event until a boundary is hit, so the parent cannot take the gesture
        // while the text can still scroll.
        if (!atBoundary)
            getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (startY == 0) {
                startY = event.getRawY();
            }
            // Example: a first move at raw Y 500 and a later one at 470 gives 30, above 20; if the
            // text has not moved, the gesture is released to the parent.
            if (Math.abs(startY - event.getRawY()) > scrollThreshold) {
                if (!hasScrolled) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return result;
    }
}
