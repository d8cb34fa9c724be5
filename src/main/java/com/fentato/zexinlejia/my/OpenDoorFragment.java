/*
 * Shows the door and elevator devices for the saved room and opens one when its row is tapped. The
 * device list and the Bluetooth device records come from the server when the network is usable,
 * and from JSON cached in preferences otherwise. A tap starts an 8-second timeout and asks for
 * permissions. It then routes by factory_type and bluetooth_flag to one of four paths: a server
 * request, BluetoothApiAction, LeeLenAccess, or an LE scan plus a LeProxy connection whose
 * progress comes back as local broadcasts. The scan callback fills connectingMacAdrres, pwd, floor
 * and deviceid, and the receiver and the command senders read them. Each Bluetooth success is
 * recorded on the server before the loading dialog closes.
 */
package com.fentato.zexinlejia.my;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.leelen.access.LeeLenAccess;
import com.leelen.access.entity.LeelenGateInfo;
import com.leelen.access.interfaces.LeelenBluetoothAccessListener;
import com.mili.smartsdk.bleself.BluetoothApiAction;
import com.mili.smartsdk.bleself.IBluetoothApiCallback;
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
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.NetworkUtil;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.ShakeDialogActivity;
import com.fentato.zexinlejia.home.bean.BluetoothBean;
import com.fentato.zexinlejia.my.adapter.OpenDoorAdapter;
import com.fentato.zexinlejia.my.bean.OpenDoorBean;
import com.fentato.zexinlejia.my.bean.OpenDoorGroupSection;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.shake.NeedForSound;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Lifecycle: initViews sets up the dialog, Bluetooth, LeProxy, the receiver and the list. initDate
 * loads the device data. onDestroyView stops scanning, releases LeProxy and sounds, unregisters
 * the receiver and cancels any pending timeout.
 */
public class OpenDoorFragment extends BaseLoadFragment implements View.OnClickListener {
    private AppCompatTextView open_door_back_tv;
    private RecyclerView open_door_rv;
    private OpenDoorAdapter openDoorAdapter;
    /**
     * The adapter is built on this list. Later loads hand it a fresh list through setNewData
     * instead of changing this one.
     */
    private List<OpenDoorGroupSection> groupBeanList = new ArrayList<>();
    /**
     * Holds "name-address" strings for scanned devices that did not match yet. blueTiBoShiOpenDoor
     * resets it at the start of each scan. The scan callback searches it for a device whose name
     * holds a known device code.
     */
    private List<String> macs = new ArrayList<>();
    private View view_emp;

    private boolean mIsCache;
    /**
     * handlerDelayed and runnableDelayed are recreated by intDelayed at the start of every tap,
     * before any opening path runs. The cancel calls in each success or failure handler therefore
     * target the current tap's timeout.
     */
    private Handler handlerDelayed;
    private Runnable runnableDelayed;

    private LoadingDailog mDialog;   //自定义加载dialog
    private BluetoothAdapter mBluetoothAdapter;
    private LeProxy mLeProxy;  //蓝牙sdk帮助类
    private Gson mGson;   //json数据解析
    /**
     * connectingMac is the name part and connectingMacAdrres the address part of the last scanned
     * entry checked. The address is also what mReceiver compares each broadcast's EXTRA_ADDRESS
     * against.
     */
    private String connectingMac;
    private String connectingMacAdrres;
    /**
     * pwd and floor are copied from the matched Bluetooth record in the scan callback. pswOpen and
     * sendNeedTime read them once the connection is up.
     */
    private String pwd;
    private String floor;

    /**
     * Nothing in this class assigns mType again, so a connect broadcast always leads to case 1,
     * pswOpen.
     */
    private int mType = 1;   //连接成功后执行的指令 0 校时 1 开梯
    private boolean isSearch = true;  //是否扫描蓝牙

    /**
     * Local copy of the Bluetooth device records built by initBluetoothBeanView. The scan callback
     * matches scanned device names against each record's device code.
     */
    private ArrayList<BluetoothBean> mBlueList=new ArrayList<>();   //本地蓝牙数据
    /**
     * Sent as deviceId by inisaveBluetooth. It is set by the Guanlin path, the Leelen path or a
     * scan match, whichever ran last.
     */
    private String deviceid;

    private List<LeelenGateInfo> mlist = new ArrayList<>();
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_open_door;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View view) {
        // The dialog can be cancelled with back but not by touching outside it. Every opening path
        // shows it, and their result handlers or the timeout dismiss it.
        mDialog = new LoadingDailog.Builder(getContext())
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();

        // LeProxy.init runs here, before LeProxy.getInstance further down, so the singleton is
        // fetched only after it has been initialised with the activity.
        LeProxy.init(getActivity(), "ZWhlJ3p+a2InemN/YWdsY21haA==");

        // Loads the start and end sounds that the result handlers play. onDestroyView releases
        // them.
        NeedForSound.getInstance().addSound(getContext());
        //蓝牙配置
        BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager.getAdapter();

        open_door_back_tv = view.findViewById(R.id.open_door_back_tv);
        open_door_back_tv.setOnClickListener(this);

        // Only an adapter that exists but is off is switched on. From API 31 enable needs the
        // BLUETOOTH_CONNECT runtime permission, so isAndroid12 asks for it first. Older versions
        // enable at once.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            if (android.os.Build.VERSION.SDK_INT >= 31) {
                isAndroid12();
            } else {
                mBluetoothAdapter.enable();
            }
        }
        mGson = new Gson();
        //获取LeProxy单例类
        mLeProxy = LeProxy.getInstance();

        // These action strings must match the case labels in mReceiver. The receiver is registered
        // locally, not system-wide, and onDestroyView unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(".LeProxy.ACTION_COMPLETE");
        filter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        filter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        filter.addAction(".LeProxy.ACTION_GATT_DISCONNECTED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);


        open_door_rv = view.findViewById(R.id.open_door_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        open_door_rv.setLayoutManager(linearLayoutManager);
        // Two layouts, one for device rows and one for group header rows, fed by the flattened
        // section list that initOpenDoorBean builds.
        openDoorAdapter = new OpenDoorAdapter(R.layout.open_door_item, R.layout.open_door_item_group, groupBeanList);

        // Inflated once without a parent. initOpenDoorBean shows it when the server or the cache
        // gives no groups.
        view_emp = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);

        openDoorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The 8-second window starts at the tap, so time spent in permission dialogs
                // counts against it as well.
                intDelayed();
                // The field t holds the device bean of the tapped section. It is read before the
                // permission request and passed through to initBluetoothPermission.
                OpenDoorBean.DeviceBeanBean deviceBeanBean = openDoorAdapter.getItem(position).t;
                if (Build.VERSION.SDK_INT < 31) {
                    applyPermission31Lower(deviceBeanBean, position);
                } else {
                    applyPermission(deviceBeanBean, position);
                }
            }
        });

    }

    //安卓12以下 权限申请
    private void applyPermission31Lower(OpenDoorBean.DeviceBeanBean deviceBeanBean, int position) {
        // Below API 31 LE scanning needs only the location permissions. When every permission is
        // granted the routing runs; otherwise a toast lists the denied ones and the armed timeout
        // later reports failure.
        PermissionX.init(getActivity())
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    initBluetoothPermission(deviceBeanBean, position);
                } else {
                    ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                }
            }
        });
    }

    //初始化开门功能
    private void initBluetoothPermission(OpenDoorBean.DeviceBeanBean deviceBeanBean, int position) {
        // Routing by factory_type: "0" with bluetooth_flag "0" goes to the server open, and "0"
        // with flag "1" to BluetoothApiAction. "2" goes to the LE scan and "3" to LeeLenAccess.
        // Any other value starts nothing, and the armed timeout fires after 8 s.
        if (deviceBeanBean != null && deviceBeanBean.getFactory_type().equals("0")) {
            if (!TextUtils.isEmpty(deviceBeanBean.getBluetooth_flag()) && deviceBeanBean.getBluetooth_flag().equals("0")) {  //普通开门逻辑
                // The server open gives its own toast and never closes a Bluetooth wait, so the
                // timeout is cancelled first. Otherwise "开锁失败" would follow 8 s later.
                handlerDelayed.removeCallbacks(runnableDelayed);
                initUserOpenDoor(deviceBeanBean.getDevice_id(),deviceBeanBean.getName());
            } else if (!TextUtils.isEmpty(deviceBeanBean.getBluetooth_flag()) && deviceBeanBean.getBluetooth_flag().equals("1")) { //如果是蓝牙门禁
                // An empty id leaves deviceid at whatever an earlier open set it to.
                if(!TextUtils.isEmpty(deviceBeanBean.getId())){
                    deviceid = deviceBeanBean.getId();
                }
                // The unlock is only tried with both a MAC and a password. Without them no dialog
                // appears and the timeout ends the attempt.
                if (!TextUtils.isEmpty(deviceBeanBean.getDevice_mac()) && !TextUtils.isEmpty(deviceBeanBean.getBluetooth_pwd())) {
                    blueGuanlinOpen(deviceBeanBean.getDevice_mac(), deviceBeanBean.getBluetooth_pwd());
                }
            }
        } else if (deviceBeanBean != null && deviceBeanBean.getFactory_type().equals("2")) {  //梯伯士  开梯走这
            // The tapped row's data is not used here. The target device and its password come from
            // matching scan results against mBlueList.
            blueTiBoShiOpenDoor();
        } else if (deviceBeanBean != null && deviceBeanBean.getFactory_type().equals("3")) {  //零邻  开梯走这
            List<String> deviceId = new ArrayList<>();
            deviceid = deviceBeanBean.getId();
            // The loop body runs exactly once, so the list holds only the tapped row's Leelen
            // device name.
            for (int i = 0; i < 1; i++) {
                deviceId.add(openDoorAdapter.getItem(position).t.getLeelen_device_name());
            }
            //直接调用开门接口
            liLinOpenDoorList("00000" + openDoorAdapter.getItem(position).t.getPhoneNumber(), deviceId);
        }
    }

    //零邻 蓝牙开梯
    private void liLinOpenDoorList(String phoneNumber, List<String> deviceId) {
        mDialog.show();
        // 参数：上下文、用户手机号、设备名称列表、是否语音播报、超时、回调
        LeeLenAccess.bluetoothOpenDoor2(getContext(), phoneNumber, deviceId, true, 10, new LeelenBluetoothAccessListener() {
            @Override
            public void onSuccess(boolean flag, List<LeelenGateInfo> gateInfos) {
                // Results that arrive after the activity is gone are dropped, since the toast, the
                // dialog and the timeout need a live activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                NeedForSound.getInstance().playStartSound();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The opening is recorded with type "3", which the server call maps to
                        // "4". The success toast and the dialog dismissal wait for that request,
                        // whatever its outcome, because inisaveBluetooth calls the listener on
                        // success, tip and failure alike.
                        inisaveBluetooth("3", new ShakeDialogActivity.onShakeListener() {
                            @Override
                            public void onShake() {
                                ToastUtil.instance().show(getActivity(), "开门成功");
                                mDialog.dismiss();

                                // Both the pending runnable and any other queued messages are
                                // cleared, so the 8-second failure toast does not follow a
                                // success.
                                handlerDelayed.removeCallbacks(runnableDelayed);
                                handlerDelayed.removeCallbacksAndMessages(null);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(boolean flag, String message) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // On failure no record is stored. The end sound, the toast and the cleanup run at
                // once.
                NeedForSound.getInstance().playEndSound();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.instance().show(getActivity(), "开门失败");
                        mDialog.dismiss();

                        handlerDelayed.removeCallbacks(runnableDelayed);
                        handlerDelayed.removeCallbacksAndMessages(null);
                    }
                });
            }
        });
    }

    //开门超时处理
    private void intDelayed() {
        // Clearing the previous handler first means two quick taps leave one pending timeout, not
        // two. The new Handler() binds to the looper of the calling thread, which is the main
        // thread for a click.
        if (handlerDelayed != null) {
            handlerDelayed.removeCallbacksAndMessages(null);
        }
        handlerDelayed = new Handler();
        //延后8秒运行
        runnableDelayed = new Runnable() {
            @Override
            public void run() {
                // On timeout every path is wound down: scanning stops, the LeProxy link to the
                // last address is dropped, and the dialog closes.
                NeedForSound.getInstance().playEndSound();
                ToastUtil.instance().show(getContext(), "开锁失败");
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                mLeProxy.disconnect(connectingMacAdrres);
                mDialog.dismiss();

                handlerDelayed.removeCallbacks(runnableDelayed);
                handlerDelayed.removeCallbacksAndMessages(null);
            }
        };
        // 8000 ms is the time the whole attempt may take, permission prompts included.
        handlerDelayed.postDelayed(runnableDelayed, 8000);
    }

    //蓝牙-梯伯士 （开梯）
    private void blueTiBoShiOpenDoor() {
        Log.i("cjmzexinlejia:", "initViews");
        Log.i("cjmzexinlejia:", "" + connectingMacAdrres);
        Log.i("cjmzexinlejia:", "initViews");
        // A new list drops the previous scan's unmatched entries, so matching starts from nothing
        // on each tap.
        macs = new ArrayList<>();
        mDialog.show();
        // Any earlier connection to the last used address is dropped before the new scan begins.
        mLeProxy.disconnect(connectingMacAdrres);
        if (mBluetoothAdapter != null) {
            // The callback does the matching and starts the connection; from then on mReceiver
            // carries the flow.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    //蓝牙-管林 开门
    private void blueGuanlinOpen(String device_mac, String device_pwd) {
        mDialog.show();
        // The device MAC and password go straight to BluetoothApiAction, which reports back
        // through this callback. Both branches skip work once the activity is gone, and post their
        // UI work with runOnUiThread.
        BluetoothApiAction.bleActionUnlock(device_mac, device_pwd, getContext(), new IBluetoothApiCallback<Object>() {
            @Override
            public void onFailure(int i, String s) {
                Log.i("=========", "onFailure");
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                NeedForSound.getInstance().playEndSound();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.instance().show(getActivity(), "开门失败");
                        mDialog.dismiss();

                        handlerDelayed.removeCallbacks(runnableDelayed);
                        handlerDelayed.removeCallbacksAndMessages(null);
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                Log.i("=========", "onSuccess");
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                NeedForSound.getInstance().playStartSound();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type "0" is recorded as server type "2". The toast and the dialog
                        // dismissal wait for the record request to end.
                        inisaveBluetooth("0", new ShakeDialogActivity.onShakeListener() {
                            @Override
                            public void onShake() {
                                ToastUtil.instance().show(getActivity(), "开门成功");
                                mDialog.dismiss();

                                handlerDelayed.removeCallbacks(runnableDelayed);
                                handlerDelayed.removeCallbacksAndMessages(null);
                            }
                        });

                    }
                });
            }
        });
    }

    //普通开门
    private void initUserOpenDoor(String threeKeyOpenBean,String device_name) {

        // The request body is built from the saved room, resident and user values plus the tapped
        // device's id and name. The server performs the open; no dialog or sound is used and only
        // toasts report the result.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("room_id", SPrefUtils.get(getContext(), "roomId"));
        paramsMap.put("resident_id", SPrefUtils.get(getContext(), "residentId"));
        paramsMap.put("resident_name", SPrefUtils.get(getContext(), "userName"));
        paramsMap.put("device_id", threeKeyOpenBean);
        paramsMap.put("device_name", device_name);
        paramsMap.put("resident_phone", SPrefUtils.get(getContext(), "user_phone"));

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String paramsJson = gson.toJson(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);

        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryUserOpenDoor(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean customBean) {
                        // The server message is only shown when there is one; a null msg leaves
                        // the success silent.
                        if (customBean.getMsg() != null) {
                            ToastUtil.instance().show(getContext(), customBean.getMsg());
                        }
                    }

                    @Override
                    public void successTip(String message) {
                        super.successTip(message);
                        ToastUtil.instance().show(getContext(), message);
                    }

                    @Override
                    protected void failed(String message) {
                        ToastUtil.instance().show(getContext(), message);
                    }

                });
    }


    @Override
    protected void initDate() {
        // The server is used only when the network is up and not rated LOW. Otherwise both lists
        // are read from preferences. Each cache key is itself a stored value: if "roomId" holds
        // "R1", the Bluetooth list JSON sits under key "R1".
        if (NetworkUtil.isNetAvailable(getContext())
                && NetworkUtil.getNetworkSpeedModeInMobile(getContext()) != NetworkUtil.NetworkSpeedMode.LOW) {  //处理门禁数据
            initOpenDoor();   //门禁列表
            initBluetoothData();
        } else {
            Type listType = new TypeToken<LinkedList<OpenDoorBean>>() {
            }.getType();
            // With no cached entry, Gson returns null for a null string. The null check then skips
            // rendering and leaves the list as it was.
            LinkedList<OpenDoorBean> types = new Gson().fromJson(SPrefUtils.get(getContext(), SPrefUtils.get(getContext(), "roomIddeviceId")), listType);
            if (types!=null && types.size()>0){
                initOpenDoorBean(types);
            }

            Type type = new TypeToken<LinkedList<BluetoothBean>>() {
            }.getType();
            // This restores mBlueList from the cache so the scan path can still match devices
            // offline.
            LinkedList<BluetoothBean> list = new Gson().fromJson(SPrefUtils.get(getContext(), SPrefUtils.get(getContext(), "roomId")), type);
            if (list != null && list.size() > 0) {
                initBluetoothBeanView(list);
            }
        }


    }

    /*****   门禁   ******/
    private void initOpenDoor() {

        // Only room_id and resident_id are sent. The reply's device groups are cached and then
        // rendered.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("room_id", SPrefUtils.get(getContext(), "roomId"));
        paramsMap.put("resident_id", SPrefUtils.get(getContext(), "residentId"));

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String paramsJson = gson.toJson(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);

        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryOpenDoor(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<OpenDoorBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<OpenDoorBean> customBean) {
                        // The list is cached before rendering, so the next offline visit shows
                        // this reply.
                        String s = new Gson().toJson(customBean.getDatas());
                        SPrefUtils.put(getContext(), SPrefUtils.get(getContext(), "roomIddeviceId"), s);
                        initOpenDoorBean(customBean.getDatas());
                    }

                    @Override
                    protected void failed(String message) {
                        ToastUtil.instance().show(getContext(), message);
                    }
                });
    }

    /**
     * Each type adds one header section, followed by one section per device of that type. For
     * example, types holding 2 and 0 devices give header, device, device, header: four rows. A
     * type with no devices still gets its header.
     */
    private void initOpenDoorBean(List<OpenDoorBean> openDoorBeans){
        List<OpenDoorGroupSection> groupSectionList = new ArrayList<>();
        for (int i = 0; i < openDoorBeans.size(); i++) {
            groupSectionList.add(new OpenDoorGroupSection(true, openDoorBeans.get(i).getType_name()));  //头
            if (openDoorBeans.get(i).getDeviceBean().size() > 0) {
                for (int j = 0; j < openDoorBeans.get(i).getDeviceBean().size(); j++) {
                    groupSectionList.add(new OpenDoorGroupSection(openDoorBeans.get(i).getDeviceBean().get(j)));   //子数据
                }
            }
        }
        // The empty view is set only when there are no types at all. Otherwise the new sections
        // replace the adapter's data.
        if (groupSectionList.size() > 0) {
            openDoorAdapter.setNewData(groupSectionList);
        } else {
            openDoorAdapter.setEmptyView(view_emp);
        }
        // The adapter is attached here rather than in initViews, so the list shows nothing until
        // the first load renders.
        open_door_rv.setAdapter(openDoorAdapter);
        openDoorAdapter.notifyDataSetChanged();
    }

    @Override
    protected BasePresenter setPresenter() {
        // This screen has no presenter logic, so an empty anonymous BasePresenter satisfies the
        // base class.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        // The back text closes the whole host activity, not just this fragment.
        if (v.getId() == R.id.open_door_back_tv) {
            getActivity().finish();
        }
    }

    //安卓12以上 权限申请
    private void applyPermission(OpenDoorBean.DeviceBeanBean deviceBeanBean, int position) {
        // From API 31 scanning and connecting need the Bluetooth runtime permissions besides
        // location. Granting all of them continues to the same routing as on older versions.
        PermissionX.init(getActivity())
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
                        , Manifest.permission.BLUETOOTH_ADVERTISE
                )
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    initBluetoothPermission(deviceBeanBean, position);
                } else {
                    ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                }
            }
        });
    }

    //断开蓝牙连接并取消超时
    private void initBluetooth() {
        // Common cleanup for the LeProxy flow: it drops the link to the current address and
        // cancels the timeout. Each final outcome in mReceiver calls it.
        mLeProxy.disconnect(connectingMacAdrres);
        handlerDelayed.removeCallbacks(runnableDelayed);
        handlerDelayed.removeCallbacksAndMessages(null);
    }

    //蓝牙开梯 梯伯士 扫描
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.e("mLeScanCallback ", " device.getName() = " + device.getName());
            Log.e("mLeScanCallback ", " device.getAddress() = " + device.getAddress());
            // Unnamed advertisers are skipped before any string checks run on the name.
            if (TextUtils.isEmpty(device.getName())) {
                return;
            }
            if (device.getName().contains("ID") || device.getName().contains("XMT_M1")) {  //过滤掉不是自己获取到的蓝牙
                boolean noMatch = true;
                // With an empty list, as on the first qualifying callback, only the add step below
                // runs.
                if (macs.size()>0){
                    Log.e("cjmzexinlejia", " device.getName():::::::::" + device.getName());
                    Log.e("cjmzexinlejia", " size:::::::::" + macs.size());
                    for (int i = 0; i < macs.size(); i++) {
                        // Each entry is split at its last "-", so a name that itself contains "-"
                        // stays whole in the name slot. For example,
                        // "XMT_M1AB-11:22:33:44:55:66" splits into the name "XMT_M1AB" and the
                        // address "11:22:33:44:55:66".
                        connectingMac = macs.get(i).substring(0, macs.get(i).lastIndexOf("-"));
                        // This overwrites connectingMacAdrres for every entry checked until one
                        // matches. The timeout and the broadcast filter then use that address.
                        connectingMacAdrres = macs.get(i).substring(macs.get(i).lastIndexOf("-") + 1);
                        Log.i("cjmzexinlejia:", connectingMac + "");
                        if (mBlueList!=null && mBlueList.size()>0){
                            for (int j = 0; j < mBlueList.size(); j++) {  //蓝牙数据校验
                                if (!TextUtils.isEmpty(mBlueList.get(j).getDeviceCode())) {   //蓝牙数据
                                    // A match needs the record's device code to appear inside the
                                    // stored name. For example, code "M1AB" matches "XMT_M1AB".
                                    if (connectingMac.contains(mBlueList.get(j).getDeviceCode())) {
                                        Log.i("cjmzexinlejia:", "连接蓝牙");
                                        Log.i("cjmzexinlejia:", "连接蓝牙" + connectingMacAdrres);
                                        noMatch = false;
                                        // The matched record supplies the password and floor for
                                        // pswOpen and the device id for the record request.
                                        pwd = mBlueList.get(j).getBluetoothPwd();
                                        floor = mBlueList.get(j).getFloor();
                                        deviceid = mBlueList.get(j).getDeviceId();

                                        mLeProxy.disconnect(connectingMacAdrres);
                                        // Scanning stops before the connect, so no further
                                        // callbacks run this loop while the GATT connection is set
                                        // up. The break leaves the inner loop, and the outer loop
                                        // then stops as well.
                                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                        mLeProxy.connect(connectingMacAdrres, true);
                                        break;
                                    }
                                }
                            }
                        }
                        if (!noMatch) {
                            break;
                        }
                    }
                }
                // Only qualifying devices that matched nothing are stored. This keeps the list
                // growing while the scan runs.
                if (noMatch) {
                    macs.add(device.getName() + "-" + device.getAddress());
                    Log.e("mLeScanCallbackmacs ", " device.getAddress() = " + device.getName() + "-" + device.getAddress());
                }
            }
        }
    };

    /**
     * Every action ignores broadcasts whose address differs from connectingMacAdrres, so only the
     * device picked by the scan drives the flow.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {   //注册蓝牙接受广播
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) return;
            String action = intent.getAction();
            switch (action) {
                case ".LeProxy.ACTION_GATT_CONNECTED1"://蓝牙连接成功，开始发送指令
                    String mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    if (TextUtils.isEmpty(mac) || !mac.equals(connectingMacAdrres)) return;
                    Log.e("MainActivity", " ACTION_GATT_CONNECTED  mac = " + mac);
                    // The command sent on connect depends on mType. The cases other than 1 write a
                    // fixed code with an empty payload.
                    switch (mType) {
                        case 0:   //校时
                            Log.i("cjm123456", "校时设置密码和时间");
                            sendNeedTime();
                            break;
                        case 1:   //开门
                            pswOpen();
                            break;
                        case 2:
                            mLeProxy.newWrite(mac, "", 101400);
                            break;
                        case 3:

                            break;
                        case 4:
                            mLeProxy.newWrite(mac, "", 107200);
                            break;
                        case 5:
                            mLeProxy.newWrite(connectingMacAdrres, "", 101410);
                            break;
                    }
                    break;
                case ".LeProxy.ACTION_DATA_AVAILABLE"://蓝牙数据回调
                    // code decides the outcome: "0" success, "1" failure, "7" needs a time sync.
                    // On success, type is the label of the operation that finished.
                    String code = intent.getStringExtra(".LeProxy.EXTRA_CODE");
                    String type = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String message = intent.getStringExtra(".LeProxy.EXTRA_MESSAGE");
                    String msgMac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    if (TextUtils.isEmpty(msgMac) || !msgMac.equals(connectingMacAdrres)) return;
                    Log.e("MainActivity", " ACTION_DATA_AVAILABLE  msg = " + message);
                    Log.e("MainActivity", " ACTION_DATA_AVAILABLE  code = " + code);
                    Log.e("MainActivity", " ACTION_DATA_AVAILABLE  type = " + type);

                    // Success labels with empty cases change nothing and leave the timeout
                    // running. Any label not listed counts as a failure.
                    switch (code) {
                        case "0": //成功
                            switch (type) {
                                case "读取设备信息":
                                    break;
                                case "开梯":
                                    NeedForSound.getInstance().playStartSound();

                                    // The elevator open is recorded as server type "2" before
                                    // scanning stops, the link drops and the dialog closes.
                                    inisaveBluetooth("2", new ShakeDialogActivity.onShakeListener() {
                                        @Override
                                        public void onShake() {
                                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                            initBluetooth();
                                            mDialog.dismiss();
                                            ToastUtil.instance().show(getContext(),"开锁成功");
                                        }
                                    });
                                    break;
                                case "程序升级ing1":
                                    break;
                                case "程序升级ing2":
                                    break;
                                case "程序升级ing3":
                                    break;
                                case "程序升级ing4":
                                    break;
                                case "设置时间和密码":
                                    // This is the time-sync chain: sendNeedTime prompts the device
                                    // to answer "设置时间和密码" with a message. That message is sent
                                    // back through sendPrivateScrit, and "设置密码和时间后" then ends the
                                    // sync on the same connection.
                                    sendPrivateScrit(message);
                                    break;
                                case "设置密码和时间后":
                                    // After a time sync the user is asked to try again. The open
                                    // itself is not repeated here.
                                    ToastUtil.instance().show(getContext(), "校验完成，请再摇");
                                    mDialog.dismiss();
                                    initBluetooth();
                                    break;
                                case "卡扣记录":
                                    break;
                                case "程序升级":
                                    break;
                                case "新记录ing":
                                    break;
                                case "卡扣记录ing":
                                    break;
                                case "删除用户":
                                    break;
                                case "更新用户":
                                    break;
                                default:
                                    NeedForSound.getInstance().playEndSound();

                                    initBluetooth();
                                    mDialog.dismiss();
                                    ToastUtil.instance().show(getContext(),"操作失败");
                                    break;
                            }
                            break;
                        case "1": //失败
                            // On failure the scan stops and the link to the current address is
                            // dropped, besides the usual cleanup.
                            NeedForSound.getInstance().playEndSound();
                            initBluetooth();
                            mDialog.dismiss();
                            ToastUtil.instance().show(getContext(),"操作失败");
                            mLeProxy.disconnect(connectingMacAdrres);  //断开连接
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);//关闭搜索蓝牙
                            break;
                        case "7"://需要校时
                            Log.i("cjm123456", "校时NEED_UPDATE_TIME");
                            // The sync runs on the link that is already open. Its later replies
                            // arrive as the success labels handled above.
                            sendNeedTime();
                            break;
                        default:
                            NeedForSound.getInstance().playEndSound();
                            initBluetooth();
                            mDialog.dismiss();
                            ToastUtil.instance().show(getContext(),"操作失败");
                            break;
                    }
                    break;
                case ".LeProxy.ACTION_COMPLETE":
                    // Only a true EXTRA_DATA triggers cleanup; a false or missing value is
                    // ignored.
                    boolean isComplete = intent.getBooleanExtra(".LeProxy.EXTRA_DATA", false);
                    if (isComplete) {
                        //完成
                        initBluetooth();
                    }
                    break;
            }
        }
    };

    //开门动作
    private void pswOpen() {
        // The open command needs pwd and floor from the scan match. Commas in the floor list
        // become spaces, so "3,5,7" is sent as "3 5 7".
        OpenOrderEntity openOrderEntity = new OpenOrderEntity();
        openOrderEntity.setBPsw("");    //可不填
        openOrderEntity.setCellPsw(pwd);  //必填 由后台下发
        openOrderEntity.setDoorType("01");
        openOrderEntity.setFloor(floor.replaceAll(",", " "));   //楼层 逗号替换为空格
        openOrderEntity.setUserId("");
        String openJson = mGson.toJson(openOrderEntity);
        mLeProxy.newWrite(connectingMacAdrres, openJson, 102400);
    }

    //校时
    private void sendNeedTime() {
        // The time-sync command reuses the same password as the open command, taken from the
        // matched record.
        TimeOrderEntity timeOrderEntity = new TimeOrderEntity();
        Log.i("cjm123456", "校时");
        timeOrderEntity.setPsw(pwd);  //与开门保持一致
        Log.i("cjm123456", ">>>校时");
        String timeJson = mGson.toJson(timeOrderEntity);
        mLeProxy.newWrite(connectingMacAdrres, timeJson, 101600);
    }

    //校时
    private void sendPrivateScrit(String content) {
        // The device's message string is wrapped unchanged and written back to the same address.
        PrivateScriteEntity privateScriteEntity = new PrivateScriteEntity();
        privateScriteEntity.setPrivateScriteStr(content);
        String scriteJson = mGson.toJson(privateScriteEntity);
        mLeProxy.newWrite(connectingMacAdrres, scriteJson, 101700);
    }


    /**
     * 存储开梯记录
     */
    private void inisaveBluetooth(String type,ShakeDialogActivity.onShakeListener onShakeListener) {
        // The listener runs on success, on a success tip and on failure, so the caller's UI always
        // finishes whether or not the record was saved. Factory path "3" maps to server type "4"
        // and every other path to "2".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        paramsMap.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        paramsMap.put("userType", "2");
        if (type.equals("3")){
            paramsMap.put("type","4");   //零邻 4  其余的 2
        }else {
            paramsMap.put("type","2");   //零邻 4  其余的 2
        }
        paramsMap.put("deviceId", deviceid);
        paramsMap.put("content", "开锁成功");

        String json = new Gson().toJson(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .querySaveBluetooth(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean customBean) {
                        onShakeListener.onShake();
                    }

                    @Override
                    public void successTip(String message) {
                        super.successTip(message);
                        onShakeListener.onShake();
                    }

                    @Override
                    protected void failed(String message) {
                        onShakeListener.onShake();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The timeout is cancelled last, so a pending runnable cannot touch the dialog, LeProxy or
        // a toast after the view is gone.
        super.onDestroyView();
        NeedForSound.getInstance().release();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        LeProxy.release(getActivity());
        //注销广播
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);

        mDialog.dismiss();

        if(handlerDelayed!=null){
            handlerDelayed.removeCallbacks(runnableDelayed);
            handlerDelayed.removeCallbacksAndMessages(null);
        }

        Log.i("cjmzexinlejia:", "onDestroy");
    }


    //获取蓝牙门禁数据
    private void initBluetoothData() {
        // The records are cached under the room id value read from preferences, and then copied
        // into mBlueList. A reply with null data changes neither.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        paramsMap.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        String paramsJson = new Gson().toJson(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryBluetooth(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<BluetoothBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<BluetoothBean> customListBean) {
                        if (customListBean.getDatas() != null) {
                            String s = new Gson().toJson(customListBean.getDatas());
                            SPrefUtils.put(getContext(), SPrefUtils.get(getContext(), "roomId"), s);

                            initBluetoothBeanView(customListBean.getDatas());
                        }
                    }

                    @Override
                    protected void failed(String message) {
                        ToastUtil.instance().show(getContext(), message);
                    }
                });
    }

    private void initBluetoothBeanView(List<BluetoothBean> blueList) {
        // mBlueList is cleared first, so an empty reply leaves it empty. A scan then matches
        // nothing, and the timeout ends the attempt.
        mBlueList.clear();
        if (blueList.size() > 0) {
            for (int i = 0; i < blueList.size(); i++) {
                BluetoothBean bluetoothBean = new BluetoothBean();
                bluetoothBean.setBluetoothPwd(blueList.get(i).getBluetoothPwd());
                bluetoothBean.setDeviceMac(blueList.get(i).getDeviceMac());
                bluetoothBean.setDeviceId(blueList.get(i).getDeviceId());
                bluetoothBean.setFloor(blueList.get(i).getFloor());
                bluetoothBean.setDeviceFactory(blueList.get(i).getDeviceFactory());
                bluetoothBean.setDevicePin(blueList.get(i).getDevicePin());
                bluetoothBean.setDeviceCode(blueList.get(i).getDeviceCode());
                bluetoothBean.setDeviceNumber(blueList.get(i).getDeviceNumber());
                bluetoothBean.setDeviceElevatorCallType(blueList.get(i).getDeviceElevatorCallType());
                mBlueList.add(bluetoothBean);
            }
        }
    }

    private void isAndroid12() {
        // Asked only when Bluetooth is off on API 31+. The adapter is enabled only when every
        // Bluetooth permission is granted; otherwise it stays off.
        PermissionX.init(OpenDoorFragment.this)
                .permissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
                        , Manifest.permission.BLUETOOTH_ADVERTISE
                )
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    mBluetoothAdapter.enable();
                } else {
                    ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                }
            }
        });
    }

}
