/*
 * Centers a RadioButton's compound drawable and text as one group instead of pinning them to an
 * edge. onLayout caches the four compound drawables, sets gravity toward the drawable's side and,
 * for top or bottom drawables, records the text's line height. onDraw then shifts the canvas so
 * the drawable, padding and text block sits in the middle before the normal drawing runs. Only the
 * first drawable present, in the order left, right, top, bottom, is used.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

//帮助完成RadioButton文字，图像和复选框整体居中
public class DrawableCenterRadioButton extends AppCompatRadioButton {
    //文字的高度
    public float textHeight;
    //文字的偏移距离
    public float offSize;
    //drawables,将四个drawable作为数组
    public Drawable[] compoundDrawables;

    public DrawableCenterRadioButton(Context context) {
        super(context);
        init();
    }



    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){

    }

    //获取文字的偏移量。
    public float getOffSize() {
        // Last shift applied in onDraw, in pixels; it is 0 before the first draw or when no
        // drawable is set.
        return offSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float size;
        float drawableW;
        float textW;
        float drawableH;
        float textH;
        int drawablePadding=getCompoundDrawablePadding();
        // Example with a left drawable: width 200, drawable 24, padding 8 and text 60 give a size
        // of 92 and a shift of 54 to the right, so the group spans 54 to 146.
        if (compoundDrawables[0]!=null){
            textW=getPaint().measureText(getText().toString());
            drawableW=compoundDrawables[0].getIntrinsicWidth();
            size=drawableW+(TextUtils.isEmpty(getText())?0:drawablePadding+textW);
            offSize=(getWidth()-size)/2;
            canvas.translate(offSize,0);
        }else if (compoundDrawables[2]!=null){
            textW=getPaint().measureText(getText().toString());
            drawableW=compoundDrawables[2].getIntrinsicWidth();
            size=drawableW+(TextUtils.isEmpty(getText())?0:drawablePadding+textW);
            // Gravity is RIGHT here, so the group starts at the right edge, and the negative shift
            // (size-width)/2 moves it left to the center.
            offSize=(size-getWidth())/2;
            canvas.translate(offSize,0);
        }else if (compoundDrawables[1]!=null){
            drawableH=compoundDrawables[1].getIntrinsicHeight();
            // textHeight is set in onLayout only when a top or bottom drawable exists, which is
            // the case in this branch.
            textH=textHeight;
            size=drawableH+(TextUtils.isEmpty(getText())?0:drawablePadding+textH);
            offSize=(getHeight()-size)/2;
            canvas.translate(0,offSize);
        }else if (compoundDrawables[3]!=null){
            drawableH=compoundDrawables[3].getIntrinsicHeight();
            textH=textHeight;
            size=drawableH+(TextUtils.isEmpty(getText())?0:drawablePadding+textH);
            offSize=(size-getHeight())/2;
            canvas.translate(0,offSize);
        }
        // Normal drawing then runs on the translated canvas.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //按钮绑定的drawable(4个）
        compoundDrawables=getCompoundDrawables();
        //根据drawable所在的位置来更改gravity
        //根据不同的位置关系。来设置不同的位置关系
        //默认left-center right-center

        if (compoundDrawables[0]!=null||compoundDrawables[2]!=null){
            int gravity=compoundDrawables[0]==null? Gravity.RIGHT:Gravity.LEFT;
            setGravity(gravity|Gravity.CENTER_VERTICAL);
        }
        //由于上方和下方和左右的图片显示一样，所以暂时将去上下图片居中相同
        else if (compoundDrawables[1]!=null||compoundDrawables[3]!=null){
            int gravity=compoundDrawables[1]==null?Gravity.BOTTOM:Gravity.TOP;
            // Adding the flags gives the same bits as OR, because the vertical and horizontal
            // gravity flags do not overlap.
            setGravity(gravity+Gravity.CENTER_HORIZONTAL);

            Paint paint=getPaint();
            //计算出text的高度
            Paint.FontMetrics fm=paint.getFontMetrics();
            // Line height from font metrics, rounded up. For example, ascent -30.2 and descent 7.9
            // give 39.
            textHeight=(float) Math.ceil(fm.descent-fm.ascent);
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
