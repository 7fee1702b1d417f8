/*
 * Lays out child views left to right in rows. A new row starts whenever the next child, plus its
 * margins and the horizontal gap, would pass the usable width. onMeasure walks the children once,
 * measuring each with its margins and adding row widths and row heights into the layout's own
 * size. onLayout repeats the same walk with the measured sizes to place each child, so both passes
 * must apply the same wrapping rule to agree. Gaps between items and between rows come from
 * horizontalSpace and verticalSpace, read once from XML attributes in pixels, and each visible
 * child gets a click listener during layout that reports its index.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bridenix.androidlibrary.R;

public class CustomFlowLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbouring children on a row; it is kept as a float and truncated to
     * int when added to positions.
     */
    public float horizontalSpace=0;
    /**
     * Gap in pixels between rows, also truncated when added to the next row's top.
     */
    public float verticalSpace=0;
    /**
     * The shorter constructors chain into the three-argument one, so the spacing attributes are
     * read whichever constructor is used.
     */
    public CustomFlowLayout(Context context) {
        this(context,null,0);
    }

    public CustomFlowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomFlowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to 0, so without XML spacing the items are separated only
        // by their own margins.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.CustomFlowLayout);
        horizontalSpace=typedArray.getDimension(R.styleable.CustomFlowLayout_horizontalSpace,0);
        verticalSpace=typedArray.getDimension(R.styleable.CustomFlowLayout_vertivalSpace,0);
        // The TypedArray is recycled once both values are copied out and must not be read after
        // this.
        typedArray.recycle();

    }

    /**
     * Children added without params get MarginLayoutParams, which the casts in onMeasure and
     * onLayout and measureChildWithMargins rely on.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams(){
            return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params coming from another container type are wrapped as MarginLayoutParams so the margin
     * casts still hold.
     */
    @Override
    public LayoutParams generateLayoutParams(LayoutParams params){
        return new MarginLayoutParams(params);
    }

    /**
     * Children inflated from XML also get MarginLayoutParams, so their layout_margin attributes
     * are read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs){
        return new MarginLayoutParams(getContext(),attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int rowMaxHeight=0;//每一行的行高
        //子view的个数
        int childNum=getChildCount();
        //当前ViewGroup的宽度
        int selfWidth=r-l;
        //childView的left和top//第一个childView默认从Padding开始布局，之后根据childView的宽度进行叠加
        int childLeft=getPaddingLeft();
        int childTop=getPaddingTop();
        //记录当前行已布局的childView个数
        int rowChildNum=0;
        //使用for循环设置每个childView的位置
        for (int i=0;i<childNum;i++){
            View childView=getChildAt(i);
            //当childView的visibility isGONE的时候不进行布局
            if (childView.getVisibility()==View.GONE){
                continue;
            }
            //获取在onMeasure中计算的childView的width
            int childWidth=childView.getMeasuredWidth();
            //获取childView的LayoutParams，并将其强转为MarginLayoutParams
            MarginLayoutParams layoutParams= (MarginLayoutParams) childView.getLayoutParams();
            //childView实际所占的宽度为: childWidth+childMS.leftMargin+childMS.rightMargin;
            int childActualWidth=childWidth+layoutParams.leftMargin+layoutParams.rightMargin;
            //如果加上该childView的宽度之后超出了ViewGroup的试用宽度，则应该换行，之后将其放到下一行
            if (childLeft+childActualWidth+getPaddingRight()>selfWidth) {
                // Wrap. childLeft already includes the left padding, so the test compares against
                // the full width r-l. Example: width 300, padding 10 on each side, childLeft 230
                // and a child 70 wide give 230+70+10=310>300. That child starts the next row at
                // x=10, below the previous row's tallest item plus verticalSpace.
                childLeft=getPaddingLeft();
                childTop=(int) (childTop+rowMaxHeight+verticalSpace);
                rowMaxHeight=0;
                rowChildNum=0;
            }
            //对childView进行实际的布局
            childView.layout(childLeft+layoutParams.leftMargin,
                    childTop+layoutParams.topMargin,
                    childLeft+layoutParams.leftMargin+childView.getMeasuredWidth(),
                    childTop+layoutParams.topMargin+childView.getMeasuredHeight());

            //计算下一个childView的Left
            childLeft=childLeft+childActualWidth;
            // Row height counts the top and bottom margins, matching the height onMeasure used for
            // the same row.
            int childActualHeight=layoutParams.topMargin+childView.getMeasuredHeight()+layoutParams.bottomMargin;
            if (rowChildNum!=childNum-1){
                childLeft= (int) (childLeft+ horizontalSpace);
            }
            rowMaxHeight=Math.max(rowMaxHeight,childActualHeight);
            rowChildNum++;
            // Captures the child index, which counts GONE children too. The listener set below
            // replaces any click listener the child already had, and this is repeated on every
            // layout pass.
            final int position=i;
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so setOnItemClickListener works
                    // whether it is called before or after layout.
                    if (itemClickListener!=null){
                        itemClickListener.onItemClick(v,position);
                    }

                }
            });


        }


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measurement made here is overwritten by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth=MeasureSpec.getMode(widthMeasureSpec);
        int selfWidth=MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight=MeasureSpec.getMode(heightMeasureSpec);
        int selfHeight=MeasureSpec.getSize(heightMeasureSpec);
        //当前行的宽度（即下一个子View的Left），每次添加一个子view都会进行累加
        int childLeft=0;
        //该ViewGroup的实际高度
        int actualHeight=0;
        //该ViewGroup的实际宽度
        int actualWidth=0;
        //该ViewGroup中child的个数
        int childNum=getChildCount();
        //记录该ViewGroup中的每一个childView的宽度和高度：childView实际宽度：childWidth=childView的measuredWidth+leftMargin+rightMargin
        int childWidth=0;
        int childHeight= 0;
        //记录每一行的行高，每次换行都会进行归零
        int rowMaxHeight=0;
        //获取ViewGroup中的每一个childView并计算它和它的外边距的宽高，此外如果换行的话则应该进行换行处理。
        //换行没有子控件了也要重新计算rowMaxHeight和actualWidth,actualHeight
        int rowChildNum=0;//记录一行的子空间个数
        for (int i=0;i<childNum;i++){
            View childView=getChildAt(i);
            if (childView.getVisibility()==View.GONE){
                //如果child的visibility为GONE的时候，当这个ViewGroup是最后一个childView的时候，则应该对换行等进行一次处理
                if (i==childNum-1){
                    // When the last child is GONE, no visible child can close the open row, so the
                    // pending row height and width are committed here.
                    actualHeight+=rowMaxHeight;
                    actualWidth=Math.max(actualWidth,childLeft);
                }
                continue;
            }
            //测量时将外边距也考虑进去，measureChildWithMargins始终会将外边距考虑进去
            measureChildWithMargins(childView,widthMeasureSpec,0,heightMeasureSpec,0);
            //获取childView的LayoutParams，由于childMS中没有记录childView初始设置的外边距参数，因此我们使用ViewGroup中的LayoutParams来获取外边距参数
            MarginLayoutParams layoutParams=(MarginLayoutParams) childView.getLayoutParams();
            //根据外边距参数来计算childWidth和childHeight
            childWidth=childView.getMeasuredWidth();//注意，getMeasuredWidth()需要在measure之后才能得到正确的值
            // measureChildWithMargins was given a widthUsed of 0, so each child measures against
            // the full width minus padding and its own margins, and a single child may fill a
            // whole row.
            childHeight=childView.getMeasuredHeight();
            childWidth+=layoutParams.leftMargin+layoutParams.rightMargin;
            childHeight+=layoutParams.topMargin+layoutParams.bottomMargin;
            //每一行中添加一个childView后该行的宽度。实际应该加上childView与childView间的间距，
            int rowWidth=childLeft+childWidth;
            // Only the second and later children on a row need a gap before them; rowChildNum is 0
            // at the start of each row.
            float spaceCount=0;
            if (rowChildNum>0) spaceCount=horizontalSpace;

            //如果添加该childView后，当前行的宽度大于了该ViewGroup的试用宽度，则应该换行，重置childLeft等参数
            if (rowWidth+spaceCount>selfWidth-getPaddingLeft()-getPaddingRight()) {
                rowChildNum=0;//换行后，该行的子控件个数应该从0开始
                actualWidth=Math.max(actualWidth,childLeft);
                //换行处理，当前高度应该为原高度加上这一行中行高最大的childView的高度
                actualHeight= (int) (actualHeight+rowMaxHeight+verticalSpace);
                rowMaxHeight=0;
                // The wrapped child opens the new row, so childLeft becomes its width with no gap,
                // and rowChildNum becomes 1 at the end of this iteration.
                childLeft=childWidth;
            } else {
                childLeft= (int) (rowWidth+spaceCount);
            }
                //每一行的行高为该行childView中高度的最大值
            rowMaxHeight=Math.max(childHeight,rowMaxHeight);
            //如果该childView是容器中的最后一个childView，则应该对actualWidth:childLeft,和actualHeight做一次判断处理
                if (i==childNum-1){
                    //最大的actualHeight应该为当前高度加上当前行中最高的childView高度
                    actualHeight+=rowMaxHeight;
                    //ViewGroup的实际宽度应该为最后一行的childLeft和原ViewGroup实际宽度中的最大值
                    actualWidth=Math.max(childLeft,actualWidth);
                }
            rowChildNum++;
        }
        //通过修改后的actualHeight和actualWidth并在考虑到测量模式的情况下进行最终
        actualHeight=modeHeight==MeasureSpec.EXACTLY?selfHeight:actualHeight+getPaddingBottom()+getPaddingTop();
        actualWidth=modeWidth==MeasureSpec.EXACTLY?selfWidth:actualWidth+getPaddingLeft()+getPaddingRight();
        setMeasuredDimension(actualWidth,actualHeight);
    }



    /**
     * Receives the clicked child view and its child index from the listeners set in onLayout.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
    }
}
