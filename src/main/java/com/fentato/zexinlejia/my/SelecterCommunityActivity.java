/*
 * Bottom-sheet picker for a property project. initDate posts {"cityId":"0"} to queryHouseProject;
 * when data comes back, the project names fill a WheelView, the first one is preselected, and each
 * scroll updates the selected name and id. Confirm posts a MyEventThree carrying that name and id
 * and closes; cancel only closes. A reply code of "999" runs logout cleanup and opens login, while
 * other non-success codes toast the server message.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.my.eventbus.MyEventThree;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 物业小区
 */
public class SelecterCommunityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden in initViews and made visible only when a non-empty project list arrives.
     */
    private WheelView select_community_rv;
    private List<String> mStringList = new ArrayList<>();
    /**
     * Current selection. Both stay null until the list loads, so confirming before that posts a
     * MyEventThree with null values.
     */
    private String mSelecterText;
    private String mSelecterTextid;

    /**
     * 方法描述：跳转本页面的方法
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelecterCommunityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // 使activity显示在底部，并设置其宽度为match_parent
        setDialogWidthOrHeight();
        select_community_rv = findViewById(R.id.select_community_rv);
        select_community_rv.setVisibility(View.GONE);
        AppCompatTextView select_community_cancel = findViewById(R.id.select_community_cancel);
        select_community_cancel.setOnClickListener(this);
        AppCompatTextView select_community_define = findViewById(R.id.select_community_define);
        select_community_define.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        setUserHouseDataSuccess();
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_community;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_community_cancel:
                finish();
                break;
            case R.id.select_community_define:
                EventBus.getDefault().post(new MyEventThree(mSelecterText, mSelecterTextid));
                finish();
                break;
        }
    }

    /**
     * Same window setup as the cache page: no decor padding, full width, content height, bottom
     * gravity.
     */
    private void setDialogWidthOrHeight() {
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void setUserHouseDataSuccess() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityId", "0");
        Gson gson = new GsonBuilder().disableHtmlEscaping().setLenient().create();
        //制定数据的解析方式
        String data = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryHouseProject(body).enqueue(new Callback<HouseProjectBean>() {
            @Override
            public void onResponse(Call<HouseProjectBean> call, Response<HouseProjectBean> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Success needs a non-null list and a code equal to Constant.CODE; an
                        // empty list then changes nothing and the wheel stays hidden.
                        if (response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                            List<HouseProjectBean.DatasBean> mDatas = response.body().getDatas();
                            if (mDatas.size() > 0) {
                                for (int i = 0; i < mDatas.size(); i++) {
                                    // initDate makes this request once per activity, so
                                    // mStringList starts empty and its index i matches mDatas
                                    // index i.
                                    mStringList.add(mDatas.get(i).getProjectName());
                                }
                                initCommunity(mStringList, mDatas);
                            }
                        } else {
                            // "999" is the only code that triggers logout cleanup and a jump to
                            // login; any other code only shows the server message.
                            if (response.body().getCode().equals("999")) {
                                LogOutCleanUpUtils.getInstance().cleanUp();
                                LoginActivity.startActivity(getContext());
                            } else {
                                ToastUtil.instance().show(getContext(), response.body().getMsg());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HouseProjectBean> call, Throwable t) {
                // Network or parsing failures show the throwable's text as a toast, and the wheel
                // stays hidden.
                ToastUtil.instance().show(getContext(), t.toString().trim());
            }
        });
    }

    // 初始化默认加载  物业小区  数据
    public void initCommunity(List<String> mStringList, List<HouseProjectBean.DatasBean> mDatas) {
        // Sets up a non-cyclic wheel over the names, selecting index 0, and sets the default
        // selection through initDefaultData first so confirm works without any scroll.
        if (mStringList.size() > 0) {
            select_community_rv.setVisibility(View.VISIBLE);
            if (mStringList.size() > 0) {
                initDefaultData(mStringList, mDatas);
                select_community_rv.setCyclic(false);
                select_community_rv.setAdapter(new ArrayWheelAdapter<>(mStringList));
                select_community_rv.setAlphaGradient(false);
                select_community_rv.setCurrentItem(0);
                select_community_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        String mText = mStringList.get(index);
                        if (!TextUtils.isEmpty(mText)) {
                            mSelecterText = mText;
                            // The id is found by scanning for a matching name, so when names
                            // repeat the last match wins. For example, with names [A, B, A],
                            // choosing index 0 takes the id from entry 2.
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (mSelecterText.equals(mDatas.get(i).getProjectName())) {
                                    mSelecterTextid = mDatas.get(i).getProjectId();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    //  默认加载数据
    private void initDefaultData(List<String> mStrings, List<HouseProjectBean.DatasBean> mDatas) {
        // Sets the selection for item 0, matching setCurrentItem(0). An empty first name leaves
        // mSelecterText and mSelecterTextid unset.
        if (mStrings.size() > 0) {
            String mText = mStrings.get(0);
            if (!TextUtils.isEmpty(mText)) {
                mSelecterText = mText;
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mSelecterText.equals(mDatas.get(i).getProjectName())) {
                        mSelecterTextid = mDatas.get(i).getProjectId();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
