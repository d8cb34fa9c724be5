/*
 * Shows two tabs over a ViewPager2: a quick door-opening fragment and a door-opening record
 * fragment. Titles come from mStringList and pages from mFragments, matched by index through
 * TabLayoutMediator. On data init the screen posts a tracking event with the user's room, resident
 * id and phone, and ignores the response.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.adapter.OpenDoorPagerAdapter;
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

public class OpenDoorActivity extends BaseActivity implements View.OnClickListener{


    private AppCompatImageView open_door_back;
    private TabLayout open_door_tb;
    private ViewPager2 open_door_vp;
    /**
     * Tab titles and pages are kept in two parallel lists; index 0 of each must describe the same
     * tab.
     */
    private List<String> mStringList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private OpenDoorFragment doorFragment;
    private OpenDoorRecordFragment doorRecordFragment;
    private OpenDoorPagerAdapter noticePagerAdapter;

    public static void startActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,OpenDoorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_open_door;
    }

    @Override
    protected void initViews() {
        open_door_back = findViewById(R.id.open_door_back);
        open_door_tb = findViewById(R.id.open_door_tb);
        open_door_vp = findViewById(R.id.open_door_vp);

        open_door_back.setOnClickListener(this);
        // Title order must follow the order fragments are added below, or tabs get the wrong
        // labels.
        mStringList.add("快捷开门");
        mStringList.add("开门记录");
        doorFragment = new OpenDoorFragment();
        doorRecordFragment = new OpenDoorRecordFragment();
        mFragments.add(doorFragment);
        mFragments.add(doorRecordFragment);
        // The adapter receives the fragment list built above; OpenDoorPagerAdapter decides how
        // pages are created from it.
        noticePagerAdapter = new OpenDoorPagerAdapter(this,mFragments);
        open_door_vp.setAdapter(noticePagerAdapter);
        // attach must come after setAdapter, because TabLayoutMediator needs the pager's adapter
        // to build the tabs; the callback labels each tab by its position.
        new TabLayoutMediator(open_door_tb, open_door_vp, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(mStringList.get(position));
            }
        }).attach();
    }

    @Override
    protected void initDate() {
        //埋点
        initBuryingPoint();
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.open_door_back:
                finish();
                break;
        }
    }

    //初始化埋点数据
    private void initBuryingPoint() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Collects cached room id, resident id and phone, plus fixed clickType and clientType
        // strings, into one JSON object.
        hashMap.put("roomId",SPrefUtils.get(MyApplication.getContext(),"roomId"));
        hashMap.put("residentId",SPrefUtils.get(MyApplication.getContext(),"residentId"));
        hashMap.put("clickType","13");
        hashMap.put("phone",SPrefUtils.get(getContext(),"user_phone"));
        hashMap.put("clientType","2");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        // Both callbacks are empty, so a failed tracking call is never shown and never retried.
        zeXinLeJiaInterface.queryBuryingPoint(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
            }
            @Override
            protected void failed(String errMsg) {
            }
        });
    }
}
