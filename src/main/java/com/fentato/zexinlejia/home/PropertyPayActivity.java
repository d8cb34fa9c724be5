/*
 * Shows two fragments in a ViewPager2 that is linked to a TabLayout, and opens on the page index
 * the caller passes in. The static starter stores that index in the intent. initViews reads the
 * index back, builds the fragment list, the tab titles and the adapter in matching order, and
 * selects the page before the mediator creates the tabs. It also posts one tracking request whose
 * reply is ignored. The back arrow closes the screen.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.adapter.PropertyPagerAdapter;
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

public class PropertyPayActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout mPropertyPayTb;
    private ViewPager2 mPropertyPayVp;
    private PropertyPagerAdapter propertyPagerAdapter;
    private List<String> mStringList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private PropertyPayFragment propertyPayFragment;
    private PropertyPayTwoFragment propertyPayTwoFragment;
    private AppCompatImageView property_pay_back;
    private int mCurrentItem;

    /**
     * Callers pass the page to open under the "currentVp" extra. Index 0 opens the first tab and 1
     * opens the second.
     */
    public static void startActivity(Context context, int currentVp) {
        Intent intent = new Intent();
        intent.setClass(context, PropertyPayActivity.class);
        intent.putExtra("currentVp", currentVp);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_property_pay;
    }

    @Override
    protected IBasePresenter setPresenter() {
        // An empty anonymous presenter satisfies the base class. This screen makes its network
        // call directly through RetrofitManager.
        return new BasePresenter() {
        };
    }

    @Override
    protected void initDate() {


    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

        // When the extra is absent, the default of 0 opens the first page.
        mCurrentItem = getIntent().getIntExtra("currentVp", 0);
        mPropertyPayTb = findViewById(R.id.property_pay_tb);
        mPropertyPayVp = findViewById(R.id.property_pay_vp);
        // Titles and fragments are added in the same order, so tab position i is labelled with
        // entry i of mStringList and shows entry i of mFragments.
        mStringList.add("待支付");
        mStringList.add("已支付");
        propertyPayFragment = new PropertyPayFragment();
        propertyPayTwoFragment = new PropertyPayTwoFragment();
        mFragments.add(propertyPayFragment);
        mFragments.add(propertyPayTwoFragment);
        propertyPagerAdapter = new PropertyPagerAdapter(this, mFragments);
        mPropertyPayVp.setAdapter(propertyPagerAdapter);
        Log.i("cjmcurrentitem",""+mCurrentItem);
        // The page is selected before attach so the mediator, which selects the tab matching the
        // pager's current item when it builds the tabs, starts on the same tab.
        mPropertyPayVp.setCurrentItem(mCurrentItem);
        // attach() has to come after setAdapter, because the mediator builds one tab per adapter
        // page and throws if the pager has no adapter.
        new TabLayoutMediator(mPropertyPayTb, mPropertyPayVp, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(mStringList.get(position));
            }
        }).attach();
        property_pay_back = findViewById(R.id.property_pay_back);
        property_pay_back.setOnClickListener(this);
        initBuryingPoint();
    }
    /**
     * Posts a single event with the stored room, resident and phone values plus fixed click and
     * client codes. Both callbacks are empty, so success or failure has no effect on the screen.
     */
    private void initBuryingPoint() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        hashMap.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        hashMap.put("clickType", "5");
        hashMap.put("phone",  SPrefUtils.get(getContext(),"user_phone"));
        hashMap.put("clientType", "2");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonStr = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryBuryingPoint(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                    }

                    @Override
                    protected void failed(final String errMsg) {

                    }
                });



    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and clicking it finishes the
        // activity.
        switch (v.getId()) {
            case R.id.property_pay_back:
                finish();
                break;
        }
    }
}
