/*
 * Draws a badge over a radio button: nothing when badgeText is null, a filled circle when it is
 * empty, and a rounded pill with the text otherwise. With CENTER gravity the badge is anchored
 * where a centered top drawable's right edge would be, if a top drawable was present at init, or
 * else where a centered label's text would end. LEFT and RIGHT gravity instead pin it to that view
 * edge. Each setter stores its value, recomputes text metrics through updateBadge when the text is
 * non-empty, invalidates, and returns this for chaining. onDraw then lays out the shape and text
 * from those fields.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;

public class BadgeRadioButton extends DrawableCenterRadioButton {


    /**
     * Only consulted by setCount; when true a count above 99 shows its real value instead of
     * "99+".
     */
    public boolean showOverflowMark;//超过99时是否显示实际数值
    public boolean shadowEnabled;

    public String badgeText;
    public int count;//角标的值
    /**
     * Added to the center-gravity positions only; LEFT and RIGHT gravity ignore it.
     */
    public int offsetX;
    /**
     * Shifts every badge vertically; onDraw may raise it and keep the new value.
     */
    public int offsetY;
    public int badgeColor;//角标的颜色
    public int textColor;//角标的文字颜色
    public float textSize;//角标字体的大小
    public int badgePadding;//角标边缘的padding

    public float textWidth;//文字的宽度
    /**
     * Comes from the paint's ascent and descent, not the full line height; see updateTextMetrics.
     */
    public float badgeTextHeight;//文字的高度
    public RectF badgeRect;//矩形的区域
    public Paint textPaint;//文字画笔
    public Paint badgePaint;//角标画笔

    /**
     * Indices follow getCompoundDrawables: left, top, right, bottom.
     */
    public Drawable[] initialDrawables;
    /**
     * Only the top drawable captured in init counts; drawables set later do not change which
     * layout onDraw uses.
     */
    public Drawable iconDrawable;
    /**
     * Only exact Gravity.CENTER, LEFT and RIGHT are matched; other values draw no dot and lay the
     * pill and text out as for CENTER.
     */
    public int gravity=Gravity.CENTER;//默认角标的位置居中

    public BadgeRadioButton(Context context) {
        super(context);
        init();
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //设置角标文字
    public BadgeRadioButton setBadgeText(String badgeNumber) {
        // null hides the badge and an empty string draws a dot; any other text is measured for the
        // pill.
        this.badgeText = badgeNumber;
        return updateBadge();
    }

    //设置角标的值
    public BadgeRadioButton setCount(int count) {
        this.count = count;
        // Maps the count to badgeText: negative hides the badge, 0 gives a dot, 1 to 99 show the
        // number, and above 99 shows "99+" unless showOverflowMark is set, e.g. 150 shows "99+" by
        // default and "150" with the mark.
        if (this.count < 0) {
            this.badgeText = null;
        } else if (this.count > 99) {
            if (showOverflowMark) {
                this.badgeText = String.valueOf(this.count);
            } else {
                this.badgeText = "99+";
            }
        } else if (this.count > 0 && this.count <= 99) {
            this.badgeText = String.valueOf(this.count);
        } else if (this.count == 0) {
            this.badgeText = "";
        }
        return updateBadge();
    }


    //设置角标的X位移值
    public BadgeRadioButton setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return updateBadge();
    }

    //设置角标的Y位移值
    public BadgeRadioButton setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return updateBadge();
    }


    public BadgeRadioButton setBadgePadding(int badgePadding) {
        this.badgePadding = badgePadding;
        return updateBadge();
    }


    //设置角标位置
    public BadgeRadioButton setBadgeGravity(int gravity){
        this.gravity=gravity;
        return updateBadge();
    }

    private void updateTextMetrics() {
        // ascent is negative, so the sum is the ascent's size minus the descent; with ascent -10
        // and descent 3 the height is 7.
        badgeTextHeight = Math.abs(textPaint.getFontMetrics().descent + textPaint.getFontMetrics().ascent);
        textWidth = textPaint.measureText(badgeText);
    }

    @Override
    public void init() {
        super.init();
        // Shadow layers on shapes such as the badge circle and rectangle are not drawn by hardware
        // acceleration on older API levels, so the view uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        //provide default attributes if developer do not care about it
        textSize = dpToPx(10);
        badgePadding = dpToPx(4);
        shadowEnabled = true;
        badgeColor = Color.RED;
        textColor = Color.WHITE;
        offsetX = 0;
        offsetY = 0;
        textWidth = 0;
        badgeTextHeight = 0;
        badgeRect = new RectF(0, 0, 0, 0);
        initialDrawables = getCompoundDrawables();
        if (initialDrawables[1] != null) {
            iconDrawable = initialDrawables[1];
        }
        //init text paint
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setFakeBoldText(true);
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        //init badge paint
        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setDither(true);
        badgePaint.setColor(badgeColor);
        applyShadow(shadowEnabled, badgePaint);
    }

    private void applyShadow(boolean enable, Paint badgePaint) {
        // The shadow is offset 1dp right and 1.5dp down; a radius of 0 when disabled clears the
        // shadow layer, and the color is black at alpha 51 of 255, i.e. 20%.
        int x = dpToPx(1);
        int y = dpToPx(1.5f);
        float r = enable ? dpToPx(2) : 0;
        int color = Color.argb(51, 0, 0, 0);
        badgePaint.setShadowLayer(r, x, y, color);
    }

    public BadgeRadioButton setBadgeTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        return updateBadge();
    }

    public BadgeRadioButton setBadgeColor(@ColorInt int color) {
        this.badgeColor = color;
        this.badgePaint.setColor(this.badgeColor);
        return updateBadge();
    }

    public BadgeRadioButton setBadgeTextColor(int textColor) {
        this.textColor = textColor;
        this.textPaint.setColor(this.textColor);
        return updateBadge();
    }

    /**
     * Does not rebuild badgeText; the setting takes effect on the next setCount.
     */
    public BadgeRadioButton setShowOverflowMark(boolean showOverflowMark) {
        this.showOverflowMark = showOverflowMark;
        return updateBadge();
    }

    public BadgeRadioButton setShadowEnabled(boolean shadowEnabled) {
        // Only invalidates; onDraw reapplies the shadow from this flag on every draw.
        this.shadowEnabled = shadowEnabled;
        return updateBadge();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iconDrawable != null && badgeText != null) {
            applyShadow(this.shadowEnabled, this.badgePaint);
            float offsetTemp = getOffSize();
            // When badgePadding exceeds getOffSize() by more than offsetY, offsetY is raised to
            // that difference and kept in the field; e.g. padding 12 and getOffSize() 4 lift
            // offsetY from 0 to 8, so the pill top at -padding + offsetY moves from -12 to -4.
            if (badgePadding > offsetTemp && badgePadding - offsetTemp > offsetY) {
                offsetY = (int) (badgePadding - offsetTemp);
            }
            drawBadgeWithIcon(canvas);
        } else if (iconDrawable == null && badgeText != null) {
            applyShadow(this.shadowEnabled, this.badgePaint);
            float offsetTemp = getOffSize();
            if (badgePadding > offsetTemp && badgePadding - offsetTemp > offsetY) {
                offsetY = (int) (badgePadding - offsetTemp);
            }
            drawBadgeWithoutIcon(canvas);
        }
    }

    private void drawBadgeWithIcon(Canvas canvas) {
        // Empty text draws a dot. badgeTextHeight keeps its value from the last non-empty text, so
        // without any earlier text the radius is just badgePadding (4dp by default).
        if (badgeText.length() == 0) {
            if(gravity==Gravity.CENTER){
                float badgeRadius = badgeTextHeight / 2 + badgePadding;
                // The int sum is halved with integer division; with width 200 and a 48px icon the
                // dot centers at x 124 plus offsetX, the right edge of a centered icon.
                float badgeCircleX = ((getWidth() + iconDrawable.getIntrinsicWidth()) / 2) + offsetX;
                float badgeCircleY = badgeTextHeight / 2 + offsetY;
                canvas.drawCircle(badgeCircleX, badgeCircleY, badgeRadius, badgePaint);
            }
            else if(gravity==Gravity.RIGHT){
                float badgeRadius = badgeTextHeight / 2 + badgePadding;
                // RIGHT and LEFT dots use textWidth kept from the last non-empty text, so they sit
                // in from the edge by half that width plus badgePadding.
                float badgeCircleX =(getWidth()-textWidth/2)-badgePadding;
                float badgeCircleY = badgeTextHeight/2+offsetY;
                canvas.drawCircle(badgeCircleX, badgeCircleY, badgeRadius, badgePaint);
            }else if(gravity==Gravity.LEFT){
                float badgeRadius = badgeTextHeight / 2 + badgePadding;
                float badgeCircleX =(textWidth/2)+badgePadding;
                float badgeCircleY = badgeTextHeight/2+offsetY;
                canvas.drawCircle(badgeCircleX, badgeCircleY, badgeRadius, badgePaint);
            }
        } else {
            badgeRect.left = ((getWidth() + iconDrawable.getIntrinsicWidth()) / 2) - textWidth / 2 - badgePadding + offsetX;
            badgeRect.right = ((getWidth() + iconDrawable.getIntrinsicWidth()) / 2) + textWidth / 2 + badgePadding + offsetX;
            badgeRect.top = -badgePadding + offsetY;
            // The pill is badgeTextHeight + 2 * badgePadding tall, and r below is half that,
            // giving fully round ends; e.g. text height 7 and padding 11 give height 29 and r
            // 14.5.
            badgeRect.bottom = badgeTextHeight + badgePadding + offsetY;
            if(gravity==Gravity.RIGHT){
                // RIGHT and LEFT replace the horizontal bounds so the pill spans textWidth + 2 *
                // badgePadding flush against that view edge, dropping offsetX.
                badgeRect.left = (getWidth()-textWidth)-badgePadding*2;
                badgeRect.right = getWidth();
            }else if(gravity==Gravity.LEFT){
                badgeRect.left = 0;
                badgeRect.right = textWidth+badgePadding*2;
            }
            float r = badgeTextHeight / 2 + badgePadding;
            canvas.drawRoundRect(badgeRect, r, r, badgePaint);
        }

        if(gravity==Gravity.RIGHT){
            // The baseline at badgeTextHeight + offsetY puts the text badgePadding inside the rect
            // top.
            canvas.drawText(badgeText,(getWidth()-textWidth)-badgePadding,badgeTextHeight + offsetY,textPaint);
        }else if(gravity==Gravity.LEFT){
            // Text starts badgePadding in from the left edge, matching the LEFT pill's inner
            // padding.
            canvas.drawText(badgeText,badgePadding,badgeTextHeight + offsetY,textPaint);
        }else{
            // Text is centered on the same anchor as the pill, x = (width + iconWidth) / 2 +
            // offsetX.
            canvas.drawText(badgeText, ((getWidth() + iconDrawable.getIntrinsicWidth()) / 2) - (textWidth) / 2 + offsetX,
                    badgeTextHeight + offsetY, textPaint);
        }
    }

    private void drawBadgeWithoutIcon(Canvas canvas) {
        // Without an icon the anchor is (width + measured label width) / 2, where a centered label
        // would end; it is computed in floats, so there is no integer halving.
        float contentWidth = getPaint().measureText(getText().toString());
        if (badgeText.length() == 0) {
            if(gravity==Gravity.CENTER){
                float badgeRadius = badgeTextHeight / 2 + badgePadding;
                float badgeCircleX = ((getWidth() + contentWidth) / 2) + offsetX;
                float badgeCircleY = badgeTextHeight / 2 + offsetY;
                canvas.drawCircle(badgeCircleX, badgeCircleY, badgeRadius, badgePaint);
            }else if(gravity==Gravity.RIGHT){
                float badgeRadius = badgeTextHeight / 2 + badgePadding;
                float badgeCircleX =(getWidth()-textWidth/2)-badgePadding;
                float badgeCircleY = badgeTextHeight/2 + offsetY;
                canvas.drawCircle(badgeCircleX, badgeCircleY, badgeRadius, badgePaint);
            }else if(gravity==Gravity.LEFT){
                float badgeRadius = badgeTextHeight / 2 + badgePadding;
                float badgeCircleX =(textWidth/2)+badgePadding;
                float badgeCircleY = badgeTextHeight/2+offsetY;
                canvas.drawCircle(badgeCircleX, badgeCircleY, badgeRadius, badgePaint);
            }
        } else {
            badgeRect.left = ((getWidth() + contentWidth) / 2) - (textWidth) / 2 - badgePadding + offsetX;
            badgeRect.right = ((getWidth() + contentWidth) / 2) + (textWidth) / 2 + badgePadding + offsetX;
            badgeRect.top = -badgePadding + offsetY;
            badgeRect.bottom = badgeTextHeight + badgePadding + offsetY;
            if(gravity==Gravity.RIGHT){
                badgeRect.left = (getWidth()-textWidth)-badgePadding*2;
                badgeRect.right = getWidth();
            }else if(gravity==Gravity.LEFT){
                badgeRect.left = 0;
                badgeRect.right = textWidth+badgePadding*2;
            }
            float r = badgeTextHeight / 2 + badgePadding;
            canvas.drawRoundRect(badgeRect, r, r, badgePaint);
        }

        if(gravity==Gravity.RIGHT){
            canvas.drawText(badgeText,(getWidth()-textWidth)-badgePadding,badgeTextHeight + offsetY,textPaint);
        }else if(gravity==Gravity.LEFT){
            canvas.drawText(badgeText,badgePadding,badgeTextHeight + offsetY,textPaint);
        }else{
            canvas.drawText(badgeText, ((getWidth() + contentWidth) / 2) - (textWidth) / 2 + offsetX,
                    badgeTextHeight + offsetY, textPaint);
        }
    }

    private BadgeRadioButton updateBadge() {
        // An empty or null text skips measuring, so measureText never sees null and the dot keeps
        // the earlier metrics.
        if (!TextUtils.isEmpty(badgeText)) {
            updateTextMetrics();
        }
        invalidate();
        return this;
    }

    public int dpToPx(float value) {
        // Adds 0.5 before truncating to round to the nearest pixel; at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
