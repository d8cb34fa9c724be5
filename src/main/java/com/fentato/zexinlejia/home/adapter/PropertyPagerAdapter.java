/*
 * Provides the same ViewPager2 fragment paging as its parent, with nothing added.
 */
package com.fentato.zexinlejia.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * 物业缴费 待支付/已支付 页
 */
public class PropertyPagerAdapter extends OpenDoorPagerAdapter {
    public PropertyPagerAdapter(FragmentActivity activity, List<Fragment> fragments) {
        super(activity, fragments);
    }
}
