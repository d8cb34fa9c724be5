/*
 * Shows the app's total cache size in a bottom-anchored, full-width window with cancel and clean
 * buttons. Clean clears the cache through CacheUtil, posts the plain String
 * "SelecterCleanCacheActivity" on EventBus and finishes. Cancel only finishes.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.utils.CacheUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 清理缓存
 */
public class SelecterCleanCacheActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView select_cache_size, select_cache_cancel, select_cache_clean;

    /**
     * 方法描述：跳转本页面的方法
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelecterCleanCacheActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // 使activity显示在底部，并设置其宽度为match_parent
        setDialogWidthOrHeight();
        select_cache_size = findViewById(R.id.select_cache_size);
        select_cache_cancel = findViewById(R.id.select_cache_cancel);
        // Any exception while measuring the cache is only logged, leaving the size view with
        // whatever text the layout gives it.
        try {
            select_cache_size.setText(CacheUtil.getTotalCacheSize(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        select_cache_cancel.setOnClickListener(this);
        select_cache_clean = findViewById(R.id.select_cache_clean);
        select_cache_clean.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_clean;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_cache_cancel:
                finish();
                break;
            case R.id.select_cache_clean:
                // The cache is cleared before the event is posted. The event is a bare String, so
                // only subscribers that accept a String receive it.
                CacheUtil.clearAllCache(getContext());
                EventBus.getDefault().post("SelecterCleanCacheActivity");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the decor padding and sets the window to full width, content height and bottom
     * gravity, so the page appears as a sheet along the bottom edge.
     */
    private void setDialogWidthOrHeight() {
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
