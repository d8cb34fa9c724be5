/*
 * Supplies fragments and tab titles to a classic ViewPager from two parallel lists. As a
 * FragmentPagerAdapter, it keeps each page fragment in the manager once created, so getItem is
 * asked for a page only the first time. mTitles needs an entry for each fragment, or getPageTitle
 * throws.
 */
package com.fentato.zexinlejia.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 页适配器，标题供 TabLayout 使用
 */
public class ComPlaintPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    /**
     * behavior decides which lifecycle state pages other than the current one may reach.
     */
    public ComPlaintPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments, List<String> titles) {
        super(fm, behavior);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
