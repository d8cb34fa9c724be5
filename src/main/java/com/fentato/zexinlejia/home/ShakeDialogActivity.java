/*
 * Runs one door-unlock attempt inside a small dialog-shaped activity, using the BluetoothBean list
 * it was started with. Two scans run side by side. The platform LE scan looks for devices named
 * with "ID" or "XMT_M1" and feeds the LeProxy route through rssiJinBo. BluetoothApiAction
 * discovery matches addresses against device codes and fills guanLinRssiBeanList. Two seconds
 * after permissions are granted, runnableDelayedTwo stops both scans and opens through the route
 * with the stronger signal: LeProxy replies arrive via the local broadcast receiver, while the
 * other route calls bleActionUnlock directly. Results show a success or failure dialog and close
 * the activity, isCheck keeps every launch to one result sound, and a timeout of the animation
 * length plus six seconds closes it otherwise.
 */
package com.fentato.zexinlejia.home;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.mili.smartsdk.bleself.BluetoothApiAction;
import com.mili.smartsdk.bleself.IBluetoothApiCallback;
import com.mili.smartsdk.bleself.IBluetoothScanCallback;
import com.mt.sdk.ble.MTBLEDevice;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.xmt.blue.newblueapi.LeProxy;
import com.xmt.blue.newblueapi.entity.OpenOrderEntity;
import com.xmt.blue.newblueapi.entity.PrivateScriteEntity;
import com.xmt.blue.newblueapi.entity.TimeOrderEntity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.BluetoothBean;
import com.fentato.zexinlejia.home.bean.GuanLinRssiBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.shake.NeedForSound;
import com.fentato.zexinlejia.utils.DpPxSpTransformUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Nothing is started from onClick, which is empty. Work begins in initViews and is carried forward
 * by permission, scan, handler and broadcast callbacks.
 */
public class ShakeDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from BluetoothManager in initViews. It is used to enable Bluetooth and to run the
     * platform LE scan, and onDestroy stops that scan through it.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * connectingMac holds an advertised device name and connectingMacAdrres its address. Both are
     * rewritten for every stored macs entry the scan callback walks, so after a pass with no match
     * they hold the last entry checked.
     */
    private String connectingMac;
    private String connectingMacAdrres;
    /**
     * Assigned in initBluetoothPermission. The receiver, pswOpen, sendNeedTime, sendPrivateScrit
     * and initBluetooth all call it, so they depend on permissions having been granted first.
     */
    private LeProxy mLeProxy;
    /**
     * Chooses which command goes out once the GATT connection for connectingMacAdrres is up. It is
     * assigned only here, so a connect leads to case 1, pswOpen.
     */
    private int mType = 1;
    /**
     * pwd and floor are copied from the BluetoothBean matched in the LE scan callback; pswOpen and
     * sendNeedTime send them to the device.
     */
    private String pwd;
    private String floor;
    /**
     * Each Handler is created together with its like-named Runnable. That is why onDestroy tests
     * the Runnable for null before touching the Handler.
     */
    private Handler handlerDelayed;
    private Handler handlerDelayedTwo;
    /**
     * Set when the first start or end sound plays. Every later result in the same launch then
     * stays silent, whatever path reports it.
     */
    private boolean isCheck;
    private Handler handlerDialogDelayedTwo;
    private Vibrator vibrator;
    private onShakeListener onShakeListener;


    /**
     * Continuation passed to inisaveBluetooth. onShake runs after the unlock-record upload returns
     * success, a tip or a failure.
     */
    public interface onShakeListener {
        void onShake();
    }

    private AppCompatImageView shake_hand;
    private AnimationDrawable animationDrawable;
    private int max;
    /**
     * checkNext stops the LE scan only while this is true and then clears it, so the stop there
     * happens at most once.
     */
    private boolean isSearch = true;
    /**
     * Replaced in initViews by the list from the intent. Each bean supplies the device code
     * compared with scan results, plus the password, floor and device id used after a match.
     */
    private ArrayList<BluetoothBean> mBlueList = new ArrayList<>();

    private static final float BEEP_VOLUME = 9.10f;
    /**
     * Built lazily by openGuanLinMucies; null means it was never prepared or its last preparation
     * threw.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Rewinds the player to the start after each playback, so the next start replays the clip from
     * the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener
            = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    private Runnable runnableDialogDelayedTwo;
    private Runnable runnableDelayedTwo;
    private Runnable runnableDelayed;
    /**
     * Created in initBluetoothPermission and used to serialize the entities that pswOpen,
     * sendNeedTime and sendPrivateScrit write to the device.
     */
    private Gson mGson;
    private Handler handlerJinBo;
    private Runnable runnableJinBo;
    private Handler handlerGuanLin;
    private Runnable runnableGuanLin;
    /**
     * guanLinPwd and guanlinCodeDevice hold the last match seen by initlin. The opening step reads
     * the strongest match from guanLinRssiBeanList instead.
     */
    private String guanLinPwd;
    private String guanlinCodeDevice;
    /**
     * Sent as "deviceId" in the upload. initlin sets it first; runnableDelayedTwo then overwrites
     * it with jinBoDeviceId or with the id of the strongest GuanLin device, depending on the route
     * chosen.
     */
    private String deviceid;
    private String jinBoDeviceId;

    /**
     * Passes the list as a Serializable under "blueList". initViews reads the same key back, so
     * the two key strings must stay equal.
     */
    public static void startActivity(Context context, ArrayList<BluetoothBean> mBlueList) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, ShakeDialogActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("blueList", mBlueList);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
        Log.i("cjmzexinlejia------>:", "startActivity");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shake_dialog;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    /**
     * Returns an anonymous BasePresenter with no members of its own.
     */
    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    /**
     * Order matters here. The window is sized first, and the list must be read before the
     * permission callbacks, because initlin and the scan callback iterate it.
     */
    @Override
    protected void initViews() {
        setDialogWidthOrHeight();
        //注册事件
        EventBus.getDefault().register(this);



        // Expects the extras written by startActivity; without a "blueList" entry the size log on
        // the next line cannot run.
        mBlueList = (ArrayList<BluetoothBean>) getIntent().getExtras().getSerializable("blueList");

        Log.i("cjmzexinlejia:", mBlueList.size() + "");
        // LeProxy is initialized here, before initBluetoothPermission calls LeProxy.getInstance;
        // the key string is passed through as it stands.
        LeProxy.init(this, "ZWhlJ3p+a2InemN/YWdsY21haA==");
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager.getAdapter();

        // From API 31 (Android 12), scanning and connecting need the runtime BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT permissions. Below that, only the location permissions are requested.
        if (Build.VERSION.SDK_INT < 31) {//31版本以下权限
            applyPermission31Lower();
        } else {//大于31的权限
            applyPermission();
        }
    }

    /***
     * 蓝牙权限31以下
     */
    private void applyPermission31Lower() {
        // PermissionX first shows a reason dialog for denied permissions, then a go-to-settings
        // dialog for ones denied permanently, and reports the final outcome in onResult.
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@androidx.annotation.NonNull ForwardScope scope, @androidx.annotation.NonNull List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");

            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {

                // When everything is granted, Bluetooth is switched on if needed, the LE scan
                // starts, and initBluetoothPermission sets up discovery, the receiver and both
                // timers. When something is denied, only a toast appears; no timer is scheduled,
                // so the activity does not close by itself.
                if (allGranted) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.enable();
                    }
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                    initBluetoothPermission();
                } else {
                    ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                }
            }
        });
    }


    /**
     * 关邻 开门
     *
     * @param macAddress
     * @param psw
     */
    private void blueGuanlinOpen(String macAddress, String psw) {

        // Unlocks through BluetoothApiAction with the chosen device code and password. Both
        // callbacks move dialog work onto the UI thread with runOnUiThread.
        BluetoothApiAction.bleActionUnlock(macAddress, psw, this, new IBluetoothApiCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String mPtl) {

                Log.i("=========", "onFailure");
                // Reacts only while the activity is still open. It plays the end sound if none has
                // played yet, shows the failure dialog, and two seconds later finishes and
                // dismisses it; this delay uses a local Handler that onDestroy does not track.
                if (!isFinishing()) {
                    if (!isCheck) {
                        isCheck = true;
                        NeedForSound.getInstance().playEndSound();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogOpenNotDoorView mDialogOpenNotDoorView = new DialogOpenNotDoorView();
                            mDialogOpenNotDoorView.show(getSupportFragmentManager(), "aaaaaa");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    mDialogOpenNotDoorView.dismissAllowingStateLoss();
                                }
                            }, 2000);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object mPtl) {
                Log.i("=========", "onSuccess");
                // Ignores a success that arrives after the activity began finishing, for example
                // after the timeout already closed it.
                if (ShakeDialogActivity.this == null || isFinishing()) {
                    return;
                }
                if (!isCheck) {
                    isCheck = true;
                    NeedForSound.getInstance().playStartSound();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uploads the unlock record first. The success dialog appears only from
                        // the listener, which inisaveBluetooth calls whatever the upload outcome.
                        inisaveBluetooth(new onShakeListener() { //上传成功

                            @Override
                            public void onShake() {
                                DialogOpenDoorView mDialogOpenDoorView = new DialogOpenDoorView();
                                mDialogOpenDoorView.show(getSupportFragmentManager(), "aaaaaa");
                                shake_hand.setVisibility(View.GONE);


                                //2s消失
                                handlerGuanLin = new Handler();
                                // Kept in fields so onDestroy can drop the pending finish if the
                                // activity goes away earlier.
                                runnableGuanLin = new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                };
                                handlerGuanLin.postDelayed(runnableGuanLin, 2000);
                            }
                        });

                    }
                });

            }
        });
    }

    /**
     * Prepares the success clip only once. After an IOException the field returns to null, so a
     * later call tries again from scratch.
     */
    private void openGuanLinMucies() {

        if (mediaPlayer != null) {
        } else {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            mediaPlayer.setVolume(0.9f, 1.0f);
            // try-with-resources closes the raw-resource descriptor when the block ends, after
            // setDataSource has received it.
            try (AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.open_door_success)) {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException ioe) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles the LeProxy local broadcasts registered in initBluetoothPermission. Only events
        // whose address equals connectingMacAdrres drive the exchange. Typical order: connect,
        // pswOpen; a code "7" reply triggers sendNeedTime, whose reply triggers sendPrivateScrit,
        // and the final reply asks the user to shake again.
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            String action = intent.getAction();
            switch (action) {
                // A true flag in the completion event ends the session by disconnecting the
                // current address.
                case ".LeProxy.ACTION_COMPLETE":
                    boolean data = intent.getBooleanExtra(".LeProxy.EXTRA_DATA", false);
                    if (data) {
                        //断开蓝牙
                        initBluetooth();
                    }
                    break;
                // Connection events for any other address are ignored, so a stale connection
                // cannot trigger a command.
                case ".LeProxy.ACTION_GATT_CONNECTED1":
                    String mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    if (!TextUtils.isEmpty(mac)) {
                        if (mac.equals(connectingMacAdrres)) {
                            Log.e("MainActivity", " ACTION_GATT_CONNECTED  mac = " + mac);
                            switch (mType) {
                                case 0:
                                    Log.i("cjm123456", "校时设置密码和时间");
                                    sendNeedTime();
                                    break;
                                case 1:
                                    pswOpen();
                                    break;
                                case 2:
                                    mLeProxy.newWrite(mac, "", 101400);
                                    break;
                                case 4:
                                    mLeProxy.newWrite(mac, "", 107200);//读设备信息
                                    break;
                                case 5:
                                    mLeProxy.newWrite(connectingMacAdrres, "", 101410);
                                    break;
                            }
                        }
                    }
                    break;
                case ".LeProxy.ACTION_DATA_AVAILABLE":
                    String code = intent.getStringExtra(".LeProxy.EXTRA_CODE");
                    String type = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String msg = intent.getStringExtra(".LeProxy.EXTRA_MESSAGE");
                    String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // An event with no address cannot be matched to the current device, so it is
                    // dropped without further checks.
                    if (TextUtils.isEmpty(address)) {
                        return;
                    }
                    if (address.equals(connectingMacAdrres)) {
                        Log.e("MainActivity", " ACTION_DATA_AVAILABLE  msg = " + msg);
                        Log.e("MainActivity", " ACTION_DATA_AVAILABLE  code = " + code);
                        Log.e("MainActivity", " ACTION_DATA_AVAILABLE  type = " + type);
                        switch (code) {
                            // Code "7" means the device needs its time set. sendNeedTime sends the
                            // password, and the device's reply comes back as a code "0" with the
                            // "设置时间和密码" type.
                            case "7":
                                //需要校时
                                Log.i("cjm123456", "校时NEED_UPDATE_TIME");
                                sendNeedTime();
                                break;
                            case "0": //提交数据
                                switch (type) {
                                    // Lock opened. After the upload callback, the route
                                    // disconnects, plays the start sound once and cancels the
                                    // timeout before showing the success dialog, so the timeout's
                                    // failure dialog cannot also appear.
                                    case "开梯":
                                        //开梯业务成功
                                        inisaveBluetooth(new onShakeListener() { //上传成功

                                            @Override
                                            public void onShake() {
                                                initBluetooth();
                                                if (!isCheck) {
                                                    isCheck = true;
                                                    NeedForSound.getInstance().playStartSound();
                                                }
                                                handlerDelayed.removeCallbacks(runnableDelayed);
                                                DialogOpenDoorView mDialogOpenDoorView = new DialogOpenDoorView();
                                                mDialogOpenDoorView.show(getSupportFragmentManager(), "aaaaaa");
                                                shake_hand.setVisibility(View.GONE);


                                                //2s消失
                                                handlerJinBo = new Handler();
                                                runnableJinBo = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                };
                                                handlerJinBo.postDelayed(runnableJinBo, 2000);
                                            }
                                        });
                                        break;
                                    // The device's message for this step is sent back unchanged to
                                    // it as the private-key string through sendPrivateScrit.
                                    case "设置时间和密码":
                                        //密码校时成功
                                        sendPrivateScrit(msg);
                                        break;
                                    // Last step of the time sync. No door was opened, so the user
                                    // is told to shake again, the timeout is cancelled and the
                                    // activity closes without a result dialog.
                                    case "设置密码和时间后":
                                        //公会密钥生成算法成功
                                        ToastUtil.instance().show(getContext(), "校验完成，请再摇");
                                        initBluetooth();
                                        //取消超时弹窗
                                        handlerDelayed.removeCallbacks(runnableDelayed);
                                        finish();
                                        break;
                                    // These progress and record replies are ignored and the
                                    // connection is left as it is.
                                    case "读取设备信息":
                                    case "程序升级ing1":
                                    case "程序升级ing2":
                                    case "程序升级ing3":
                                    case "程序升级ing4":
                                    case "卡扣记录":
                                    case "删除用户":
                                    case "更新用户":
                                    case "程序升级":
                                    case "新记录ing":
                                    case "卡扣记录ing":
                                        break;
                                    // Any other code "0" type counts as failure: the end sound
                                    // plays and the link drops. No dialog is shown here; the
                                    // timeout runnable still shows the failure dialog later.
                                    default:
                                        if (!isCheck) {
                                            isCheck = true;
                                            NeedForSound.getInstance().playEndSound();
                                        }
                                        initBluetooth();
                                        break;
                                }
                                break;
                            // Any code other than "0" or "7" fails right away. The timeout is
                            // cancelled, the failure dialog shows, and the activity closes two
                            // seconds later.
                            default:
                                if (!isCheck) {
                                    isCheck = true;
                                    NeedForSound.getInstance().playEndSound();
                                }
                                initBluetooth();
                                handlerDelayed.removeCallbacks(runnableDelayed);
                                DialogOpenNotDoorView mDialogOpenNotDoorView = new DialogOpenNotDoorView();
                                mDialogOpenNotDoorView.show(getSupportFragmentManager(), "aaaaaa");
                                Handler mHandler = new Handler();
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        mDialogOpenNotDoorView.dismissAllowingStateLoss();
                                    }
                                }, 2000);
                                break;

                        }
                    }
                    break;
                case ".LeProxy.ACTION_GATT_DISCONNECTED":
                    break;
            }
        }
    };
    /**
     * Both start at -500, well below any RSSI a scan reports, so a route that found nothing loses
     * the comparison. If neither route finds anything, both stay at -500; the tie goes to the
     * GuanLin branch, whose list is empty, so nothing opens and only the timeout closes the
     * dialog.
     */
    private int rssiGuanLin = -500;
    private int rssiJinBo = -500;
    /**
     * Receives one entry per matching discovery callback from initlin; runnableDelayedTwo picks
     * the entry with the highest RSSI.
     */
    private List<GuanLinRssiBean> guanLinRssiBeanList = new ArrayList<>();

    /**
     * Releases sounds, vibration, the LE scan, LeProxy and the receiver, then drops every pending
     * delayed task so none calls finish or shows a dialog on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NeedForSound.getInstance().release();
        guanLinRssiBeanList.clear();
        if (vibrator != null) {
            vibrator.cancel();
        }
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        LeProxy.release(this); //释放连接资源
        //取消广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (runnableDelayed != null) {
            handlerDelayed.removeCallbacks(runnableDelayed);
            handlerDelayed.removeCallbacksAndMessages(null);
        }
        if (runnableDialogDelayedTwo != null) {
            handlerDialogDelayedTwo.removeCallbacks(runnableDialogDelayedTwo);
            handlerDialogDelayedTwo.removeCallbacksAndMessages(null);
        }
        if (runnableJinBo != null) {
            handlerJinBo.removeCallbacks(runnableJinBo);
            handlerJinBo.removeCallbacksAndMessages(null);
        }
        if (runnableGuanLin != null) {
            handlerGuanLin.removeCallbacks(runnableGuanLin);
            handlerGuanLin.removeCallbacksAndMessages(null);
        }
        if (runnableDelayedTwo != null) {
            handlerDelayedTwo.removeCallbacks(runnableDelayedTwo);
        }
        Log.i("cjmzexinlejia:", "onDestroy");
    }

    /**
     * Starts BluetoothApiAction discovery with the arguments 4, 1 and 0 passed through as they
     * stand. The parameter shadows the field, but initBluetoothPermission passes that same field.
     */
    private void initlin(ArrayList<BluetoothBean> mBlueList) {
        BluetoothApiAction.bleActionStartDiscovery(getContext(), 4, 1, 0, new IBluetoothScanCallback<Object>() {
            @Override
            public void onScanOver() {
                Log.d("=========", "onScanOver");
            }

            @Override
            public void onScanFail(int arg0, String arg1) {
                Log.d("=========", "onScanFail:arg0=" + arg0 + "   arg1=" + arg1);
            }

            @Override
            public void onScan(MTBLEDevice arg0) {

                Log.d("=========", "Name=" + arg0.getDevice().getName() + "   Address=" + arg0.getDevice().getAddress() + "   Rssi=" + arg0.getAvgRssi());

                for (int i = 0; i < mBlueList.size(); i++) {

                    String blueName = mBlueList.get(i).getDeviceCode();
                    // Colons are removed before matching, so a device address "AA:BB:CC:DD:EE:FF"
                    // becomes "AABBCCDDEEFF".
                    String arg0Address = arg0.getDevice().getAddress().replaceAll(":", "");

                    // A bean matches when its device code contains the bare address. Each match
                    // records the average RSSI, password and code, and adds one entry to
                    // guanLinRssiBeanList.
                    if (blueName.contains(arg0Address)) {
                        rssiGuanLin = arg0.getAvgRssi();
                        guanLinPwd = mBlueList.get(i).getBluetoothPwd();
                        guanlinCodeDevice = mBlueList.get(i).getDeviceCode();
                        deviceid = mBlueList.get(i).getDeviceId();

                        GuanLinRssiBean guanLinRssiBean = new GuanLinRssiBean();
                        guanLinRssiBean.setRssiGuanLin(arg0.getAvgRssi());
                        guanLinRssiBean.setGuanLinPwd(mBlueList.get(i).getBluetoothPwd());
                        guanLinRssiBean.setGuanlinCodeDevice(mBlueList.get(i).getDeviceCode());
                        guanLinRssiBeanList.add(guanLinRssiBean);
                        Log.i("cjmzexinlejia:", arg0.getAvgRssi() + "=========rssi");

                        // Discovery is stopped at the first match, but the loop still checks the
                        // remaining beans for this same device.
                        BluetoothApiAction.bleActionStopDiscovery(ShakeDialogActivity.this.getContext());
                    }
                }
            }
        });
    }

    @Override
    protected void initDate() {

    }


    /***
     * 开门上传数据
     *
     */
    private void inisaveBluetooth(onShakeListener onshakelistener) {
        // Builds the unlock record from residentId and roomId in SPrefUtils, fixed type fields,
        // the current deviceid and the content text. It posts the record as JSON, and every
        // callback then runs the listener.
        Map<String, Object> map = new HashMap<>();
        map.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        map.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        map.put("userType", "2");
        map.put("type", "2");
        map.put("deviceId", deviceid);
        map.put("content", "开锁成功");

        String bluetoothjson = new Gson().toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bluetoothjson);
        ZeXinLeJiaInterface mZeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        Call<ZXCustomBean> mZXCustomBeanCall = mZeXinLeJiaInterface.querySaveBluetooth(body);
        mZXCustomBeanCall.enqueue(new ZXCustomCallback<ZXCustomBean>() {

            @Override
            protected void success(ZXCustomBean data) {

                onshakelistener.onShake();
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                onshakelistener.onShake();
            }

            // The listener runs before the toast, so on a failed upload the success dialog still
            // appears together with the error message.
            @Override
            protected void failed(String errMsg) {
                onshakelistener.onShake();
                ToastUtil.instance().show(getContext(), errMsg);
            }

        });
    }

    /**
     * 信标开门
     */
    private void pswOpen() {
        // Builds the open command from the cell password, door type "01" and the floor, then
        // writes it to the connected address with command number 102400.
        OpenOrderEntity od = new OpenOrderEntity();
        od.setBPsw("");
        od.setCellPsw(pwd);
        Log.i("cjmzexinlejia:", ">>>pswOpen");
        od.setDoorType("01");
        Log.i("cjmzexinlejia:", floor + ">>>floor");
        // Commas become spaces, so a floor of "2,3" is sent as "2 3". A null or empty floor falls
        // back to "1", which the replaceAll leaves unchanged.
        if (!TextUtils.isEmpty(floor)) {
            od.setFloor(floor.replaceAll(",", " "));
        } else {
            od.setFloor("1".replaceAll(",", " "));
        }
        od.setUserId("");
        String json = mGson.toJson(od);
        mLeProxy.newWrite(connectingMacAdrres, json, 102400);
    }

    /**
     * 校时
     */
    private void sendNeedTime() {

        // Trims the password taken from the matched bean, so pwd must already be set by the scan
        // callback before a code "7" reply arrives.
        TimeOrderEntity mTimeOrderEntity = new TimeOrderEntity();
        Log.i("cjmzexinlejia:", "校时");
        mTimeOrderEntity.setPsw(pwd.trim());
        Log.i("cjmzexinlejia:", ">>>校时");
        String json = mGson.toJson(mTimeOrderEntity);
        mLeProxy.newWrite(connectingMacAdrres, json, 101600);
    }

    /**
     * 设置密钥和时间后进行公会密钥生成算法
     */
    private void sendPrivateScrit(String privateScrit) {
        // Wraps the device's own message in PrivateScriteEntity and writes it back with command
        // number 101700.
        PrivateScriteEntity mPrivateScriteEntity = new PrivateScriteEntity();
        mPrivateScriteEntity.setPrivateScriteStr(privateScrit);
        String json = mGson.toJson(mPrivateScriteEntity);
        mLeProxy.newWrite(connectingMacAdrres, json, 101700);
    }

    /**
     * API 31 and above: the location permissions plus the three Bluetooth runtime permissions,
     * with the same dialogs and result handling as the lower-API variant.
     */
    private void applyPermission() {
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADVERTISE
                )
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@androidx.annotation.NonNull ForwardScope scope, @androidx.annotation.NonNull List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");

            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (allGranted) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.enable();
                    }
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                    initBluetoothPermission();
                }
                else {
                    ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                }
            }
        });
    }

    /**
     * Runs only after permissions are granted. It starts GuanLin discovery, gives feedback,
     * registers the receiver and then schedules two timers: the route decision after 2000 ms and
     * the overall timeout after the animation length plus 6000 ms.
     */
    private void initBluetoothPermission() {
        initlin(mBlueList);
        mGson = new Gson();
        //手机震动
        vibrator = (Vibrator) ShakeDialogActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern {300, 500} with repeat -1: wait 300 ms, vibrate for 500 ms, and do not repeat.
        vibrator.vibrate(new long[]{300, 500}, -1);
        //加载提示音
        NeedForSound.getInstance().addSound(ShakeDialogActivity.this);
        shake_hand = findViewById(R.id.shake_hand);
        shake_hand.getLayoutParams().width = DpPxSpTransformUtil.dip2px(getContext(), 180);
        shake_hand.getLayoutParams().height = DpPxSpTransformUtil.dip2px(getContext(), 180);
        shake_hand.setImageResource(R.drawable.shake_list);

        // The cast requires shake_list to be an animation-list drawable.
        animationDrawable = (AnimationDrawable) shake_hand.getDrawable();
        animationDrawable.start();

        mLeProxy = LeProxy.getInstance();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".LeProxy.ACTION_COMPLETE");

        intentFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        intentFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        intentFilter.addAction(".LeProxy.ACTION_GATT_DISCONNECTED");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mReceiver, intentFilter); //注册广播
        Log.i("cjmzexinlejia:", "initViews");
        // Created here, and the LE scan callback reads it to store unmatched candidates.
        macs = new ArrayList<String>();
        mLeProxy.disconnect(connectingMacAdrres);
        // Sums the frame durations; for example, four frames of 200 ms give 800, so the timeout
        // fires after 6800 ms.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        //动画时长加6秒后提示失败并关闭
        Log.i("cjmzexinlejia:", "duration" + duration);
        handlerDelayed = new Handler();
        // Timeout: hides the animation, plays the end sound once, shows the failure dialog and
        // closes two seconds later. Success paths cancel it through handlerDelayed.
        runnableDelayed = new Runnable() {
            @Override
            public void run() {
                shake_hand.setVisibility(View.GONE);
                if (!isCheck) {
                    isCheck = true;
                    NeedForSound.getInstance().playEndSound();
                }
                DialogOpenNotDoorView mDialogOpenNotDoorView = new DialogOpenNotDoorView();
                mDialogOpenNotDoorView.show(getSupportFragmentManager(), "aaaaaa");

                //2s消失
                handlerDialogDelayedTwo = new Handler();
                runnableDialogDelayedTwo = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        mDialogOpenNotDoorView.dismissAllowingStateLoss();
                    }
                };
                handlerDialogDelayedTwo.postDelayed(runnableDialogDelayedTwo, 2000);

            }
        };
        handlerDelayed.postDelayed(runnableDelayed, duration + 6000);
        handlerDelayedTwo = new Handler();


        // After two seconds of scanning, stops both scans and picks the route. rssiJinBo must be
        // strictly greater to win, so a tie goes to GuanLin.
        runnableDelayedTwo = new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mLeProxy.disconnect(connectingMacAdrres);
                BluetoothApiAction.bleActionStopDiscovery(ShakeDialogActivity.this.getContext());
                Log.i("cjmzexinlejia:", rssiJinBo + ">" + rssiGuanLin);

                if (rssiJinBo > rssiGuanLin) {
                    Log.i("cjmzexinlejia:", "金博");
                    // The LeProxy route needs an address filled in by the LE scan callback;
                    // without one, nothing connects here.
                    if (!TextUtils.isEmpty(connectingMacAdrres)) {
                        Log.i("cjmzexinlejia:", connectingMacAdrres);
                        deviceid = jinBoDeviceId;
                        mLeProxy = LeProxy.getInstance();
                        mLeProxy.connect(connectingMacAdrres, true);
                    }
                } else {
                    Log.i("cjmzexinlejia:", "冠林");
                    // The stream code needs API 24. Below it the GuanLin branch does nothing, and
                    // only the timeout ends the attempt.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Example: entries at -70, -55 and -80 give a max of -55, and the first
                        // entry with -55 is used. An empty list gives 0 and no match, so maxObj is
                        // null.
                        Integer max = guanLinRssiBeanList.stream().map(GuanLinRssiBean::getRssiGuanLin).max(Integer::compare).orElse(0);
                        GuanLinRssiBean maxObj = guanLinRssiBeanList.stream().filter(o -> o.getRssiGuanLin() == max).findFirst().orElse(null);
                        if (maxObj!=null) {
                            for (BluetoothBean bean : mBlueList) {
                                // Looks up the device id whose code equals the winner's code, so
                                // the upload names the device actually opened.
                                if (maxObj.getGuanlinCodeDevice().equals(bean.getDeviceCode())) {
                                    deviceid = bean.getDeviceId();
                                    break;
                                }
                            }
                            blueGuanlinOpen(maxObj.getGuanlinCodeDevice(), maxObj.getGuanLinPwd());
                        }

                    }

                }

            }
        };
        handlerDelayedTwo.postDelayed(runnableDelayedTwo, 2000);
    }

    /**
     * Only drops the LeProxy connection to connectingMacAdrres; the receiver calls it to end a
     * session.
     */
    private void initBluetooth() {
        mLeProxy.disconnect(connectingMacAdrres);
    }

    /**
     * Stops the LE scan once through isSearch, then reports false with a toast when no device name
     * is selected.
     */
    private boolean checkNext() {
        if (isSearch) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            isSearch = false;
        }
        if (TextUtils.isEmpty(connectingMac)) {
            Toast.makeText(this, "蓝牙MAC为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    /***
     * 在代码里设置dialogact得高度
     */
    private void setDialogWidthOrHeight() {
        // Makes the window a centered 180 dp square with no decor padding, matching the size set
        // on shake_hand.
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = DpPxSpTransformUtil.dip2px(getContext(), 180);
        lp.height = DpPxSpTransformUtil.dip2px(getContext(), 180);
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);


    }

    /**
     * Holds "name-address" strings for qualifying devices that had no match yet. A device
     * advertising again is added once more for as long as nothing matches.
     */
    private List<String> macs;

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            boolean isNew = true;
            Log.i("cjmzexinlejia:", rssi + "rssi");
            Log.e("mLeScanCallback ", " device.getName() = " + device.getName());
            Log.e("mLeScanCallback ", " device.getAddress() = " + device.getAddress());
            // Unnamed advertisements are skipped before the name filter, because the checks below
            // read the name.
            if (TextUtils.isEmpty(device.getName())) {
                return;
            }
            if (device.getName().contains("ID") || device.getName().contains("XMT_M1")) {
                // With an empty list, the first qualifying advertisement is only stored. A match
                // therefore needs at least two qualifying callbacks.
                if (macs.size() > 0) {
                    Log.e("cjmzexinlejia", " device.getName():::::::::" + device.getName());
                    Log.e("cjmzexinlejia", " size:::::::::" + macs.size());
                    Log.i("cjmzexinlejia:", connectingMac + "");
                    isNew = true;
                    for (int i = 0; i < macs.size(); i++) {
                        // Entries are stored as name + "-" + address and split at the last "-",
                        // so a name that itself holds "-" stays whole.
                        connectingMac = macs.get(i).substring(0, macs.get(i).lastIndexOf("-"));
                        connectingMacAdrres = macs.get(i).substring(macs.get(i).lastIndexOf("-") + 1);
                        if (mBlueList != null) {
                            if (mBlueList.size() > 0) {
                                for (int j = 0; j < mBlueList.size(); j++) {
                                    String modelStr = mBlueList.get(j).getDeviceCode();
                                    if (!TextUtils.isEmpty(modelStr)) {
                                        // A stored entry matches when its name contains a bean's
                                        // device code. Its password, floor and device id become
                                        // the LeProxy candidate.
                                        if (connectingMac.contains(modelStr)) {
                                            isNew = false;
                                            Log.i("cjmzexinlejia:", "连接蓝牙");
                                            Log.i("cjmzexinlejia:", "连接蓝牙" + connectingMacAdrres);
                                            Log.i("cjmzexinlejia:", "连接蓝牙pwd");
                                            Log.i("cjmzexinlejia:", "连接蓝牙floor" + mBlueList.get(j).getFloor());
                                            Log.i("cjmzexinlejia:", "连接蓝牙rssiJinBo" + rssiJinBo);

                                            pwd = mBlueList.get(j).getBluetoothPwd();
                                            floor = mBlueList.get(j).getFloor();
                                            jinBoDeviceId=mBlueList.get(j).getDeviceId();
                                            // The RSSI saved is from the current callback, not
                                            // from the stored entry that matched.
                                            rssiJinBo = rssi;
                                            mLeProxy.disconnect(connectingMacAdrres);
                                            // Stopping the LE scan freezes rssiJinBo and the
                                            // connection target for the decision in
                                            // runnableDelayedTwo.
                                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Leaves the outer loop at the first match, so connectingMac and
                        // connectingMacAdrres keep that entry.
                        if (!isNew) {
                            break;
                        }
                    }

                }
                // The current device is stored only when no stored entry matched.
                if (isNew) {
                    macs.add(device.getName() + "-" + device.getAddress());
                    Log.e("mLeScanCallbackmacs ", " device.getAddress() = " + device.getName() + "-" + device.getAddress());

                }
            }
        }
    };

    /**
     * Plays the default notification ringtone at full music-stream volume, but only while the
     * "audio_yes_no" preference is true.
     */
    public void openMusic() {
        boolean audio_yes_no = SPrefUtils.getBoolean(getContext(), "audio_yes_no");
        if (audio_yes_no) {
            maxVolume();
            RingtoneManager manager = new RingtoneManager(getContext());
            Uri uri = manager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = manager.getRingtone(getContext(), uri);
            ringtone.play();
        }
    }

    /**
     * Sets the music stream to its maximum, calling setStreamVolume twice with flags 0 and 10,
     * then switches the ringer to normal mode.
     */
    public void maxVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max,
                0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 10);
        //切换响铃模式
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShakeContent(String content) {
    }
}
