/*
 * Serves a fixed list of fragments to a ViewPager, with optional page titles, and can forward
 * page-selection events to a listener. setOnPageSelectedListener stores the listener and registers
 * the adapter itself on the pager. After that, the pager's scroll callbacks update scrollPosition
 * and its selection callbacks call the listener.
 */
package com.bridenix.androidlibrary.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import unnamed.LogUtils;

/**
 * 主页面显示控制器
 */
public class CommonPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    /** 用于展示的Fragment */
    public List<Fragment> fragments;
    public String[] titles;

    public int scrollPosition;

    public OnPageSelectedListener pageSelectedListener;

    /**
     * @param fm
     *         支持Fragment的FragmentManager
     * @param titles
     *         Bar标题
     */
    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Leaves titles null, so getPageTitle must not be called on an adapter built this way.
     */
    public CommonPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments=fragments;
    }

    public void setOnPageSelectedListener(ViewPager viewPager, OnPageSelectedListener listener) {
        pageSelectedListener = listener;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Holds the index of the first page currently shown while scrolling, as reported by the
        // pager.
        scrollPosition = position;
    }

    @Override public void onPageSelected(int position) {
        if (pageSelectedListener != null) {
            pageSelectedListener.onPageSelected(position);
            // Logging happens only when a listener is set, since it sits inside the null check.
            LogUtils.log("onPageSelected----", position+"");
        }
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    /**
     * Not calling super keeps each created fragment attached instead of detaching it when its page
     * leaves the pager's retained range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁Fragment
    }

    public interface OnPageSelectedListener {

        /**
         * 滑动后的页面选中
         */
        void onPageSelected(int position);

    }
}
