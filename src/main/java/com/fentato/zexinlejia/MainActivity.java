/*
 * Hosts four bottom-tab fragments and drives a shake-to-open flow for Bluetooth door devices. Tab
 * changes go through selector, which hides every fragment created so far and then shows the chosen
 * one or adds it under a fixed tag; initLayout uses those tags and the saved position to recover
 * the fragments after recreation. Device data comes from a queryBluetooth request keyed by the
 * stored residentId and roomId. The result is cached in shared preferences under the roomId value,
 * copied into blueList by initBluetoothBean, and classified by initBluetoothType, which unbinds
 * OperationService, opens a shake dialog or syncs keys. Tab 4 consumes that list and falls back to
 * the cached JSON when the network is missing or slow.
 */
package com.fentato.zexinlejia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haowei.lock.callback.OnSyncUserKeysCallback;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.NetworkUtil;
import com.fentato.zexinlejia.home.HomePageFragment;
import com.fentato.zexinlejia.home.HouseKeeperFragment;
import com.fentato.zexinlejia.home.LiLinShakeDialogActivity;
import com.fentato.zexinlejia.home.ShakeDialogActivity;
import com.fentato.zexinlejia.home.YaoShiBaoShakeActivity;
import com.fentato.zexinlejia.home.bean.BluetoothBean;
import com.fentato.zexinlejia.home.eventbus.HomeMessageEvent;
import com.fentato.zexinlejia.home.server.OperationService;
import com.fentato.zexinlejia.my.BinDingHouseActivity;
import com.fentato.zexinlejia.my.MyFragment;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.ServerFragment;
import com.fentato.zexinlejia.server.event.ServerFragmentEvent;
import com.fentato.zexinlejia.utils.BottomOutNavigation;
import com.fentato.zexinlejia.utils.DoubleClickUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BottomOutNavigation.BottomOutNavigationListener {

    /**
     * Adds NEW_TASK and CLEAR_TASK so any Context, not only an Activity, can start it, and it
     * becomes the only activity in a fresh task.
     */
    public static void startActivity(Context context){
        Intent mIntent = new Intent(context, MainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(mIntent);
    }
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastTime;
    private Window window;
    private BottomOutNavigation bottom_navigation;
    /**
     * Index of the visible tab, 0 to 3. It is written by selector, saved in onSaveInstanceState
     * and restored in initLayout, and it is 0 on a fresh start.
     */
    private int position;
    private FragmentManager mFragmentManager;
    private HomePageFragment mHomePageFragment;// 首页fragment
    private HouseKeeperFragment mHouseKeeperFragment;// 到家业务fragment
    private ServerFragment mServerFragment;// 服务fragment
    private MyFragment mMyFragment;// 我的 fragment
    private Intent intentServer;//蓝牙操作服务
    /**
     * Devices from the most recent refresh, rebuilt by initBluetoothBean. Each caller clears it
     * first, because initBluetoothBean only appends.
     */
    private ArrayList<BluetoothBean> blueList = new ArrayList<>();//蓝牙设备集合
    private ArrayList<BluetoothBean> blueListOther = new ArrayList<>();
    /**
     * Set by initBluetoothType according to each device's deviceFactory value and reset at the
     * start of initBluetoothBean. The branch that acts on a flag clears it.
     */
    private boolean guanLin;
    private boolean jinBo;
    private boolean liLin;
    private boolean yaoShiBao;
    /**
     * True only between a successful bindService and the next unbindService. Every unbind below
     * checks it first, so unbindService is never called on a connection that is not bound.
     */
    private boolean isBound = false;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragments itself. Looking them up by
        // the tags used in selector points the fields at those instances, so selector shows them
        // instead of adding duplicates.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            mHomePageFragment = (HomePageFragment) fragmentManager.findFragmentByTag("homepage");
            mServerFragment = (ServerFragment) fragmentManager.findFragmentByTag("server");
            mHouseKeeperFragment = (HouseKeeperFragment) fragmentManager.findFragmentByTag("houseKeeper");
            mMyFragment = (MyFragment) fragmentManager.findFragmentByTag("my");
            position = savedInstanceState.getInt("position");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("cjm9888989","onResume");
        // Skips the refresh while no roomId is stored, because the request and its cache key both
        // depend on it.
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "roomId"))) {
            initBluetoothData(false);
        }

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initViews() {
        // Registration is undone in onDestroy. selector then opens the restored tab, or tab 0 on a
        // fresh start.
        EventBus.getDefault().register(this);
        window = getWindow();
        mFragmentManager = getSupportFragmentManager();
        bottom_navigation = findViewById(R.id.bottom_navigation);
        bottom_navigation.setBottomOutNavigationListener(this);
        // 默认点击第一个 首页
        selector(position);
        // A background refresh with isClick false, so no shake dialog can open here.
        initBluetoothData(false);
    }

    private void isLimit() {
        // Asks for the two location permissions through PermissionX. Only a full grant syncs keys
        // and binds OperationService; any denial shows a toast.
        PermissionX.init(this)
                .permissions("android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION")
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
                // Key sync runs first, then the bind. Both read state stored earlier by a device
                // refresh.
                if (allGranted) {
                    initBluetoothPermission();
                    startOperationService();//开启服务类
                } else {
                    Toast.makeText(getContext(), "您拒绝了如下权限", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void isLimit12() {
        // Same flow as isLimit, with the Bluetooth scan, connect and advertise runtime permissions
        // added to the two location permissions.
        PermissionX.init(this)
                .permissions("android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.BLUETOOTH_SCAN",
                        "android.permission.BLUETOOTH_CONNECT",
                        "android.permission.BLUETOOTH_ADVERTISE")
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
                if (allGranted) {
                    initBluetoothPermission();
                    startOperationService();//开启服务类
                } else {
                    Toast.makeText(getContext(), "您拒绝了如下权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startOperationService() {
        // Binds only on API 23 and above. BIND_AUTO_CREATE creates the service if it is not
        // running, and isBound takes bindService's result, which is false when the bind is
        // refused.
        if (Build.VERSION.SDK_INT >= 23) {
            intentServer = new Intent(this, OperationService.class);
            isBound = bindService(intentServer, mServiceConnection, BIND_AUTO_CREATE);
        } else {
            Toast.makeText(getContext(), "只支持android5.0以上版本使用开锁功能", Toast.LENGTH_SHORT).show();
        }
    }

    private void initBluetoothPermission() {
        // Sends the ysb_acc_id and ysb_token that initBluetoothBean last stored to the lock SDK's
        // syncUserKeys. Both outcomes are only logged, so a failed sync changes nothing on screen.
        MyApplication.getEdenApi().syncUserKeys(SPrefUtils.get
                (getContext(), "ysb_acc_id"), SPrefUtils.get(getContext(), "ysb_token"), new OnSyncUserKeysCallback() {
            @Override
            public void syncResponse(int i, String s) {
                Log.i("ajksdjaskjdashjdhasdu", s + "同步钥匙成功");
            }

            @Override
            public void syncFailed(Throwable throwable) {
                Log.i("ajksdjaskjdashjdhasdu", "同步钥匙失败");
            }
        });
    }

    @Override
    protected IBasePresenter setPresenter() {
        // An empty anonymous presenter that satisfies BaseActivity's contract.
        return new BasePresenter() {
        };
    }


    private void selector(int position) {
        // Hides all fragments and shows or adds the chosen one in a single transaction, so only
        // one tab is visible. Tab 3 sets a grey status bar and the other tabs set a white one; an
        // index outside 0 to 3 just hides everything.
        this.position = position;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                window.setStatusBarColor(getContext().getResources().getColor(R.color.font_white));
                if (mHomePageFragment == null) {
                    mHomePageFragment = new HomePageFragment();
                    transaction.add(R.id.fl_group, mHomePageFragment, "homepage");
                } else {
                    transaction.show(mHomePageFragment);
                }
                break;
            case 1:
                window.setStatusBarColor(getContext().getResources().getColor(R.color.font_white));
                // Posted on every selection of tab 1, repeats included, before the fragment is
                // shown or added.
                EventBus.getDefault().post(new ServerFragmentEvent("ServerFragment"));
                if (mServerFragment == null) {
                    mServerFragment = new ServerFragment();
                    transaction.add(R.id.fl_group, mServerFragment, "server");
                } else {
                    transaction.show(mServerFragment);
                }
                break;
            case 2:
                window.setStatusBarColor(getContext().getResources().getColor(R.color.font_white));
                if (mHouseKeeperFragment == null) {
                    mHouseKeeperFragment = new HouseKeeperFragment();
                    transaction.add(R.id.fl_group, mHouseKeeperFragment, "houseKeeper");
                } else {
                    transaction.show(mHouseKeeperFragment);
                }
                break;
            case 3:
                window.setStatusBarColor(getContext().getResources().getColor(R.color.bg_group_grey));
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    transaction.add(R.id.fl_group, mMyFragment, "my");
                } else {
                    transaction.show(mMyFragment);
                }
                break;
        }
        // Allows the switch even after the state has been saved. Such a change can be lost on
        // recreation, but position is still restored from the saved bundle.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Fragments still null were never added, so they are skipped.
     */
    private void hideFragments(FragmentTransaction mTransaction) {
        if (mHomePageFragment != null) {
            mTransaction.hide(mHomePageFragment);
        }
        if (mServerFragment != null) {
            mTransaction.hide(mServerFragment);
        }
        if (mHouseKeeperFragment != null) {
            mTransaction.hide(mHouseKeeperFragment);
        }
        if (mMyFragment != null) {
            mTransaction.hide(mMyFragment);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to back(), and super.onKeyDown is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return back();
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean back() {
        // Example: with lastTime at 0, a press at 10000 ms gives 10000 > 3000, so the toast shows
        // and lastTime becomes 10000. A press at 12000 gives 2000, which is not above 3000, so the
        // activity finishes. A press at 14000 instead would give 4000, showing the toast again and
        // resetting the timer.
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - lastTime > 3000) {
            Toast.makeText(getContext(), "再按一次退出泽信乐家App", Toast.LENGTH_SHORT).show();
            lastTime = timeMillis;
        } else {
            finish();
        }
        return false;
    }


    /**
     * 刷新蓝牙数据
     *
     * @param isClick
     */
    private void initBluetoothData(boolean isClick) {
        // Builds a JSON map body holding the stored residentId and roomId.
        HashMap<String, String> param = new HashMap<>();
        param.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        Log.i("tagbule666", "刷新蓝牙功能" + "+residentId" + SPrefUtils.get(getContext(), "residentId"));
        param.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        Log.i("tagbule666", "刷新蓝牙功能" + "+roomId" + SPrefUtils.get(getContext(), "roomId"));
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBluetooth(body).enqueue(new ZXCustomCallback<ZXCustomListBean<BluetoothBean>>() {
            @Override
            protected void success(ZXCustomListBean<BluetoothBean> data) {
                // A response with null datas is ignored and blueList keeps its old contents.
                // Otherwise the list is cached under the roomId value, so each room has its own
                // cache, which tab 4 reads offline.
                if (data.getDatas() != null) {
                    Log.i("tagbule666", "刷新蓝牙功能+data.getDatas()" + data.getDatas().size());
                    String dataListJson = new Gson().toJson(data.getDatas());
                    SPrefUtils.put(getContext(), SPrefUtils.get(getContext(), "roomId"), dataListJson);
                    // Clears before rebuilding, since initBluetoothBean appends.
                    blueList.clear();
                    initBluetoothBean(data.getDatas(), isClick);

                }
            }

            @Override
            protected void failed(String errMsg) {
                // On failure only the message is shown; blueList and the cache stay as they were.
                Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies selected fields of each device into a new bean and appends it to blueList. The
     * deviceFactory, ysb_acc_id and ysb_token preferences are overwritten on every pass, so after
     * the loop they hold the last device's values, and that is what initBluetoothPermission sends.
     */
    private void initBluetoothBean(List<BluetoothBean> data, boolean isClick) {
        guanLin = false;      jinBo = false;       liLin = false;      yaoShiBao = false;
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                BluetoothBean bean = new BluetoothBean();
                bean.setBluetoothPwd(data.get(i).getBluetoothPwd());
                bean.setDeviceMac(data.get(i).getDeviceMac());
                bean.setDeviceId(data.get(i).getDeviceId());
                bean.setFloor(data.get(i).getFloor());
                bean.setDeviceFactory(data.get(i).getDeviceFactory());
                SPrefUtils.put(getContext(), "deviceFactory", data.get(i).getDeviceFactory());//获取设备类型
                bean.setDevicePin(data.get(i).getDevicePin());
                bean.setDeviceCode(data.get(i).getDeviceCode());
                bean.setDeviceNumber(data.get(i).getDeviceNumber());
                bean.setDeviceElevatorCallType(data.get(i).getDeviceElevatorCallType());
                bean.setPhoneNumber(data.get(i).getPhoneNumber());
                bean.setLeelen_device_name(data.get(i).getLeelen_device_name());
                bean.setYsb_acc_id(data.get(i).getYsb_acc_id());
                Log.i("tagbule666", "刷新蓝牙功能是否有值ysb_acc_id：" + data.get(i).getYsb_acc_id());

                SPrefUtils.put(getContext(), "ysb_acc_id", data.get(i).getYsb_acc_id());//获取瑶世宝账号id
                bean.setYsb_token(data.get(i).getYsb_token());
                Log.i("tagbule666", "刷新蓝牙功能是否有值ysb_token：" + !TextUtils.isEmpty(data.get(i).getYsb_token()));
                SPrefUtils.put(getContext(), "ysb_token", data.get(i).getYsb_token());//获取瑶世宝Token
                blueList.add(bean);
            }
            initBluetoothType(blueList, isClick);
        } else {
            // With no devices, the service binding is dropped and no classification runs.
            if (isBound) {
                unbindService(mServiceConnection);
                isBound = false;
            }
        }
    }

    private void initBluetoothType(ArrayList<BluetoothBean> blueList, boolean isClick) {
        // First pass: each device raises the flag for its factory value, "0", "2", "3" or "4"; any
        // other value raises none. The chain below then applies this precedence: "0" and "2"
        // together, then "3", then "4", otherwise unbind.
        if (blueList.size() > 0) {
            for (int i = 0; i < blueList.size(); i++) {
                if (blueList.get(i).getDeviceFactory().equals("0")) {
                    guanLin = true;
                } else if (blueList.get(i).getDeviceFactory().equals("2")) {
                    jinBo = true;
                } else if (blueList.get(i).getDeviceFactory().equals("3")) {
                    liLin = true;
                } else if (blueList.get(i).getDeviceFactory().equals("4")) {
                    yaoShiBao = true;
                }
            }

            // Example: factories ["0","2","4"] take this branch. The service is unbound, and the
            // dialog opens only when isClick is true. Factories ["0","4"] skip it, because jinBo
            // is false, and end in the key-sync branch.
            if (guanLin && jinBo) {
                if (isBound) {
                    unbindService(mServiceConnection);
                    isBound = false;
                }
                guanLin = false; jinBo = false;
                if (isClick) {
                    ShakeDialogActivity.startActivity(getContext(), blueList);
                }
            } else if (liLin) {
                if (isBound) {
                    unbindService(mServiceConnection);
                    isBound = false;
                }
                liLin = false;
                if (isClick) {
                    LiLinShakeDialogActivity.startActivity(getContext(), blueList);
                }
            } else if (yaoShiBao) {
                yaoShiBao = false;
                initBluetoothPermission();//同步钥匙
            } else {
                if (isBound) {
                    unbindService(mServiceConnection);
                    isBound = false;
                }
            }
        } else {
            if (isBound) {
                unbindService(mServiceConnection);
                isBound = false;
            }
            Toast.makeText(getContext(), "稍后再摇", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(int item) {
        switch (item) {
            case 0:
                selector(0);
                break;
            case 1:
                selector(1);
                break;
            case 2:
                selector(2);
                break;
            case 3:
                selector(3);
                break;
            case 4:
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                } else {
                    // An isbinding value of "1" opens house binding and "2" proceeds to the
                    // devices; any other value does nothing.
                    if (SPrefUtils.get(getContext(), "isbinding").equals("1")) {
                        BinDingHouseActivity.startActivity(getContext());
                    } else if (SPrefUtils.get(getContext(), "isbinding").equals("2")) {
                        // Offline or on a slow mobile network, the cached JSON for the current
                        // roomId is parsed into a LinkedList. The list is rebuilt with isClick
                        // true, so a matching shake dialog can open without a request.
                        if (!NetworkUtil.isNetAvailable(getContext()) || NetworkUtil.getNetworkSpeedModeInMobile(getContext()) == NetworkUtil.NetworkSpeedMode.LOW) {//判断是否有网络
                            Log.i("zexinlejialog", "无网络走一下");
                            Type type = new TypeToken<LinkedList<BluetoothBean>>() {
                            }.getType();
                            String dataListJson = SPrefUtils.get(getContext(), SPrefUtils.get(getContext(), "roomId"));
                            LinkedList<BluetoothBean> bluetoothBeans = new Gson().fromJson(dataListJson, type);
                            if (bluetoothBeans != null && bluetoothBeans.size() > 0) {
                                blueList.clear();
                                initBluetoothBean(bluetoothBeans, true);
                            } else {
                                Toast.makeText(this, "暂未关联设备哦", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Online, the list from the last refresh is used without a new
                            // request. Only the first device's factory is checked for "4":
                            // ["4","0"] opens YaoShiBaoShakeActivity directly, while ["0","4"]
                            // runs initBluetoothType and ends in key sync only.
                            if (blueList.size() > 0) {
                                Log.i("tagbule666", "刷新蓝牙功能是不是4" + blueList.get(0).getDeviceFactory());
                                if (blueList.get(0).getDeviceFactory().equals("4")) {
                                    YaoShiBaoShakeActivity.startActivity(getContext(), blueList);
                                } else {
                                    initBluetoothType(blueList, true);
                                }
                            } else {
                                Toast.makeText(this, "暂未关联设备哦", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }

                break;
        }
    }

    // 不保存持久化状态
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so initLayout can read it back from savedInstanceState.
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // 注销事件总线 取消注册事件
        super.onDestroy();
        // Checks registration first, so unregister runs only for a subscriber that was registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    // 处理订阅事件的方法   HomePageFragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainContent(HomeMessageEvent backforwardEventUpdate) {
        // Only an event whose strMsg2 is "HomePageFragment" starts a background refresh, with
        // isClick false; every other event is ignored. Delivery on the main thread keeps the
        // toasts and the service binding on the UI thread.
        if (!TextUtils.isEmpty(backforwardEventUpdate.getStrMsg2())) {
            if (backforwardEventUpdate.getStrMsg2().equals("HomePageFragment")) {
                initBluetoothData(false);
                Log.i("tagbule666", "刷新蓝牙功能" + "HomePageFragment");
            }
        }
    }

    /**
     * 监听Service状态的连接
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        // Binds again through startOperationService, which replaces intentServer and sets isBound
        // from the new bindService result.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            //如果被销毁,就重启
            startOperationService();
        }

        // The binder is not kept, and this activity makes no calls on it.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    };
}
