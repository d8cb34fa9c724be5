/*
 * Lists the user's visitor passes page by page, with pull-to-refresh, load-more, a row tap that
 * opens the record and a child-view tap that deletes it. initViews wires up the list, the refresh
 * layout and the clicks, and initDate loads page 1. Every load goes through initVisitor, which
 * Base64-encodes the stored resident id, requests one page and then either appends rows or, after
 * a refresh, replaces them. The fields mPageNumber, refreshType and total are shared between the
 * refresh listeners and the response callback, and restorePage winds the page counter back when a
 * load fails. String events from the add and view screens trigger a refresh, and onDestroy drops
 * the subscription.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.VisitorPassageAdapter;
import com.fentato.zexinlejia.home.bean.VisitorPassageBean;
import com.fentato.zexinlejia.my.bean.UnrelateBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 访客通行
 **/
public class VisitorPassageActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView visitor_add;
    /**
     * Page last requested: reset to 1 on refresh, raised by one on load-more and lowered again by
     * restorePage when that page fails.
     */
    private int mPageNumber = 1;
    private AppCompatImageView visitor_passage_back;
    private List<VisitorPassageBean.DatasBean.RowsBean> visitorPassageBeanList = new ArrayList<>();
    private VisitorPassageAdapter passageAdapter;
    /**
     * Total record count reported by the server; load-more compares it with the number of rows
     * shown to decide whether another page exists.
     */
    private int total;
    /**
     * Base64 form of the stored resident id. It persists between calls, so when the stored id is
     * empty, the last encoded value is sent (null before any has been made).
     */
    private String strBase64;
    private SmartRefreshLayout refreshLayout_visitor_passage;
    /**
     * True for pull-to-refresh or autoRefresh, false for load-more; the callback reads it when the
     * response arrives to choose between clearing and appending.
     */
    private boolean refreshType; //刷新类型
    private RecyclerView visitor_passage_rv;
    /**
     * Handed to the adapter only when a successful load leaves the list empty.
     */
    private View view_empty;

    /**
     * Runs on the main thread for string events. Both "AddVisitorActivity" and
     * "SeeVisitorActivity" start an automatic refresh, which goes through the refresh listener and
     * reloads page 1; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VisitorPassageEvent(String message) {
        if (!TextUtils.isEmpty(message) && message.equals("AddVisitorActivity")) {
            refreshLayout_visitor_passage.autoRefresh(); //开始自动刷新
        } else if (!TextUtils.isEmpty(message) && message.equals("SeeVisitorActivity")) {
            refreshLayout_visitor_passage.autoRefresh(); //开始自动刷新
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VisitorPassageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy; without this registration the refresh events
        // would never reach this screen.
        EventBus.getDefault().register(this); //注册
        visitor_passage_rv = findViewById(R.id.visitor_passage_rv);
        // The adapter is built over the shared list here, but it is attached to the RecyclerView
        // only after a successful load.
        passageAdapter = new VisitorPassageAdapter(R.layout.visitor_passage_item, visitorPassageBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        visitor_passage_rv.setLayoutManager(linearLayoutManager);
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);

        visitor_add = findViewById(R.id.visitor_add);
        visitor_add.setOnClickListener(this);
        visitor_passage_back = findViewById(R.id.visitor_passage_back);
        visitor_passage_back.setOnClickListener(this);
        passageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Reads the record id at the tapped position and passes that position along,
                // because the delete callback removes the row at that index.
                String recordId = passageAdapter.getData().get(i).getId();
                initDeleteVisitor(recordId, i);
            }
        });

        passageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                String recordId = passageAdapter.getData().get(i).getId();
                SeeVisitorActivity.startActivity(getContext(), recordId);
            }
        });
        //下拉刷新
        refreshLayout_visitor_passage = findViewById(R.id.refreshLayout_visitor_passage);
        // Sets refreshType to true so the callback clears the old rows, and restarts paging at
        // page 1.
        refreshLayout_visitor_passage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新数据
                refreshType = true;
                mPageNumber = 1;
                initVisitor(mPageNumber);
            }
        });
        //加载更多
        refreshLayout_visitor_passage.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = false;
                // Asks for the next page only while fewer items are shown than the server total.
                // For example, with a total of 25 and 20 items shown, page 3 is requested; once
                // all 25 are shown, the layout is told there is no more data.
                if (passageAdapter.getItemCount() < total) {
                    mPageNumber = mPageNumber + 1;
                    initVisitor(mPageNumber);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                }
            }
        });
    }

    /**
     * Deletes one record by id. On success it removes the tapped row at once and then triggers a
     * refresh that reloads page 1 from the server. Code "999" clears the login state and opens the
     * login screen; any other code shows the server message.
     */
    private void initDeleteVisitor(String recordId, int i) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", recordId);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryDeleteVisitor(body).enqueue(new Callback<UnrelateBean>() {
            @Override
            public void onResponse(Call<UnrelateBean> call, Response<UnrelateBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode().equals(Constant.CODE)) {
                        ToastUtil.instance().show(getContext(), response.body().getMsg());
                        // Removes the row at the position captured when it was tapped; the
                        // autoRefresh that follows then replaces the list with fresh server data.
                        visitorPassageBeanList.remove(i);
                        passageAdapter.notifyDataSetChanged();
                        refreshLayout_visitor_passage.autoRefresh();
                    } else if (response.body().getCode().equals("999")) {
                        LogOutCleanUpUtils.getInstance().cleanUp();
                        LoginActivity.startActivity(getContext());
                    } else {
                        ToastUtil.instance().show(getContext(), response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<UnrelateBean> call, Throwable t) {
                // Network or conversion errors are shown as the throwable's text.
                ToastUtil.instance().show(getContext(), t.toString().trim());
            }
        });

    }

    @Override
    protected void initDate() {
        // The first load runs with refreshType false, so its rows are appended to the list, which
        // is still empty.
        initVisitor(mPageNumber);
    }

    /**
     * Loads one page of ten records. In refresh mode the list is cleared when a successful
     * response arrives, so the shown rows stay until then.
     */
    private void initVisitor(int mPageNumber) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "residentId"))) {
            // The DEFAULT flag ends the encoded string with a line break, and the server receives
            // that exact string.
            strBase64 = Base64.encodeToString(SPrefUtils.get(getContext(), "residentId").getBytes(), Base64.DEFAULT);
        }
        hashMap.put("resident_id", strBase64);
        hashMap.put("user_type", "2");
        // The page number goes into the JSON as a number, while the page size goes in as the
        // string "10".
        hashMap.put("pageNumber", mPageNumber);
        hashMap.put("pageSize", "10");//一页展示的条数
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryVisitorRecord(body).enqueue(new Callback<VisitorPassageBean>() {
            @Override
            public void onResponse(Call<VisitorPassageBean> call, Response<VisitorPassageBean> response) {
                // Both spinners are stopped first, whichever action started the request, so
                // neither keeps running after any response.
                refreshLayout_visitor_passage.finishRefresh();
                refreshLayout_visitor_passage.finishLoadMore();
                // Any response that is not a successful body with data and code "1" rolls back the
                // page counter, so the next load-more asks for the same page again.
                if (!(response.isSuccessful() && response.body() != null && response.body().getDatas() != null && "1".equals(response.body().getCode()))) {
                    restorePage(mPageNumber);
                }
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                        // total is updated on every successful page, keeping the load-more check
                        // in line with the server.
                        total = response.body().getDatas().getTotal();
                        if (refreshType) {
                            visitorPassageBeanList.clear();
                        }
                        List<VisitorPassageBean.DatasBean.RowsBean> rows = response.body().getDatas().getRows();
                        if (rows != null) {
                            for (int i = 0; i < rows.size(); i++) {
                                // Each row is copied into a new bean that holds only the id, name,
                                // phone, start time, end time and times; any other fields of the
                                // server row are dropped.
                                VisitorPassageBean.DatasBean.RowsBean passageBean = new VisitorPassageBean.DatasBean.RowsBean();
                                passageBean.setId(rows.get(i).getId());
                                passageBean.setVisitorName(rows.get(i).getVisitorName());
                                passageBean.setVisitPhone(rows.get(i).getVisitPhone());
                                passageBean.setStartTime(rows.get(i).getStartTime());
                                passageBean.setEndTime(rows.get(i).getEndTime());
                                passageBean.setTimes(rows.get(i).getTimes());
                                visitorPassageBeanList.add(passageBean);
                            }
                        }
                        // With no rows at all the empty layout is shown; otherwise the shared list
                        // is handed to the adapter again.
                        if (visitorPassageBeanList.size() > 0) {
                            passageAdapter.setNewData(visitorPassageBeanList);
                        } else {
                            passageAdapter.setEmptyView(view_empty);
                        }
                        // The adapter is attached here, on every successful load, rather than in
                        // initViews.
                        visitor_passage_rv.setAdapter(passageAdapter);
                        passageAdapter.notifyDataSetChanged();
                    } else if (response.body().getCode().equals("999")) {
                        LogOutCleanUpUtils.getInstance().cleanUp();
                        LoginActivity.startActivity(getContext());
                    } else {
                        ToastUtil.instance().show(getContext(), response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitorPassageBean> call, Throwable t) {
                refreshLayout_visitor_passage.finishRefresh();
                refreshLayout_visitor_passage.finishLoadMore();
                // A transport failure also rolls back the page counter.
                restorePage(mPageNumber);
            }
        });
    }

    /**
     * Undoes the load-more increment for a failed page, but only while the counter still holds
     * that page. For example, if page 3 fails while mPageNumber is 3, it becomes 2; if a refresh
     * has meanwhile reset it to 1, it is left alone. Page 1 is never lowered.
     */
    private void restorePage(int requestedPage) {
        if (requestedPage > 1 && this.mPageNumber == requestedPage) {
            this.mPageNumber = requestedPage - 1;
        }
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.visitor_add:
                AddVisitorActivity.startActivity(getContext());
                break;
            case R.id.visitor_passage_back:
                finish();
                break;
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0
     * when that resource is not found.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_visitor_passage;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so EventBus keeps no reference to the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
    }

}
