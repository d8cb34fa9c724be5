/*
 * Switches an activity between portrait and landscape in two ways. The full-screen button flips
 * whatever the current configuration orientation is. An orientation sensor listener requests
 * portrait or a landscape when the phone is held near upright or sideways. Every flag change runs
 * update, which enables the sensor listener only while enableSensorOrientation and postOnStart are
 * both in effect and the device can detect orientation. As a result, postOnStop turns the listener
 * off until postOnStart runs again.
 */
package com.fentato.zexinlejia.server.haikang;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.videogo.widget.CheckTextButton;

/**
 * 播放页横竖屏：全屏按钮切换；启用传感器后按手机方向自动转屏，只在页面可见时监听
 */
public class ScreenOrientationHelper {
    private final Activity mActivity;
    private final OrientationEventListener mOrientationListener;
    private boolean mSensorEnabled;
    private boolean mStarted;
    /**
     * Last orientation picked by the sensor, -1 before the first match; the button never updates
     * it.
     */
    private int mLastSensor = -1;

    public ScreenOrientationHelper(Activity activity, CheckTextButton fullScreenButton) {
        mActivity = activity;
        fullScreenButton.setOnClickListener(v -> {
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                portrait();
            } else {
                landscape();
            }
        });
        mOrientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                int target = -1;
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                } else if (orientation > 350 || orientation < 10) {
                    target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientation > 80 && orientation < 100) {
                    target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 260 && orientation < 280) {
                    target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                // 只在手机方向改变时转屏，不覆盖按钮的选择
                if (target != -1 && target != mLastSensor) {
                    mLastSensor = target;
                    mActivity.setRequestedOrientation(target);
                }
            }
        };
    }

    public void portrait() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void landscape() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void enableSensorOrientation() {
        mSensorEnabled = true;
        update();
    }

    public void disableSensorOrientation() {
        mSensorEnabled = false;
        update();
    }

    public void postOnStart() {
        mStarted = true;
        update();
    }

    public void postOnStop() {
        mStarted = false;
        update();
    }

    private void update() {
        if (mSensorEnabled && mStarted && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }
}
