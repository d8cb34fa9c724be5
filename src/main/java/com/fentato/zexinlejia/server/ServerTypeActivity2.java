/*
 * Shows the service menu as two four-column grids, both filled from one server request, and routes
 * each tapped tile by its menu element code to a screen, a web page or a chain of further
 * requests. initViews builds the dialogs and adapters, then starts the menu request and the
 * neighbour-agreement request; both replies arrive later through ZXCustomCallback. Some codes open
 * a screen only after one or more replies: the mall runs an authorisation check, an optional
 * consent dialog and then a login; the visitor entry fetches door devices; the monitor entry
 * fetches a token and initialises CloudOpenSDK. Values such as projectId, roomId, userId and the
 * feature flags are read from SPrefUtils at the moment of each call. Agreeing to the neighbour
 * agreement is also stored there, so the agreement dialog stops appearing once it has been
 * accepted.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.AddVisitorQrCodeActivity;
import com.fentato.zexinlejia.home.EmergencyHelpActivity;
import com.fentato.zexinlejia.home.MindAccessControlActivity;
import com.fentato.zexinlejia.home.MyHourseActivity;
import com.fentato.zexinlejia.home.NewsNoticeActivity;
import com.fentato.zexinlejia.home.PropertyPayActivity;
import com.fentato.zexinlejia.home.bean.BluetoothBean;
import com.fentato.zexinlejia.home.qianding.QDComplaintActivity;
import com.fentato.zexinlejia.home.qianding.QDReportRecordActivity;
import com.fentato.zexinlejia.home.qianding.QDReportRepairActivity;
import com.fentato.zexinlejia.my.BaseWebViewActivity2;
import com.fentato.zexinlejia.my.BaseWebViewActivity3;
import com.fentato.zexinlejia.my.OpenDoorActivity;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.RetrofitManagerShop;
import com.fentato.zexinlejia.net.RetrofitManagerYanFang;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.ServerTypeAdapter2;
import com.fentato.zexinlejia.server.adapter.ServerTypeAdapter3;
import com.fentato.zexinlejia.server.bean.CheckFirstAuthorBean;
import com.fentato.zexinlejia.server.bean.LinLiInfoBean;
import com.fentato.zexinlejia.server.bean.LoginMallBean;
import com.fentato.zexinlejia.server.bean.MonitorBean;
import com.fentato.zexinlejia.server.bean.ServerTypeAssembleBean;
import com.fentato.zexinlejia.server.bean.ServerTypeBean;
import com.fentato.zexinlejia.server.bean.SingleSignBean;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class ServerTypeActivity2 extends BaseActivity {
    private RecyclerView server_type_activity2, server_type_activity3;
    private AppCompatTextView server_type_name, server_type_name3;
    private ServerTypeAdapter2 serverTypeAdapter2;
    private ServerTypeAdapter3 serverTypeAdapter3;
    private List<ServerTypeBean> typeBeanList;
    private List<ServerTypeAssembleBean> assembleBeanList;
    /**
     * customDialog is the mall consent dialog built by initDialog. customLinLiHuDongDialog holds
     * the neighbour-agreement WebView and its buttons, wired up by initLinLiHuDongDialog.
     */
    private CustomDialog customDialog, customLinLiHuDongDialog;

    /**
     * Rebuilt on each successful door-device reply by initBluetoothBean, handed to
     * AddVisitorQrCodeActivity, and cleared in onDestroy.
     */
    private ArrayList<BluetoothBean> blueList =new ArrayList();  // 开门蓝牙对象

    @Override
    protected int setLayoutId() {
        return R.layout.server_type_activity2;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        //邻里互动
        customLinLiHuDongDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(60),
                ScreenUtil.getScreenHeightPixels(getContext()) - ScreenUtil.dpToPx(200), R.layout.server_linli_hudong_dialog,
                R.style.pop_anim_style, Gravity.CENTER, 0);
        customLinLiHuDongDialog.setCancelable(true);
        customLinLiHuDongDialog.setCanceledOnTouchOutside(true);
        typeBeanList = new ArrayList<>();
        assembleBeanList = new ArrayList<>();
        server_type_activity2 = findViewById(R.id.server_type_activity2);
        server_type_name = findViewById(R.id.server_type_name);
        serverTypeAdapter2 = new ServerTypeAdapter2();
        // Four spans per row. With the default span size of one, ten tiles lay out as rows of 4, 4
        // and 2.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        server_type_activity2.setLayoutManager(manager);
        server_type_activity2.setAdapter(serverTypeAdapter2);
        serverTypeAdapter2.setOnItemClickListener(new ServerTypeAdapter2.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // The tapped view is passed along so that the mall case can disable it while its
                // requests run. The element code alone picks the action.
                serverType(view, serverTypeAdapter2.get(position).getMenuElementNo());
            }
        });

        server_type_activity3 = findViewById(R.id.server_type_activity3);
        server_type_name3 = findViewById(R.id.server_type_name3);
        serverTypeAdapter3 = new ServerTypeAdapter3();
        server_type_activity3.setLayoutManager(new GridLayoutManager(this, 4));
        server_type_activity3.setAdapter(serverTypeAdapter3);
        serverTypeAdapter3.setOnItemClickListener(new ServerTypeAdapter3.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                serverType(view, serverTypeAdapter3.get(position).getMenuElementNo());
            }
        });

        // These calls run after both adapters and the agreement dialog exist, because the async
        // callbacks write into them. initLinLiHuDongDialog sets server_linli_wb before
        // initDialogLinLieData's reply can load content into it.
        initData();
        initDialog();
        initLinLiHuDongDialog();
        initDialogLinLieData();
    }

    /**
     * Opens this screen with an explicit Intent and no extras. Starting it from a non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ServerTypeActivity2.class);
        context.startActivity(intent);
    }

    /**
     * Dispatches on the menu element code. A code that matches no case does nothing. A null code
     * makes the String switch throw NullPointerException, so every menu item must carry a code.
     */
    private void serverType(View viewClick, String stringType) {
        switch (stringType) {
            case "fzexinhui":
                ZeXinHuiActivity.startActivity(getContext());
                break;
            case "fershou":
                // Both neighbour entries check the same stored marker; "fershou" opens tab 1 and
                // "fhudong" opens tab 0. While the marker is empty, the agreement dialog is shown
                // instead, and the agree button is bound to the tab that was tapped.
                if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "linlihudong"))) {
                    NeighborInteractActivity.startActivity(getContext(),1);
                } else {
                    customLinLiHuDongDialog.show();
                    // Each call replaces the agree button's listener, so the entry tapped most
                    // recently decides which tab opens after agreeing.
                    initJumpActivity(1);
                }
                break;
            case "fgonggao":
                NewsNoticeActivity.startActitity(getContext());
                break;
            case "fwenda":
                BaseWebViewActivity3.startActivity(getContext(), Constant.ROBOT_URL);
                break;
            case "fwenjuan":
                // The phone number is appended directly after Constant.VOTE_URL_LIST. projectId,
                // roomId and type=list follow as query parameters, joined by plain string
                // concatenation.
                BaseWebViewActivity3.startActivity(getContext(), Constant.VOTE_URL_LIST + SPrefUtils.get(getContext(), "user_phone") +
                        "&projectId=" + SPrefUtils.get(getContext(), "projectId") + "&roomId=" + SPrefUtils.get(getContext(), "roomId") + "&type=list");
                // Reports click type "15" once the questionnaire page has been started.
                initBuryingPoint("15");
                break;
            case "fhuodong":
                ActivityListActivity.startActivity(getContext());
                break;
            case "ffangke":
                // Nothing opens until initBluetoothData's reply arrives. The reply decides between
                // the password screen and the visitor QR screen.
                initBluetoothData();
                break;
            case "ftousu":
                QDComplaintActivity.startActivity(getContext());
                break;
            case "fbaoshi":
                QDReportRepairActivity.startActivity(getContext());
                break;
            case "fhudong":
                if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "linlihudong"))) {
                    NeighborInteractActivity.startActivity(getContext(),0);
                } else {
                    customLinLiHuDongDialog.show();
                    initJumpActivity(0);
                }
                break;
            case "fmenjin":
                // Only an isFamily value of "0" opens access control; any other value shows the
                // non-owner toast.
                if (SPrefUtils.get(getContext(), "isFamily").equals("0")) {
                    MindAccessControlActivity.startActivity(getContext());
                } else {
                    ToastUtil.instance().show(getContext(), "非业主无法访问智能门禁!");
                }
                break;
            case "fqiuzhu":
                EmergencyHelpActivity.startActivity(getContext());
                break;
            case "ftianqi":
                WeatherActivity.startActivity(getContext());
                break;
            case "fyaoshi":
                OpenDoorActivity.startActivity(getContext());
                break;
            case "fshoufang":
                initSingleSign();
                break;
            case "fjiaofei":
                // A canpayflag of "2" opens the payment screen and "1" shows a toast. Any other
                // value does nothing.
                if (SPrefUtils.get(getContext(), "canpayflag").equals("2")) {
                    PropertyPayActivity.startActivity(getContext(), 0);
                } else if (SPrefUtils.get(getContext(), "canpayflag").equals("1")) {
                    ToastUtil.instance().show(getContext(), "该项目暂不支持在线缴费");
                }
                break;
            case "fjilu":
                QDReportRecordActivity.startActivity(getContext());
                break;
            case "fshangcheng":
                // The tile is disabled so repeated taps cannot start parallel mall requests. Every
                // branch turns it back on: the toast branches below, or the success and failed
                // callbacks of queryCheckFirstAuthor.
                viewClick.setEnabled(false);
                if (SPrefUtils.get(getContext(), "canMallFlag").equals("2")) {
                    queryCheckFirstAuthor(viewClick);
                } else {
                    // The "1" case and all other values end the same way, with the tile re-enabled
                    // and the same toast.
                    if (SPrefUtils.get(getContext(), "canMallFlag").equals("1")) {
                        viewClick.setEnabled(true);
                        ToastUtil.instance().show(getContext(), "暂不支持社区商城");
                    } else {
                        viewClick.setEnabled(true);
                        ToastUtil.instance().show(getContext(), "暂不支持社区商城");
                    }
                }
                break;
            case "ffangchan":
                MyHourseActivity.startActivity(getContext());
                break;
            case "fjiankong":
                initHaiKang();
                break;
        }
    }

    @Override
    protected void initDate() {

    }

    /**
     * 获取服务菜单数据
     */
    private void initData() {
        // Posts {"projectNo": projectId}. The reply's first group fills the upper title and grid,
        // and its second group fills the lower ones. Groups after the second are ignored; a reply
        // with three groups shows only the first two.
        HashMap params = new HashMap();
        params.put("projectNo", SPrefUtils.get(getContext(), "projectId"));
        String strEntity = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Call<ZXCustomListBean<ServerTypeBean>> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryMenuServer(body);
        call.enqueue(new ZXCustomCallback<ZXCustomListBean<ServerTypeBean>>() {
            @Override
            protected void success(ZXCustomListBean<ServerTypeBean> data) {
                if (data.getDatas() != null && data.getDatas().size() > 0) {
                    // Replaces the empty list created in initViews with the reply list.
                    typeBeanList = data.getDatas();
                    if (typeBeanList.get(0).getListName() != null) {
                        server_type_name.setText(typeBeanList.get(0).getListName());
                    }
                    // A null or empty item list leaves that grid's adapter as it was. If the reply
                    // has only one group, the lower grid stays empty and its title keeps its
                    // layout text.
                    if (typeBeanList.get(0).getListMenuRelationVOList() != null && typeBeanList.get(0).getListMenuRelationVOList().size() > 0) {
                        serverTypeAdapter2.setData(typeBeanList.get(0).getListMenuRelationVOList());
                        serverTypeAdapter2.notifyDataSetChanged();
                    }

                    if (data.getDatas().size() > 1) {
                        if (typeBeanList.get(1).getListName() != null) {
                            server_type_name3.setText(typeBeanList.get(1).getListName());
                        }
                        if (typeBeanList.get(1).getListMenuRelationVOList() != null && typeBeanList.get(1).getListMenuRelationVOList().size() > 0) {
                            serverTypeAdapter3.setData(typeBeanList.get(1).getListMenuRelationVOList());
                            serverTypeAdapter3.notifyDataSetChanged();
                        }
                    }


                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }


    @Override
    protected IBasePresenter setPresenter() {
        // An empty anonymous BasePresenter satisfies BaseActivity. This screen makes its requests
        // directly rather than through a presenter.
        return new BasePresenter() {
        };
    }


    /**
     * 请求蓝牙门禁参数
     */
    private void initBluetoothData() {
        // Posts residentId and roomId and expects the list of door devices for that room.
        HashMap params = new HashMap();
        params.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        params.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        String strEntity = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Call<ZXCustomListBean<BluetoothBean>> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBluetooth(body);
        call.enqueue(new ZXCustomCallback<ZXCustomListBean<BluetoothBean>>() {
            @Override
            protected void success(ZXCustomListBean<BluetoothBean> data) {
                if (data.getDatas() != null && data.getDatas().size() > 0) {
                    // The device list is cached as JSON under a key equal to the current roomId
                    // value, so each room keeps its own copy, and then handed on to pick a screen.
                    String jsonDate = new Gson().toJson(data.getDatas());
                    SPrefUtils.put(getContext(), SPrefUtils.get(getContext(), "roomId"), jsonDate);
                    initBluetoothBean(data.getDatas());
                } else {
                    // An empty or missing list shows the server's message instead of opening
                    // anything.
                    Toast.makeText(getContext(),""+ data.getMsg().toString(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * Copies nine fields from each reply bean into fresh BluetoothBean objects in blueList. The
     * screen is chosen from the first device alone.
     */
    private void initBluetoothBean(List<BluetoothBean> datas) {
        blueList.clear();
        if (datas.size()>0){
            for (int i =0;i<datas.size();i++){
                BluetoothBean bluetoothBean = new BluetoothBean();
                bluetoothBean.setBluetoothPwd(datas.get(i).getBluetoothPwd());
                bluetoothBean.setDeviceMac(datas.get(i).getDeviceMac());
                bluetoothBean.setDeviceId(datas.get(i).getDeviceId());
                bluetoothBean.setFloor(datas.get(i).getFloor());
                bluetoothBean.setDeviceFactory(datas.get(i).getDeviceFactory());
                bluetoothBean.setDevicePin(datas.get(i).getDevicePin());
                bluetoothBean.setDeviceCode(datas.get(i).getDeviceCode());
                bluetoothBean.setDeviceNumber(datas.get(i).getDeviceNumber());
                bluetoothBean.setDeviceElevatorCallType(datas.get(i).getDeviceElevatorCallType());
                blueList.add(bluetoothBean);
            }
            // Only index 0 is checked. For example, devices with factory codes "4" and "1" open
            // the password screen, while "1" then "4" opens the QR screen with both devices.
            if (blueList.get(0).getDeviceFactory().equals("4")) {// 密码门禁
                OpenPasswordActivity.startActivity(getContext());
            } else {//蓝牙门禁
                AddVisitorQrCodeActivity.startActivity(getContext(), "", blueList);
            }
        }
    }

    //社区商城首次授权校验
    private void queryCheckFirstAuthor(View viewClick) {
        // Sends userId and the stored "roomidenc" value (not roomId) through the shop Retrofit
        // manager.
        HashMap params = new HashMap();
        params.put("userId", SPrefUtils.get(getContext(), "userId"));
        params.put("roomId", SPrefUtils.get(getContext(), "roomidenc"));
        String strEntity = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Call<ZXCustomBean<CheckFirstAuthorBean>> call = RetrofitManagerShop.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryCheckFirstAuthor(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean<CheckFirstAuthorBean>>() {
            @Override
            protected void success(ZXCustomBean<CheckFirstAuthorBean> data) {
                // Re-enables the mall tile before branching, and does the same in failed. This
                // ends the lock that serverType started.
                viewClick.setEnabled(true);
                if (data.getDatas() != null) {
                    // A firstFlag of "1" asks for consent through customDialog, whose allow button
                    // then calls queryLoginMall. A null or any other flag logs in directly, and a
                    // null datas does nothing.
                    if (data.getDatas().getFirstFlag() != null && data.getDatas().getFirstFlag().equals("1")) {
                        customDialog.show();
                    } else {
                        queryLoginMall();
                    }
                }
            }

            @Override
            protected void failed(String errMsg) {
                viewClick.setEnabled(true);
            }
        });
    }

    //社区商城登录
    private void queryLoginMall() {
        // Reached either straight after the authorisation check or from the consent dialog's allow
        // button. It sends the same userId and roomidenc pair.
        HashMap params = new HashMap();
        params.put("userId", SPrefUtils.get(getContext(), "userId"));
        params.put("roomId", SPrefUtils.get(getContext(), "roomidenc"));
        String strEntity = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Call<ZXCustomBean<LoginMallBean>> call = RetrofitManagerShop.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryLoginMall(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean<LoginMallBean>>() {
            @Override
            protected void success(ZXCustomBean<LoginMallBean> data) {
                if (data.getDatas() != null && data.getDatas().getAccessToken() != null && data.getDatas().getAccessToken() != null) {
                    // Both tokens are placed as query parameters after Constant.MALL_SELECT + "/",
                    // and the mall opens in BaseWebViewActivity2. Click type "14" is reported only
                    // after a token was received.
                    BaseWebViewActivity2.startActivity(getContext(), Constant.MALL_SELECT + "/?accessToken=" + data.getDatas().getAccessToken() + "&refreshToken=" + data.getDatas().getRefreshToken());
                    initBuryingPoint("14");
                }

            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * Posts a click event with roomId, residentId, phone, the given clickType and clientType "2".
     * The reply and any failure are ignored, so tracking never affects navigation.
     */
    private void initBuryingPoint(String id) { //埋点
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        map.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        map.put("clickType", id);
        map.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        map.put("clientType", "2");
        String strEntity = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Call<ZXCustomBean> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBuryingPoint(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {

            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    //社区商城弹窗
    private void initDialog() {
        // Width is the screen width minus dpToPx(80), and height wraps the content. It is built
        // during initViews so that it exists before any authorisation reply can call show().
        customDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(80), FrameLayout.LayoutParams.WRAP_CONTENT, R.layout.dialog_server_authorize,
                R.style.pop_anim_style, Gravity.CENTER, 0);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        AppCompatTextView cancelTextView = customDialog.findViewById(R.id.dialog_server_cancel);
        AppCompatTextView allowTextView = customDialog.findViewById(R.id.dialog_server_allow);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        allowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allow dismisses first and then starts the mall login; cancel only dismisses, so
                // the next tap asks again.
                customDialog.dismiss();
                queryLoginMall();
            }
        });

    }


    /**
     * 获取单点登录的token
     */

    private void initSingleSign() {
        // Sends phoneNo and userId through the YanFang Retrofit manager. Only a non-empty token
        // opens the house-check screen; an empty token ends silently.
        HashMap params = new HashMap();
        params.put("phoneNo", SPrefUtils.get(getContext(), "user_phone"));      //手机号
        params.put("userId", SPrefUtils.get(getContext(), "userId"));
        String strEntity = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Call<ZXCustomBean<SingleSignBean>> call = RetrofitManagerYanFang.getInstance().createRetroManager(ZeXinLeJiaInterface.class).querySingleSign(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean<SingleSignBean>>() {
            @Override
            protected void success(ZXCustomBean<SingleSignBean> data) {
                if (data != null && data.getDatas() != null && !TextUtils.isEmpty(data.getDatas().getToken())) {
                    CheckHouseDetailActivity.startActivity(getContext(), data.getDatas().getToken());
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * 初始化监控
     */
    private void initHaiKang() {
        // Posts projectId and uses the token of the first monitor record. An empty list shows a
        // toast, and no SDK init is attempted.
        HashMap params = new HashMap();
        params.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        String strEntity = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Call<ZXCustomListBean<MonitorBean>> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryHaiKangInfo(body);
        call.enqueue(new ZXCustomCallback<ZXCustomListBean<MonitorBean>>() {
            @Override
            protected void success(ZXCustomListBean<MonitorBean> data) {
                if (data.getDatas().size() > 0) {
                    String token = data.getDatas().get(0).getToken();//token
                    initHaiKangSdk(token);
                } else {
                    Toast.makeText(getContext(), "未获取到海康sdkToken", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            protected void failed(String errMsg) {
                Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化海康威视sdk
     */
    private void initHaiKangSdk(String token) {
        // Initialises the SDK with the application context and the fetched token on every tap.
        // MonitorActivity opens only from onSuccess, and a failure shows a toast.
        CloudOpenSDK.getInstance()
                .setLogDebugMode(true)
                .setDataCacheEncrypt(true, "123456")
                .init(getApplication(), token, new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d("AppApplication", "初始化成功");
                        MonitorActivity.startActivity(getContext());
                    }

                    @Override
                    public void onFailed(Exception e) {
                        Log.d("AppApplication", "初始化失败");
                        Toast.makeText(getContext(), "海康威视Sdk初始化失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }



    private WebSettings webSettings;
    private AppCompatTextView server_linli_bottom_cancel, server_linli_bottom_agree;
    private WebView server_linli_wb;

    /**
     * Looks up the WebView and both buttons inside the agreement dialog. Cancel only dismisses, so
     * the marker stays empty and the dialog returns on the next neighbour tap. The agree listener
     * is not set here; initJumpActivity sets it per tap.
     */
    private void initLinLiHuDongDialog() {
        server_linli_wb = customLinLiHuDongDialog.findViewById(R.id.server_linli_wb);
        server_linli_bottom_cancel = customLinLiHuDongDialog.findViewById(R.id.server_linli_bottom_cancel);
        server_linli_bottom_agree = customLinLiHuDongDialog.findViewById(R.id.server_linli_bottom_agree);

        server_linli_bottom_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customLinLiHuDongDialog.dismiss();
            }
        });
        webSettings = server_linli_wb.getSettings();
        // Scripts and DOM storage are enabled for the agreement HTML. Content and file access stay
        // on, while pages loaded from file URLs may reach neither other files nor other origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //设置可以访问文件
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        //禁止开发者使用file协议访问任意文件。
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setAllowUniversalAccessFromFileURLs(false);

        server_linli_wb.setWebViewClient(new WebClient());
        server_linli_wb.setWebChromeClient(webChromeClient);
    }

    /**
     * Loaded when the activity starts, so the agreement text is ready before the dialog is first
     * shown. A failed request leaves the WebView blank and disables the agree button.
     */
    private void initDialogLinLieData() {
        HashMap params = new HashMap();
        params.put("code", "llhd");
        String strEntity = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Call<ZXCustomBean<LinLiInfoBean>> listCall = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryLinLiInfo(body);
        listCall.enqueue(new ZXCustomCallback<ZXCustomBean<LinLiInfoBean>>() {
            @Override
            protected void success(ZXCustomBean<LinLiInfoBean> data) {
                // Loads the agreement content as HTML with a null base URL, so it is rendered
                // without an origin. The dialog may be shown before this reply arrives.
                server_linli_wb.loadDataWithBaseURL(null, data.getDatas().getContent(), "text/html", "utf-8", null);
            }

            @Override
            protected void failed(String errMsg) {
                server_linli_bottom_agree.setEnabled(false);
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    private void initJumpActivity(int type){
        // The type is captured by the listener. Agreeing dismisses the dialog, stores a non-empty
        // marker and opens the tab. Only the marker's non-emptiness is checked in serverType; its
        // text is never read.
        server_linli_bottom_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customLinLiHuDongDialog.dismiss();
                SPrefUtils.put(getContext(), "linlihudong", "只第一次进入展示");
                NeighborInteractActivity.startActivity(getContext(),type);
            }
        });
    }

    /**
     * onReceivedTitle and onProgressChanged only call super. onShowFileChooser returns true
     * without opening a chooser.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

    };

    /**
     * Only onReceivedError acts. Host lookup, connect and timeout failures show the same network
     * toast, and other error codes stay silent.
     */
    protected class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            switch (errorCode) {
                case WebViewClient.ERROR_HOST_LOOKUP:
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
                    break;
                case WebViewClient.ERROR_CONNECT:
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");

                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");

                    break;
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load clicked links itself rather than handing them
            // to another app.
            return false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the door-device list after the base class has finished tearing down.
        blueList.clear();
    }
}
