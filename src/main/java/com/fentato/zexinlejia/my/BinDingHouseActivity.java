/*
 * Shows a dialog-styled screen that asks the server for the resident's house list and then routes
 * the add button by the result. initDate calls initMyHouse, which posts a JSON body built from
 * stored identifiers. Each callback re-enables the add button, and the success callback also fills
 * datas. onClick then reads datas: a non-empty list opens MyHourseActivity, an empty one opens
 * SelecterHouseBinDingActivity, and every button closes this screen.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.MyHourseActivity;
import com.fentato.zexinlejia.my.bean.ResidentHouseListBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BinDingHouseActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView binding_house_delete;
    private AppCompatTextView binding_house_add;
    private AppCompatTextView binding_house_cancel;
    /**
     * Houses returned by the query. It stays empty until success replaces it, so a click without a
     * successful reply takes the empty-list branch.
     */
    private List<ResidentHouseListBean> datas = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BinDingHouseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Runs before the views are looked up, so the window is already sized as a full-width
        // centred dialog.
        setDialogWidthOrHeight();
        binding_house_delete = findViewById(R.id.binding_house_delete);
        binding_house_delete.setOnClickListener(this);
        binding_house_add = findViewById(R.id.binding_house_add);
        binding_house_add.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable again. This keeps the add
        // button inert until the house query answers and a callback re-enables it.
        binding_house_add.setClickable(false);
        binding_house_cancel = findViewById(R.id.binding_house_cancel);
        binding_house_cancel.setOnClickListener(this);
    }

    @Override
    protected void initLayout(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_binding_house;
    }

    @Override
    protected void initDate() {
        initMyHouse();
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_house_add:
                // Example: one returned house gives size 1 and opens the house list screen, while
                // zero houses opens the house selection screen instead.
                if (datas.size() > 0) {
                    MyHourseActivity.startActivity(getContext());
                } else {
                    SelecterHouseBinDingActivity.startActivity(getContext());
                }
                finish();
                break;
            case R.id.binding_house_delete:
                finish();
                break;
            case R.id.binding_house_cancel:
                finish();
                break;
        }
    }

    /**
     * 设置宽高属性
     */
    private void setDialogWidthOrHeight() {
        Window window = getWindow();
        // Removing the decor view padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    private void initMyHouse() {
        HashMap<String, Object> map = new HashMap<>();
        // The body carries the stored resident and user ids plus the stored device id under the
        // key openId. client_type is the fixed string 2.
        map.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        map.put("userId", SPrefUtils.get(getContext(), "userId"));
        map.put("openId", SPrefUtils.get(getContext(), "deviceId"));
        map.put("client_type", "2");
        // HTML escaping is off, so characters such as = or & in stored values are written
        // literally into the JSON.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryResidentHouseList(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<ResidentHouseListBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<ResidentHouseListBean> data) {
                        binding_house_add.setClickable(true);
                        // Only this callback updates datas, taking the list as the response
                        // wrapper returns it.
                        datas = data.getDatas();
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        // A tip reply re-enables the button but leaves datas untouched, so the add
                        // button then leads to house selection.
                        binding_house_add.setClickable(true);
                    }

                    @Override
                    protected void failed(String errMsg) {
                        // On failure the button is still re-enabled and the message is shown,
                        // while datas keeps its previous contents.
                        binding_house_add.setClickable(true);
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }
}
