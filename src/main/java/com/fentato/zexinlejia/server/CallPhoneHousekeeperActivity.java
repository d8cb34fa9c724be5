/*
 * Shows a phone number from the launching intent in a window pinned to the bottom of the screen.
 * The window has a cancel action that closes it, and tapping the number starts a permission
 * request. startActivity puts the number under the "phone" extra, initViews reads it back and
 * sizes the window, and onClick routes the two views. The system dialer opens with the number
 * filled in only when every requested permission is granted; otherwise a toast lists the denied
 * permissions.
 */
package com.fentato.zexinlejia.server;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;

import java.util.List;

/**
 * 拨打管家电话的对话框
 */
public class CallPhoneHousekeeperActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The number travels under the "phone" key, which initViews reads back with getStringExtra.
     */
    public static void startActivity(Context mContext, String phone) {
        Intent intent = new Intent();
        intent.setClass(mContext, CallPhoneHousekeeperActivity.class);
        intent.putExtra("phone", phone);
        mContext.startActivity(intent);

    }

    private AppCompatTextView call_phone_tv;
    private AppCompatTextView call_phone_cancel;
    private String phone;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_call_phone;
    }

    @Override
    protected void initViews() {
        setDialogWidthOrHeight();

        // Kept in a field because the click handler dials it later, long after initViews returns.
        phone = getIntent().getStringExtra("phone");

        call_phone_tv = findViewById(R.id.call_phone_tv);
        call_phone_tv.setText(phone);
        call_phone_tv.setOnClickListener(this);

        call_phone_cancel = findViewById(R.id.call_phone_cancel);
        call_phone_cancel.setOnClickListener(this);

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
    protected void initLayout(Bundle savedInstanceState) {

    }

    /**
     * Cancel only closes this screen. Tapping the number does not dial directly but goes through
     * applyPermission, which may first show explanation or settings dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone_cancel:
                finish();
                break;
            case R.id.call_phone_tv:
                applyPermission(phone);
                break;
        }
    }

    /**
     * 申请电话状态权限，获得后打开拨号界面
     */
    private void applyPermission(final String phone) {

        // PermissionX drives the flow. After a denial, onExplainRequestReason shows a reason
        // dialog that can ask again. After a permanent denial, onForwardToSettings offers to open
        // the app settings. The request callback then reports the final outcome.
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_PHONE_STATE)
                //权限被拒绝后弹出对话框说明权限的使用原因
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                // ACTION_DIAL only opens the dialer with the number pre-filled, and the user still
                // presses call; for phone "12345" the data URI is tel:12345.
                if (allGranted) {
                    Uri uri = Uri.parse("tel:"+phone);
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(uri);
                    getContext().startActivity(call);
                } else {
                    // deniedList is appended through its toString, so the toast reads like
                    // "[android.permission.READ_PHONE_STATE]".
                    ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                }
            }
        });

    }

    /**
     * 设置dialog的大小
     */
    private void setDialogWidthOrHeight() {
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges. The
        // changed attributes take effect only once they are written back with setAttributes.
        Window window = this.getWindow();

        // 设置去除dialog的padding
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;  //显示在底部

        window.setAttributes(lp);
    }

}
