/*
 * Shows a paged, pull-to-refresh list of entries of type "2", fetched through queryNewsListOther
 * 10 at a time, and opens the tapped entry in NewsDetailsActivityOther. The first load in initDate
 * and each refresh request page 1, and load-more asks for the next page while the adapter holds
 * fewer items than the last reported total. initDateNews turns the project, building and unit
 * values from SPrefUtils into a JSON body, shows the loading dialog and sends the body through
 * initRequestNotice. That request's callback ends in setNoticeDataSuccess, which appends the rows,
 * or in setNoticeDataFail. The paging state in refreshType, mPageNumber, mList and total is shared
 * between the listeners and these callbacks.
 */
package com.fentato.zexinlejia.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.NewsNoticeAdapterOther;
import com.fentato.zexinlejia.home.bean.NewsNoticeBeanOther;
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

public class NewsNoticeFragmentTwo extends BaseLoadFragment implements View.OnClickListener {

    private RecyclerView news_notice_rv;
    private NewsNoticeAdapterOther noticeAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private View view_empty;
    private LoadingDailog mDialog;
    /**
     * Set to true by pull-to-refresh and false by load-more; initDateNews clears the rows only
     * when it is true. Its initial false value makes the first load append to an empty list.
     */
    private boolean refreshType;
    /**
     * Last requested page number, counting from 1. setNoticeDataFail steps it back after a failed
     * load-more so the same page is asked for again.
     */
    private int mPageNumber = 1;
    /**
     * Accumulated rows of all loaded pages, and the list the adapter was constructed with, so it
     * is changed in place.
     */
    private List<NewsNoticeBeanOther.RowsBean> mList = new ArrayList<>();
    /**
     * Total row count from the most recent response, compared with the adapter's item count before
     * each load-more.
     */
    private int total;

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View view) {
        mDialog = new LoadingDailog.Builder(getContext())
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        news_notice_rv = view.findViewById(R.id.news_notice_rv_other);
        noticeAdapter = new NewsNoticeAdapterOther(getContext(), R.layout.fragment_news_notice_item_other, mList);

        // Built with no parent view so it can later be installed as the adapter's empty view.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        news_notice_rv.setLayoutManager(manager);
        news_notice_rv.setAdapter(noticeAdapter);
        noticeAdapter.notifyDataSetChanged();
        noticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (mList.get(position) != null) {
                    NewsDetailsActivityOther.startActivity(getContext(), mList.get(position));
                } else {
                    ToastUtil.instance().show(getContext(), "暂无数据，稍后再点");
                }

            }
        });

        mRefreshLayout = view.findViewById(R.id.refreshLayout_news_other);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Set before initDateNews so that the old rows are cleared. resetNoMoreData
                // re-enables load-more if the footer had reached its no-more-data state.
                refreshType = true;
                initDateNews(1);
                refreshLayout.resetNoMoreData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = false;
                // Example: total 15 with 10 items shown requests page 2. With 15 shown, the footer
                // is marked as having no more data instead.
                if (noticeAdapter.getItemCount() < total) {
                    // Passes the incremented page number; initDateNews stores the same value into
                    // mPageNumber again.
                    initDateNews(++mPageNumber);
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void initDate() {
        initDateNews(1);
    }

    private void initDateNews(int page) {
        // Clearing here empties the list before the request is sent, so a refresh shows no rows
        // until its response arrives.
        if (refreshType) {
            mList.clear();
            noticeAdapter.notifyDataSetChanged();
        }
        mPageNumber = page;
        HashMap p = new HashMap<>();
        // "2" selects this list's kind of entry, where NewsNoticeFragment sends "1".
        p.put("type", "2");
        p.put("projectId", SPrefUtils.get(getContext(),"projectId"));
        p.put("buildId", SPrefUtils.get(getContext(),"buildId"));
        p.put("unit", SPrefUtils.get(getContext(), "unit"));
        p.put("pageSize", "10");
        // Page size and number are sent as strings, for example "10" and "2" when loading the
        // second page.
        p.put("pageNumber", "" + mPageNumber);
        String jsObj = new Gson()
                .toJson(p);
        RequestBody body = RequestBody
                .create(MediaType
                                .parse("application/json; " +
                                        "charset=utf-8"),
                        jsObj);

        // The dialog stays up until one of the two callbacks dismisses it.
        mDialog.show();
        initRequestNotice(body);
    }

    private void initRequestNotice(RequestBody body) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryNewsListOther(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<NewsNoticeBeanOther>>() {
                    @Override
                    protected void success(ZXCustomBean<NewsNoticeBeanOther> data) {
                        setNoticeDataSuccess(data.getDatas());
                    }

                    @Override
                    protected void failed(String errMsg) {
                        setNoticeDataFail();
                    }
                });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_news_notice_other;
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 公告走这里
     */
    public void setNoticeDataSuccess(NewsNoticeBeanOther dataSuccess) {
        mDialog.dismiss();
        // Both the refresh and the load-more indicator are finished, whichever one started the
        // request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Replaced on every response, so later load-more checks use the newest total.
        total = dataSuccess.getTotal();
        List<NewsNoticeBeanOther.RowsBean> rows;
        rows = dataSuccess.getRows();
        NewsNoticeBeanOther.RowsBean bean;
        // Each row is copied into a new RowsBean with the same eight fields and appended, so rows
        // from earlier pages are kept. After a refresh, mList was cleared beforehand and holds
        // only this page.
        for (int i = 0; i < rows.size(); i++) {
            bean = new NewsNoticeBeanOther.RowsBean();
            bean.setContent(rows.get(i).getContent());
            bean.setId(rows.get(i).getId());
            bean.setImgUrl(rows.get(i).getImgUrl());
            bean.setPraiseVolume(rows.get(i).getPraiseVolume());
            bean.setReadingVolume(rows.get(i).getReadingVolume());
            bean.setSource(rows.get(i).getSource());
            bean.setTime(rows.get(i).getTime());
            bean.setTitle(rows.get(i).getTitle());
            mList.add(bean);
        }
        // The empty view is installed only when no rows are loaded at all. Otherwise mList is
        // handed to the adapter again.
        if (mList.size()>0){
            noticeAdapter.setNewData(mList);
        }else{
            noticeAdapter.setEmptyView(view_empty);
        }
    }

    /**
     * A failure closes the dialog and both indicators, and steps a load-more page number back.
     * The list and total are left unchanged.
     */
    public void setNoticeDataFail() {
        mDialog.dismiss();
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        if (!refreshType && mPageNumber > 1) {
            mPageNumber--;
        }
    }

}
