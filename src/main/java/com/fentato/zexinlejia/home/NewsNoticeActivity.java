/*
 * Hosts a two-tab screen in which a TabLayout is bound to a ViewPager whose adapter receives two
 * fragments and two titles in matching order. When its data is set up, it sends one tracking
 * request with the room, resident and phone from shared preferences, click type "8" and client
 * type "2", and both outcomes of that request are ignored. The back button finishes the activity.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.adapter.NewsNoticePagerAdapter;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewsNoticeActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView news_notice_back;
    private TabLayout news_notice_tb;
    private ViewPager news_notice_vp;

    /**
     * mStringList and mFragments are parallel, so the title at index i belongs to the fragment at
     * index i.
     */
    private List<String> mStringList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private NewsNoticeFragmentTwo noticeFragmentTwo;
    private NewsNoticeFragment noticeFragment;
    private NewsNoticePagerAdapter noticePagerAdapter;


    /**
     * Starts the screen with no extras.
     */
    public static void startActitity(Context context) {
        Intent intent = new Intent(context, NewsNoticeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initViews() {
        news_notice_back = findViewById(R.id.news_notice_back);
        news_notice_tb = findViewById(R.id.news_notice_tb);
        news_notice_vp = findViewById(R.id.news_notice_vp);
        news_notice_back.setOnClickListener(this);
        mStringList.add("新闻");
        mStringList.add("公告");
        noticeFragment = new NewsNoticeFragment();
        noticeFragmentTwo = new NewsNoticeFragmentTwo();
        mFragments.add(noticeFragment);
        mFragments.add(noticeFragmentTwo);
        noticePagerAdapter = new NewsNoticePagerAdapter(getSupportFragmentManager(), mFragments, mStringList);
        news_notice_vp.setAdapter(noticePagerAdapter);
        // The tabs are built from the pager's adapter, so the adapter must be set before this
        // call.
        news_notice_tb.setupWithViewPager(news_notice_vp);
    }

    @Override
    protected void initDate() {
        initBuryingPoint();
    }

    /**
     * 埋点
     */
    private void initBuryingPoint() {
        // room and resident ids are read through the application context and the phone through the
        // activity context, all from the same shared preferences helper.
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        map.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        map.put("clickType", "8");
        map.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        map.put("clientType", "2");
        // disableHtmlEscaping keeps characters such as < and = literal in the JSON instead of
        // writing them as unicode escapes.
        String jsonString = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // Both callbacks are empty, so the tracking result never affects the screen.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).
                queryBuryingPoint(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void failed(String errMsg) {
            }

            @Override
            protected void success(ZXCustomBean data) {
            }
        });
    }


    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_news_notice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_notice_back:
                finish();
                break;
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }
}
