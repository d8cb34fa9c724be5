/*
 * Shows a paged, pull-to-refresh list of entries of type "1" that are fetched from the server 10
 * at a time, and opens the tapped entry in NewsDetailsActivity. initDate loads page 1. The refresh
 * listener reloads page 1, and the load-more listener asks for the next page while fewer items are
 * shown than the server's total. initDateNews builds a JSON request from the project, building and
 * unit values kept in SPrefUtils, shows the loading dialog and passes the body to iniRequestNews,
 * whose callback ends in setNewsDataSuccess or setNewsDataFail. refreshType, mPageNumber, mList
 * and total are shared by all of these, and mList is the list handed to the adapter.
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
import com.fentato.zexinlejia.home.adapter.NewsNoticeAdapter;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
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

public class NewsNoticeFragment extends BaseLoadFragment implements View.OnClickListener {

    private RecyclerView news_notice_rv;
    private NewsNoticeAdapter noticeAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private View view_empty;
    private LoadingDailog mDialog;
    /**
     * True when the current request comes from pull-to-refresh, so the old rows are cleared first,
     * and false for load-more. It starts false, so the first load from initDate appends to the
     * empty list without clearing it.
     */
    private boolean refreshType;
    /**
     * Page last requested, counting from 1. Load-more raises it and setNewsDataFail lowers it
     * again.
     */
    private int mPageNumber = 1;
    /**
     * Rows loaded so far across all pages. The adapter is constructed with this same list, so it
     * is cleared and filled in place rather than replaced.
     */
    private List<NewsNoticeBean.RowsBean> mList = new ArrayList<>();
    /**
     * Row count reported by the server in the latest response. Load-more stops once the adapter
     * holds this many items.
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
        news_notice_rv = view.findViewById(R.id.news_notice_rv);
        noticeAdapter = new NewsNoticeAdapter(getContext(), R.layout.fragment_news_notice_item, mList);

        // Inflated with no parent so it can be given to the adapter as its empty view when a
        // response leaves mList empty.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        news_notice_rv.setLayoutManager(manager);
        news_notice_rv.setAdapter(noticeAdapter);
        noticeAdapter.notifyDataSetChanged();
        noticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (mList.get(position) != null) {
                    NewsDetailsActivity.startActivity(getContext(), mList.get(position));
                } else {
                    ToastUtil.instance().show(getContext(), "暂无数据，稍后再点");
                }
            }
        });

        mRefreshLayout = view.findViewById(R.id.refreshLayout_news);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Must be set before initDateNews so that the old rows are cleared.
                // resetNoMoreData lets load-more work again after an earlier no-more-data state.
                refreshType = true;
                initDateNews(1);
                refreshLayout.resetNoMoreData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = false;
                // Example: with total 23, 10 shown items request page 2 and 20 shown items request
                // page 3. Once all 23 are shown, the footer switches to its no-more-data state and
                // no request is sent.
                if (noticeAdapter.getItemCount() < total) {
                    // The pre-increment passes the next page number. initDateNews then writes the
                    // same value back into mPageNumber.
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
        // On refresh the old rows are dropped before the request goes out, so the list is empty
        // until the response arrives. On load-more they stay and the new page is appended after
        // them.
        if (refreshType) {
            mList.clear();
            noticeAdapter.notifyDataSetChanged();
        }
        mPageNumber = page;
        HashMap p = new HashMap<>();
        // "1" selects this list's kind of entry; NewsNoticeFragmentTwo sends "2" to the same kind
        // of request.
        p.put("type", "1");
        p.put("projectId", SPrefUtils.get(getContext(),"projectId"));
        p.put("buildId", SPrefUtils.get(getContext(),"buildId"));
        p.put("unit", SPrefUtils.get(getContext(), "unit"));
        p.put("pageSize", "10");
        // Page size and page number are sent as strings, for example pageSize "10" and pageNumber
        // "3" for the third page.
        p.put("pageNumber", "" + mPageNumber);
        String jsObj = new Gson()
                .toJson(p);
        RequestBody body = RequestBody
                .create(MediaType
                                .parse("application/json; " +
                                        "charset=utf-8"),
                        jsObj);

        // The dialog is closed again in both callback paths, on success and on failure.
        mDialog.show();
        iniRequestNews(body);
    }

    private void iniRequestNews(RequestBody body) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryNewsList(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<NewsNoticeBean>>() {
                    @Override
                    protected void success(ZXCustomBean<NewsNoticeBean> data) {
                        setNewsDataSuccess(data.getDatas());
                    }

                    @Override
                    protected void failed(String errMsg) {
                        setNewsDataFail();
                    }
                });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_news_notice;
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {};
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 新闻走这里
     */
    public void setNewsDataSuccess(NewsNoticeBean dataSuccess) {
        // Both indicators are finished whichever one started the request; finishing the idle one
        // is harmless here.
        mDialog.dismiss();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Overwritten on every response, so the load-more check always uses the latest total from
        // the server.
        total = dataSuccess.getTotal();
        List<NewsNoticeBean.RowsBean> rows;
        rows = dataSuccess.getRows();
        NewsNoticeBean.RowsBean bean;
        // Each row is copied field by field into a new RowsBean and appended, so pages accumulate
        // in mList. On refresh the list was already cleared in initDateNews, so only the new rows
        // remain.
        for (int i = 0; i < rows.size(); i++) {
            bean = new NewsNoticeBean.RowsBean();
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
        // Only a response that leaves nothing loaded at all shows view_empty. Otherwise the
        // adapter is given mList again, and then redrawn.
        if (mList.size()>0){
            noticeAdapter.setNewData(mList);
        }else{
            noticeAdapter.setEmptyView(view_empty);
        }
        noticeAdapter.notifyDataSetChanged();
    }

    /**
     * On failure the dialog and both indicators close, and a load-more page number is stepped
     * back. mList and total keep their values.
     */
    public void setNewsDataFail() {
        mDialog.dismiss();
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        if (!refreshType && mPageNumber > 1) {
            mPageNumber--;
        }
    }
}
