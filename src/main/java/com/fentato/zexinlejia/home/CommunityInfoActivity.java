/*
 * Shows a paged, pull-to-refresh list of community news. initListDate builds a JSON query and
 * posts it to queryNewsList. The query has type "5", project, building and unit from SPrefUtils,
 * and 10 rows per page. Rows with messageType 2 are appended to mList, which the adapter displays.
 * A refresh sets refreshType so the next load clears mList and starts at page 1. Load-more asks
 * for the next page while the adapter holds fewer items than the server's total. Tapping a row
 * opens NewsDetailsActivity with that row.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.HomePageAdapterTest;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class CommunityInfoActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView complaint_back;
    /**
     * Page number starting at 1; initListDate stores whichever page it was asked for.
     */
    private int mPageNumber = 1;
    private RecyclerView mHomeRecyclerView;
    private HomePageAdapterTest homePageAdapterTest;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * True after a pull-to-refresh and false after load-more; initListDate clears mList only when
     * it is true. The default false suits the first load from initDate, when the list is already
     * empty.
     */
    private boolean refreshType;
    /**
     * Total row count reported by the last response; load-more compares it with the adapter's item
     * count.
     */
    private int total;
    /**
     * The same list instance is given to the adapter, so adding to or clearing it changes what the
     * adapter shows once it is notified.
     */
    private List<NewsNoticeBean.RowsBean> mList = new ArrayList<>();
    private View view_empty;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_communityinfo;
    }

    @Override
    protected void initViews() {
        complaint_back = findViewById(R.id.complaint_back);
        complaint_back.setOnClickListener(this);
        mHomeRecyclerView = findViewById(R.id.community_info_rv);
        homePageAdapterTest = new HomePageAdapterTest(getContext(), R.layout.home_community_item, mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHomeRecyclerView.setLayoutManager(layoutManager);
        // Inflated once and attached by the success callback whenever a load leaves mList empty.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        mHomeRecyclerView.setAdapter(homePageAdapterTest);
        homePageAdapterTest.notifyDataSetChanged();
        homePageAdapterTest.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mList.get(position) != null) {
                    // The row object itself is handed to the details screen.
                    NewsDetailsActivity.startActivity(getContext(), mList.get(position));
                } else {
                    ToastUtil.instance().show(getContext(), "暂无数据，稍后再点");
                }
            }
        });
        mRefreshLayout = findViewById(R.id.refreshLayout_communityinfo);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = true;
                // finishRefresh runs right after the request is queued, so the header closes
                // before the response arrives.
                initListDate(1);
                // Undoes an earlier finishLoadMoreWithNoMoreData so load-more works again after a
                // refresh.
                refreshLayout.resetNoMoreData();
                refreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = false;
                // For example, with total 25 and 20 items shown, page 3 is requested; once 25
                // items are shown, the footer reports that there is no more data.
                if (homePageAdapterTest.getItemCount() < total) {
                    // Pre-increment, so the request asks for the page after the current one.
                    initListDate(++mPageNumber);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();

                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initDate() {
        initListDate(1);
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaint_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initListDate(int pageNumber) {
        // The list is cleared before the request is sent, so a refresh never mixes old rows with
        // page 1.
        if (refreshType) {
            mList.clear();
            homePageAdapterTest.notifyDataSetChanged();
        }
        mPageNumber = pageNumber;
        Map<String, Object> payload = new HashMap<>();
        payload.put("type", "5");
        // projectId, buildId and unit come from shared preferences and scope the news to the
        // user's location.
        payload.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        payload.put("buildId", SPrefUtils.get(getContext(), "buildId"));
        payload.put("unit", SPrefUtils.get(getContext(), "unit"));
        payload.put("pageSize", "10");
        payload.put("pageNumber", mPageNumber + "");
        Gson gson = new Gson();
        String res = gson.toJson(payload);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), res);

        Call<ZXCustomBean<NewsNoticeBean>> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryNewsList(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean<NewsNoticeBean>>() {
            @Override
            protected void success(ZXCustomBean<NewsNoticeBean> data) {
                NewsNoticeBean datas = data.getDatas();
                // Taken from every successful response, so the load-more check always uses the
                // latest count.
                total = datas.getTotal();
                List<NewsNoticeBean.RowsBean> rows = datas.getRows();
                if (rows != null && rows.size() > 0) {
                    for (int i = 0; i < rows.size(); i++) {
                        // Only the listed fields are copied into a fresh RowsBean; any other field
                        // of the new object keeps its default.
                        NewsNoticeBean.RowsBean rowsBean = new NewsNoticeBean.RowsBean();
                        if (rows.get(i).getMessageType() != null) {
                            // Rows whose messageType is null or not 2 are skipped, so a page of 10
                            // can add fewer than 10 items.
                            if (rows.get(i).getMessageType() == 2) {
                                rowsBean.setContent(rows.get(i).getContent());
                                rowsBean.setId(rows.get(i).getId());
                                rowsBean.setImgUrl(rows.get(i).getImgUrl());
                                rowsBean.setPraiseVolume(rows.get(i).getPraiseVolume());
                                rowsBean.setReadingVolume(rows.get(i).getReadingVolume());
                                rowsBean.setSource(rows.get(i).getSource());
                                rowsBean.setTime(rows.get(i).getTime());
                                rowsBean.setTitle(rows.get(i).getTitle());
                                mList.add(rowsBean);
                            }
                        }
                    }
                }
                // mList is handed back to the adapter after each load, or the empty view is
                // attached when nothing has been collected.
                if(mList.size() > 0){
                    homePageAdapterTest.setNewData(mList);
                }else{
                    homePageAdapterTest.setEmptyView(view_empty);
                }
            }

            @Override
            protected void failed(String errMsg) {
                // errMsg comes from ZXCustomCallback; the list keeps its earlier rows when a
                // request fails.
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }
}
