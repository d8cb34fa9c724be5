/*
 * Shows a paged list of community activities, with pull to refresh and load more driven by a
 * UtilPage counter. Each request sends the resident and project ids with the current page and a
 * page size of 10. The answer replaces the rows for the first page and is appended for later
 * pages; a page with fewer than 10 rows ends load more, and an empty answer shows an empty view.
 * Tapping a row opens that activity's detail page, a header button opens the activities the user
 * joined, and initDate sends one tracking click.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.ActivityListAdapter;
import com.fentato.zexinlejia.server.bean.ActivityListBean;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.UtilPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 类描述：社区活动列表
 */
public class ActivityListActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView activity_list_back;
    private SmartRefreshLayout refreshLayout_activity_list;
    private RecyclerView activity_list_rv;
    /**
     * This list is handed to the adapter at construction; later updates go through replaceData and
     * addData.
     */
    private List<ActivityListBean.RowsBean> activityList = new ArrayList<>();
    private ActivityListAdapter adapter;
    /**
     * Inflated once with no parent and set as the adapter's empty view whenever a page comes back
     * with no rows.
     */
    private View view_empty;
    private AppCompatTextView activity_list_my_partake;

    /**
     * Holds the current page number; refresh resets it, load more advances it, and a failed load
     * more steps it back.
     */
    private UtilPage utilPage = new UtilPage();

    /**
     * 启动activity
     *
     * @param context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        // 返回按钮
        activity_list_back = findViewById(R.id.activity_list_back);
        activity_list_back.setOnClickListener(this);

        refreshLayout_activity_list = findViewById(R.id.refreshLayout_activity_list);
        activity_list_rv = findViewById(R.id.activity_list_rv);
        adapter = new ActivityListAdapter(
                getContext(),
                R.layout.activity_list_item,
                activityList
        );
        LinearLayoutManager manager = new LinearLayoutManager(this);
        activity_list_rv.setLayoutManager(manager);
        activity_list_rv.setAdapter(adapter);

        refreshLayout_activity_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset before the request so that the callback sees the first page
                // and replaces the rows instead of appending.
                utilPage.getFirstPage();
                initActivityListData();
                // Both indicators are closed right after the request is queued, not when the
                // answer arrives.
                refreshLayout_activity_list.finishRefresh();
                refreshLayout_activity_list.finishLoadMore();

            }
        });
        refreshLayout_activity_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                utilPage.getNextPage();
                initActivityListData();
                refreshLayout_activity_list.finishRefresh();
                refreshLayout_activity_list.finishLoadMore();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Rows without an id do nothing when tapped.
                if (adapter.getData().get(position).getId() != null) {
                    String activityId = adapter.getData().get(position).getId();
                    ActivityDetailActivity.startActivity(getContext(), activityId);
                }
            }
        });

        activity_list_my_partake = findViewById(R.id.activity_list_my_partake);// 我参加的
        activity_list_my_partake.setOnClickListener(this);

        // The first load runs from initViews with the starting page of the UtilPage counter.
        initActivityListData();

    }


    /**
     * 请求活动列表接口
     */
    private void initActivityListData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        hashMap.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        hashMap.put("pageNum", utilPage.getCurrentPage());
        // Page number and first-page flag are read before the call is queued, because refresh or
        // load more can move the counter before the answer returns.
        final int page = utilPage.getCurrentPage();
        // The row count checks below compare with 10, matching this page size; if one changes, the
        // other must change too.
        hashMap.put("pageSize", "10");
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        final boolean firstPage = utilPage.isFirstPage();
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryActivityList(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean<ActivityListBean>>() {
                    @Override
                    protected void success(ZXCustomBean<ActivityListBean> data) {
                        // 在这里判断返回的数据是否有内容，有则显示，无则显示空页面
                        ActivityListBean datas = data.getDatas();
                        if (datas.getRows() != null && datas.getRows().size() > 0) {
                            // 第一页替换数据，其余页追加数据
                            if (firstPage) {
                                adapter.replaceData(datas.getRows());
                                // A full page of 10 keeps load more enabled; 9 rows or fewer means
                                // there is nothing further to fetch.
                                if (datas.getRows().size() < 10) {
                                    refreshLayout_activity_list.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout_activity_list.setEnableLoadMore(true);
                                    refreshLayout_activity_list.finishLoadMore();
                                }
                            } else {
                                adapter.addData(datas.getRows());
                                if (datas.getRows().size() < 10) {
                                    refreshLayout_activity_list.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout_activity_list.setEnableLoadMore(true);
                                    refreshLayout_activity_list.finishLoadMore();
                                }
                            }


                        } else {
                            if (firstPage) {
                                // Only the first page clears the rows; an empty later page keeps
                                // what is already shown.
                                adapter.replaceData(new ArrayList<ActivityListBean.RowsBean>());
                            }
                            refreshLayout_activity_list.finishLoadMoreWithNoMoreData();
                            adapter.setEmptyView(view_empty);
                        }


                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                        // A failed load-more steps the page back, so the next attempt asks for it again.
                        if (page > 1 && utilPage.getCurrentPage() == page) {
                            utilPage.getPreviousPage();
                        }
                    }
                });

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void initDate() {
        // 埋点添加
        initBuryingPoint();
    }

    /**
     * 添加埋点
     */
    private void initBuryingPoint() {
        // Ids are read from shared preferences; keys without a stored value still go into the map.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        hashMap.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        hashMap.put("clickType", "6");
        hashMap.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        hashMap.put("clientType", "2");
        // HTML escaping is off, so characters such as '<' or '=' in stored values are written as
        // they are instead of as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryBuryingPoint(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {

                    // The tracking result is ignored either way, so a failed report does not
                    // affect the screen.
                    @Override
                    protected void success(ZXCustomBean data) {

                    }

                    @Override
                    protected void failed(String errMsg) {

                    }
                });

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_list_back:
                finish();
                break;
            // Opens the list of activities the user joined, on top of this one.
            case R.id.activity_list_my_partake:// 我参加的
                MyPartakeActivity.startActivity(getContext());
                break;
        }
    }
}
