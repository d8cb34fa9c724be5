/*
 * Serves fragments to a ViewPager2 from a list given at construction, with the page count equal to
 * the list size. The fragments' lifecycle follows the activity passed in, and FragmentStateAdapter
 * saves and restores pages that scroll out of reach.
 */
package com.fentato.zexinlejia.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 的 Fragment 页适配器，每页一个 Fragment
 */
public class OpenDoorPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> mFragments;

    /**
     * The list is kept by reference, so a later change to it reaches the pager only after the
     * adapter is notified.
     */
    public OpenDoorPagerAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
