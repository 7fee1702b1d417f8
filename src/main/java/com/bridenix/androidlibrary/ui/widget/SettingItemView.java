/*
 * Builds one settings row from an inflated layout holding a left image, left, middle and right
 * text views and a right image. The constructor inflates the children first, then reads
 * SettingItemView attributes to set the background, horizontal padding and each child's
 * visibility, image, text size, colours, text and hint. Every setting is kept in a field; getters
 * return those fields and each setter writes its field before pushing the value to the matching
 * child, so fields and children agree only while changes go through this class rather than through
 * the exposed child views.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenix.androidlibrary.R;

public class SettingItemView extends LinearLayout {

    /**
     * Colours are ARGB ints: opaque white background, dark grey text, lighter grey hints. The size
     * is in sp and is converted to pixels where it serves as an attribute default.
     */
    public static final int DEFAULT_BG_COLOR = 0XFFFFFFFF;
    public static final int DEFAULT_TEXT_COLOR = 0XFF333333;
    public static final int DEFAULT_TEXT_COLOR_HINT = 0XFF666666;
    public static final int DEFAULT_TEXT_SIZE = 14;

    public int bgColor = DEFAULT_BG_COLOR;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public ImageView ivLeftImage;
    public boolean leftImageVisible;
    /**
     * Drawable resource id; -1 means none was given in attributes.
     */
    public int leftImageDrawable;
    public boolean leftTextVisible;
    /**
     * Holds pixels once the constructor has run: the unscaled 14 here is replaced by the attribute
     * value or by 14 sp converted to pixels.
     */
    public int leftTextSize = DEFAULT_TEXT_SIZE;
    public int leftTextColor = DEFAULT_TEXT_COLOR;
    public int leftTextColorHint = DEFAULT_TEXT_COLOR_HINT;
    public String leftTextContent;
    public String leftTextHint;

    public TextView tvLeftText;
    public boolean midTextVisible;
    public int midTextSize = DEFAULT_TEXT_SIZE;
    public int midTextColor = DEFAULT_TEXT_COLOR;
    public int midTextColorHint = DEFAULT_TEXT_COLOR_HINT;
    public String midTextContent;
    public String midTextHint;
    public TextView tvMidText;
    public boolean rightTextVisible;
    public int rightTextSize = DEFAULT_TEXT_SIZE;
    public int rightTextColor = DEFAULT_TEXT_COLOR;
    public int rightTextColorHint = DEFAULT_TEXT_COLOR_HINT;
    public String rightTextContent;
    public String rightTextHint;
    public TextView tvRightText;
    public boolean rightImageVisible;
    public int rightImageDrawable;
    public ImageView ivRightImage;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // initViews must run first because the attribute code below writes straight into the child
        // views it looks up.
        super(context, attrs, defStyleAttr);
        initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        if (typedArray != null) {
            //设置位置背景颜色
            bgColor = typedArray.getColor(R.styleable.SettingItemView_siv_backgroundColor, DEFAULT_BG_COLOR);
            setBackgroundColor(bgColor);

            //最外层布局的左右padding值
            paddingLeft = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_siv_paddingLeft, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()));
            paddingRight = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_siv_paddingRight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()));
            // Top and bottom padding are forced to 0, replacing any vertical padding set through
            // the standard padding attributes.
            setPadding(paddingLeft, 0, paddingRight, 0);

            //左侧ImageView设置
            leftImageVisible = typedArray.getBoolean(R.styleable.SettingItemView_siv_leftImageVisible, false);
            leftImageDrawable = typedArray.getResourceId(R.styleable.SettingItemView_siv_leftImageDrawable, -1);
            // GONE rather than INVISIBLE, so a hidden child takes no room in the row.
            if (leftImageVisible) {
                ivLeftImage.setVisibility(VISIBLE);
            } else {
                ivLeftImage.setVisibility(GONE);
            }
            // Without a drawable attribute the image keeps whatever the inflated layout gave it.
            if (leftImageDrawable != -1) {
                ivLeftImage.setImageResource(leftImageDrawable);
            }

            //左侧TextView设置
            leftTextVisible = typedArray.getBoolean(R.styleable.SettingItemView_siv_leftTextVisible, true);
            // getDimensionPixelSize already returns pixels, so sizes are applied with
            // COMPLEX_UNIT_PX below and are not scaled a second time.
            leftTextSize = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_siv_leftTextSize, spToPx(context, DEFAULT_TEXT_SIZE));
            leftTextColor = typedArray.getColor(R.styleable.SettingItemView_siv_leftTextColor, DEFAULT_TEXT_COLOR);
            leftTextColorHint = typedArray.getColor(R.styleable.SettingItemView_siv_leftTextColorHint, DEFAULT_TEXT_COLOR_HINT);
            leftTextHint = typedArray.getString(R.styleable.SettingItemView_siv_leftTextHint);
            leftTextContent = typedArray.getString(R.styleable.SettingItemView_siv_leftTextContent);

            tvLeftText.setTextColor(leftTextColor);
            tvLeftText.setHintTextColor(leftTextColorHint);
            tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            if (leftTextVisible) {
                tvLeftText.setVisibility(VISIBLE);
            } else {
                tvLeftText.setVisibility(GONE);
            }

            // Empty or missing text and hints leave the inflated layout's own values in place; the
            // setters, by contrast, apply whatever they are given.
            if (!TextUtils.isEmpty(leftTextContent)) {
                tvLeftText.setText(leftTextContent);
            }
            if (!TextUtils.isEmpty(leftTextHint)) {
                tvLeftText.setHint(leftTextHint);
            }

            //中间TextView设置
            midTextVisible = typedArray.getBoolean(R.styleable.SettingItemView_siv_midTextVisible, true);
            // Same pattern as the left text, with its own attributes and the same 14 sp and colour
            // fallbacks.
            midTextSize = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_siv_midTextSize, spToPx(context, DEFAULT_TEXT_SIZE));
            midTextColor = typedArray.getColor(R.styleable.SettingItemView_siv_midTextColor, DEFAULT_TEXT_COLOR);
            midTextColorHint = typedArray.getColor(R.styleable.SettingItemView_siv_midTextColorHint, DEFAULT_TEXT_COLOR_HINT);
            midTextHint = typedArray.getString(R.styleable.SettingItemView_siv_midTextHint);
            midTextContent = typedArray.getString(R.styleable.SettingItemView_siv_midTextContent);

            tvMidText.setTextColor(midTextColor);
            tvMidText.setHintTextColor(midTextColorHint);
            tvMidText.setTextSize(TypedValue.COMPLEX_UNIT_PX, midTextSize);

            if (midTextVisible) {
                tvMidText.setVisibility(VISIBLE);
            } else {
                tvMidText.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(midTextContent)) {
                tvMidText.setText(midTextContent);
            }
            if (!TextUtils.isEmpty(midTextHint)) {
                tvMidText.setHint(midTextHint);
            }

            //右侧TextView设置
            rightTextVisible = typedArray.getBoolean(R.styleable.SettingItemView_siv_rightTextVisible, true);
            rightTextSize = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_siv_rightTextSize, spToPx(context, DEFAULT_TEXT_SIZE));
            rightTextColor = typedArray.getColor(R.styleable.SettingItemView_siv_rightTextColor, DEFAULT_TEXT_COLOR);
            rightTextColorHint = typedArray.getColor(R.styleable.SettingItemView_siv_rightTextColorHint, DEFAULT_TEXT_COLOR_HINT);
            rightTextHint = typedArray.getString(R.styleable.SettingItemView_siv_rightTextHint);
            rightTextContent = typedArray.getString(R.styleable.SettingItemView_siv_rightTextContent);

            tvRightText.setTextColor(rightTextColor);
            tvRightText.setHintTextColor(rightTextColorHint);
            tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);

            if (rightTextVisible) {
                tvRightText.setVisibility(VISIBLE);
            } else {
                tvRightText.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(rightTextContent)) {
                tvRightText.setText(rightTextContent);
            }
            if (!TextUtils.isEmpty(rightTextHint)) {
                tvRightText.setHint(rightTextHint);
            }

            //右侧ImageView设置
            rightImageVisible = typedArray.getBoolean(R.styleable.SettingItemView_siv_rightImageVisible, true);
            if (rightImageVisible) {
                ivRightImage.setVisibility(VISIBLE);
            } else {
                ivRightImage.setVisibility(GONE);
            }
            // -1 again marks an absent drawable attribute.
            rightImageDrawable = typedArray.getResourceId(R.styleable.SettingItemView_siv_rightImageDrawable, -1);
            if (rightImageDrawable != -1) {
                ivRightImage.setImageResource(rightImageDrawable);
            }

            // Returns the attribute array for reuse; nothing may be read from it after this.
            typedArray.recycle();
        }
    }

    /**
     * Multiplies by the font-scaled density and adds 0.5 before truncating, rounding to nearest:
     * 14 sp at 2.625 gives 36.75 + 0.5 = 37.25, so 37 px.
     */
    private int spToPx(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private void initViews(Context context) {
        // attachToRoot true adds the inflated views under this layout, so the lookups below find
        // them among its descendants.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, true);
        ivLeftImage = findViewById(R.id.iv_left_image);
        tvLeftText = findViewById(R.id.tv_left_text);
        tvMidText = findViewById(R.id.tv_mid_text);
        tvRightText = findViewById(R.id.tv_right_text);
        ivRightImage = findViewById(R.id.iv_right_image);
    }

    public boolean isLeftImageVisible() {
        return leftImageVisible;
    }

    public boolean isLeftTextVisible() {
        return leftTextVisible;
    }

    public boolean isMidTextVisible() {
        return midTextVisible;
    }

    public boolean isRightImageVisible() {
        return rightImageVisible;
    }

    public boolean isRightTextVisible() {
        return rightTextVisible;
    }

    public int getBgColor() {
        return bgColor;
    }

    public ImageView getIvLeftImage() {
        return ivLeftImage;
    }

    public ImageView getIvRightImage() {
        return ivRightImage;
    }

    /**
     * Returns -1 when no drawable attribute was given and the setter has not been called.
     */
    public int getLeftImageDrawble() {
        return leftImageDrawable;
    }

    public int getLeftTextColor() {
        return leftTextColor;
    }

    public int getLeftTextColorHint() {
        return leftTextColorHint;
    }

    public String getLeftTextContent() {
        return leftTextContent;
    }

    public String getLeftTextHint() {
        return leftTextHint;
    }

    /**
     * Pixel size, as stored by the constructor or setLeftTextSize.
     */
    public int getLeftTextSize() {
        return leftTextSize;
    }

    public int getMidTextColor() {
        return midTextColor;
    }

    public int getMidTextColorHint() {
        return midTextColorHint;
    }

    public String getMidTextContent() {
        return midTextContent;
    }

    public String getMidTextHint() {
        return midTextHint;
    }

    public int getMidTextSize() {
        return midTextSize;
    }

    public int getRightImageDrawble() {
        return rightImageDrawable;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public int getRightTextColorHint() {
        return rightTextColorHint;
    }

    public String getRightTextContent() {
        return rightTextContent;
    }

    public String getRightTextHint() {
        return rightTextHint;
    }

    public int getRightTextSize() {
        return rightTextSize;
    }

    /**
     * Changes made directly on the returned views are not copied back into the fields, so the
     * matching getters can then report older values.
     */
    public TextView getTvLeftText() {
        return tvLeftText;
    }

    public TextView getTvMidText() {
        return tvMidText;
    }

    public TextView getTvRightText() {
        return tvRightText;
    }

    /**
     * Updates the field as well, so getBgColor reports the colour shown.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        setBackgroundColor(bgColor);
    }

    /**
     * Takes a drawable resource id and shows it at once; the stored id is what getLeftImageDrawble
     * returns.
     */
    public void setLeftImageDrawble(int leftImageDrawble) {
        this.leftImageDrawable = leftImageDrawble;
        ivLeftImage.setImageResource(leftImageDrawble);
    }

    public void setLeftImageVisible(boolean leftImageVisible) {
        this.leftImageVisible = leftImageVisible;
        ivLeftImage.setVisibility(leftImageVisible ? VISIBLE : GONE);
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        tvLeftText.setTextColor(leftTextColor);
    }

    public void setLeftTextColorHint(int leftTextColorHint) {
        this.leftTextColorHint = leftTextColorHint;
        tvLeftText.setHintTextColor(leftTextColorHint);
    }

    /**
     * Null or empty text is passed to the view as given, unlike the constructor, which skips empty
     * values.
     */
    public void setLeftTextContent(String leftTextContent) {
        this.leftTextContent = leftTextContent;
        tvLeftText.setText(leftTextContent);
    }

    public void setLeftTextHint(String leftTextHint) {
        this.leftTextHint = leftTextHint;
        tvLeftText.setHint(leftTextHint);
    }

    /**
     * Takes pixels, not sp: passing 14 gives 14 px text, and getLeftTextSize returns the same 14.
     */
    public void setLeftTextSize(int leftTextSize) {
        this.leftTextSize = leftTextSize;
        tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
    }

    public void setLeftTextVisible(boolean leftTextVisible) {
        this.leftTextVisible = leftTextVisible;
        tvLeftText.setVisibility(leftTextVisible ? VISIBLE : GONE);
    }

    public void setMidTextColor(int midTextColor) {
        this.midTextColor = midTextColor;
        tvMidText.setTextColor(midTextColor);
    }

    public void setMidTextColorHint(int midTextColorHint) {
        this.midTextColorHint = midTextColorHint;
        tvMidText.setHintTextColor(midTextColorHint);
    }

    public void setMidTextContent(String midTextContent) {
        this.midTextContent = midTextContent;
        tvMidText.setText(midTextContent);
    }

    public void setMidTextHint(String midTextHint) {
        this.midTextHint = midTextHint;
        tvMidText.setHint(midTextHint);
    }

    /**
     * Also in pixels, as with the left text.
     */
    public void setMidTextSize(int midTextSize) {
        this.midTextSize = midTextSize;
        tvMidText.setTextSize(TypedValue.COMPLEX_UNIT_PX, midTextSize);
    }

    public void setMidTextVisible(boolean midTextVisible) {
        this.midTextVisible = midTextVisible;
        tvMidText.setVisibility(midTextVisible ? VISIBLE : GONE);
    }

    /**
     * Stored and applied at once, the same as the left image setter.
     */
    public void setRightImageDrawble(int rightImageDrawble) {
        this.rightImageDrawable = rightImageDrawble;
        ivRightImage.setImageResource(rightImageDrawble);
    }

    public void setRightImageVisible(boolean rightImageVisible) {
        this.rightImageVisible = rightImageVisible;
        ivRightImage.setVisibility(rightImageVisible ? VISIBLE : GONE);
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        tvRightText.setTextColor(rightTextColor);
    }

    public void setRightTextColorHint(int rightTextColorHint) {
        this.rightTextColorHint = rightTextColorHint;
        tvRightText.setHintTextColor(rightTextColorHint);
    }

    /**
     * Stored as given, so getRightTextContent returns even null or empty values passed here.
     */
    public void setRightTextContent(String rightTextContent) {
        this.rightTextContent = rightTextContent;
        tvRightText.setText(rightTextContent);
    }

    public void setRightTextHint(String rightTextHint) {
        this.rightTextHint = rightTextHint;
        tvRightText.setHint(rightTextHint);
    }

    /**
     * Pixels again; the value goes to the view unchanged.
     */
    public void setRightTextSize(int rightTextSize) {
        this.rightTextSize = rightTextSize;
        tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden right text frees its width for the other
     * children.
     */
    public void setRightTextVisible(boolean rightTextVisible) {
        this.rightTextVisible = rightTextVisible;
        tvRightText.setVisibility(rightTextVisible ? VISIBLE : GONE);
    }
}
