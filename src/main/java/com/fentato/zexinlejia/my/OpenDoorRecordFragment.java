/*
 * Shows the resident's door-opening records in a pull-to-refresh list that loads ten rows per
 * page. The refresh and load-more listeners set refreshType and mPageNumber, then call
 * initOpenDoor. initOpenDoor posts a JSON body built from saved preferences and handles the reply
 * asynchronously. The reply either replaces recordList (refresh) or appends to it (load more), and
 * stores the server's total. The load-more listener compares that total with the adapter's item
 * count to decide whether another page exists. initDate asks for page 1 while refreshType is still
 * false, so the first reply appends to the empty list.
 */
package com.fentato.zexinlejia.my;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.adapter.OpenDoorRecordAdapter;
import com.fentato.zexinlejia.my.bean.OpenDoorRecordBean;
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

public class OpenDoorRecordFragment extends BaseLoadFragment implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout_open_door_record;
    private RecyclerView open_door_record_rv;
    private OpenDoorRecordAdapter openDoorAdapter;
    /**
     * The list the adapter was built on; success appends copied rows to it and hands it back
     * through setNewData.
     */
    private List<OpenDoorRecordBean.RowsBean> recordList = new ArrayList<>();
    /** true表示下拉刷新添加数据,false表示加载更多添加数据  */
    private boolean refreshType;
    private View view_emp;
    /**
     * Page last requested: starts at 1, reset to 1 by a refresh, raised by load-more and stepped
     * back by failed.
     */
    private int mPageNumber = 1;
    /**
     * Last total reported by the server; it stays 0 until a reply carries one, so a load-more
     * before then goes straight to the no-more-data branch.
     */
    private int total;
    /**
     * No presenter logic is needed here, so an empty anonymous BasePresenter satisfies the base
     * class.
     */
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    protected int setLayoutId() {
        return R.layout.fragment_open_door_record;
    }

    @Override
    protected void initViews(View view) {
        open_door_record_rv = view.findViewById(R.id.open_door_record_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        open_door_record_rv.setLayoutManager(manager);
        openDoorAdapter = new OpenDoorRecordAdapter(R.layout.open_door_record_item, recordList);
        view_emp = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        open_door_record_rv.setAdapter(openDoorAdapter);
        openDoorAdapter.notifyDataSetChanged();
        refreshLayout_open_door_record = view.findViewById(R.id.refreshLayout_open_door_record);
        //刷新时的监听事件,将加载更多置空
        refreshLayout_open_door_record.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting refreshType before the request matters because initOpenDoor captures it
                // at send time to decide whether the reply clears the list.
                refreshType = true;
                mPageNumber = 1;
                //重新获取数据
                initOpenDoor(mPageNumber);
                // Both calls run right after the request is queued, so the refresh indicator
                // closes before the reply arrives.
                refreshLayout.resetNoMoreData();//恢复上拉状态
                refreshLayout.finishRefresh();

            }
        });
        refreshLayout_open_door_record.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = false;
                // Example: 20 rows shown and total 25 requests page 3; at 30 rows of 30 the footer
                // switches to no-more-data, which resetNoMoreData in onRefresh undoes.
                if (openDoorAdapter.getItemCount() < total) {
                    mPageNumber += 1;
                    //加载更多数据
                    initOpenDoor(mPageNumber);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();
                } else {
                    //提示没有数据啦
                    Log.i("cjm666paicha", "将不会再次触发加载更多事件");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void initDate() {
        initOpenDoor(1);
    }

    /**
     * number is the page to fetch; it and clearList are final copies so the callback sees the
     * values from when the request was sent.
     */
    private void initOpenDoor(final int number) {
        // The list is cleared when the reply arrives, not when the request is sent, so the old rows
        // stay shown while a refresh is in flight.
        final boolean clearList = refreshType;//如果是下拉刷新，清空列表重新添加
        // type and user_type are fixed at "1", pageSize is sent as the string "10" while
        // pageNumber goes as a number, and both ids come from SPrefUtils.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("resident_id", SPrefUtils.get(getContext(), "residentId"));
        map.put("user_type", "1");
        map.put("pageNumber",number);
        map.put("pageSize","10");
        map.put("projectId", SPrefUtils.get(getContext(),"projectId"));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryOpenDoorRecord(body).enqueue(new ZXCustomCallback<ZXCustomBean<OpenDoorRecordBean>>(){
            @Override
            protected void success(ZXCustomBean<OpenDoorRecordBean> openDoorRecordBeanZXCustomBean) {
                List<OpenDoorRecordBean.RowsBean> rows = openDoorRecordBeanZXCustomBean.getDatas().getRows();
                if (clearList) {
                    recordList.clear();
                    openDoorAdapter.notifyDataSetChanged();
                }
                // total is overwritten only when the reply carries it, so an earlier value
                // survives a reply without one.
                if(openDoorRecordBeanZXCustomBean.getDatas().getTotal()!=null){
                    total = openDoorRecordBeanZXCustomBean.getDatas().getTotal();
                }
                if(rows!=null && rows.size()>0){
                    // Each row is copied into a new RowsBean; only the seven fields set below
                    // carry over to the list.
                    for (int i = 0; i < rows.size(); i++) {
                        OpenDoorRecordBean.RowsBean bean = new OpenDoorRecordBean.RowsBean();
                        bean.setId(rows.get(i).getId());
                        bean.setType(rows.get(i).getType());
                        bean.setCre_date(rows.get(i).getCre_date());
                        bean.setDevice_name(rows.get(i).getDevice_name());
                        bean.setResident_id(rows.get(i).getResident_id());
                        bean.setUser_type(rows.get(i).getUser_type());
                        bean.setResident_name(rows.get(i).getResident_name());
                        recordList.add(bean);
                    }
                    if(recordList.size()>0){
                        openDoorAdapter.setNewData(recordList);
                    }else{
                        openDoorAdapter.setEmptyView(view_emp);
                    }
                }else{
                    // An empty page shows the empty view; during load-more the earlier rows stay
                    // in recordList.
                    openDoorAdapter.setEmptyView(view_emp);
                }
            }

            @Override
            protected void failed(String errMsg) {
                // Failure shows the message and steps back a failed load-more page; the list is left as it was.
                if (number > 1 && mPageNumber == number) {
                    mPageNumber = number - 1;
                }
                ToastUtil.instance().show(getContext(),  errMsg);

            }
        });

    }


    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {

    }

}
