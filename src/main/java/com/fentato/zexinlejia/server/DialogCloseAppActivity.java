/*
 * Shows a centred, dialog-sized screen whose one button runs LogOutCleanUpUtils cleanup and then
 * opens the login screen. The start helper adds FLAG_ACTIVITY_NEW_TASK, which Android requires
 * when launching from a non-Activity context such as the application.
 */
package com.fentato.zexinlejia.server;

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
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.ScreenUtil;

/**
 * 关闭退出APP
 */
public class DialogCloseAppActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatTextView dialog_close_app_define;

    public static  void startActivity(Context context){
        Intent intent=new Intent();
        intent.setClass(context,DialogCloseAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_close_app;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Window sizing runs before the button is looked up and only changes the window's
        // attributes.
        setDialogWidthOrHeight();

        dialog_close_app_define=findViewById(R.id.dialog_close_app_define);
        dialog_close_app_define.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_close_app_define:
                // Cleanup runs before login is launched. LoginActivity is started with the
                // application context rather than this activity, and then this screen finishes.
                LogOutCleanUpUtils.getInstance().cleanUp();
                LoginActivity.startActivity(MyApplication.getContext());
                finish();
                break;
        }
    }

    private void setDialogWidthOrHeight() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 100);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the screen width in pixels minus ScreenUtil.dpToPx(80). For example, if that
        // returns 240 on a 1080-pixel-wide screen, the window is 840 pixels wide. Height fits the
        // content, above the 100 pixels of bottom padding set on the decor view.
        attributes.width = ScreenUtil.getScreenWidthPixels(getContext())- ScreenUtil.dpToPx(80);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }
}
