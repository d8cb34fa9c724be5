/*
 * Hosts two swipeable tabs, one for parking spaces and one for cars, each backed by its own
 * fragment in a ViewPager2. initViews builds the tab titles and fragments in matching order and
 * hands the fragments to CarInfoPagerAdapter. It then links the pager to the TabLayout with a
 * TabLayoutMediator, and the back button closes the screen.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.my.adapter.CarInfoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 车辆信息页面
 */
public class CarInfoActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView mCarInfoBack;
    private TabLayout mCarInfoTb;
    private ViewPager2 mCarInfoVp;
    /**
     * Tab titles by position. They must stay in the same order as mFragments, since the mediator
     * labels tab n with entry n.
     */
    private List<String> mStringList = new ArrayList<>();
    private CarInfoPagerAdapter mCarInfoPagerAdapter;
    /**
     * Pages by position: 0 is the parking fragment and 1 is the car fragment.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ParkingInfoFragment parkingInfoFragment;
    private CarInfoFragment mCarInfoFragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        mCarInfoBack = findViewById(R.id.car_info_back);
        mCarInfoBack.setOnClickListener(this);
        mCarInfoTb = findViewById(R.id.car_info_tb);
        mCarInfoVp = findViewById(R.id.car_info_vp);

        mStringList.add("车位");
        mStringList.add("车辆");
        parkingInfoFragment = new ParkingInfoFragment();
        mCarInfoFragment = new CarInfoFragment();
        mFragments.add(parkingInfoFragment);
        mFragments.add(mCarInfoFragment);
        mCarInfoPagerAdapter = new CarInfoPagerAdapter(this, mFragments);
        // The adapter is set before attach, because TabLayoutMediator needs the pager to have an
        // adapter when it attaches.
        mCarInfoVp.setAdapter(mCarInfoPagerAdapter);
        new TabLayoutMediator(mCarInfoTb, mCarInfoVp, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Example: position 0 gets the parking title and position 1 gets the car title,
                // matching the fragment order.
                tab.setText(mStringList.get(position));
            }
        }).attach();
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_car_info;
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_info_back: //返回
                finish();
                break;
        }
    }

}
