/*
 * Shows the user's repair reports in three tabs: 待处理, 处理中 and 已完成. Each tab is a
 * ReportRepairFragment. It gets its tab title and a ReportValueBean with the room id, the user id
 * and an audit-status group: "1,2", "3,4,5" or "6,7,8". initViews builds these beans, the
 * fragments and the pager in matching index order, then selects the tab named in the launch
 * intent. The back icon closes the screen, and the add icon opens AddReportRepairActivity.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.home.adapter.ReportRepairPagerAdapter;
import com.fentato.zexinlejia.home.bean.ReportRepairPackingBean;
import com.fentato.zexinlejia.home.bean.ReportValueBean;
import com.fentato.zexinlejia.home.contract.ReportRepairContract;
import com.fentato.zexinlejia.home.presenter.ReportRepairPresenter;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * * 报修 界面
 */
public class ReportRepairActivity extends BaseActivity<ReportRepairContract.Presenter> implements View.OnClickListener {

    private TabLayout report_tb;
    private ViewPager report_vp;
    private AppCompatImageView report_back;
    private ReportRepairFragment repairFragment;
    private ReportRepairPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    /**
     * One filter bean per tab; index i pairs with stringList[i] and fragmentList[i].
     */
    private ArrayList<ReportValueBean> valueBeanList = new ArrayList<>();
    private AppCompatImageView report_add;
    /**
     * Tab index to select on open, read from the intent in initViews.
     */
    private int mCurrentItem;


    /**
     * currentItem picks the first tab shown: 0 is pending, 1 is in progress and 2 is done.
     */
    public static void startActivity(Context context,int currentItem){
        Intent intent = new Intent();
        intent.setClass(context,ReportRepairActivity.class);
        intent.putExtra("currentItem",currentItem);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initViews() {
        // A missing extra falls back to 0, the pending tab.
        mCurrentItem = getIntent().getIntExtra("currentItem",0);
        report_vp = findViewById(R.id.report_vp);
        report_tb = findViewById(R.id.report_tb);
        // The order of these titles fixes the tab order and must match the order of valueBeanList.
        stringList.add("待处理");
        stringList.add("处理中");
        stringList.add("已完成");
        //封装请求参数
        HashMap<String, String> waitMap = new HashMap<>();
        // The room id and the user id come from shared preferences under the keys "roomId" and
        // "id".
        waitMap.put("roomId",SPrefUtils.get(getContext(),"roomId"));
        waitMap.put("userId",SPrefUtils.get(getContext(),"id"));
        waitMap.put("pageSize","10");
        waitMap.put("pageNumber","1");
        waitMap.put("audit_status","1,2");

        // This bean goes to the first tab's fragment. It carries the same room, user and status
        // values as waitMap, but no paging fields.
        ReportValueBean waitValueBean = new ReportValueBean();
        waitValueBean.setRoomId(SPrefUtils.get(getContext(),"roomId"));
        waitValueBean.setUserId(SPrefUtils.get(getContext(),"id"));
        waitValueBean.setAudit_status("1,2");
        valueBeanList.add(waitValueBean);
        HashMap<String, String> dealWithMap = new HashMap<>();
        dealWithMap.put("roomId",SPrefUtils.get(getContext(),"roomId"));
        dealWithMap.put("userId",SPrefUtils.get(getContext(),"id"));
        dealWithMap.put("pageSize","10");
        dealWithMap.put("pageNumber","1");
        dealWithMap.put("audit_status","3,4,5");
        // Filter for the in-progress tab, with status group "3,4,5".
        ReportValueBean dealWithValueBean = new ReportValueBean();
        dealWithValueBean.setRoomId(SPrefUtils.get(getContext(),"roomId"));
        dealWithValueBean.setUserId(SPrefUtils.get(getContext(),"id"));
        dealWithValueBean.setAudit_status("3,4,5");
        valueBeanList.add(dealWithValueBean);
        HashMap<String, String> overMap = new HashMap<>();
        overMap.put("roomId",SPrefUtils.get(getContext(),"roomId"));
        overMap.put("userId",SPrefUtils.get(getContext(),"id"));
        overMap.put("pageSize","10");
        overMap.put("pageNumber","1");
        overMap.put("audit_status","6,7,8");
        // Filter for the completed tab, with status group "6,7,8".
        ReportValueBean overValueBean = new ReportValueBean();
        overValueBean.setRoomId(SPrefUtils.get(getContext(),"roomId"));
        overValueBean.setUserId(SPrefUtils.get(getContext(),"id"));
        overValueBean.setAudit_status("6,7,8");
        valueBeanList.add(overValueBean);
        String s = new Gson().toJson(waitMap);
        RequestBody requestBody_wait = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),s);
        ReportRepairPackingBean bean_wait = new ReportRepairPackingBean();
        ReportRepairPackingBean bean_dealWith = new ReportRepairPackingBean();
        ReportRepairPackingBean bean_over = new ReportRepairPackingBean();
        bean_wait.setNewsItems(waitMap);//设置请求参数
        bean_dealWith.setNewsItems(dealWithMap);//设置请求参数
        bean_over.setNewsItems(overMap);//设置请求参数
        List<ReportRepairPackingBean> repairPackingBeanList = new ArrayList<>();
        repairPackingBeanList.add(bean_wait);//注意顺序问题
        repairPackingBeanList.add(bean_dealWith);
        repairPackingBeanList.add(bean_over);
        //给viewpager传值
        for (int i = 0; i < stringList.size(); i++) {
            repairFragment = new ReportRepairFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type",stringList.get(i));
            // The filter bean is passed as a Serializable argument and the tab title under the key
            // "type"; the fragment reads both from its arguments.
            bundle.putSerializable("listData",valueBeanList.get(i));
            repairFragment.setArguments(bundle);
            fragmentList.add(repairFragment);
        }
        // With this behaviour only the visible fragment is resumed, and the others stay at most
        // started while they are kept in memory.
        pagerAdapter = new ReportRepairPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList, stringList);
        report_vp.setAdapter(pagerAdapter);
        // Tab labels come from the pager adapter's titles, so they stay in step with the pages.
        report_tb.setupWithViewPager(report_vp);
        // With three fragments the limit is 2, so all tabs stay alive and switching tabs never
        // recreates a fragment.
        report_vp.setOffscreenPageLimit(fragmentList.size() - 1);
        // Runs after the adapter and tabs are linked, so the tab indicator follows; ViewPager
        // clamps an out-of-range index to the first or last page.
        report_vp.setCurrentItem(mCurrentItem);

        report_back = findViewById(R.id.report_back);
        report_back.setOnClickListener(this);
        report_add = findViewById(R.id.report_add);
        report_add.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId","2");
        map.put("userId","");
        map.put("pageSize","10");
        map.put("pageNumber","10");
        map.put("audit_status","10");
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
    }

    @Override
    protected ReportRepairContract.Presenter setPresenter() {
        // Supplies the presenter type declared by ReportRepairContract.
        return new ReportRepairPresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.report_back:
                finish();
                break;
            case R.id.report_add:
                // Opens the screen for filing a new repair report; this tab screen stays
                // underneath.
                AddReportRepairActivity.startActivity(getContext());
                break;
        }
    }
}
