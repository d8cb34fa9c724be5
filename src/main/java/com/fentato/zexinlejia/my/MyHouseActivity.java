/*
 * Lists the signed-in resident's houses in a RecyclerView with pull-to-refresh, fetched from the
 * server through Retrofit. initViews builds the adapter, item-click routing and refresh listeners
 * and registers on EventBus, and initDate triggers the first fetch. initMyHouse posts the stored
 * resident, user and device ids as JSON. It then fills the adapter, shows an empty view, or sends
 * the user to login on code "999". A String event "HouseCanCelActivity" posted by another screen
 * starts an automatic refresh, and onDestroy unregisters from the bus.
 */
package com.fentato.zexinlejia.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.my.adapter.MyHouseAdapterTwo;
import com.fentato.zexinlejia.my.bean.ResidentHouseListBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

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

public class MyHouseActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView my_house_two_back;
    private MyHouseAdapterTwo adapterTwo;
    private RecyclerView my_house_rv_two;
    private View empty_view;
    private SmartRefreshLayout refreshLayout_my_house;

    /**
     * Passes no extras, because every request value comes from stored preferences.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyHouseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister in onDestroy; the MyHouseEvent subscriber needs this
        // registration to receive refresh requests.
        EventBus.getDefault().register(MyHouseActivity.this);

        my_house_rv_two = findViewById(R.id.my_house_rv_two);


        // Starts with null data; the adapter is only attached to the RecyclerView when a
        // successful response arrives in initMyHouse.
        adapterTwo = new MyHouseAdapterTwo(R.layout.my_house_item, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        my_house_rv_two.setLayoutManager(linearLayoutManager);
        // Inflated once and reused as the adapter's empty view whenever the server returns an
        // empty list.
        empty_view = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);


        adapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Routes on two string flags: isFamily "0" marks an owner. An owner with
                // examineStatus "1" (approved) goes to member management, any other status goes to
                // the house-info and cancel-application page, and non-owners only get a toast.
                if (adapterTwo.getData().get(position).getIsFamily().equals("0")) {//0业主
                    if (adapterTwo.getData().get(position).getExamineStatus().equals("1")){//审核通过才能跳转
                        MemberManageActivity.startActivity(getContext(), adapterTwo.getData().get(position).getRoomId());
                    }else {
                        //点击房产跳转"房产信息/取消申请"页面
                        HouseCanCelActivity.startActivity(getContext(), adapterTwo.getData().get(position).getRoomId());
                    }
                } else {
                    //0业主可访问房产页,否则提示"非业主无法访问房产！"
                    ToastUtil.instance().show(getContext(), "非业主无法访问房产!");
                }
            }
        });
        my_house_two_back = findViewById(R.id.my_house_two_back);
        my_house_two_back.setOnClickListener(MyHouseActivity.this);


        /***********        我的房产下拉刷新      ****************/
        refreshLayout_my_house = findViewById(R.id.refreshLayout_my_house);
        refreshLayout_my_house.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initMyHouse();
            }
        });
        refreshLayout_my_house.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more always ends at once with no more data, because the whole list comes
                // back in a single request.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @Override
    protected void initLayout(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected void initDate() {
        initMyHouse();
    }

    private void initMyHouse() {
        Map<String, String> map = new HashMap<>();
        // openId is filled from the stored deviceId, and client_type is fixed at "2".
        map.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        map.put("userId", SPrefUtils.get(getContext(), "userId"));
        map.put("openId", SPrefUtils.get(getContext(), "deviceId"));
        map.put("client_type", "2");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        final ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        zeXinLeJiaInterface.queryResidentHouseList(body).enqueue(new Callback<ZXCustomListBean<ResidentHouseListBean>>() {
            @Override
            public void onResponse(@NonNull Call<ZXCustomListBean<ResidentHouseListBean>> call, @NonNull Response<ZXCustomListBean<ResidentHouseListBean>> response) {
                // The refresh spinner is stopped first on every response; an unsuccessful HTTP
                // status takes no further action.
                refreshLayout_my_house.finishRefresh();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Data is applied only when datas is non-null and the code equals
                        // Constant.CODE; any other body goes to the error-code branch below.
                        if (response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                            List<ResidentHouseListBean> list = response.body().getDatas();
                            if (list != null && list.size() > 0) {
                                adapterTwo.setNewData(list);
                            } else {
                                // Clearing the data before setting the empty view makes the
                                // adapter show empty_layout instead of rows.
                                adapterTwo.setNewData(null);
                                adapterTwo.setEmptyView(empty_view);
                            }
                            // The first successful response attaches the adapter; later responses
                            // set the same adapter again.
                            my_house_rv_two.setAdapter(adapterTwo);
                            adapterTwo.notifyDataSetChanged();
                        } else {
                            // Code "999" clears the stored login state and opens the login screen;
                            // any other code is shown raw in a toast.
                            if (response.body().getCode().equals("999")) {
                                LogOutCleanUpUtils.getInstance().cleanUp();
                                LoginActivity.startActivity(getContext());
                            } else {
                                ToastUtil.instance().show(getContext(), response.body().getCode());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ZXCustomListBean<ResidentHouseListBean>> call, @NonNull Throwable t) {
                // Network or parsing failures also stop the spinner and show the throwable's text.
                refreshLayout_my_house.finishRefresh();
                ToastUtil.instance().show(getContext(), t.toString().trim());
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_house;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name; the result stays 0 when no
        // resource id is found.
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_house_two_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MyHouseEvent(String evtmsg) {
        // Only this exact string triggers autoRefresh, which fires the onRefresh listener and so
        // runs initMyHouse again; other String events on the bus are ignored.
        if (evtmsg.equals("HouseCanCelActivity")) {
            refreshLayout_my_house.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering refresh events to the destroyed activity and
        // drops its reference to it.
        if (EventBus.getDefault().isRegistered(MyHouseActivity.this)) {
            EventBus.getDefault().unregister(MyHouseActivity.this);
        }
    }

}
