/*
 * Presents a full-width panel pinned to the bottom of the screen with a cancel and a confirm
 * button. startActivity opens it with no extras. initViews first resizes the window, then binds
 * both buttons to the shared onClick and calls initHouseList, which has an empty body.
 */
package com.fentato.zexinlejia.home;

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
import com.fentato.zexinlejia.base.IBasePresenter;

public class ReportTypeHouseActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView mHouseCancel, mHouseDefine;

    public static void startActivity(Context mContext){
        Intent intent = new Intent();
        intent.setClass(mContext, ReportTypeHouseActivity.class);
        mContext.startActivity(intent);
    }
    @Override
    protected IBasePresenter setPresenter() {
        return null;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_type_house;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Runs before the button lookups; it only touches window attributes, so the click wiring
        // below does not depend on its result.
        setDialogWidthOrHeight();
        mHouseCancel = findViewById(R.id.reporty_type_house_cancel);
        mHouseDefine = findViewById(R.id.reporty_type_house_define);

        mHouseCancel.setOnClickListener(this);
        mHouseDefine.setOnClickListener(this);

        initHouseList();
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View view) {
        // Only the cancel id has a case; any other id, the define button included, reaches default
        // and does nothing.
        switch (view.getId()){
            case R.id.reporty_type_house_cancel:
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * 设置弹窗大小
     */
    private void setDialogWidthOrHeight() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Clearing the decor view padding lets the content reach the screen edges instead of
        // keeping the window frame's inset.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity together stretch the window
        // across the screen and sit it on the bottom edge, only as tall as its content;
        // setAttributes applies the change.
        window.setAttributes(layoutParams);
    }

    private void initHouseList() {

    }
}
