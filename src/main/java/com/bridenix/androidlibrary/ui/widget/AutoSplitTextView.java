/*
 * Re-wraps a text view's content by inserting explicit line breaks between characters so each line
 * fits the current inner width. onMeasure runs splitText only when both dimensions are EXACTLY
 * specified, the view already has a nonzero size and autoSplitEnabled is true. In that case it
 * replaces the text before normal measuring.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSplitTextView extends AppCompatTextView {

    public AutoSplitTextView(Context context) {
        super(context);

    }
    //分割字符串为合适大小
    private String splitText(TextView tv) {
        String orignText = tv.getText().toString();
        Paint tvPaint = tv.getPaint();
        // Uses the current laid-out width, not the measure spec, which is why onMeasure requires
        // getWidth() above zero.
        float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        // 将原始文本按行拆分
        String[] orignTextLines = orignText.replaceAll("\r", "").split("\n");
        String resultText = "";
        for (String orignTextLine : orignTextLines) {
            if (tvPaint.measureText(orignTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                resultText += orignTextLine + "\n";
            } else {
                float lineWidth = 0;
                // Each character is measured alone. On overflow a newline is added and idx--
                // retries the same character on the new line; a character wider than the whole
                // line is kept alone on its line rather than retried forever.
                for (int idx = 0; idx != orignTextLine.length(); ++idx) {
                    char c = orignTextLine.charAt(idx);
                    float charWidth = tvPaint.measureText(String.valueOf(c));
                    lineWidth += charWidth;
                    if (lineWidth <=  tvWidth || lineWidth == charWidth) {
                        resultText += c;
                    } else {
                        resultText += "\n";
                        idx--;
                        lineWidth = 0;
                    }
                }
                // Ends the last piece of a split line so the next source line starts on its own
                // line.
                resultText += "\n";
            }
        }
        if (!orignText.endsWith("\n")) {
            // Drops the newline added after the final line; e.g. "ab\ncd" becomes "ab\ncd\n" and
            // is trimmed back, while a text ending in a newline keeps it because split drops the
            // trailing empty piece. Empty text comes out as "" here, so onMeasure leaves it
            // untouched.
            resultText = resultText.substring(0, resultText.length() - 1);
        }
        return resultText;
    }
    //测量
    /**
     * 每行字数逐渐叠加，然后度量比较大小，如果超过宽度则换行把换行前的文本添加至textView。
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && getWidth() > 0 &&
                getHeight() > 0 && autoSplitEnabled) {
            final String newText = splitText(this);
            if (!TextUtils.isEmpty(newText)) {
                // With an unchanged width, text that was already split has every line within the
                // width, so a later pass adds no further breaks.
                setText(newText);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * When false, onMeasure skips splitting and the text is shown exactly as set.
     */
    public boolean autoSplitEnabled = true;

    public void setAutoSplitEnabled(boolean enabled) {
        this.autoSplitEnabled = enabled;
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
