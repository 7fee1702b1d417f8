// Stand-in for com.next.easynavigation.view.EasyNavigationBar (EasyNavigation library): bottom tabs over a fragment pager.
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.next.easynavigation.constant.Anim;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：上方 ViewPager 放 fragment，下方一排 Tab（图标 + 文字），点击切换。
 * 尺寸参数单位同原库：iconSize、tabTextTop 为 dp，tabTextSize 为 sp。
 */
public class EasyNavigationBar extends LinearLayout {

    public String[] titleItems = new String[]{};
    public int[] normalIconItems = new int[]{};
    public int[] selectIconItems = new int[]{};
    public List<Fragment> fragmentList = new ArrayList<>();
    public FragmentManager fragmentManager;
    public int iconSize = 20;
    public int tabTextSize = 12;
    public int tabTextTop = 2;
    public int normalTextColor = 0xff666666;
    public int selectTextColor = 0xff333333;
    public int navigationBackground = 0xffffffff;
    public int lineColor = 0xfff7f7f7;
    public OnTabClickListener onTabClickListener;
    public boolean smoothScroll;
    public boolean canScroll;
    public Anim anim;

    public ViewPager viewPager;
    public View lineView;
    public LinearLayout navigationLayout;
    public List<ImageView> imageViewList = new ArrayList<>();
    public List<TextView> textViewList = new ArrayList<>();

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return canScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return canScroll && super.onTouchEvent(ev);
            }
        };
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        lineView = new View(context);
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        navigationLayout = new LinearLayout(context);
        addView(navigationLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(60)));
    }

    public interface OnTabClickListener {
        /**
         * @return true 表示已自行处理，不切换页面
         */
        boolean onTabClickEvent(View view, int position);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar iconSize(int iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public EasyNavigationBar tabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        return this;
    }

    public EasyNavigationBar tabTextTop(int tabTextTop) {
        this.tabTextTop = tabTextTop;
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    public EasyNavigationBar navigationBackground(int navigationBackground) {
        this.navigationBackground = navigationBackground;
        return this;
    }

    public EasyNavigationBar lineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public EasyNavigationBar anim(Anim anim) {
        this.anim = anim;
        return this;
    }

    /**
     * 按已设置的参数生成 Tab 和页面，显示第一页
     */
    public void build() {
        // Builds only plain icon-and-text tabs. The library's bar also offers extras such as
        // message badges and a raised centre button, which this stub lacks.
        lineView.setBackgroundColor(lineColor);
        navigationLayout.setBackgroundColor(navigationBackground);
        navigationLayout.removeAllViews();
        imageViewList.clear();
        textViewList.clear();
        for (int i = 0; i < titleItems.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(iconSize), dp(iconSize)));
            TextView text = new TextView(getContext());
            text.setText(titleItems[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(tabTextTop);
            tab.addView(text, textParams);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (onTabClickListener == null || !onTabClickListener.onTabClickEvent(v, position)) {
                    viewPager.setCurrentItem(position, smoothScroll);
                }
            });
            imageViewList.add(icon);
            textViewList.add(text);
            navigationLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, true);
            }
        });
        select(0, false);
    }

    /**
     * 切换 Tab 的图标和文字颜色，需要时播放动画
     */
    private void select(int position, boolean showAnim) {
        for (int i = 0; i < imageViewList.size(); i++) {
            imageViewList.get(i).setImageResource(i == position ? selectIconItems[i] : normalIconItems[i]);
            textViewList.get(i).setTextColor(i == position ? selectTextColor : normalTextColor);
        }
        if (showAnim && anim == Anim.ZoomIn) {
            ScaleAnimation zoomIn = new ScaleAnimation(0.45f, 1f, 0.45f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            zoomIn.setDuration(300);
            navigationLayout.getChildAt(position).startAnimation(zoomIn);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
