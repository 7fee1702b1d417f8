/*
 * A reusable title bar that inflates a fixed layout with a left image and text, centered text,
 * right text and image, and a bottom divider, then styles those views from XML attributes. The
 * constructor must inflate first, because every attribute step writes to the inflated child views.
 * Each public setter updates the matching public field and applies the value to its view, so the
 * fields track the configured state. Clicks can be handled per view or per side area through the
 * individual listener setters, or routed through setCallback into a single
 * OnTitleBarClickListener.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bridenix.androidlibrary.R;

/**
 * 自定义通用的标题栏控件
 */
public class CustomTitleBar extends ConstraintLayout implements View.OnClickListener {
    /**
     * Default text size in dp for all three labels; it is converted to pixels before use.
     */
    public static final int DEFAULT_FONT_SIZE=14;
    /**
     * Kept for resource lookups in the string-id setters and for dp conversion.
     */
    public Context context;

    //整体布局基本框架
    public LinearLayout leftLayout;//左边的布局的大layout。便于设置点击事件，增大点击区域
    public ImageView leftImage;
    public TextView leftText;
    public TextView midText;
    public LinearLayout rightLayout;//右边的布局,便于设置点击事件，增大点击区域
    public ImageView rightImage;
    public TextView rightText;
    /**
     * Divider along the bottom edge; its thickness is applied as a minimum height.
     */
    public View bottomLine;

   /**
    * Color int last applied as the bar background.
    */
   public int backgroundColor;


    /**
     * The shorter constructors chain down, so inflation and attribute reading happen once, in the
     * three-argument constructor.
     */
    public CustomTitleBar(Context context) {
        this(context,null);
    }

    public CustomTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before attribute handling, since every step below writes to the
        // child views it finds.
        initViews(context);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        if (typedArray!=null){
            //设置标题栏的整体背景色
            backgroundColor=typedArray.getColor(R.styleable.CustomTitleBar_titleBarBackground, Color.GREEN);
            setBackgroundColor(backgroundColor);
            //设置最小高度
            setMinHeight((int) dpToPx(context,48));
            //设置左侧图片
            Drawable leftImageDrawable=typedArray.getDrawable(
                    R.styleable.CustomTitleBar_leftImage);
            // A missing drawable keeps whatever the inflated layout set; visibility is applied
            // separately and defaults to hidden.
            if (leftImageDrawable!=null) leftImage.setImageDrawable(leftImageDrawable);
            leftImageVisible=typedArray.getBoolean(R.styleable.CustomTitleBar_leftImageVisiable,false);
            setViewVisible(leftImage,leftImageVisible);
                //设置左侧文字，可见，
            leftTextVisible=typedArray.getBoolean(R.styleable.CustomTitleBar_leftTextVisibale,false);
            // Sizes come back in pixels, and the 14dp default is converted first, so they are
            // applied with COMPLEX_UNIT_PX. For example, at density 2 the default is 28px.
            leftTextSize=typedArray.getDimensionPixelSize(R.styleable.CustomTitleBar_leftTextFontSize,(int) dpToPx(context,DEFAULT_FONT_SIZE));
            leftTextColor=typedArray.getColor(R.styleable.CustomTitleBar_leftTextColor,Color.BLACK);
            leftTextContent=typedArray.getString(R.styleable.CustomTitleBar_leftText);
            setViewVisible(leftText,leftTextVisible);
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,leftTextSize);
            leftText.setTextColor(leftTextColor);
            leftText.setText(leftTextContent);
            //设置中间文字  TextColor  textContent
            midTextVisible=typedArray.getBoolean(R.styleable.CustomTitleBar_midTextVisiable,true);
            midTextSize=typedArray.getDimensionPixelSize(R.styleable.CustomTitleBar_midTextFontSize,(int) dpToPx(context,DEFAULT_FONT_SIZE));
            midTextColor=typedArray.getColor(R.styleable.CustomTitleBar_midTextFontColor,Color.BLACK);
            midTextContent=typedArray.getString(R.styleable.CustomTitleBar_midText);
            setViewVisible(midText,midTextVisible);
            midText.setTextSize(TypedValue.COMPLEX_UNIT_PX,midTextSize);
            midText.setTextColor(midTextColor);
            midText.setText(midTextContent);

            //设置右侧文字 visable   textsize textcolor content
            rightTextVisible=typedArray.getBoolean(R.styleable.CustomTitleBar_rightTextVisible,false);
            rightTextSize=typedArray.getDimensionPixelSize(R.styleable.CustomTitleBar_rightTextFontSize,(int) dpToPx(context,DEFAULT_FONT_SIZE));
            rightTextColor=typedArray.getColor(R.styleable.CustomTitleBar_rightTextColor,Color.BLACK);
            rightTextContent=typedArray.getString(R.styleable.CustomTitleBar_rightText);
            setViewVisible(rightText,rightTextVisible);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);
            rightText.setTextColor(rightTextColor);
            rightText.setText(rightTextContent);
            //设置右图
            Drawable rightDrawable=typedArray.getDrawable(R.styleable.CustomTitleBar_rightImage);
            if (rightDrawable!=null) rightImage.setImageDrawable(rightDrawable);
            rightImageVisible=typedArray.getBoolean(R.styleable.CustomTitleBar_rightImageVisible,false);
            setViewVisible(rightImage,rightImageVisible);
            //设置底部分隔栏 bottomLine visiable height color
            bottomLineVisible=typedArray.getBoolean(R.styleable.CustomTitleBar_bottomLineVisiable,false);
            // The default thickness is 1dp in pixels with a dark gray color. It is set as a
            // minimum height, so the layout can still make the divider taller.
            bottomLineHeight=typedArray.getDimensionPixelOffset(R.styleable.CustomTitleBar_bottomLineHeight,(int) dpToPx(context,1));
            bottomLineColor=typedArray.getColor(R.styleable.CustomTitleBar_bottomLineColor,Color.DKGRAY);
            setViewVisible(bottomLine,bottomLineVisible);
            bottomLine.setMinimumHeight(bottomLineHeight);
            bottomLine.setBackgroundColor(bottomLineColor);
            // Recycled only after every attribute has been read.
            typedArray.recycle();
        }
    }

    //声明全属性参数
//    全属性
//    底部分隔线 bottomLineVisible bottomLineHeight bottomLineColor
    public boolean bottomLineVisible;
    /**
     * Holds pixels when set from XML, but the dp value when set through setBottomLineHeight.
     */
    public int bottomLineHeight;
    public int bottomLineColor;
 //   左属性 整个layout
//    图片leftImageVisible  文字 leftTextVisible leftTextSize leftTextColor leftTextContent
    public boolean leftImageVisible;
    public boolean leftTextVisible;
    /**
     * Holds pixels when read from XML; the text size setters store the sp value they are given.
     */
    public int leftTextSize;
    public int leftTextColor;
    public String leftTextContent;
//    中间文字 midTextVisible midTextSize midTextColor midTextContent
    public boolean midTextVisible;
    public int midTextSize;
    public int midTextColor;
    public String midTextContent;
//    右属性 整个layout
//    右文字 rightTextVisible rightTextSize rightTextColor rightTextContent
    public  boolean rightTextVisible;
    public int rightTextSize;
    public int rightTextColor;
    public String rightTextContent;

//    右侧图片 rightImageVisible
    public boolean rightImageVisible;

    //初始化布局
    private void initViews(Context context){
        // With attachToRoot true, inflate adds the layout's views under this bar and returns this
        // bar, so findViewById searches the new children.
        this.context=context;
        View mView=LayoutInflater.from(context).inflate(R.layout.custom_title_bar,this,true);
        leftLayout=mView.findViewById(R.id.ll_left);
        leftImage=mView.findViewById(R.id.left_image);
        leftText=mView.findViewById(R.id.left_text);
        midText=mView.findViewById(R.id.mid_text);
        rightLayout=mView.findViewById(R.id.ll_right);
        rightText=mView.findViewById(R.id.right_text);
        rightImage=mView.findViewById(R.id.right_image);
        bottomLine=mView.findViewById(R.id.line);
    }

    //设置标题栏背景色
    public void setTitleBackgroundColor(int colorId){
        // The value is passed straight to setBackgroundColor as a color int.
        this.backgroundColor=colorId;
        setBackgroundColor(colorId);
    }
    //左侧控件设置，包括图片和文字
    public void setLeftText(@StringRes int txtId){
        // Ids of 0 or below are ignored, leaving the text and visibility unchanged; a valid id
        // also makes the label visible.
        if (txtId>0){
            leftTextContent=context.getResources().getString(txtId);
            leftText.setText(txtId);
            leftTextVisible=true;
            setViewVisible(leftText,leftTextVisible);
        }
    }

    public void setLeftText(@NonNull String txtContent){
        // Null or empty strings are ignored, so this method cannot clear the label;
        // setLeftTextVisiable(false) hides it.
        if (!TextUtils.isEmpty(txtContent)){
            this.leftTextContent=txtContent;
            leftText.setText(txtContent);
            leftTextVisible=true;
            setViewVisible(leftText,leftTextVisible);
        }
    }
    /**
     * The value is applied directly as a color int, as in the other color setters.
     */
    public void setLeftTextColor(int colorId){
        this.leftTextColor=colorId;
        leftText.setTextColor(colorId);
    }

    public void setLeftTextSize(int textSize){
        this.leftTextSize=textSize;
        // The size is read as sp here, whereas the XML path applies pixels.
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
    }

    public void setLeftTextVisiable(boolean isTextVisible){
        this.leftTextVisible=isTextVisible;
        setViewVisible(leftText,isTextVisible);
    }

    public void setLeftImage(@DrawableRes int id){
        // Shows the image view directly; the leftImageVisible field is not written here.
        leftImage.setImageResource(id);
        setViewVisible(leftImage,true);
    }
    public void setLeftImageVisiable(boolean isImageVisible){
        this.leftImageVisible=isImageVisible;
        setViewVisible(leftImage,isImageVisible);
    }
    //设置中间的文字布局
    public void setMidText(@StringRes int txtId){
        // As with the left label, non-positive ids are ignored and a valid id makes the title
        // visible.
        if (txtId>0){
            midTextContent=context.getResources().getString(txtId);
            midText.setText(txtId);
            midTextVisible=true;
            setViewVisible(midText,midTextVisible);
        }
    }
    public void setMidText(@NonNull String txtContent){
        // Null or empty text leaves the title unchanged.
        if (!TextUtils.isEmpty(txtContent)){
            this.midTextContent=txtContent;
            midText.setText(txtContent);
            midTextVisible=true;
            setViewVisible(midText,midTextVisible);
        }
    }
    public void setMidTextColor(int colorId){
        this.midTextColor=colorId;
        midText.setTextColor(colorId);
    }

    public void setMidTextSize(int textSize){
        this.midTextSize=textSize;
        midText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
    }

    public void setMidTextVisiable(boolean isTextVisible){
        this.midTextVisible=isTextVisible;
        setViewVisible(midText,midTextVisible);
    }

    //设置右侧的控件，文字和图片
    public void setRightText(@StringRes int txtId){
        if (txtId>0){
            rightTextContent=context.getResources().getString(txtId);
            rightText.setText(txtId);
            rightTextVisible=true;
            setViewVisible(rightText,rightTextVisible);
        }
    }
    public void setRightText(@NonNull String txtContent){
        if (!TextUtils.isEmpty(txtContent)){
            this.rightTextContent=txtContent;
            rightText.setText(txtContent);
            rightTextVisible=true;
            setViewVisible(rightText,rightTextVisible);
        }
    }
    public void setRightTextColor(int colorId){
        this.rightTextColor=colorId;
        rightText.setTextColor(colorId);
    }

    public void setRightTextSize(int textSize){
        this.rightTextSize=textSize;
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
    }

    public void setRightTextVisiable(boolean isTextVisible){
        this.rightTextVisible=isTextVisible;
        setViewVisible(rightText,isTextVisible);
    }

    public void setRightImage(@DrawableRes int id){
        // Shows the image view directly; the rightImageVisible field is not written here.
        rightImage.setImageResource(id);
        setViewVisible(rightImage,true);
    }
    public void setRightImageVisiable(boolean isImageVisible){
        this.rightImageVisible=isImageVisible;
        setViewVisible(rightImage,isImageVisible);
    }

    //设置底部分隔线属性，颜色,高度，可见性
    public void setBottomLineVisiable(boolean visiable){
        this.bottomLineVisible=visiable;
        setViewVisible(bottomLine,visiable);
    }
        //单位为dp
    public void setBottomLineHeight(int height){
        this.bottomLineHeight=height;
        // The argument is in dp and is converted to pixels for the view, while the field keeps the
        // dp value.
        bottomLine.setMinimumHeight((int) dpToPx(context,height));
    }

    public void setBottomLineColor(int colorId){
        this.bottomLineColor=colorId;
        bottomLine.setBackgroundColor(colorId);
    }


    /**
     * Single callback for clicks on the four inner views once setCallback has registered this bar
     * as their listener.
     */
    public interface OnTitleBarClickListener{
        void onTitleBarClick(View view);
    }

    public void setOnLeftClickListener(OnClickListener listener){
        leftLayout.setOnClickListener(listener);
    }

    public void setOnLeftTextClickListener(OnClickListener listener){
        leftText.setOnClickListener(listener);
    }

    public void setOnLeftImageClickListener(OnClickListener listener){
        leftImage.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener){
        rightLayout.setOnClickListener(listener);
    }

    public void setOnRightTextClickListener(OnClickListener listener){
        rightText.setOnClickListener(listener);
    }

    public void setOnRightImageClickListener(OnClickListener listener){
        rightImage.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Does nothing until setCallback supplies a callback. The clicked child view is passed on,
        // so the receiver can compare it with the public view fields.
        if (clickCallback!=null){
            clickCallback.onTitleBarClick(v);
        }
    }
    public OnTitleBarClickListener clickCallback;
    public void setCallback(OnTitleBarClickListener callback){
        //对所有的view设置监听
        leftImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        //对每一个控件设置监听在一个方法中进行统一的处理
        this.clickCallback=callback;
    }

    /**
     * 辅助方法，用来方便实现控件的可见和不可见
     */
     private void setViewVisible(View view,boolean isVisible){
        // Hidden views use GONE, so they take no space in the layout instead of leaving a blank
        // gap.
        if (isVisible) view.setVisibility(VISIBLE);
        else view.setVisibility(GONE);
    }

    /**
     * px和dp之间的转化，参数，dp的大小 返回值： px的大小
     */
    private float dpToPx(Context context,float num){
         // Converts using the display density. For example, 48dp at density 2.0 is 96px.
         return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,num,context.getResources().getDisplayMetrics());
    }
}
