/*
 * Shows the signed-in resident's houses in a RecyclerView and lets the user open, cancel or bind
 * one. initDate sends the list query as a JSON body built from ids in shared preferences, and the
 * result either fills the adapter or shows an empty view. Pull-to-refresh runs the same query,
 * while load-more ends at once, so the list is one page. The activity registers with EventBus in
 * initViews and unregisters in onDestroy, and string events named after the cancel and binding
 * screens trigger a refresh. A click-tracking request is also sent once on load, and its result is
 * not used.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.HouseCanCelActivity;
import com.fentato.zexinlejia.my.MemberManageActivity;
import com.fentato.zexinlejia.my.SelecterHouseBinDingActivity;
import com.fentato.zexinlejia.my.adapter.MyHouseAdapterTwo;
import com.fentato.zexinlejia.my.bean.ResidentHouseListBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MyHourseActivity extends BaseActivity implements View.OnClickListener {


    private AppCompatImageView my_house_home_back;

    private RecyclerView my_house_home_rv;

    private MyHouseAdapterTwo adapterTwo;


    /**
     * Inflated once in initViews and attached through setEmptyView only when a load returns no
     * rows.
     */
    private View view_empty;

    /**
     * Its refresh is finished in both the success and failure callbacks of initMyHouse, so the
     * header closes either way.
     */
    private SmartRefreshLayout refreshLayout_my_house_home;

    private AppCompatTextView my_house_home_add_family_house;


    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_hourse;
    }

    /**
     * Adds no extras, because the screen reads all of its inputs from shared preferences.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyHourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Non-sticky subscribers only get events posted after they register, so this runs before
        // any list load or child screen can post. It is paired with the guarded unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        my_house_home_rv = findViewById(R.id.my_house_home_rv);
        // Starts with null data, and rows arrive only through setNewData in the list query's
        // success callback.
        adapterTwo = new MyHouseAdapterTwo(R.layout.my_house_item, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        my_house_home_rv.setLayoutManager(layoutManager);
        // Inflated with a null parent so it stays detached until setEmptyView hands it to the
        // adapter.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        my_house_home_rv.setAdapter(adapterTwo);
        adapterTwo.notifyDataSetChanged();

        adapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Routing for a tapped row: if isFamily is "0" and examineStatus is "1", member
                // management opens for that room. If isFamily is "0" with any other status, the
                // cancellation screen opens. If isFamily is any other value or empty, a status
                // that is not "1" also opens cancellation. A status of "1" in that case only shows
                // the toast.
                if (  !TextUtils.isEmpty(adapterTwo.getData().get(i).getIsFamily()) &&  adapterTwo.getData().get(i).getIsFamily().equals("0")  ) {//判断家庭成员
                    if (  adapterTwo.getData().get(i).getExamineStatus().equals("1") ) {//审核通过
                        MemberManageActivity.startActivity(getContext(),adapterTwo.getData().get(i).getRoomId());
                    } else {  //审核未通过
                        HouseCanCelActivity.startActivity(getContext(),adapterTwo.getData().get(i).getRoomId());
                    }
                } else {//非本人
                    if ( !adapterTwo.getData().get(i).getExamineStatus().equals("1") ) {
                        HouseCanCelActivity.startActivity(getContext(),adapterTwo.getData().get(i).getRoomId());
                    }else {
                        ToastUtil.instance().show(getContext(), "非业主无法访问房产!");
                    }
                }
            }
        });
        my_house_home_back = findViewById(R.id.my_house_home_back);
        my_house_home_back.setOnClickListener(this);
        refreshLayout_my_house_home = findViewById(R.id.refreshLayout_my_house_home);
        refreshLayout_my_house_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initMyHouse();
            }
        });
        // The query sends no paging parameters, so load-more reports no more data straight away.
        refreshLayout_my_house_home.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMoreWithNoMoreData();
            }
        });
        my_house_home_add_family_house = findViewById(R.id.my_house_home_add_family_house);
        my_house_home_add_family_house.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

        // Both requests are enqueued asynchronously, so the tracking call does not wait for the
        // list.
        initMyHouse();
        initBuryingPoint();
    }

    /**
     * Sends one tracking record with clickType "9" and clientType "2" built from stored ids and
     * phone. Both callbacks are empty, so the result has no effect on the screen.
     */
    private void initBuryingPoint() {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));

        map.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        map.put("clickType", "9");
        map.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        map.put("clientType", "2");

        String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create().toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        //  用请求body创建请求
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        Call<ZXCustomBean> call = zeXinLeJiaInterface.queryBuryingPoint(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {

            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    /**
     * Called from initDate and from the refresh listener, which autoRefresh also fires. Each call
     * replaces the adapter's whole data set.
     */
    private void initMyHouse() {
        HashMap<String, String> map = new HashMap<>();
        map.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        map.put("userId", SPrefUtils.get(getContext(), "userId"));
        // The server's openId field carries the stored deviceId value.
        map.put("openId", SPrefUtils.get(getContext(), "deviceId"));
        map.put("client_type", "2");
        String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create().toJson(map);

        //　创建　RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        //  用请求body创建请求
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        Call<ZXCustomListBean<ResidentHouseListBean>> residentHouseListCall = zeXinLeJiaInterface.queryResidentHouseList(requestBody);
        residentHouseListCall.enqueue(new ZXCustomCallback<ZXCustomListBean<ResidentHouseListBean>>() {
            @Override
            protected void success(ZXCustomListBean<ResidentHouseListBean> data) {
                refreshLayout_my_house_home.finishRefresh();
                List<ResidentHouseListBean> datas = data.getDatas();
                // Both a null list and an empty list take the else branch. For example, 0 rows
                // clears the adapter with setNewData(null) and then shows view_empty.
                if (datas != null && datas.size() > 0) {
                    adapterTwo.setNewData(datas);
                } else {
                    adapterTwo.setNewData(null);
                    adapterTwo.setEmptyView(view_empty);
                }
            }

            @Override
            protected void failed(String errMsg) {
                refreshLayout_my_house_home.finishRefresh();
                // On failure the previously shown rows stay in place and the server's message is
                // toasted.
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }


    /**
     * Receives every String posted on the default bus, delivered on the main thread. Only the two
     * screen names below start a refresh, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MyHouseEvent(String evtmsg) {
        if (evtmsg.equals("HouseCanCelActivity") || evtmsg.equals("SelecterHouseBinDingActivity"))  {
            // autoRefresh animates the header and invokes the OnRefreshListener set in initViews,
            // which reloads the list.
            refreshLayout_my_house_home.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes sure unregister runs only for an instance that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BasePresenter setPresenter() {
        // Supplies an empty presenter because the base activity asks for one and this screen
        // issues its requests directly.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_house_home_back:
                finish();
                break;
            case R.id.my_house_home_add_family_house:
                // Opens the binding screen, which can post "SelecterHouseBinDingActivity" to
                // trigger a refresh here.
                SelecterHouseBinDingActivity.startActivity(getContext());
                break;
        }
    }
}
