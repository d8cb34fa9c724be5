package com.fentato.zexinlejia.home.adapter;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 首页旧版头部的轮播页适配器（仅声明类型，未使用）
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
