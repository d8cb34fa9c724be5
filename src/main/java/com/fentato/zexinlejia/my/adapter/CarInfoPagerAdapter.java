/*
 * Reuses OpenDoorPagerAdapter unchanged for this page and passes the activity and fragment list
 * straight to it.
 */
package com.fentato.zexinlejia.my.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentato.zexinlejia.home.adapter.OpenDoorPagerAdapter;

import java.util.List;

/**
 * 车位/车辆 页
 */
public class CarInfoPagerAdapter extends OpenDoorPagerAdapter {
    public CarInfoPagerAdapter(FragmentActivity activity, List<Fragment> fragments) {
        super(activity, fragments);
    }
}
