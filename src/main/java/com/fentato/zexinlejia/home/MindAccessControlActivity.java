/*
 * Lists the face access records of the current room ten at a time and lets the user refresh, load
 * more, add a family member, open a door, or open a record's face attestation screen. initDate
 * loads page 1 and sends a tracking request. initMind serves both pull-to-refresh and load-more,
 * and refreshType tells its reply handler whether to replace or append to mList, which the adapter
 * displays. The activity registers with EventBus in initViews and unregisters in onDestroy. Events
 * from AddMemberActivity or FaceAttestationActivity trigger autoRefresh, which runs the same
 * refresh path.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.MindAdapter;
import com.fentato.zexinlejia.home.bean.MindBean;
import com.fentato.zexinlejia.my.AddMemberActivity;
import com.fentato.zexinlejia.my.OpenDoorActivity;
import com.fentato.zexinlejia.my.eventbus.MyEventOther;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:人脸门禁
 */
public class MindAccessControlActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView mind_back,mind_open_door;
    private RecyclerView mind_rv;
    private SmartRefreshLayout refreshLayout_mind;
    private MindAdapter adapter;
    private AppCompatTextView mind_add_family;
    /**
     * Set on each item click to "1" when the row type is "业主" and "2" otherwise, then passed to
     * FaceAttestationActivity.
     */
    private String mState;
    /**
     * mPageNumber is the last page requested, and mTotal is the row count the server reported in
     * its latest reply; load-more compares the adapter's item count with mTotal.
     */
    private int mPageNumber=1,mTotal;
    private View view_empty;
    private boolean refreshType;//刷新类型（上拉加载还是下拉刷新）
    /**
     * mList is handed to the adapter and both loading paths change it in place, so the adapter and
     * the activity share one list.
     */
    private List<MindBean.RowsBean> mList = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MindAccessControlActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initViews() {
        // This registration pairs with the unregister in onDestroy; without it MindAccess would
        // receive no events.
        EventBus.getDefault().register(this);//eventbus开启监听
        mind_rv = findViewById(R.id.mind_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MindAccessControlActivity.this);
        adapter = new MindAdapter(getContext(), R.layout.activity_mind_item, mList);
        mind_rv.setLayoutManager(layoutManager);
        // Inflated without a parent and set on the adapter only when a reply leaves mList empty.
        view_empty = LayoutInflater.from(this.getContext()).inflate(R.layout.empty_layout, null, false);

        mind_rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (mList.get(position).getType().equals("业主")){
                    mState="1";
                }else {
                    mState="2";
                }
                // The row's customer id, the state chosen above, its file path, state code, and
                // start and end times are passed to the attestation screen.
                FaceAttestationActivity.startActivity(getContext(), mList.get(position).getCustomer_id(),mState,
                     mList.get(position).getFile_path(),mList.get(position).getState_code()
                ,mList.get(position).getStart_time(),mList.get(position).getEnd_time());
            }
        });

        mind_back = findViewById(R.id.mind_back);
        mind_back.setOnClickListener(this);

        mind_add_family = findViewById(R.id.mind_add_family);
        mind_add_family.setOnClickListener(this);

        refreshLayout_mind = findViewById(R.id.refreshLayout_mind);
        refreshLayout_mind.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout_mind.setRefreshFooter(new ClassicsFooter(getContext()));

        refreshLayout_mind.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Setting refreshType before the call makes initMind clear mList once the reply arrives.
                // finishRefresh runs right after the request is queued, so the indicator stops
                // before the reply arrives.
                refreshType = true;
                initMind(1);
                refreshLayout.resetNoMoreData();//设置支持加载更多(将加载更多状态重置)
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout_mind.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Clearing refreshType makes the next reply append its rows to mList instead of
                // replacing them.
                refreshType = false;
                Log.i("cjm666666",""+adapter.getItemCount());
                // With mTotal 25 and 20 rows shown, page 3 is requested and mPageNumber goes from
                // 2 to 3; once all 25 are shown the footer switches to no-more-data instead.
                if (adapter.getItemCount() < mTotal) {
                    initMind(++mPageNumber);
                    refreshLayout.setEnableLoadMore(true);//设置支持加载更多
                    refreshLayout.finishLoadMore();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();//完全加载,没有更多
                }
            }
        });
        mind_open_door = findViewById(R.id.mind_open_door);
        mind_open_door.setOnClickListener(this);

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }


    @Override
    protected void initDate() {
        // Loads page 1 without setting refreshType, which starts as false, so the first reply
        // appends to the empty list.
        initMind(1);
        initBuryingPoint();
    }

    //进页面调用埋点
    private void initBuryingPoint() {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        params.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        // clickType and clientType are fixed strings, and disableHtmlEscaping keeps characters
        // such as < and = unescaped in the JSON; the reply is ignored whether the request succeeds
        // or fails.
        params.put("clickType", "11");
        params.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        params.put("clientType", "2");
        String strEntity = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryBuryingPoint(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {

            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }


    //查询人脸门禁列表
    private void initMind(final int pageNumber) {
        // The clear happens when the reply arrives, so a failed refresh keeps the list.
        final boolean clearList = refreshType;
        // Records the requested page, which failed later compares against to decide whether to
        // roll back.
        this.mPageNumber=pageNumber;
        Map<String, Object> params = new HashMap<>();
        // The roomId stored in shared preferences selects the room; the page size is fixed at 10
        // and both numbers are sent as strings.
        params.put("room_id", SPrefUtils.get(getContext(), "roomId"));
        params.put("pageSize", "" + 10);
        params.put("pageNumber", "" + pageNumber);
        String strEntity = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryMind(body).enqueue(new ZXCustomCallback<ZXCustomBean<MindBean>>() {
            @Override
            protected void success(ZXCustomBean<MindBean> data) {
                List<MindBean.RowsBean> list = data.getDatas().getRows();
                // mTotal is overwritten on each successful reply, so load-more judges against the
                // most recent server total.
                mTotal=data.getDatas().getTotal();
                if (clearList){
                    mList.clear();
                }
                // A null or empty page adds no rows; the adapter is still refreshed.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each server row is copied field by field into a new RowsBean, so only
                        // these nine fields reach the adapter and the click handler.
                        MindBean.RowsBean bean = new MindBean.RowsBean();
                        bean.setType(list.get(i).getType());
                        bean.setCustomer_phone(list.get(i).getCustomer_phone());
                        bean.setCustomer_name(list.get(i).getCustomer_name());
                        bean.setCustomer_id(list.get(i).getCustomer_id());
                        bean.setState(list.get(i).getState());
                        bean.setFile_path(list.get(i).getFile_path());
                        bean.setState_code(list.get(i).getState_code());
                        bean.setStart_time(list.get(i).getStart_time());
                        bean.setEnd_time(list.get(i).getEnd_time());
                        mList.add(bean);
                    }
                }
                // A non-empty list becomes the adapter's data; an empty one shows view_empty, so a
                // refresh that returns no rows shows the empty layout.
                if (mList.size()>0){
                    adapter.setNewData(mList);
                }else {
                    adapter.setEmptyView(view_empty);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {
                // On failure a toast is shown, the list keeps whatever it held, and a failed page
                // can be requested again.
                if (pageNumber > 1 && mPageNumber == pageNumber) {
                    mPageNumber = pageNumber - 1;
                }
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mind;
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mind_back:
                finish();
                break;
            //添加家人
            case R.id.mind_add_family:
                AddMemberActivity.startActivity(getContext(),"");
                break;
            case R.id.mind_open_door:
                OpenDoorActivity.startActivity(getContext());
                break;
        }
    }

    /**
     * （添加家人、人脸认证）相关eventbus消息接收处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MindAccess(MyEventOther mMyEventBus) {
        //添加家人
        if (!TextUtils.isEmpty(mMyEventBus.getStrMsg()) && mMyEventBus.getStrMsg().equals("AddMemberActivity")) {
            // Both event sources trigger the same autoRefresh, which fires onRefresh and reloads
            // page 1, replacing the list.
            refreshLayout_mind.autoRefresh();
        }else if (!TextUtils.isEmpty(mMyEventBus.getStrMsg()) && mMyEventBus.getStrMsg().equals("FaceAttestationActivity")) {
            refreshLayout_mind.autoRefresh();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called on an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
