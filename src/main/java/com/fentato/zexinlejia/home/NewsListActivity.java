/*
 * Shows the server's message list one page of ten at a time, with pull-to-refresh, load more,
 * swipe-to-delete and a return to the scroll position after a row's detail screen is closed.
 * initViews wires the views and listeners and registers for EventBus events, and initDate loads
 * page 1. initDataOther checks the network and builds the JSON body, intRequestNewList sends it,
 * and setNewsListSuccess appends the rows to mListBeans, the adapter's backing list. refreshType
 * is set by refresh and reload (true) or load more (false), and it decides whether the list is
 * cleared before the request and whether a failure gives the page number back.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.NetworkUtil;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.NewsListAdapter;
import com.fentato.zexinlejia.home.bean.NewsListBean;
import com.fentato.zexinlejia.home.eventbus.NewsListEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.SwipeDeleteRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView news_list_back;
    private SwipeDeleteRecyclerView news_list_rv;
    private SmartRefreshLayout refreshLayout_news_list;
    private NewsListAdapter newsListAdapter;
    //放数据的列表
    private ArrayList<NewsListBean.RowsBean> mListBeans = new ArrayList<>();

    private AppCompatImageView news_list_default_page, no_network_reload_iv;
    private LinearLayout no_network_reload_ll;

    private LinearLayoutManager layoutManager;
    private View view_empty;

    private Integer position;

    /**
     * True for refresh and reload, which clear mListBeans before requesting and keep mPageNumber
     * on failure; false for load more.
     */
    private boolean refreshType;

    /**
     * Server's total row count from the latest response; load more asks for another page only
     * while the adapter holds fewer items than this.
     */
    private int total;
    /**
     * Last page asked for by load more; incremented before each load-more request and reset to 1
     * on refresh and reload.
     */
    private int mPageNumber = 1;
    /**
     * lastPosition and lastOffset hold the adapter position and top pixel offset of the first
     * visible row; mNumber is the page number of the latest request, and both it and lastPosition
     * go to the detail screen.
     */
    private int lastPosition = 0, lastOffset = 0,mNumber=0;

    /**
     * Starts the screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewsListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initViews() {
        //获取EvenetBus实例并注册(必须实施)
        EventBus.getDefault().register(this);
        news_list_back = findViewById(R.id.news_list_back);
        news_list_back.setOnClickListener(this);
        news_list_rv = findViewById(R.id.news_list_rv);
        //为recyclerview设置layoutManager
        layoutManager = new LinearLayoutManager(this);
        news_list_rv.setLayoutManager(layoutManager);
        // Inflated without a parent so it can later be handed to the adapter as its empty view.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        //新闻列表适配器
        newsListAdapter = new NewsListAdapter(getContext(), R.layout.activity_news_list_item, mListBeans);
        news_list_rv.setAdapter(newsListAdapter);
        newsListAdapter.notifyDataSetChanged();
        //为RecyclerView的滚动状态设置监听事件
        news_list_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sampled on every scroll state change, so once scrolling stops these describe the
                // top row; getChildAt(0) is null when no rows are laid out, and the old values
                // stay.
                View topView = layoutManager.getChildAt(0);//获取可视的第一个view
                if (topView != null) {
                    lastOffset = topView.getTop();//获取与该view的顶部的偏移量
                    lastPosition = layoutManager.getPosition(topView);//得到该View的数组位置
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout_news_list = findViewById(R.id.refreshLayout_news_list);
        refreshLayout_news_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Mode and page are set before initDataOther so it clears the list and asks for
                // page 1; resetNoMoreData re-enables load more after an earlier end of data, and
                // finishRefresh runs at once, before the asynchronous response.
                refreshType = true;
                mPageNumber = 1;
                initDataOther(1);
                refreshlayout.resetNoMoreData();
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout_news_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshType = false;
                Log.i("cjm666paicha", newsListAdapter.getItemCount() + "");
                Log.i("cjm666paicha", "total:" + total);
                // Example: total 25 with 20 rows shown after pages 1 and 2 gives 20 < 25, so
                // mPageNumber goes from 2 to 3 and page 3 is requested; once 25 rows are shown,
                // the else branch stops load more until a refresh resets it.
                if (newsListAdapter.getItemCount() < total) {
                    Log.i("cjm666paicha", "mPageNumber:" + mPageNumber);
                        initDataOther(++mPageNumber);
                    refreshlayout.setEnableLoadMore(true);
                    refreshlayout.finishLoadMore();
                } else {
                    Log.i("cjm666paicha", "将不会再次触发加载更多事件");
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        //列表空页
        news_list_default_page = findViewById(R.id.news_list_default_page);
        //没有网络加载模块
        no_network_reload_ll = findViewById(R.id.no_network_reload_ll);
        no_network_reload_iv = findViewById(R.id.no_network_reload_iv);

        no_network_reload_iv.setOnClickListener(this);
        newsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The index addresses the adapter data, which is mListBeans; the detail screen
                // also gets the latest page number and the recorded top position, which
                // onEventNewsContent uses to restore the scroll.
                NewsListBean.RowsBean rowsBeanclick = (NewsListBean.RowsBean) newsListAdapter.getData().get(i);
                MessageDetailActivity.startActivity(getContext(), rowsBeanclick,i,mNumber,lastPosition);
            }
        });
        news_list_rv.setStateCallback(new SwipeDeleteRecyclerView.StateCallback() {

            @Override
            public void dragEnable(boolean canDrag) {

            }
        });

        newsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Closes the open swipe menu, then asks the server to delete the row; the adapter
                // item is removed only in that request's callback.
                news_list_rv.closeMenu();
                NewsListBean.RowsBean rowsBeanclick = (NewsListBean.RowsBean) newsListAdapter.getData().get(position);
                initUpdateMessagePush("" + rowsBeanclick.getId(), "" + rowsBeanclick.getType(), position);
            }
        });
    }


    @Override
    protected void initDate() {
        // First load runs with refreshType still false, so nothing is cleared; the list is empty
        // at this point anyway.
        initDataOther(1);
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initViews so this activity gets no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initDataOther(int number) {
        // Without a network the whole list is hidden behind the reload panel and no request is
        // sent.
        if (!NetworkUtil.isNetAvailable(getContext())) {
            //展示没有网络的页面
            refreshLayout_news_list.setVisibility(View.GONE);
            no_network_reload_ll.setVisibility(View.VISIBLE);
            //弹出没有网络的提示
            ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
        } else {
            refreshLayout_news_list.setVisibility(View.VISIBLE);
            no_network_reload_ll.setVisibility(View.GONE);
            // Clearing before the request makes a refresh replace the rows instead of appending to
            // them; the list shows empty until the response arrives.
            if (refreshType) {
                mListBeans.clear();
                newsListAdapter.notifyDataSetChanged();
            }
            HashMap<String, String> messageHashMap = new HashMap<>();
            messageHashMap.put("userType", "2");
            //页数
            mNumber =number;
            messageHashMap.put("pageNumber", number + "");
            //每页多少数据
            messageHashMap.put("pageSize", "10");
            // Gives a body such as {"userType":"2","pageNumber":"3","pageSize":"10"}, with every
            // value sent as a string and keys in HashMap order.
            String jsonStringMessage = new Gson().toJson(messageHashMap);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStringMessage);
            //这里就是为了防止activity退出导致的异常
            Log.i("cjm666", isFinishing() + "");
            Log.i("cjm666paicha","将不会再次触发加载更多事件" + "isFinishing()");
            // Skips the request once the activity is finishing.
            if (!isFinishing()) {
                Log.i("cjm666paicha","将不会再次触发加载更多事件"+jsonStringMessage);
                intRequestNewList(requestBody);
            }
        }
    }

    private void intRequestNewList(RequestBody requestBody) {

        // Runs asynchronously; success passes the unwrapped NewsListBean to setNewsListSuccess.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).
                queryHomeNewsList(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean<NewsListBean>>() {
            @Override
            protected void success(ZXCustomBean<NewsListBean> data) {
                setNewsListSuccess(data.getDatas());
            }

            @Override
            protected void failed(String errMsg) {
                // A failed load more gives its page back, so the next pull asks for it again.
                if (!refreshType && mPageNumber > 1) mPageNumber--;
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }


    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_list_back:
                finish();
                break;
            case R.id.no_network_reload_iv:
                refreshType = true;
                mPageNumber = 1;
                initDataOther(1);
                break;
        }
    }

    public void setNewsListSuccess(NewsListBean dataSuccess) {
        // Updated on every response, including an empty page.
        total = dataSuccess.getTotal();
        // Each row is copied field by field into a new RowsBean appended to mListBeans, so a
        // load-more page lands after the rows already shown; an empty rows list hides the whole
        // list and shows the default page, whatever mListBeans already holds.
        if (dataSuccess.getRows().size() > 0) {
            refreshLayout_news_list.setVisibility(View.VISIBLE);
            news_list_default_page.setVisibility(View.GONE);
            List<NewsListBean.RowsBean> rowsMessageBean = dataSuccess.getRows();
            for (int i = 0; i < rowsMessageBean.size(); i++) {
                NewsListBean.RowsBean rowsBean = new NewsListBean.RowsBean();
                //消息id
                rowsBean.setId(rowsMessageBean.get(i).getId());
                //消息类型
                rowsBean.setType(rowsMessageBean.get(i).getType());
                //阅读状态 1已阅读
                rowsBean.setStatus(rowsMessageBean.get(i).getStatus());
                //消息的标题
                rowsBean.setTitle(rowsMessageBean.get(i).getTitle());
                //消息的内容
                rowsBean.setContent(rowsMessageBean.get(i).getContent());
                //创建时间
                rowsBean.setCreDate(rowsMessageBean.get(i).getCreDate());
                mListBeans.add(rowsBean);
            }
            if (mListBeans.size() > 0) {
                // setNewData gets the same list the adapter was built with.
                newsListAdapter.setNewData(mListBeans);
            } else {
                newsListAdapter.setEmptyView(view_empty);
            }
        } else {
            refreshLayout_news_list.setVisibility(View.GONE);
            news_list_default_page.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs on the main thread and acts only on events tagged "MessageDetailActivity": getStrMsg2
     * is the adapter index of the viewed row, which is marked read ("1") and redrawn, then the
     * list scrolls to the event's position with the locally recorded offset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewsContent(NewsListEvent messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getStrMsg())) {
            if (messageEvent.getStrMsg().equals("MessageDetailActivity")) {
                lastPosition=messageEvent.getLastPosition();
                NewsListBean.RowsBean rowsBean = (NewsListBean.RowsBean) newsListAdapter.getData().get(messageEvent.getStrMsg2());
                rowsBean.setStatus("1");
                newsListAdapter.notifyItemChanged(messageEvent.getStrMsg2());
                layoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
            }
        }
    }

    /**
     * Sends a delete (operationType "2") for one message with the resident id from shared
     * preferences; deletePosition is captured by the callbacks, so the row removed is the one at
     * that index when the reply arrives.
     */
    private void initUpdateMessagePush(String id, String type, int deletePosition) {
        HashMap<String, Object> messageHashMap = new HashMap<>();
        //消息id
        messageHashMap.put("id", id);
        //操作类型 2删除消息
        messageHashMap.put("operationType", "2");
        //消息类型
        messageHashMap.put("type", type);
        //住户id
        messageHashMap.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        String jsonStringMessage = new Gson().toJson(messageHashMap);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStringMessage);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).
                queryUpdateMessagePush(requestBody).
                enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        // success and successTip both remove the row; on failure nothing happens
                        // and the row stays.
                        newsListAdapter.remove(deletePosition);
                        newsListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        newsListAdapter.remove(deletePosition);
                        newsListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void failed(String errMsg) {

                    }
                });
    }

}
