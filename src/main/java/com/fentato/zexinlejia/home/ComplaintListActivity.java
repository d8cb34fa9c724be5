/*
 * Shows the user's complaints as two swipeable tabs, titled 已提交 and 已回复, each backed by a
 * ComplaintFragment. initViews builds one fragment per title, gives each its title and a list code
 * ("0" or "1") in its arguments, and hands the fragments and titles to the pager adapter before
 * linking the TabLayout to the ViewPager. The back icon closes the screen and the add icon opens
 * ComplaintActivity. The presenter callbacks and initDate do nothing here, so the fragments alone
 * decide what each tab shows.
 */
package com.fentato.zexinlejia.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.home.adapter.ComPlaintPagerAdapter;
import com.fentato.zexinlejia.home.bean.ComplaintListBean;
import com.fentato.zexinlejia.home.contract.ComplaintListContract;
import com.fentato.zexinlejia.home.presenter.ComplaintListPresenter;

import java.util.ArrayList;
import java.util.List;

public class ComplaintListActivity extends BaseActivity<ComplaintListContract.Presenter> implements View.OnClickListener,ComplaintListContract.View{
    private AppCompatImageView mComplaintListBack,mComplaintListAdd;
    private ViewPager complaint_vp;
    private TabLayout complaint_tb;
    /**
     * Parallel lists: entry i of the titles in stringList pairs with entry i of the codes in
     * stringList2, so both must be added to in the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private ArrayList<String> stringList2 = new ArrayList<>();
    /**
     * Reassigned on each pass of the loop, so once initViews finishes it refers only to the last
     * fragment built.
     */
    private ComplaintFragment fragment;
    private ComPlaintPagerAdapter pagerAdapter;

    public static void startActivity(Context mContext){
        Intent intent = new Intent();
        intent.setClass(mContext, ComplaintListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_complaint_list;

    }

    @Override
    protected void initViews() {
        mComplaintListBack = findViewById(R.id.complaint_list_back);
        mComplaintListBack.setOnClickListener(this);

        mComplaintListAdd= findViewById(R.id.complaint_list_add);
        mComplaintListAdd.setOnClickListener(this);
        complaint_vp= findViewById(R.id.complaint_vp);
        complaint_tb = findViewById(R.id.complaint_tb);
        stringList.add("已提交");
        stringList.add("已回复");
        stringList2.add("0");
        stringList2.add("1");

        // With two titles this runs twice: pass 0 gives "type"=已提交 and "listData"="0", and pass 1
        // gives "type"=已回复 and "listData"="1".
        for (int i = 0; i <stringList.size() ; i++) {
            fragment = new ComplaintFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", stringList.get(i));
            bundle.putString("listData",stringList2.get(i).toString().trim());
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
        // resumed state; the other stays at most started.
        pagerAdapter = new ComPlaintPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList, stringList);
        complaint_vp.setAdapter(pagerAdapter);
        // Must come after setAdapter so the tabs are built from the adapter that is now attached.
        complaint_tb.setupWithViewPager(complaint_vp);
        // A limit of one keeps one page on each side of the current one, so with two tabs both
        // fragments stay alive while the user swipes.
        complaint_vp.setOffscreenPageLimit(1);

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected ComplaintListContract.Presenter setPresenter() {
        return new ComplaintListPresenter() {};
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view falls through to default and is ignored.
        switch (v.getId()) {
            case R.id.complaint_list_back:
                finish();
                break;
            case R.id.complaint_list_add:
                ComplaintActivity.startActivity(getContext());
                break;
            default:
                break;
        }
    }
    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when no
     * such resource exists, and then the method returns 0 instead of a pixel size.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public void setComplaintListSuccess(ComplaintListBean.DatasBean bean) {

    }

    @Override
    public void setComplaintListFail() {

    }
    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }
}
