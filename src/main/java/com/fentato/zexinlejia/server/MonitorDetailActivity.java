/*
 * Shows live video from one camera channel of a cloud-connected device and lets the user pick a
 * stream quality and switch between portrait and full-screen landscape. The device serial, channel
 * and verification code arrive as intent extras. On the first surface creation, device info is
 * fetched through RxJava; the matching camera's supported qualities and current level are stored
 * and the quality label is set, then playback starts. Later surface creations restart playback
 * directly, and surface destruction stops it. A quality change is checked against the stored list,
 * applied, and then followed by a stop and restart of the stream.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.widget.CheckTextButton;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.server.haikang.MyDecoration;
import com.fentato.zexinlejia.server.haikang.ScreenOrientationHelper;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.DisplayUtils;
import com.fentato.zexinlejia.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the back button, the quality label and the three quality options in the
 * dialog, all routed through one onClick switch on view id.
 */
public class MonitorDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The surface the player renders into; its holder callback drives when playback starts and
     * stops.
     */
    private SurfaceView mSurfaceView;
    private AppCompatButton startRealPlay;

    private AppCompatImageView monitor_detail_back;

    /**
     * Parent of the play surface; onConfigurationChanged changes its height between full screen
     * and 200dp.
     */
    private LinearLayoutCompat realplay_surface_v_ll;

    private RecyclerView monitor_detail_rv;
    private AppCompatTextView monitor_detail_dialog_tv;
    /**
     * Quality picker dialog; its three option views are looked up from it in initDialog.
     */
    private CustomDialog customDialog;

    private AppCompatTextView monitor_detail_dialog_fluent;
    private AppCompatTextView monitor_detail_dialog_fair;
    private AppCompatTextView monitor_detail_dialog_hd;

    private ScreenOrientationHelper mScreenOrientationHelper = null;
    private CheckTextButton mPlayerFullScreenBtn;

    /**
     * Serial, channel and code come from the intent extras set by startActivity and are fixed
     * after initViews.
     */
    private String mDeviceSerial = null;
    /**
     * Kept as a string and parsed with Integer.valueOf wherever a number is needed, so a null or
     * non-numeric value throws NumberFormatException in startPlay and in the device-info callback.
     */
    private String mChannelNo = null;
    private String mValidateCode = null;

    private EZDeviceInfo mDeviceInfo;

    /**
     * Both disposables are disposed when their streams end and again, if still live, in onDestroy.
     */
    private Disposable mPlayerLevelSettingDisposable;
    private Disposable mPlayerDeviceInfoDisposable;

    /**
     * Replaced on each startPlay, which releases the previous instance first; released for good in
     * onDestroy.
     */
    private CloudVideoPlayer mRealPlayer;

    /**
     * True after a landscape configuration change. The back button uses it to choose between
     * leaving and returning to portrait.
     */
    private boolean isHorV;
    private MyDecoration myDecoration;

    //开启当前屏幕详情页
    public static void startActivity(Context context, String mDeviceSerial, String mChannelNo,String mValidateCode) {
        // The extra keys here must match the ones read in initViews, or the serial, channel and
        // code arrive as null.
        Intent intent = new Intent();
        intent.setClass(context, MonitorDetailActivity.class);
        intent.putExtra("deviceSerial", mDeviceSerial);
        intent.putExtra("channelNo", mChannelNo);
        intent.putExtra("validateCode", mValidateCode);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_monitor_detail;
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initViews() {
        // Created before the list so it can be added as the item decoration further down.
        myDecoration = new MyDecoration();

        //修改状态色为黑色
        getWindow().setStatusBarColor(getContext().getResources().getColor(R.color.black));
        //状态栏字体改为浅色
        getWindow().getDecorView().setSystemUiVisibility(
                getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //清晰度弹出框
        customDialog = new CustomDialog(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.activity_monitor_detail_dialog, R.style.pop_anim_style, Gravity.CENTER, 0);
        // Back press or a touch outside closes the quality dialog without changing the level.
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);

        // Read before initPlayer runs, so the surface callback and the playback methods always see
        // these values.
        mDeviceSerial = getIntent().getStringExtra("deviceSerial");
        mChannelNo = getIntent().getStringExtra("channelNo");
        //设备验证码
        mValidateCode = getIntent().getStringExtra("validateCode");

        //Surface 播放区域
        mSurfaceView = findViewById(R.id.realplay_surface_v);
        startRealPlay = findViewById(R.id.startRealPlay);
        //播放区域返回按钮
        monitor_detail_back = findViewById(R.id.monitor_detail_back);
        monitor_detail_back.setOnClickListener(this);

        //播放器播放区域父级
        realplay_surface_v_ll = findViewById(R.id.realplay_surface_v_ll);

        //选择清晰度
        monitor_detail_dialog_tv = findViewById(R.id.monitor_detail_dialog_tv);
        monitor_detail_dialog_tv.setOnClickListener(this);
        //全屏
        mPlayerFullScreenBtn = findViewById(R.id.fullscreen_button);
        // The helper gets the full-screen button; its sensor rotation is turned off in onStart and
        // turned back on only after a successful real play.
        mScreenOrientationHelper = new ScreenOrientationHelper(this, mPlayerFullScreenBtn);

        monitor_detail_rv = findViewById(R.id.monitor_detail_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        monitor_detail_rv.setLayoutManager(manager);
        monitor_detail_rv.addItemDecoration(myDecoration);

        // Freezes the list's layout and scrolling.
        monitor_detail_rv.setLayoutFrozen(true);

        //初始化dialog
        initDialog();
        //初始化播放器
        initPlayer();
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // Looks up views inside the dialog, so it must run after customDialog is built in
        // initViews.
        monitor_detail_dialog_fluent = customDialog.findViewById(R.id.monitor_detail_dialog_fluent);
        monitor_detail_dialog_fair = customDialog.findViewById(R.id.monitor_detail_dialog_fair);
        monitor_detail_dialog_hd = customDialog.findViewById(R.id.monitor_detail_dialog_hd);
        monitor_detail_dialog_fluent.setOnClickListener(this);
        monitor_detail_dialog_fair.setOnClickListener(this);
        monitor_detail_dialog_hd.setOnClickListener(this);
    }

    /**
     * Tells the first surface creation apart from later ones, such as when the activity returns to
     * the foreground and the surface is created again.
     */
    private boolean isHolderFirstCreated = true;

    private void initPlayer() {
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                // The first time, playback waits for the device info so the quality list and label
                // are known. getDeviceInfo calls startPlay when the info arrives.
                if (isHolderFirstCreated) {
                    isHolderFirstCreated = false;
                    getDeviceInfo();
                } else {
                    // Quality data is already loaded here, so playback is started directly on the
                    // new surface.
                    startPlay();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only stops the stream; the player object stays until the next startPlay releases
                // it or onDestroy does.
                stopPlay();
            }
        });
    }

    /**
     * 创建播放器 CloudVideoPlayer 并开始实时预览
     */
    private void startPlay() {
        // Releases the old player so each call leaves exactly one live player bound to the
        // surface.
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }
        // The channel string is parsed here. For example, "1" becomes channel 1 of mDeviceSerial.
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, Integer.valueOf(mChannelNo));
        mRealPlayer.setSurfaceHolder(mSurfaceView.getHolder());
        mRealPlayer.setPlayVerifyCode(mValidateCode);
        // Playback is started before the listener is attached, and onRealPlaySuccess is the only
        // callback with a body.
        mRealPlayer.startRealPlay();
        //实时预览控制回调
        mRealPlayer.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {
            @Override
            public void onRealPlaySuccess() {
                // 横竖屏切换功能启用
                mScreenOrientationHelper.enableSensorOrientation();
                Log.d("MonitorActivity", "播放成功");
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {

            }

            @Override
            public void onRealPlayFailed(int errorCode, String moduleCode, String description, String sulution) {
            }

            @Override
            public void onStopRealPlaySuccess() {
            }
        });

        // Reassigned on every startPlay so the button always restarts the current player rather
        // than a released one.
        startRealPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRealPlayer.startRealPlay();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes full screen: the window flags are switched, the container fills the
        // screen and the navigation keys are hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            isHorV = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            // The container's existing params object is edited in place for both orientations.
            ViewGroup.LayoutParams layoutParams = realplay_surface_v_ll.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            DisplayUtils.hideNavKey(MonitorDetailActivity.this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            isHorV = false;
            // Portrait restores the non-full-screen flags, the black status bar, a 200dp-high
            // player container and the navigation keys.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getContext().getResources().getColor(R.color.black));
            ViewGroup.LayoutParams layoutParams = realplay_surface_v_ll.getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(MonitorDetailActivity.this, 200);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            DisplayUtils.showNavKey(MonitorDetailActivity.this, 0);
        }
    }

    /**
     * 设置播放器的清晰度，成功后重新拉流
     *
     * @param levelName 清晰度名称
     * @param levelVal  清晰度值
     */
    private void setVideoLevel(final String levelName, final int levelVal) {
        // 已是当前清晰度则不重复设置
        if (mCurrentlevelQuality == levelVal) {
            // Compares against mCurrentlevelQuality, which is the fluent level by default or the
            // level reported by device info, so picking the active level only shows a toast.
            Toast.makeText(this, String.format("当前清晰度已是%s，请勿重复操作", levelName), Toast.LENGTH_SHORT).show();
            return;
        }
        // The SDK call to set the level runs inside the observable, and its boolean result is
        // delivered to onNext through the RxUtils.io2Main transformer.
        mPlayerLevelSettingDisposable = Observable.create((ObservableEmitter<Boolean> emitter) -> {
            // 设置实时视频的清晰度
            boolean isSuccess = mRealPlayer.setVideoLevel(levelVal);
            emitter.onNext(isSuccess);
            emitter.onComplete();
        }).compose(RxUtils.io2Main())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean isSuccess) {
                        String text;
                        if (isSuccess) {
                            // On success only: the new level is remembered, the label updated, and
                            // the stream stopped and restarted so the new quality takes effect. On
                            // failure nothing changes except the toast.
                            mCurrentlevelQuality = levelVal;
                            text = String.format("设置清晰度(%s)成功", levelName);
                            monitor_detail_dialog_tv.setText(levelName);
                            stopPlay();
                            startPlay();
                        } else {
                            text = String.format("设置清晰度(%s)失败", levelName);
                        }
                        Toast.makeText(MonitorDetailActivity.this, text, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Disposes the stored subscription once the stream ends, by error here or
                        // by completion below.
                        if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
                            mPlayerLevelSettingDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
                            mPlayerLevelSettingDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Starts at the fluent level and is overwritten by the camera's reported level when device
     * info arrives.
     */
    private int mCurrentlevelQuality = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();

    /**
     * Sound is closed before the stream stops. A null player, before the first startPlay, makes
     * this a no-op.
     */
    private void stopPlay() {
        if (mRealPlayer != null) {
            mRealPlayer.closeSound();
            mRealPlayer.stopRealPlay();
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected IBasePresenter setPresenter() {
        // An empty presenter, since the screen drives everything from the activity itself.
        return new BasePresenter() {

        };
    }

    @Override
    public void onBackPressed() {
        //返回
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, back returns to portrait instead of closing the screen.
            mScreenOrientationHelper.portrait();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sensor rotation stays off from each start until onRealPlaySuccess turns it back on.
        mScreenOrientationHelper.postOnStart();
        mScreenOrientationHelper.disableSensorOrientation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScreenOrientationHelper.postOnStop();
    }

    @Override
    protected void onDestroy() {
        // Pending device-info or quality requests are disposed so their callbacks do not touch
        // views after destruction, then the player is released.
        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
            mPlayerDeviceInfoDisposable.dispose();
        }
        if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
            mPlayerLevelSettingDisposable.dispose();
        }
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.monitor_detail_back:
                //横屏时先切回竖屏
                if (!isHorV) {
                    finish();
                } else {
                    mScreenOrientationHelper.portrait();
                }
                break;
            case R.id.monitor_detail_dialog_tv:
                // Highlights the active option before the dialog is shown.
                selectedDialogText();
                customDialog.show();
                break;
            case R.id.monitor_detail_dialog_fluent:
                // Each option is checked against the camera's supported list first. An unsupported
                // level only shows a toast, and the dialog is dismissed either way.
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel())) {
                    toast("该设备不支持切流畅清晰度");
                } else {
                    setVideoLevel("流畅", EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
                }
                customDialog.dismiss();
                break;
            case R.id.monitor_detail_dialog_fair:
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel())) {
                    toast("该设备不支持切均衡清晰度");
                } else {
                    setVideoLevel("均衡", EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel());
                }
                customDialog.dismiss();
                break;
            case R.id.monitor_detail_dialog_hd:
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel())) {
                    toast("该设备不支持切高清清晰度");
                } else {
                    setVideoLevel("高清", EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
                }
                customDialog.dismiss();
                break;
        }
    }

    /**
     * 高亮dialog中当前选中的清晰度
     */
    private void selectedDialogText() {
        // Decides from the label text. The super-clear label set by device info matches no branch,
        // so the option colors stay as they last were.
        if (monitor_detail_dialog_tv.getText().equals("流畅")) {
            monitor_detail_dialog_fluent.setTextColor(getContext().getResources().getColor(R.color.font_yellow));
            monitor_detail_dialog_fluent.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_light_pink_4));
            monitor_detail_dialog_fair.setTextColor(getContext().getResources().getColor(R.color.font_white));
            monitor_detail_dialog_fair.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_transparent_4));
            monitor_detail_dialog_hd.setTextColor(getContext().getResources().getColor(R.color.font_white));
            monitor_detail_dialog_hd.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_transparent_4));
        } else if (monitor_detail_dialog_tv.getText().equals("均衡")) {
            monitor_detail_dialog_fair.setTextColor(getContext().getResources().getColor(R.color.font_yellow));
            monitor_detail_dialog_fair.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_light_pink_4));
            monitor_detail_dialog_fluent.setTextColor(getContext().getResources().getColor(R.color.font_white));
            monitor_detail_dialog_fluent.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_transparent_4));
            monitor_detail_dialog_hd.setTextColor(getContext().getResources().getColor(R.color.font_white));
            monitor_detail_dialog_hd.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_transparent_4));
        } else if (monitor_detail_dialog_tv.getText().equals("高清")) {
            monitor_detail_dialog_hd.setTextColor(getContext().getResources().getColor(R.color.font_yellow));
            monitor_detail_dialog_hd.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_light_pink_4));
            monitor_detail_dialog_fluent.setTextColor(getContext().getResources().getColor(R.color.font_white));
            monitor_detail_dialog_fluent.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_transparent_4));
            monitor_detail_dialog_fair.setTextColor(getContext().getResources().getColor(R.color.font_white));
            monitor_detail_dialog_fair.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_transparent_4));
        }
    }

    /**
     * Returns false while the list is null, which holds until device info arrives and stays so if
     * no camera matches the channel. In that state every quality option is refused.
     */
    private boolean containVideoLevel(int videolevel) {

        if (mVideoQualityList == null) {
            return false;
        }

        for (EZVideoQualityInfo qulityInfo : mVideoQualityList) {
            if (videolevel == qulityInfo.getVideoLevel()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Quality levels the matched camera supports, filled by getDeviceInfo.
     */
    private ArrayList<EZVideoQualityInfo> mVideoQualityList;

    private void getDeviceInfo() {
        // Fetches device info for the serial inside an observable. A null result becomes an error,
        // so onNext only ever sees a non-null device.
        mPlayerDeviceInfoDisposable = Observable.create((ObservableEmitter<EZDeviceInfo> emitter) -> {
            // 获取设备信息
            EZDeviceInfo ezDeviceInfo = CloudOpenSDK.getEZDeviceInfo(mDeviceSerial);
            if (ezDeviceInfo != null) {
                emitter.onNext(ezDeviceInfo);
            } else {
                emitter.onError(new Throwable());
            }
            // After onError this call has no effect, because an RxJava emitter ignores events that
            // follow a terminal one.
            emitter.onComplete();
        }).compose(RxUtils.io2Main())
                .subscribeWith(new DisposableObserver<EZDeviceInfo>() {
                    @Override
                    public void onNext(@NonNull EZDeviceInfo deviceInfo) {
                        mDeviceInfo = deviceInfo;
                        List<EZCameraInfo> cameraInfoList = mDeviceInfo.getCameraInfoList();
                        // A device with no camera list returns here, and playback is never
                        // started.
                        if (cameraInfoList == null) {
                            return;
                        }
                        for (EZCameraInfo cameraInfo : cameraInfoList) {
                            // Finds the camera whose number equals the parsed channel. For
                            // example, channel "2" picks the camera with number 2, and its
                            // qualities and level become the screen's state.
                            if (cameraInfo.getCameraNo() == Integer.valueOf(mChannelNo)) {
                                mVideoQualityList = cameraInfo.getVideoQualityInfos();
                                mCurrentlevelQuality = cameraInfo.getVideoLevel().getVideoLevel();

                                // Levels outside the four known ones fall back to the fluent
                                // label, while mCurrentlevelQuality keeps the real value.
                                String levelName = "流畅";
                                if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                                    //流畅
                                    levelName = "流畅";
                                } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                                    //均衡
                                    levelName = "均衡";
                                } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                                    //高清
                                    levelName = "高清";
                                } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                                    //超清
                                    levelName = "超清";
                                }
                                // Sets the label that selectedDialogText later reads. Once the
                                // loop ends, playback is started whether or not a camera matched.
                                monitor_detail_dialog_tv.setText(levelName);
                            }
                        }
                        //清晰度查询完成之后开始播放
                        startPlay();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // BaseException messages are shown as they are. Other errors, including the
                        // plain Throwable for a missing device, show a general message, and
                        // playback is not started.
                        if (e instanceof BaseException) {
                            // An SDK BaseException shows its own message.
                            toast(e.getMessage());
                        } else {
                            toast("获取设备信息失败");
                        }
                        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                            mPlayerDeviceInfoDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                            mPlayerDeviceInfoDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    protected void toast(final String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }
}
