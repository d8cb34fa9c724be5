/*
 * Reuses OpenDoorPagerAdapter as it is and adds only this type's name; the activity and fragment
 * list go straight to the parent.
 */
package com.fentato.zexinlejia.server.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentato.zexinlejia.home.adapter.OpenDoorPagerAdapter;

import java.util.List;

/**
 * 邻里互动 页
 */
public class NeighborInteractAdapter extends OpenDoorPagerAdapter {
    public NeighborInteractAdapter(FragmentActivity activity, List<Fragment> fragments) {
        super(activity, fragments);
    }
}
