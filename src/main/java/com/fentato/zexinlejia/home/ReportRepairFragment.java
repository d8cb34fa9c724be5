/*
 * Shows a paged list of repair reports for the room, user and audit status carried in the
 * "listData" argument. initReport builds a JSON body with ten rows per page and hands it to the
 * presenter, which answers through setReportRepairSuccess or setReportRepairFail. Each successful
 * page is copied into mList, which grows across pages and is cleared only when a pull-to-refresh
 * reloads page 1. Load-more asks for the next page while the adapter holds fewer items than the
 * server total, and an EventBus "success" string triggers a refresh. Tapping a row opens pending
 * details for status "1" and repair details otherwise.
 */
package com.fentato.zexinlejia.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.home.adapter.ReportRepairAdapter;
import com.fentato.zexinlejia.home.bean.ReportRepairBean;
import com.fentato.zexinlejia.home.bean.ReportRepairPackingBean;
import com.fentato.zexinlejia.home.bean.ReportValueBean;
import com.fentato.zexinlejia.home.contract.ReportRepairContract;
import com.fentato.zexinlejia.home.presenter.ReportRepairPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportRepairFragment extends BaseLoadFragment<ReportRepairContract.Presenter> implements
        View.OnClickListener,ReportRepairContract.View {

    private String type;
    /**
     * Row count reported by the last response; load-more stops once the adapter reaches it.
     */
    private int total;
    private ReportRepairAdapter repairAdapter;
    private List<ReportRepairBean> repairBeans = new ArrayList<>();
    private RecyclerView report_rv;
    /**
     * Last page asked for, counted from 1; setReportRepairFail steps it back.
     */
    private int mPageNumber = 1;
    private ReportRepairPackingBean maplist;
    private ReportValueBean valueBean;
    /**
     * True only while a pull-to-refresh is loading, and initReport clears mList only then. The
     * first load from initDate runs with the default false, so it just appends to the empty list.
     */
    private boolean refreshType;
    private SmartRefreshLayout mRefreshLayout;
   /**
    * The same list instance is passed to the adapter on every page.
    */
   private List<ReportRepairBean.DatasBean.RowsBean> mList=new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_report_fg;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        report_rv = view.findViewById(R.id.report_rv);
       LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        repairAdapter = new ReportRepairAdapter();
        report_rv.setLayoutManager(linearLayoutManager);
        report_rv.setAdapter(repairAdapter);
        repairAdapter.notifyDataSetChanged();
        type = getArguments().getString("type");
        maplist = (ReportRepairPackingBean) getArguments().getSerializable("maplist");
        // initReport dereferences valueBean, so the arguments must hold a ReportValueBean under
        // "listData".
        valueBean = (ReportValueBean) getArguments().getSerializable("listData");
        repairAdapter.setOnItemClickListener(new ReportRepairAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //状态为1的进入待处理详情，其余进入报修详情
                if (repairAdapter.mRepairBeans.get(position) != null && repairAdapter.mRepairBeans.get(position).getStatus().equals("1")){
                    if (!TextUtils.isEmpty(repairAdapter.mRepairBeans.get(position).getId())){
                        ReportPendingDetailsActivity.startActivity(getContext(),repairAdapter.mRepairBeans.get(position).getId(),"");
                    }

                }else if (repairAdapter.mRepairBeans.get(position) != null && !TextUtils.isEmpty(repairAdapter.mRepairBeans.get(position).getId())){
                    ReportRepairDetailsActivity.startActivity(getContext(),repairAdapter.mRepairBeans.get(position).getId());
                }
            }
        });
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                /**
                 * 刷新数据
                 */
                refreshType=true;
                // The header closes right after the request is queued, not when the reply arrives.
                // resetNoMoreData lets load-more fire again after an earlier no-more-data state.
                initReport(1);
                refreshLayout.resetNoMoreData();
                refreshLayout.finishRefresh();//结束刷新
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                /**
                 * 加载更多数据
                 */
                refreshType=false;
                Log.i("cjm666666",""+repairAdapter.getItemCount());
                // For example, with a total of 25 and 20 items loaded, page 3 is requested; at 25
                // items the footer switches to no more data.
                if (repairAdapter.getItemCount() < total) {
                    initReport(++mPageNumber);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                }
            }
        });

    }

    @Override
    protected void initDate() {
        initReport(1);

    }
    /**
     * Stores pageNumber into mPageNumber and requests that page; a refresh clears the accumulated
     * rows first.
     */
    private void initReport(int pageNumber){
        if (refreshType){
            mList.clear();
            repairAdapter.notifyDataSetChanged();
        }
        mPageNumber=pageNumber;
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", valueBean.getRoomId());
        map.put("userId", valueBean.getUserId());
        map.put("pageSize", "10");
        map.put("pageNumber", pageNumber + "");
        map.put("audit_status", valueBean.getAudit_status());
        // disableHtmlEscaping keeps characters such as = and & literal instead of writing them as
        // unicode escapes.
        String jsonStr = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonStr);
        mPresenter.requestReportRepair(body);
    }

    @Override
    protected ReportRepairContract.Presenter setPresenter() {
        return new ReportRepairPresenter();
    }

    @Override
    public void setReportRepairSuccess(ReportRepairBean dataSuccess) {
        // Only the listed fields are copied into fresh RowsBean objects appended to mList, so
        // other response fields are dropped.
        List<ReportRepairBean.DatasBean.RowsBean> mListList=dataSuccess.getDatas().getRows();
        total = dataSuccess.getDatas().getTotal();
        for (int i=0;i<mListList.size();i++){
            ReportRepairBean.DatasBean.RowsBean rowsBean=new ReportRepairBean.DatasBean.RowsBean();
            rowsBean.setBuildName(mListList.get(i).getBuildName());
            rowsBean.setRoomName(mListList.get(i).getRoomName());
            rowsBean.setProjectName(mListList.get(i).getProjectName());
            rowsBean.setCreDate(mListList.get(i).getCreDate());
            rowsBean.setEventReportContent(mListList.get(i).getEventReportContent());
            rowsBean.setEventCategoryName(mListList.get(i).getEventCategoryName());
            rowsBean.setStatus(mListList.get(i).getStatus());
            rowsBean.setId(mListList.get(i).getId());
            rowsBean.setCallPhone(mListList.get(i).getCallPhone());
            rowsBean.setEvalStatus(mListList.get(i).getEvalStatus());
            mList.add(rowsBean);
        }
        // An empty result turns on the adapter's empty view before the empty list is passed on.
        if (mList.size()>0){
            repairAdapter.setListData(mList);
        }else {
            repairAdapter.showEmptyView(true);
            repairAdapter.setListData(mList);
        }
    }

    @Override
    public void setReportRepairFail() {
        // A failed load-more steps the page back, so if page 3 fails, the next load-more asks for
        // page 3 again. Refresh failures leave the page unchanged.
        if (!refreshType && mPageNumber > 1) {
            mPageNumber--;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String message) {
        if (!TextUtils.isEmpty(message) && message.equals("success")) {
            // autoRefresh runs the onRefresh listener set in initViews, which reloads page 1.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the subscription added in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
