/*
 * Keeps lock devices unlocked on demand from the background, through the lock API that the
 * application object holds. On creation it starts scanning and registers callbacks, and each
 * device the scanner reports is unlocked with the stored account id and token. When Bluetooth
 * turns on, or the app comes to the foreground once a disconnect has registered the lifecycle
 * observer, it syncs user keys and scans again. Going to the background stops scanning. onDestroy
 * unbinds the lock service and drops pending posts and the observer.
 */
package com.fentato.zexinlejia.home.server;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.haowei.lock.callback.OnBluetoothStateListener;
import com.haowei.lock.callback.OnDisconnectCallback;
import com.haowei.lock.callback.OnFoundDeviceListener;
import com.haowei.lock.callback.OnInitSuccessCallback;
import com.haowei.lock.callback.OnSyncUserKeysCallback;
import com.haowei.lock.callback.OnUserUnlockCallback;
import com.intelspace.library.module.Device;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.utils.SPrefUtils;

/**
 * Clients that bind get the running instance through LocalBinder.getService.
 */
public class OperationService extends Service {
    private Handler handler;
    private LocalBinder mBinder = new LocalBinder();
    /**
     * There is a single observer for the service's whole life, so onDestroy can remove exactly the
     * instance that disconnects added.
     */
    private final ServiceLifecyclerChecker lifecycleChecker = new ServiceLifecyclerChecker();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public OperationService getService() {
            return OperationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A Handler made with no arguments uses the calling thread's looper, and onCreate runs on
        // the main thread, so posts through it run on the main thread.
        handler = new Handler();
        initEdenApi();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Adds nothing of its own and returns the default start mode; all setup happens in
        // onCreate.
        return super.onStartCommand(intent, flags, startId);
    }

    private void initEdenApi() {
        // Scanning starts before the callbacks are registered, and the found-device listener is
        // set last, through foundDevice.
        MyApplication.getEdenApi().startScanDevice();
        MyApplication.getEdenApi().init(new OnInitSuccessCallback() {
            @Override
            public void initSuccess() {
            }
        });
        MyApplication.getEdenApi().setOnDisconnectCallback(new OnDisconnectCallback() {
            @Override
            public void disconnect(Device device, int code, int extra) {
                Log.i("zxlj_operation", "断开连接");
                // Each disconnect registers the single observer; adding it again has no effect, and
                // it reacts to later foreground and background changes. A newly added observer is brought up
                // to the current state, so if the app is already in the foreground its ON_START
                // handler runs at once.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleChecker);
                    }
                });
                Log.i("zxlj_operation", "断开连接2");
            }
        });
        MyApplication.getEdenApi().setOnBluetoothStateCallback(new OnBluetoothStateListener() {
            @Override
            public void onBluetoothState(int state, String message) {
                // Other Bluetooth states are ignored; only switching on triggers a key sync and a
                // new scan.
                if (state == BluetoothAdapter.STATE_ON) {
                    startScanServiceDevice();
                }
            }
        });
        foundDevice();
    }

    /**
     * 搜索设备
     */
    private void foundDevice() {
        MyApplication.getEdenApi().setOnFoundDeviceListener(new OnFoundDeviceListener() {
            @Override
            public void foundDevice(Device device) {
                Log.i("zxlj_operation", "unlockDevice");
                unlockDevice(device);
            }
        });
    }

    /**
     * 开门
     */
    private void unlockDevice(Device device) {
        // The account id and token are read from preferences on every unlock, so updated
        // credentials take effect without restarting the service; 5000L is passed through as it
        // is.
        MyApplication.getEdenApi().unlock(device,
                SPrefUtils.get(this, "ysb_acc_id"),
                SPrefUtils.get(this, "ysb_token"),
                5000L, new OnUserUnlockCallback() {
                    @Override
                    public void OnUserUnlockCallback(int code, String message, int extra) {
                        // The result message is shown on the main thread whatever code comes back,
                        // because the toast is posted through the handler made in onCreate.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OperationService.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * 开启搜索服务
     */
    private void startScanServiceDevice() {
        // Scanning restarts whether the sync answers or fails, and neither the code nor the
        // message is checked, so a failed sync never leaves scanning off.
        MyApplication.getEdenApi().syncUserKeys(
                SPrefUtils.get(this, "ysb_acc_id"),
                SPrefUtils.get(this, "ysb_token"),
                new OnSyncUserKeysCallback() {

                    @Override
                    public void syncResponse(int code, String message) {
                        MyApplication.getEdenApi().startScanDevice();
                    }

                    @Override
                    public void syncFailed(Throwable throwable) {
                        MyApplication.getEdenApi().startScanDevice();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getEdenApi().unbindBleService();
        // Drops posted toasts and observer registrations that have not run yet, so none of them
        // touch the service after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleChecker);
    }

    /**
     * Listens to the whole app's lifecycle through ProcessLifecycleOwner rather than to one
     * activity, so ON_START and ON_STOP mean the app moving to the foreground or the background.
     */
    public class ServiceLifecyclerChecker implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onAppForeground() {
            Log.i("zxlj_operation", "ServiceLifecyclerChecker");
            startScanServiceDevice();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppBackground() {
            Log.i("zxlj_operation", "ServiceLifecyclerChecker->stopScanDevice");
            MyApplication.getEdenApi().stopScanDevice();
        }

    }

}
