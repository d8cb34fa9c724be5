/*
 * Fragment pager for the notice and news tabs that fixes the lifecycle behavior and otherwise uses
 * the parent's lists and titles.
 */
package com.fentato.zexinlejia.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 公告/新闻 页
 */
public class NewsNoticePagerAdapter extends ComPlaintPagerAdapter {
    public NewsNoticePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With this behavior, only the visible page is resumed, and the other loaded pages stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, titles);
    }
}
