/*
 * Lists complaints for one status, taken from the "listData" argument, one page of 10 at a time.
 * It posts a JSON body through Retrofit's queryComplaintList. SmartRefreshLayout drives paging:
 * pull-to-refresh reloads page 1, and load-more asks for the next page while fewer items are shown
 * than the server's total. Rows build up in mList, which the adapter shares, and the refreshType
 * flag decides whether a request clears them first. A "complaintsuccess" EventBus string triggers
 * a refresh, and a "999" response code logs the user out.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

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
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.ComplaintListAdapter;
import com.fentato.zexinlejia.home.bean.ComplaintListBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintFragment extends BaseLoadFragment {
    private RecyclerView mComplaintListRv;
    private String mListData;
    private SmartRefreshLayout mRefreshLayout;//刷新加载
    /**
     * Current page, starting at 1; load-more moves it up and refresh sets it back to 1.
     */
    private int mPageNumber = 1;//刷新  记录
    private ComplaintListAdapter complaintListAdapter;//适配器
    /**
     * Holds every row loaded so far across pages and is handed to the adapter as its data.
     */
    private List<ComplaintListBean.DatasBean.RowsBean> mList = new ArrayList<>();
    /**
     * True for pull-to-refresh and false for load-more; initData clears mList only when it is
     * true. The first load from initDate runs with it false, but the list is empty then anyway.
     */
    private boolean refreshType;
    private View mEmptyView;//EmptyView
    /**
     * Total row count reported by the server, compared with the adapter's item count to decide
     * whether more pages exist.
     */
    private int total;//总数据

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_complaint;
    }

    @Override
    protected void initViews(View views) {
        EventBus.getDefault().register(this);
        //获数据、参数
        Bundle bundle = getArguments();
        // Requires arguments carrying "listData", which is sent as complainStatus in every
        // request.
        mListData = bundle.getString("listData");
        Log.i("mListData", mListData);
        mComplaintListRv = views.findViewById(R.id.complaint_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        complaintListAdapter = new ComplaintListAdapter(getContext(),
                R.layout.complaint_list_item, mList);
        // Inflated once and attached only when a successful response leaves mList empty.
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        mComplaintListRv.setLayoutManager(layoutManager);
        mComplaintListRv.setAdapter(complaintListAdapter);
        complaintListAdapter.notifyDataSetChanged();
        //点击事件
        complaintListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the row's type text, content and comma-separated image paths, in the
                // format ComplaintDetailActivity splits.
                ComplaintDetailActivity.startActivity(getContext(), mList.get(position).getComplainTypeText(), mList.get(position).getComplainContent(),
                        mList.get(position).getImagePath());
            }
        });
        //刷新加载
        initRefresh(views);
    }

    @Override
    protected void initDate() {
        // The first load always requests page 1.
        initData(1);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }


    /**
     * @Description : 方法描述：配置刷新加载
     */
    private void initRefresh(View views) {
        mRefreshLayout = views.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = true;
                initData(1);
                // Clears an earlier no-more-data state so load-more works again after a refresh.
                refreshLayout.resetNoMoreData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = false;
                Log.i("cjm666666", complaintListAdapter.getItemCount() + "");
                // For example, with total 23 and 20 rows shown, page 3 is requested; once 23 are
                // shown, the footer switches to no more data.
                if (complaintListAdapter.getItemCount() < total) {
                    //加载更多
                    initData(++mPageNumber);
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * @Description : 方法描述 ：刷新加载 数据
     * @param : pageNumber 页码
     */
    private void initData(int pageNumber) {
        //判断状态
        if (refreshType) {
            // Clearing before the request means the list stays empty until the response arrives or
            // fails.
            mList.clear();
            complaintListAdapter.notifyDataSetChanged();
        }
        //页码
        mPageNumber = pageNumber;
        Map<String, Object> params = new HashMap<>();
        //投诉状态
        params.put("complainStatus", mListData);
        //SP存储
        params.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        //数据条数
        params.put("pageSize", "10");
        //页码
        params.put("pageNumber", mPageNumber + "");
        String s = new Gson().toJson(params);
        // Gson turns the map into the JSON body that queryComplaintList posts.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        initDataList(body);
    }

    private void initDataList(RequestBody body) {
        //创建请求方法实例
        ZeXinLeJiaInterface retroManager = RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class);
        //创建retrofit请求  ZeXinLeJia
        Call<ComplaintListBean> call = retroManager.queryComplaintList(body);
        //异步请求
        call.enqueue(new Callback<ComplaintListBean>() {
            @Override
            public void onResponse(Call<ComplaintListBean> call, Response<ComplaintListBean> response) {
                // Ends both the refresh and the load-more animations first, so the spinner stops
                // whatever the response code is.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                //请求成功
                if (response.isSuccessful() && response.body() != null && response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                    //赋值
                    ComplaintListBean.DatasBean mDatas = response.body().getDatas();
                    //刷新加载 showList
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    total = mDatas.getTotal();
                    List<ComplaintListBean.DatasBean.RowsBean> list = mDatas.getRows();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Copies just six fields into new row objects; any other fields of the
                            // server rows are not kept.
                            ComplaintListBean.DatasBean.RowsBean rowsBean = new ComplaintListBean.DatasBean.RowsBean();
                            rowsBean.setComplainTypeText(list.get(i).getComplainTypeText());
                            rowsBean.setComplainContent(list.get(i).getComplainContent());
                            rowsBean.setImagePath(list.get(i).getImagePath());
                            rowsBean.setCreDateString(list.get(i).getCreDateString());
                            rowsBean.setUpdDateString(list.get(i).getUpdDateString());
                            rowsBean.setComplainReplyContent(list.get(i).getComplainReplyContent());
                            mList.add(rowsBean);
                        }
                    }
                    if (mList.size() > 0) {
                        // mList is passed even when this page added nothing, so earlier pages stay
                        // on screen.
                        complaintListAdapter.setNewData(mList);
                    } else {
                        complaintListAdapter.setEmptyView(mEmptyView);
                    }
                } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")) {
                    // Code "999" clears the saved login state and opens the login screen.
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(getContext());
                } else if (response.isSuccessful() && response.body() != null) {
                    // Any other code in a successful response shows the server's message.
                    ToastUtil.instance().show(getContext(), response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ComplaintListBean> call, Throwable t) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Network or parse failures show the throwable's text, and mList is left
                // unchanged.
                ToastUtil.instance().show(getContext(), t.toString());
            }
        });
    }

    /**
     * @Description : 方法描述：创建Presenter对象
     */
    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    /**
     * @Description : 方法描述：EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetComplaint(String event) {
        if (event.equals("complaintsuccess")) {
            // autoRefresh plays the pull-to-refresh animation, which runs the refresh listener and
            // reloads page 1.
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * @Description : 方法描述：销毁
     */
    @Override
    public void onDestroy() {
        //反注册
        if (EventBus.getDefault().isRegistered(this)) {
            // Guarded so that teardown cannot throw when the fragment is not registered.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
