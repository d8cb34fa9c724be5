/*
 * Builds the service menu screen. One request fetches the project's menu groups, which are
 * flattened into group header rows and menu entry rows for a four-column grid. The menu code of a
 * tapped entry decides the action. Most codes open another screen directly; others first check
 * values stored in SPrefUtils, or make a request whose result picks the next screen (mall login,
 * single-sign token, visitor-access devices, monitoring SDK token). Two dialogs are built once in
 * initViews and reused: one authorizes the community mall before login, and one shows
 * neighbour-interaction terms loaded as HTML into a WebView. Some actions also post a
 * click-tracking record through initBuryingPoint.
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
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.fentato.zexinlejia.my.GetJsonDataUtil;
import com.fentato.zexinlejia.my.OpenDoorActivity;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.RetrofitManagerShop;
import com.fentato.zexinlejia.net.RetrofitManagerYanFang;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.ServerTypeAdapter;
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

/**
 * @describe 服务
 */
public class ServerTypeActivity extends BaseActivity {

    /**
     * Grid of menu cells; positions reported by its adapter's click listener are used as indexes
     * into assembleBeanList.
     */
    private RecyclerView server_type_activity;
    private ServerTypeAdapter serverTypeAdapter;
    /**
     * Raw menu groups from the server; initData replaces this with the response list.
     */
    private List<ServerTypeBean> typeBeanList;
    /**
     * Flattened rows: each group adds one header row of type "1", followed by one row of type "2"
     * per menu entry.
     */
    private List<ServerTypeAssembleBean> assembleBeanList;
    /**
     * Mall authorization dialog; shown only when the first-entry check returns firstFlag "1".
     */
    private CustomDialog customDialog;

    /**
     * Terms dialog for neighbour interaction and the second-hand market; shown until the user
     * agrees once.
     */
    private CustomDialog customLinLiHuDongDialog;
    private AppCompatTextView server_linli_bottom_cancel, server_linli_bottom_agree;
    private WebView server_linli_wb;
    private WebSettings webSettings;

    /**
     * Device copies from the last successful visitor-access query; rebuilt on each query and
     * cleared in onDestroy.
     */
    private ArrayList<BluetoothBean> blueList = new ArrayList<>();

    /**
     * Opens this screen with an explicit intent that carries no extras or flags.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ServerTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Sized from the screen: width minus 60 dp, height minus 200 dp, centred. It must exist
        // before initLinLiHuDongDialog looks up its views.
        customLinLiHuDongDialog = new CustomDialog(
                getContext(),
                ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(60),
                ScreenUtil.getScreenHeightPixels(getContext()) - ScreenUtil.dpToPx(200),
                R.layout.server_linli_hudong_dialog,
                R.style.pop_anim_style,
                Gravity.CENTER,
                0
        );
        // 触摸dialog外面隐藏
        customLinLiHuDongDialog.setCancelable(true);
        customLinLiHuDongDialog.setCanceledOnTouchOutside(true);

        // Both lists are created fresh here; initData only appends to assembleBeanList, so it
        // depends on starting from an empty list.
        typeBeanList = new ArrayList<>();
        assembleBeanList = new ArrayList<>();
        server_type_activity = findViewById(R.id.server_type_activity);
        serverTypeAdapter = new ServerTypeAdapter();
        // Four cells per row; how header rows span the grid is left to the adapter.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        server_type_activity.setLayoutManager(manager);

        server_type_activity.setAdapter(serverTypeAdapter);
        // The position indexes assembleBeanList. The entry's name is toasted first, then its
        // menuElementNo is the code that serverType switches on.
        serverTypeAdapter.setOnItemClickListener(new ServerTypeAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                Toast.makeText(getContext(), assembleBeanList.get(position).getListName() + "", Toast.LENGTH_SHORT).show();
                serverType(v, assembleBeanList.get(position).getMenuElementNo());
            }
        });
        // Order matters: the terms dialog is created above before initLinLiHuDongDialog binds its
        // WebView and buttons, and initDialogLinLieData's callback writes into that WebView.
        // initDialog must also run before any mall tap can reach customDialog.show().
        initData();
        initMenuData();
        initDialog();
        initLinLiHuDongDialog();
        initDialogLinLieData();
    }

    /**
     * 服务跳转
     */
    private void serverType(View viewClick, String type) {
        // Each menu code maps to one action; a code not listed here does nothing.
        switch (type) {
            case "YZSF":
                //单点登录后进入验房详情
                initSingleSign();
                break;
            case "ZXH":
                ZeXinHuiActivity.startActivity(getContext());
                break;
            // Only the stored isFamily value "0" opens access control; any other value shows the
            // non-owner message.
            case "ZNMJ":
                //智能门禁
                if (SPrefUtils.get(getContext(), "isFamily").equals("0")) {
                    MindAccessControlActivity.startActivity(getContext());
                } else {
                    ToastUtil.instance().show(getContext(), "非业主无法访问智能门禁!");
                }
                break;
            case "XWGG":
                //新闻公告
                NewsNoticeActivity.startActitity(getContext());
                break;
            // canpayflag "2" opens payment at index 0, "1" shows the not-supported message, and
            // any other value does nothing.
            case "WYJF":
                //物业缴费
                if (SPrefUtils.get(getContext(), "canpayflag").equals("2")) {
                    PropertyPayActivity.startActivity(getContext(), 0);
                } else if (SPrefUtils.get(getContext(), "canpayflag").equals("1")) {
                    ToastUtil.instance().show(getContext(), "该项目暂不支持在线缴费");
                }

                break;
            case "BSBX":
                //报事报修
                QDReportRepairActivity.startActivity(getContext());
                break;
            case "BSJL":
                //报事记录
                QDReportRecordActivity.startActivity(getContext());
                break;
            case "JJQZ":
                //紧急求助
                EmergencyHelpActivity.startActivity(getContext());
                break;
            case "WDFC":
                //我的房产
                MyHourseActivity.startActivity(getContext());
                break;
            // The monitor screen opens only after both the token request in initHaiKang and the
            // SDK initialisation succeed.
            case "GQJK":
                //高清监控
                initHaiKang();
                break;
            case "SQHD":
                //社区活动
                ActivityListActivity.startActivity(getContext());
                break;
            // Devices are queried first; which screen opens depends on the result in
            // initBluetoothBean.
            case "FKTX":
                //访客通行
                initBluetoothData();
                break;
            case "TQYB":
                WeatherActivity.startActivity(getContext());
                break;
            case "TSJY":
                //我要投诉
                QDComplaintActivity.startActivity(getContext());
                break;
            case "WDJQR":
                // Opens Constant.ROBOT_URL in BaseWebViewActivity3 with no added parameters.
                BaseWebViewActivity3.startActivity(getContext(), Constant.ROBOT_URL);
                break;
            // The user phone is appended directly to Constant.VOTE_URL_LIST, followed by
            // projectId, roomId and type=list as query parameters. The page opens before tracking
            // code "15" is posted.
            case "WJDC":
                //问卷调查
                BaseWebViewActivity3.startActivity(getContext(), Constant.VOTE_URL_LIST + SPrefUtils.get(getContext(), "user_phone")
                        + "&projectId=" + SPrefUtils.get(getContext(), "projectId")
                        + "&roomId=" + SPrefUtils.get(getContext(), "roomId") + "&type=list");
                initBuryingPoint("15");
                break;
            case "YSB":
                //开门
                OpenDoorActivity.startActivity(getContext());
                break;
            // Any non-empty value under linlihudong means the terms were accepted earlier, so the
            // screen opens at index 0. Otherwise the dialog is shown and its agree button is bound
            // to open index 0.
            case "LLHD":
                //邻里互动
                if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "linlihudong"))) {
                    NeighborInteractActivity.startActivity(getContext(), 0);
                } else {
                    customLinLiHuDongDialog.show();
                    initJumpActivity(0);
                }
                break;
            // Same check as LLHD but opens index 1, so both entries share a single acceptance.
            case "ESSC":
                //二手商城
                if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "linlihudong"))) {
                    NeighborInteractActivity.startActivity(getContext(), 1);
                } else {
                    customLinLiHuDongDialog.show();
                    initJumpActivity(1);
                }
                break;
            // The tapped cell is disabled so repeated taps are blocked while the first-entry check
            // is in flight. Each branch here that does not start that request enables the cell
            // again, and queryCheckFirstAuthor enables it in both of its callbacks.
            case "SQSC":
                //社区商城
                viewClick.setEnabled(false);
                // canMallFlag "2" continues to the check; "1" and any other value show the same
                // unsupported message.
                if (SPrefUtils.get(getContext(), "canMallFlag").equals("2")) {
                    queryCheckFirstAuthor(viewClick);
                } else if (SPrefUtils.get(getContext(), "canMallFlag").equals("1")) {
                    viewClick.setEnabled(true);
                    ToastUtil.instance().show(getContext(), "暂不支持社区商城");
                } else {
                    viewClick.setEnabled(true);
                    ToastUtil.instance().show(getContext(), "暂不支持社区商城");
                }
                break;
        }
    }


    /**
     * 获取服务菜单
     */
    private void initData() {
        // The request body is projectNo, set from the stored projectId and sent as UTF-8 JSON.
        HashMap map = new HashMap();
        map.put("projectNo", SPrefUtils.get(getContext(), "projectId"));
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryMenuServer(body).enqueue(new ZXCustomCallback<ZXCustomListBean<ServerTypeBean>>() {

            @Override
            protected void success(ZXCustomListBean<ServerTypeBean> data) {
                // The response list replaces typeBeanList, while rows are appended to
                // assembleBeanList.
                typeBeanList = data.getDatas();
                // Example: group A with 3 entries and group B with 2 entries give 7 rows. A's
                // header is at 0 and its entries at 1 to 3; B's header is at 4 and its entries at
                // 5 and 6.
                for (int i = 0; i < typeBeanList.size(); i++) {
                    ServerTypeAssembleBean typeBean = new ServerTypeAssembleBean();
                    typeBean.setType("1");
                    typeBean.setListName(typeBeanList.get(i).getListName());
                    assembleBeanList.add(typeBean);
                    // Each entry row copies name, code, H5 flag, image URL and link from the
                    // group's menu relation; header rows carry only the group name.
                    for (int j = 0; j < typeBeanList.get(i).getListMenuRelationVOList().size(); j++) {
                        ServerTypeAssembleBean menuBean = new ServerTypeAssembleBean();
                        menuBean.setType("2");
                        menuBean.setListName(typeBeanList.get(i).getListMenuRelationVOList().get(j).getMenuElementName());
                        menuBean.setMenuElementNo(typeBeanList.get(i).getListMenuRelationVOList().get(j).getMenuElementNo());
                        menuBean.setH5Flag(typeBeanList.get(i).getListMenuRelationVOList().get(j).getH5Flag());
                        menuBean.setImgUrl(typeBeanList.get(i).getListMenuRelationVOList().get(j).getImgUrl());
                        menuBean.setMenuLink(typeBeanList.get(i).getListMenuRelationVOList().get(j).getMenuLink());
                        assembleBeanList.add(menuBean);
                    }
                }
                // The adapter is refreshed once, after all rows are appended.
                serverTypeAdapter.setData(assembleBeanList);
                serverTypeAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });

        // Separately from the request, the bundled asset servertype.json is read, logged under tag
        // testjson and handed to parseData.
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(this, "servertype.json");     //从asset文件夹获取json文件，并解析进行初始化数据
        Log.d("testjson", JsonData.trim());
        parseData(JsonData.trim());
    }

    /**
     * Parses JSON into a ServerTypeBean with a default Gson; any failure, including malformed
     * text, is printed and yields null.
     */
    public ServerTypeBean parseData(String result) {
        ServerTypeBean serverTypeBean = null;
        try {
            //json字符串解析为ServerTypeBean
            Gson gson = new Gson();
            serverTypeBean = gson.fromJson(result, ServerTypeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverTypeBean;
    }

    /**
     * Empty; view setup happens in initViews.
     */
    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected IBasePresenter setPresenter() {
        // An anonymous BasePresenter with no overrides; this screen issues its requests itself.
        return new BasePresenter() {
        };
    }

    /**
     * Empty; requests start from initViews through initData.
     */
    @Override
    protected void initDate() {

    }

    @Override
    protected int setLayoutId() {
        // Layout that supplies the server_type_activity grid.
        return R.layout.server_type_activity;
    }

    /**
     * 查询蓝牙开门
     */
    private void initBluetoothData() {
        // The body holds residentId and roomId taken from preferences.
        HashMap hashMap = new HashMap();
        hashMap.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        hashMap.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        String json = new Gson().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryBluetooth(body).enqueue(new ZXCustomCallback<ZXCustomListBean<BluetoothBean>>() {
            @Override
            protected void success(ZXCustomListBean<BluetoothBean> data) {
                // A non-empty list is cached as JSON in preferences, keyed by the current roomId
                // value itself, so each room keeps its own entry; then it drives navigation. An
                // empty or missing list shows the response message instead.
                if (data.getDatas() != null && data.getDatas().size() > 0) {
                    String json = new Gson().toJson(data.getDatas());
                    SPrefUtils.put(getContext(), SPrefUtils.get(getContext(), "roomId"), json);
                    initBluetoothBean(data.getDatas());
                } else {
                    Toast.makeText(getContext(), data.getMsg().toString() + "", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * Rebuilds blueList from copies of nine device fields, then picks the next screen from the
     * first device only.
     */
    private void initBluetoothBean(List<BluetoothBean> datas) {
        blueList.clear();
        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                BluetoothBean bean = new BluetoothBean();
                bean.setBluetoothPwd(datas.get(i).getBluetoothPwd());
                bean.setDeviceMac(datas.get(i).getDeviceMac());
                bean.setDeviceId(datas.get(i).getDeviceId());
                bean.setFloor(datas.get(i).getFloor());
                bean.setDeviceFactory(datas.get(i).getDeviceFactory());
                bean.setDevicePin(datas.get(i).getDevicePin());
                bean.setDeviceCode(datas.get(i).getDeviceCode());
                bean.setDeviceNumber(datas.get(i).getDeviceNumber());
                bean.setDeviceElevatorCallType(datas.get(i).getDeviceElevatorCallType());
                blueList.add(bean);
            }

            // deviceFactory "4" on the first device opens password entry; any other value opens
            // the visitor QR screen with all copied devices and an empty first argument. Example:
            // devices with factories "4" and "1" go to password entry, because only index 0 is
            // checked.
            if (blueList.get(0).getDeviceFactory().equals("4")) {
                //密码开门
                OpenPasswordActivity.startActivity(getContext());
            } else {
                //访客二维码
                AddVisitorQrCodeActivity.startActivity(getContext(), "", blueList);
            }

        }
    }

    /**
     * 查询是否第一次进入社区商城
     */
    private void queryCheckFirstAuthor(View viewClick) {
        // Sends userId plus the value stored as roomidenc through RetrofitManagerShop, the same as
        // the mall login.
        HashMap hashMap = new HashMap();
        hashMap.put("userId", SPrefUtils.get(getContext(), "userId"));
        hashMap.put("roomId", SPrefUtils.get(getContext(), "roomidenc"));
        String json = new Gson().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManagerShop.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryCheckFirstAuthor(body).enqueue(new ZXCustomCallback<ZXCustomBean<CheckFirstAuthorBean>>() {
            @Override
            protected void success(ZXCustomBean<CheckFirstAuthorBean> data) {
                // Re-enables the cell that serverType disabled before the result is inspected.
                viewClick.setEnabled(true);
                if (data.getDatas() != null) {
                    // firstFlag "1" shows the authorization dialog, whose allow button logs in.
                    // Any other value logs in directly. Null data does nothing more.
                    if (data.getDatas().getFirstFlag() != null && data.getDatas().getFirstFlag().equals("1")) {
                        customDialog.show();
                    } else {
                        queryLoginMall();
                    }
                }
            }

            @Override
            protected void failed(String errMsg) {
                // Failure only re-enables the cell; no message is shown.
                viewClick.setEnabled(true);
            }
        });
    }

    /**
     * 登录商城
     */
    private void queryLoginMall() {
        // Same body as the first-entry check.
        HashMap hashMap = new HashMap();
        hashMap.put("userId", SPrefUtils.get(getContext(), "userId"));
        hashMap.put("roomId", SPrefUtils.get(getContext(), "roomidenc"));
        String json = new Gson().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManagerShop.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryLoginMall(body).enqueue(new ZXCustomCallback<ZXCustomBean<LoginMallBean>>() {
            @Override
            protected void success(ZXCustomBean<LoginMallBean> data) {
                // When a token is present, opens the mall page at Constant.MALL_SELECT with
                // accessToken and refreshToken as query parameters, then posts tracking code "14".
                // Without a token nothing happens.
                if (data.getDatas() != null && data.getDatas().getAccessToken() != null) {
                    if (data.getDatas().getAccessToken() != null) {
                        BaseWebViewActivity2.startActivity(getContext(), Constant.MALL_SELECT + "/?accessToken=" + data.getDatas().getAccessToken() + "&refreshToken=" + data.getDatas().getRefreshToken());
                        initBuryingPoint("14");
                    }
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * 埋点
     *
     * @param clickType
     */
    private void initBuryingPoint(String clickType) {
        // Tracking body: roomId and residentId read through the application context, clickType
        // from the caller, the user phone, and a fixed clientType "2".
        HashMap map = new HashMap();
        map.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        map.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        map.put("clickType", clickType);
        map.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        map.put("clientType", "2");
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Fire and forget: both callbacks are empty, so neither success nor failure reaches the
        // user.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBuryingPoint(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {

                    }

                    @Override
                    protected void failed(String errMsg) {

                    }
                });
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        // Width is the screen width minus 80 dp and height wraps content. Cancel only dismisses;
        // allow dismisses and then starts queryLoginMall.
        customDialog = new CustomDialog(
                getContext(),
                ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(80),
                WindowManager.LayoutParams.WRAP_CONTENT,
                R.layout.dialog_server_authorize,
                R.style.pop_anim_style,
                Gravity.CENTER,
                0
        );
        // 触摸dialog外面隐藏
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        AppCompatTextView dialog_server_cancel = customDialog.findViewById(R.id.dialog_server_cancel);
        dialog_server_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        AppCompatTextView dialog_server_allow = customDialog.findViewById(R.id.dialog_server_allow);
        dialog_server_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                queryLoginMall();
            }
        });
    }


    /**
     * 单点登录接口
     */
    private void initSingleSign() {
        // Sends the user phone and userId through RetrofitManagerYanFang.
        HashMap map = new HashMap();
        map.put("phoneNo", SPrefUtils.get(getContext(), "user_phone"));
        map.put("userId", SPrefUtils.get(getContext(), "userId"));
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManagerYanFang.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .querySingleSign(body).enqueue(new ZXCustomCallback<ZXCustomBean<SingleSignBean>>() {

            @Override
            protected void success(ZXCustomBean<SingleSignBean> data) {
                // A non-empty token opens the inspection detail screen with that token; an empty
                // token does nothing.
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getDatas().getToken())) {
                        CheckHouseDetailActivity.startActivity(getContext(), data.getDatas().getToken());
                    }
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * 获取海康设备
     */
    private void initHaiKang() {
        // Queries monitoring device data for the stored projectId.
        HashMap map = new HashMap();
        map.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryHaiKangInfo(body).enqueue(new ZXCustomCallback<ZXCustomListBean<MonitorBean>>() {
            @Override
            protected void success(ZXCustomListBean<MonitorBean> data) {
                // Only the first entry's token is used to initialise the SDK; an empty list shows
                // a toast instead.
                if (data.getDatas().size() > 0) {
                    initHaiKangSdk(data.getDatas().get(0).getToken());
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
     * Initialises CloudOpenSDK with the application, the given token, debug logging and encrypted
     * data caching. The monitor screen opens only from the success callback; a failure shows a
     * toast.
     */
    private void initHaiKangSdk(String token) {
        /**
         * 海康云平台监控SDK初始化
         */
        CloudOpenSDK.getInstance()
                .setLogDebugMode(true)
                .setDataCacheEncrypt(true, "123456")//数据缓存加密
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

    /**
     * 邻里互动跳转
     */
    private void initJumpActivity(int index_position) {

        // Each call replaces the agree listener, so the captured index (0 or 1) is that of the
        // last tapped entry.
        server_linli_bottom_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customLinLiHuDongDialog.dismiss();
                // The stored text only needs to be non-empty, because serverType tests it with
                // TextUtils.isEmpty; later taps then skip the dialog.
                SPrefUtils.put(getContext(), "linlihudong", "只第一次进入展示");
                NeighborInteractActivity.startActivity(getContext(), index_position);
            }
        });

    }

    /**
     * 初始化邻里互动对话框
     */
    private void initLinLiHuDongDialog() {
        // Cancel only dismisses, leaving the marker unset, so the dialog appears again on the next
        // tap.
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
        //设置能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // DOM storage and content and file access are allowed, while pages loaded from file URLs
        // may not read other files or other origins.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // WebClient keeps link loads inside this WebView and toasts on some network errors.
        server_linli_wb.setWebViewClient(new WebClient());
        server_linli_wb.setWebChromeClient(webChromeClient);

    }

    /**
     * Chrome client for the terms WebView; apart from file choosing it defers to the default
     * behaviour.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {

        //Android 5.0（API21）以上
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this client handles file selection; no chooser
            // is opened here.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String titleClient) {
            super.onReceivedTitle(view, titleClient);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // These openFileChooser variants carry no @Override and have empty bodies.
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }

    };

    /**
     * 邻里互动协议页面的WebViewClient
     */
    protected class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself rather than handing it to
            // another app.
            return false;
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
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Timeout and host-lookup errors fall to the else branch and show the connection
            // toast. Of the other codes, only ERROR_CONNECT shows it, so for example ERROR_BAD_URL
            // stays silent.
            if (errorCode != WebViewClient.ERROR_TIMEOUT && errorCode != WebViewClient.ERROR_HOST_LOOKUP) {
                if (errorCode == WebViewClient.ERROR_CONNECT) {
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
                }
            } else {
                ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            }
        }
    }

    /**
     * 邻里互动协议内容查询
     */
    private void initDialogLinLieData() {
        HashMap hashMap = new HashMap();
        // The fixed code "llhd" selects the terms content.
        hashMap.put("code", "llhd");
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryLinLiInfo(body).enqueue(new ZXCustomCallback<ZXCustomBean<LinLiInfoBean>>() {

            @Override
            protected void success(ZXCustomBean<LinLiInfoBean> data) {
                // Loads the returned HTML with a null base URL, which the WebView treats as
                // about:blank.
                server_linli_wb.loadDataWithBaseURL(null, data.getDatas().getContent()
                        , "text/html", "utf-8", null);
            }

            @Override
            protected void failed(String errMsg) {
                // After a failure the agree button stays disabled for the life of this activity,
                // so the dialog can only be cancelled.
                server_linli_bottom_agree.setEnabled(false);
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the device copies after the base class teardown.
        blueList.clear();
    }

    /**
     * Empty; called from initViews right after initData.
     */
    private void initMenuData() {
    }
}
