/*
 * Shows a fixed drawable scaled to the screen width at its own aspect ratio, under a title set to
 * 泽信会. During setup it also posts a JSON request to queryBuryingPoint with room, resident and
 * phone values from shared preferences. That request's success and failure callbacks are empty, so
 * the screen does not depend on its result.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.ScreenUtil;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ZeXinHuiActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView mBack;
    private AppCompatImageView photo_view_app;
    private AppCompatTextView zexinhui_context;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_photo_view_app;
    }

    @Override
    protected void initDate() {
        initBuryingPoint();
    }

    /**
     * Builds the request map from three stored values (roomId, residentId, user_phone) plus the
     * fixed strings clickType 10 and clientType 2.
     */
    private void initBuryingPoint() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        hashMap.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        hashMap.put("clickType", "10");
        hashMap.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        hashMap.put("clientType", "2");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String strEntity = gson.toJson(hashMap);
        // The JSON string is sent as the raw request body with a UTF-8 JSON media type, not as
        // form fields.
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

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        photo_view_app = findViewById(R.id.photo_view_app);
        ScreenUtil.getScreenWidthDp(getContext());
        ScreenUtil.getScreenHeightDp(getContext());
        // The bitmap is decoded once, and its height-to-width ratio later fixes the view height.
        // For example, a 750 by 3000 drawable gives 4.0, so on a 1080-pixel-wide screen the view
        // becomes 1080 by 4320.
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zexinhui_content);
        final float bitW = bitmap.getWidth();
        final float bitH = bitmap.getHeight();
        final float bitScalew = bitH / bitW;
        // Sizing waits for the first global layout, and the listener removes itself immediately,
        // so the size and bitmap are applied only once.
        ViewTreeObserver observer = photo_view_app.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                photo_view_app.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = photo_view_app.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidthPixels(getContext());
                // The int cast truncates, so a product like 1080 × 1.3337 = 1440.4 becomes 1440
                // pixels.
                layoutParams.height = (int) (ScreenUtil.getScreenWidthPixels(getContext()) * bitScalew);
                photo_view_app.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo_view_app.setAdjustViewBounds(true);
                photo_view_app.setLayoutParams(layoutParams);
                photo_view_app.setImageBitmap(bitmap);
            }
        });

        mBack = findViewById(R.id.photo_view_app_back);
        mBack.setOnClickListener(this);
        zexinhui_context = findViewById(R.id.zexinhui_context);
        // The title is set in code, replacing whatever text the shared activity_photo_view_app
        // layout holds.
        zexinhui_context.setText("泽信会");
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_view_app_back:
                finish();
                break;
        }
    }

    public static void startActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, ZeXinHuiActivity.class);
        mContext.startActivity(intent);
    }

}
