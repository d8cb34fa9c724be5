/*
 * Shows the about screen: the installed version name in a label, a back button that closes the
 * screen, and a check-version button that asks the server for the newest app release. The server's
 * version number is compared with the installed version code. A higher number opens the update
 * dialog and turns the button text yellow. Otherwise the text goes black and a short "no update"
 * toast appears.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.home.bean.UpdataBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.updater.UpdateVersionShowDialog;
import com.fentato.zexinlejia.utils.AppUtils;
import com.fentato.zexinlejia.utils.VersionUtils;

public class AboutMyActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView about_my_version;
    private AppCompatImageView about_my_back;
    private AppCompatTextView about_my_check_version;

    /**
     * Static launcher so callers need only a Context; no extras are passed.
     */
    public static void startActivity(Context context) {

        Intent intent = new Intent();
        intent.setClass(context, AboutMyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_about_my;
    }

    @Override
    protected void initViews() {
        about_my_version = findViewById(R.id.about_my_version);
        // Puts "Version " in front of the version name read from the package, so a name of 1.2.0
        // shows as "Version 1.2.0".
        about_my_version.setText("Version " + VersionUtils.StringgetAppVersionName(getContext()));
        about_my_back = findViewById(R.id.about_my_back);
        about_my_back.setOnClickListener(this);
        about_my_check_version = findViewById(R.id.about_my_check_version);
        about_my_check_version.setOnClickListener(this);
        // Starts black; checkVersion later switches it between yellow and black depending on the
        // server's answer.
        about_my_check_version.setTextColor(getResources().getColor(R.color.font_black));
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected BasePresenter setPresenter() {
        // Empty anonymous presenter; this screen calls the network directly from checkVersion
        // instead.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_my_back:
                finish();
                break;
            case R.id.about_my_check_version:
                checkVersion();
                break;
        }
    }

    private void checkVersion(){
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryNewApp().enqueue(
                new ZXCustomCallback<ZXCustomBean<UpdataBean>>() {
                    @Override
                    protected void success(ZXCustomBean<UpdataBean> data) {
                        // A null version number leaves nothing to compare, so neither the dialog
                        // nor the toast is shown.
                        if (data.getDatas().getNewVersion() != null) {
                            // Compares numeric version codes, not names: server 12 against
                            // installed 11 opens the dialog, while server 11 against installed 11
                            // reports no update.
                            if (data.getDatas().getNewVersion() > AppUtils.getVersionCode(getContext())) {
                                UpdateVersionShowDialog.show(AboutMyActivity.this, data.getDatas());
                                about_my_check_version.setTextColor(getResources().getColor(R.color.font_yellow));
                            } else {
                                about_my_check_version.setTextColor(getResources().getColor(R.color.font_black));
                                Toast.makeText(AboutMyActivity.this, "无更新", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // A failed request leaves the screen unchanged and shows no message.
                    @Override
                    protected void failed(String errMsg) {

                    }
                });
    }
}
