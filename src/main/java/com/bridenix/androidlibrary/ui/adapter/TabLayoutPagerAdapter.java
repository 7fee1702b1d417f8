/*
 * Pages a fixed list of fragments in a ViewPager, taking each page title from the parallel titles
 * list at the same index.
 */
package com.bridenix.androidlibrary.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabLayoutPagerAdapter extends FragmentPagerAdapter {

    public List<String> titles;
    public List<Fragment> fragments;

    public TabLayoutPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<Fragment> fragments) {
        super(fragmentManager);
        this.titles=titles;
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or this call throws for the later
        // pages.
        return titles.get(position);
    }

}
