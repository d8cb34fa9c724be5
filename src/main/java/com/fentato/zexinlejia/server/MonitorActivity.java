/*
 * Lists the monitoring devices of the stored project and opens a detail screen for the one tapped.
 * initViews sets up the list and its click handler, then calls initData. initData posts the
 * projectId as JSON and fills the adapter from the response, or sets an empty view when the list
 * comes back empty.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.MonitorAdapter;
import com.fentato.zexinlejia.server.bean.MonitorBean;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MonitorActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView public_monitor_back;
    private RecyclerView public_monitor_rv;
    private MonitorAdapter monitorAdapter;
    private List<MonitorBean> monitorBeans;
    private View view_empty;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_monitor;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    /**
     * Starts this screen with no extras; the project comes from stored preferences.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MonitorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Inflated once without a parent and set on the adapter only when the response list is
        // empty.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        monitorBeans = new ArrayList<>();
        public_monitor_back = findViewById(R.id.public_monitor_back);
        public_monitor_back.setOnClickListener(this);
        public_monitor_rv = findViewById(R.id.public_monitor_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        monitorAdapter = new MonitorAdapter(R.layout.activity_monitor_item, monitorBeans);
        public_monitor_rv.setLayoutManager(linearLayoutManager);
        public_monitor_rv.setAdapter(monitorAdapter);
        monitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped row's device serial, channel number and validate code are passed
                // unchanged to the detail screen.
                String deviceSerial = monitorAdapter.getData().get(i).getDeviceSerial();
                String channelNo = monitorAdapter.getData().get(i).getChannelNo();
                String validateCode = monitorAdapter.getData().get(i).getValidateCode();
                MonitorDetailActivity.startActivity(getContext(), deviceSerial , channelNo ,validateCode);
            }
        });
        initData();
    }


    private void initData() {
        // The map holds only projectId, read from shared preferences and turned into JSON with
        // HTML escaping off.
        HashMap map = new HashMap();
        map.put("projectId",SPrefUtils.get(getContext(),"projectId"));
        String gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(map);
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, gson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryHaiKangInfo(body).enqueue(new ZXCustomCallback<ZXCustomListBean<MonitorBean>>() {
            @Override
            protected void success(ZXCustomListBean<MonitorBean> data) {
                // setNewData replaces the whole list with the response; an empty response sets the
                // empty view and leaves any existing rows in place.
                if (data.getDatas().size()>0){
                    monitorAdapter.setNewData(data.getDatas());
                }
                else {
                    monitorAdapter.setEmptyView(view_empty);
                }
                monitorAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {

            }
        });

    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        // The back arrow closes the screen.
        if (view.getId() == R.id.public_monitor_back) {
            finish();
        }
    }
}
