/*
 * Lists the user's houses in a RecyclerView inside a SmartRefreshLayout. initDate and every
 * pull-to-refresh call initMyHouse, whose callbacks replace the adapter data or show an empty
 * view, and always end the refresh animation. Tapping a house opens member management only when
 * its isFamily value is "0"; other entries show a toast. A "HouseCanCelActivity" string posted on
 * EventBus triggers autoRefresh, which runs the same load path; the activity registers in
 * initViews and unregisters in onDestroy.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.SelecterHouseBean;
import com.fentato.zexinlejia.my.adapter.MyPassHouseAdapterTwo;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPassHouseActivity extends BaseActivity implements View.OnClickListener{

    private AppCompatImageView my_house_two_back;
    private RecyclerView my_house_rv_two;
    private MyPassHouseAdapterTwo adapterTwo;
    private View empty_view;

    private SmartRefreshLayout refreshLayout_my_house;

    /**
     * Launches this screen with an explicit Intent and no extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,MyPassHouseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_house;
    }

    @Override
    protected void initViews() {
        //注册事件
        EventBus.getDefault().register(this);
        my_house_rv_two = findViewById(R.id.my_house_rv_two);
        // The adapter starts with no data; initMyHouse fills it later through setNewData.
        adapterTwo = new MyPassHouseAdapterTwo(getContext(), R.layout.my_house_item, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        my_house_rv_two.setLayoutManager(linearLayoutManager);
        // Inflated once with no parent and attached to the adapter only when a load returns no
        // houses.
        empty_view = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        my_house_rv_two.setAdapter(adapterTwo);
        adapterTwo.notifyDataSetChanged();
        adapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped entry from the adapter's current data by position; only "0" is
                // accepted, every other value gets the toast.
                if (adapterTwo.getData().get(position).getIsFamily().equals("0")){
                    MemberManageActivity.startActivity(getContext(),adapterTwo.getData().get(position).getRoomId());
                }else {
                    ToastUtil.instance().show(getContext(),"非业主无法访问房产!");
                }
            }
        });

        my_house_two_back = findViewById(R.id.my_house_two_back);
        my_house_two_back.setOnClickListener(this);

        refreshLayout_my_house = findViewById(R.id.refreshLayout_my_house);

        // Pull-to-refresh reloads the whole list; there is no paging state.
        refreshLayout_my_house.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initMyHouse();
            }
        });
        refreshLayout_my_house.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more immediately reports that no more data exists, because one request
                // returns the full list.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @Override
    protected void initDate() {
        initMyHouse();
    }

    @Override
    protected BasePresenter setPresenter() {
        // An anonymous BasePresenter with nothing overridden, so the base class gets a non-null
        // presenter.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_house_two_back:
                finish();
                break;
        }
    }

    //初始化我的房产数据
    private void initMyHouse() {
        // Sends a request with no body; the server decides which houses belong to the user.
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        zeXinLeJiaInterface.queryUserHouse().enqueue(new ZXCustomCallback<ZXCustomBean<SelecterHouseBean>>() {
            @Override
            protected void success(ZXCustomBean<SelecterHouseBean> data) {
                // finishRefresh runs in both success and failed so the spinner always stops.
                refreshLayout_my_house.finishRefresh();
                SelecterHouseBean datas = data.getDatas();
                List<SelecterHouseBean.HomeListBean> homeList = datas.getHomeList();
                // For an empty or null list, the adapter data is cleared and the empty view is shown.
                if (homeList != null && homeList.size() > 0) {
                    adapterTwo.setNewData(homeList);
                }else {
                    // Clearing the data first makes the empty view visible even if an earlier load
                    // had shown houses.
                    adapterTwo.setNewData(null);
                    adapterTwo.setEmptyView(empty_view);
                }
            }
            @Override
            protected void failed(String errMsg) {
                refreshLayout_my_house.finishRefresh();
                // The server or network error text is shown as a toast and the current list is
                // kept.
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MyHouseEvent(String evtmsg){
        // Only this exact message triggers a reload; autoRefresh plays the refresh animation and
        // calls the onRefresh listener, which runs initMyHouse.
        if(evtmsg.equals("HouseCanCelActivity")){
            refreshLayout_my_house.autoRefresh();
        }
    }

    //注销事件
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, matching the register call in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
