/*
 * Runs a general settings screen. It shows the current cache size, keeps an audio on/off switch in
 * shared preferences, and opens the privacy-policy web page and the cache-cleaning screen. A top
 * spacer view is sized to the system status bar height. The activity registers with EventBus in
 * initViews and listens for a plain String event; when the event's text names the cache-cleaning
 * screen, it recomputes the displayed size.
 */
package com.fentato.zexinlejia.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.utils.CacheUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrencyActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView currency_back;
    private ConstraintLayout currency_clean_cache_group;
    private AppCompatTextView currency_clean_size;
    private SwitchCompat currency_switch_audio;
    private ConstraintLayout currency_yinsi_group;
    private SwitchCompat currency_push_meg_img;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CurrencyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_currency;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // The spacer gets full width and exactly the status bar height from getStatusBarHeight,
        // which is 0 if the system dimension is not found.
        View stateBar = findViewById(R.id.status_bar_fix);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
        stateBar.setLayoutParams(lp);
        EventBus.getDefault().register(this);
        currency_clean_cache_group = findViewById(R.id.currency_clean_cache_group);
        currency_clean_cache_group.setOnClickListener(this);
        currency_clean_size = findViewById(R.id.currency_clean_size);
        // getTotalCacheSize can throw. Then the size text keeps its layout default, and the error
        // is only logged.
        try {
            currency_clean_size.setText(CacheUtil.getTotalCacheSize(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        currency_switch_audio = findViewById(R.id.currency_switch_audio);
        // The switch state is set before the listener is attached, so loading the saved value does
        // not write it back. The saved value comes from SPrefUtils.getBoolean under
        // "audio_yes_no".
        currency_switch_audio.setChecked(SPrefUtils.getBoolean(getContext(), "audio_yes_no"));
        currency_switch_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only persist changes made by the user, not programmatic ones
                if (!buttonView.isPressed()) {
                    return;
                }
                SPrefUtils.put(getContext(), "audio_yes_no", isChecked);

            }
        });
        currency_back = findViewById(R.id.currency_back);
        currency_back.setOnClickListener(this);
        currency_yinsi_group = findViewById(R.id.currency_yinsi_group);
        currency_yinsi_group.setOnClickListener(this);
        currency_push_meg_img = findViewById(R.id.currency_push_meg_img);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.currency_clean_cache_group:
                // Opens the cache-cleaning screen. The displayed size refreshes later through
                // onEventMyContent, not on return.
                SelecterCleanCacheActivity.startActivity(getContext());
                break;
            case R.id.currency_back:
                finish();
                break;
            case R.id.currency_yinsi_group:
                // Passes the site-relative path of the privacy-policy page to the shared web view
                // screen.
                BaseWebViewActivity.startActivity(getContext(), "/wy/appAgreement/app_privacy_policy.html");
                break;
        }
    }

    /**
     * Subscribes to every String posted on the default bus, on the main thread. Only the exact
     * text "SelecterCleanCacheActivity" recomputes the cache size and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyContent(String messageEvent) {
        if (messageEvent.equals("SelecterCleanCacheActivity")) {
            try {
                currency_clean_size.setText(CacheUtil.getTotalCacheSize(getContext()));
                ToastUtil.instance().show(getContext(), "缓存已清理");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * getIdentifier returns 0 when no "status_bar_height" dimen exists in the android package. For
     * example, a found id returns that dimen in pixels, and 0 returns a height of 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        int status_bar_height = activity.getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        return status_bar_height > 0 ? activity.getResources().getDimensionPixelSize(status_bar_height) : 0;
    }

    /**
     * The isRegistered check avoids calling unregister on an instance whose registration in
     * initViews never happened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
