/*
 * Shows the services screen: the menu groups fetched from the server fill two four-column grids,
 * and each tapped entry is routed by its menu code to an activity, a web page or a chain of
 * network calls. initViews builds both dialogs and the grids, then starts the menu request, wires
 * the dialog buttons and loads the neighbor-notice HTML. The handlers read ids and flags such as
 * projectId, roomId, userId and linlihudong from SPrefUtils preferences. EventBus registration in
 * initViews is paired with unregistering in onDestroy, and a ServerFragmentEvent can trigger a
 * menu reload at any time.
 */
package com.fentato.zexinlejia.server;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseFragment;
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
import com.fentato.zexinlejia.my.BaseWebViewActivity4;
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
import com.fentato.zexinlejia.server.event.ServerFragmentEvent;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen fragment whose layout comes from setLayoutId and whose setup runs in initViews; it has no
 * presenter and sends its requests itself through the Retrofit managers.
 */
public class ServerFragment extends BaseFragment {

    /**
     * The first grid shows the menu entries of the first group returned by queryMenuServer, the
     * second grid those of the second group.
     */
    private RecyclerView server_type_activity2,server_type_activity3;
    private AppCompatTextView server_type_name,server_type_name3;
    private ServerTypeAdapter2 serverTypeAdapter2;
    private ServerTypeAdapter3 serverTypeAdapter3;
    /**
     * customDialog is the mall authorization prompt built by initDialog; customLinLiHuDongDialog
     * is the neighbor-interaction notice, which holds a WebView and an agree/cancel pair.
     */
    private CustomDialog customDialog,customLinLiHuDongDialog;
    private NestedScrollView server_type_scrollview;
    /**
     * view_empty and server_type_scrollview are toggled against each other: a successful menu load
     * shows the scroll view, and successTip shows the empty view.
     */
    private View view_empty;
    /**
     * Replaced by the server's group list on each successful menu load.
     */
    private List<ServerTypeBean> typeBeanList;
    private List<ServerTypeAssembleBean> assembleBeanList;
    /**
     * Rebuilt from the latest queryBluetooth response on every visitor tap and cleared in
     * onDestroy.
     */
    private ArrayList<BluetoothBean> blueList=new ArrayList<>();
    /**
     * The agree button's listener is not set here; initJumpActivity replaces it on each neighbor
     * tap so it carries that tap's tab index.
     */
    private AppCompatTextView server_linli_bottom_agree,server_linli_bottom_cancel;
    private WebView server_linli_wb;
    private WebSettings webSettings;
    @Override
    protected void initViews(View view) {
        // Needed so onEventNewsContent receives ServerFragmentEvent; onDestroy unregisters, and
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        // Sized to the screen minus 60dp in width and 200dp in height; for example, if dpToPx(60)
        // gives 180 px on a 1080 px wide screen, the dialog is 900 px wide. It must exist before
        // initLinLiHuDongDialog looks up its views.
        customLinLiHuDongDialog=new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext())- ScreenUtil.dpToPx(60)
                ,ScreenUtil.getScreenHeightPixels(getContext())- ScreenUtil.dpToPx(200),R.layout.server_linli_hudong_dialog, R.style.pop_anim_style, Gravity.CENTER,0);
        customLinLiHuDongDialog.setCancelable(true);
        customLinLiHuDongDialog.setCanceledOnTouchOutside(true);

        view_empty=view.findViewById(R.id.server_type_include);
        server_type_scrollview=view.findViewById(R.id.server_type_scrollview);
        typeBeanList=new ArrayList<>();
        assembleBeanList=new ArrayList<>();
        server_type_activity2=view.findViewById(R.id.server_type_activity2);
        server_type_name=view.findViewById(R.id.server_type_name);
        serverTypeAdapter2 = new ServerTypeAdapter2();
        // Four columns per row; the same span count is used for the second grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),4);
        server_type_activity2.setLayoutManager(gridLayoutManager);
        server_type_activity2.setAdapter(serverTypeAdapter2);
        serverTypeAdapter2.setOnItemClickListener(new ServerTypeAdapter2.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                // Both grids pass the tapped entry's menu code and link to serverType, so the same
                // code behaves the same way in either group.
                serverType(v,serverTypeAdapter2.get(position).getMenuElementNo(),serverTypeAdapter2.get(position).getMenuLink());
            }
        });

        server_type_activity3=view.findViewById(R.id.server_type_activity3);
        server_type_name3=view.findViewById(R.id.server_type_name3);
        serverTypeAdapter3 = new ServerTypeAdapter3();
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getContext(),4);
        server_type_activity3.setLayoutManager(gridLayoutManager3);
        server_type_activity3.setAdapter(serverTypeAdapter3);
        serverTypeAdapter3.setOnItemClickListener(new ServerTypeAdapter3.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                serverType(v,serverTypeAdapter3.get(position).getMenuElementNo(),serverTypeAdapter3.get(position).getMenuLink());
            }
        });
        // The order matters: initLinLiHuDongDialog has to set server_linli_bottom_agree and
        // server_linli_wb before any neighbor tap calls initJumpActivity. initDialogLinLieData
        // only enqueues its request, so its HTML reaches the WebView after setup has finished.
        initData();
        initDialog();
        initLinLiHuDongDialog();
        initDialogLinLieData();
    }
    /**
     * Dispatches on the menu code; codes that no case matches open menuLink in a web page. A null
     * code makes the switch throw NullPointerException.
     */
    private void serverType(View viewClick,String type,String menuLink) {
        switch (type) {
            case "ffangchan":
                MyHourseActivity.startActivity(getContext());
                break;
            case "fgonggao":
                NewsNoticeActivity.startActitity(getContext());
                break;
            case "fyaoshi":
                OpenDoorActivity.startActivity(getContext());
                break;
            case "fqiuzhu":
                EmergencyHelpActivity.startActivity(getContext());
                break;
            case "ftianqi":
                WeatherActivity.startActivity(getContext());
                break;
            case "fhuodong":
                ActivityListActivity.startActivity(getContext());
                break;
            case "fhudong":
                // A non-empty linlihudong preference means the notice was accepted before, so the
                // page opens directly on tab 0. Otherwise the notice is shown and agree is wired
                // to open tab 0; the "fershou" case does the same with tab 1.
                if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "linlihudong"))){
                    NeighborInteractActivity.startActivity(getContext(),0);
                }else {
                    customLinLiHuDongDialog.show();
                    initJumpActivity(0);
                }
                break;
            case "fbaoshi":
                QDReportRepairActivity.startActivity(getContext());
                break;
            case "fjiaofei":
                //缴费
                if (SPrefUtils.get(getContext(), "canpayflag").equals("2")) {
                    PropertyPayActivity.startActivity(getContext(), 0);
                } else if (SPrefUtils.get(getContext(), "canpayflag").equals("1")) {
                    ToastUtil.instance().show(getContext(), "该项目暂不支持在线缴费");
                }
                break;
            case "fjilu":
                //报事记录
                QDReportRecordActivity.startActivity(getContext());
                break;
            case "ftousu":
                QDComplaintActivity.startActivity(getContext());
                break;
            case "ffangke":
                initBluetoothData();
                break;
            case "fmenjin":
                //智能门禁
                if (SPrefUtils.get(getContext(), "isFamily").equals("0")) {
                    MindAccessControlActivity.startActivity(getContext());
                } else {
                    ToastUtil.instance().show(getContext(), "非业主无法访问智能门禁!");
                }


                break;
            case "frili":
                //日历
                String dateUrl = Constant.BASE_DOMAIN_NAME + "/PMS-web/activitt/production/index.html#/calendar?projectId=" + SPrefUtils.get(getContext(), "projectId");
                Log.i("BaseWebViewActivity2", dateUrl);
                BaseWebViewActivity4.startActivity(getContext(), dateUrl);
                break;
            case "fshangcheng":
                //社区商城
                viewClick.setEnabled(false);
                if (SPrefUtils.get(getContext(), "canMallFlag").equals("2")) {
                    queryCheckFirstAuthor(viewClick);
                } else if (SPrefUtils.get(getContext(), "canMallFlag").equals("1")) {
                    viewClick.setEnabled(true);
                    ToastUtil.instance().show(getContext(), "暂不支持社区商城");
                }else {
                    viewClick.setEnabled(true);
                    ToastUtil.instance().show(getContext(), "暂不支持社区商城");
                }
                break;
            case "fzexinhui":
                ZeXinHuiActivity.startActivity(getContext());
                break;
            case "fjiankong":
                //海康威视监控
                initHaiKang();
                break;
            case "fshoufang":
                initSingleSign();
                break;
            case "fwenjuan":
                // Query string order: phone appended directly to VOTE_URL_LIST, then projectId,
                // roomId and type=list. The page opens before click type "15" is recorded.
                String voteListUrl = Constant.VOTE_URL_LIST + SPrefUtils.get(getContext(), "user_phone") + "&projectId=" + SPrefUtils.get(getContext(), "projectId") + "&roomId=" + SPrefUtils.get(getContext(), "roomId") + "&type=list";
                BaseWebViewActivity3.startActivity(getContext(), voteListUrl);
                initBuryingPoint("15");
                break;
            case "fershou":
                if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "linlihudong"))){
                    NeighborInteractActivity.startActivity(getContext(),1);
                }else {
                    customLinLiHuDongDialog.show();
                    initJumpActivity(1);
                }

                break;
            case "fwenda":
                BaseWebViewActivity3.startActivity(getContext(), Constant.ROBOT_URL);
                break;
            default:
                // Lets the server add menu entries without a matching case; they open as plain web
                // pages at their link.
                BaseWebViewActivity3.startActivity(getContext(), menuLink);
                break;
        }

    }

    /**
     * Posts the stored projectId under the key projectNo to queryMenuServer. It runs from
     * initViews and again whenever onEventNewsContent asks for a reload.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("projectNo", SPrefUtils.get(getContext(), "projectId"));
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        // 设置Http请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryMenuServer(body)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<ServerTypeBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<ServerTypeBean> data) {
                        // The scroll view is shown even when the response holds no groups, leaving
                        // both grids as they were.
                        view_empty.setVisibility(View.GONE);
                        server_type_scrollview.setVisibility(View.VISIBLE);
                        if (data.getDatas()!=null){
                            if (data.getDatas()!=null && data.getDatas().size()>0){
                                // Only the first two groups are shown. A group with a null title
                                // or an empty entry list leaves that title or grid with its
                                // previous content rather than clearing it.
                                typeBeanList=data.getDatas();
                                if (typeBeanList.get(0).getListName()!=null){
                                    server_type_name.setText(typeBeanList.get(0).getListName());
                                }
                                if (typeBeanList.get(0).getListMenuRelationVOList()!=null && typeBeanList.get(0).getListMenuRelationVOList().size()>0){
                                    serverTypeAdapter2.setData(typeBeanList.get(0).getListMenuRelationVOList());
                                    serverTypeAdapter2.notifyDataSetChanged();
                                }
                                // With exactly one group, the second title and grid are left
                                // untouched.
                                if (data.getDatas().size()>1){
                                    if (typeBeanList.get(1).getListName()!=null){
                                        server_type_name3.setText(typeBeanList.get(1).getListName());
                                    }
                                    if (typeBeanList.get(1).getListMenuRelationVOList()!=null && typeBeanList.get(1).getListMenuRelationVOList().size()>0){
                                        serverTypeAdapter3.setData(typeBeanList.get(1).getListMenuRelationVOList());
                                        serverTypeAdapter3.notifyDataSetChanged();
                                    }
                                }
                              }
                        }
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        // The opposite of success: the grids are hidden and the empty view is
                        // shown with the server's tip text as a long toast.
                        view_empty.setVisibility(View.VISIBLE);
                        server_type_scrollview.setVisibility(View.GONE);
                        Toast.makeText(getContext(),stringTip,Toast.LENGTH_LONG).show();

                    }
                    @Override
                    protected void failed(String errMsg) {
                        // A failure only shows the message; visibility stays as it was.
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    /*
    访客
     */
    private void initBluetoothData(){
        // Asks queryBluetooth for the devices of the stored resident and room, then caches them
        // and opens a visitor page.
        Map<String, String> map = new HashMap<>();
        map.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        map.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        String json = new Gson().toJson(map);
        // 设置Http请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryBluetooth(body)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<BluetoothBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<BluetoothBean> data) {
                        if (data.getDatas()!=null && data.getDatas().size()>0){
                            //有蓝牙设备，缓存后跳转到访客页面
                           String blueJson= new Gson().toJson(data.getDatas());
                            // The preference key is the current roomId value itself, so each room
                            // keeps its own cached device JSON.
                            SPrefUtils.put(getContext(), SPrefUtils.get(ServerFragment.this.getContext(), "roomId"),blueJson);
                           initBluetoothBean(data.getDatas());
                        }else {
                            // An empty or null device list shows the server's message instead of
                            // opening a page.
                            Toast.makeText(getContext(),""+data.getMsg().toString(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(),errMsg);

                    }
                });
    }

    /**
     * Copies nine fields of each device into a fresh BluetoothBean in blueList, then picks the
     * visitor page from the first device only. For example, with two devices whose first has
     * deviceFactory "4", OpenPasswordActivity opens and the second device has no say; an empty
     * list opens nothing.
     */
    private void initBluetoothBean(List<BluetoothBean> datas) {
        blueList.clear();
        if (datas.size()>0){
            for (int i = 0; i < datas.size(); i++) {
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
            // A null deviceFactory on the first device would make equals throw here.
            if (blueList.get(0).getDeviceFactory().equals("4")){
                OpenPasswordActivity.startActivity(getContext());
            }else {
                AddVisitorQrCodeActivity.startActivity(getContext(),"", (ArrayList<BluetoothBean>) blueList);
            }
        }
    }

    /**
     * First step of the mall flow, reached only when canMallFlag is "2": it checks whether the
     * user has authorized the mall before reaching queryLoginMall.
     */
    private void queryCheckFirstAuthor(View viewClick) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPrefUtils.get(getContext(), "userId"));
        // The mall calls send "roomidenc", not "roomId", and go through RetrofitManagerShop rather
        // than RetrofitManager.
        map.put("roomId", SPrefUtils.get(getContext(), "roomidenc"));
        String json = new Gson().toJson(map);
        // 设置Http请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManagerShop.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryCheckFirstAuthor(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<CheckFirstAuthorBean>>() {
                    @Override
                    protected void success(ZXCustomBean<CheckFirstAuthorBean> data) {
                        // Enabled again as soon as any response arrives, so the entry becomes
                        // tappable even before the dialog or login follows.
                        viewClick.setEnabled(true);
                        if (data.getDatas()!=null){
                            // firstFlag "1" shows the authorization prompt, whose allow button
                            // leads to queryLoginMall. Any other flag, including null, logs in
                            // directly. A null datas object ends the flow silently.
                            if (data.getDatas().getFirstFlag()!=null && data.getDatas().getFirstFlag().equals("1")){
                                customDialog.show();
                            }else {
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

    /**
     * Exchanges the stored userId and encoded room id for mall tokens through RetrofitManagerShop.
     * It is called from the authorization check and from the prompt's allow button.
     */
    private void queryLoginMall() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPrefUtils.get(getContext(), "userId"));
        map.put("roomId", SPrefUtils.get(getContext(), "roomidenc"));
        String json = new Gson().toJson(map);
        // 设置Http请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManagerShop.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryLoginMall(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<LoginMallBean>>() {
                    @Override
                    protected void success(ZXCustomBean<LoginMallBean> data) {
                        if (data.getDatas()!=null && data.getDatas().getAccessToken()!=null){
                            if (data.getDatas().getAccessToken()!=null){
                                // For example, accessToken a and refreshToken b open MALL_SELECT +
                                // "/?accessToken=a&refreshToken=b"; click type "14" is recorded
                                // after the page opens.
                                BaseWebViewActivity2.startActivity(getContext(), Constant.MALL_SELECT + "/?accessToken=" + data.getDatas().getAccessToken() + "&refreshToken=" + data.getDatas().getRefreshToken());
                                initBuryingPoint("14");
                            }
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(),errMsg);
                    }
                });
    }

    /**
     * Fire-and-forget click record: both callbacks are empty, so a failed report is silent.
     * clickType "14" is the mall and "15" the questionnaire, and clientType is fixed to "2".
     */
    private void initBuryingPoint(String clickType) {
        Map<String, String> map = new HashMap<>();
        // roomId and residentId are read through the application context, while the phone is read
        // through the fragment's context.
        map.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        map.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        map.put("clickType", clickType);
        map.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        map.put("clientType", "2");
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        // 设置Http请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryBuryingPoint(body)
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
     * Builds the mall authorization prompt, which is the screen width minus 80dp wide and wraps
     * its height. Cancel only dismisses it; allow dismisses it and then calls queryLoginMall.
     */
    private void initDialog() {
        customDialog=new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext())-ScreenUtil.dpToPx(80)
                ,ViewGroup.LayoutParams.WRAP_CONTENT,R.layout.dialog_server_authorize, R.style.pop_anim_style, Gravity.CENTER,0);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);

        AppCompatTextView dialog_server_cancel=customDialog.findViewById(R.id.dialog_server_cancel);
        AppCompatTextView dialog_server_allow=customDialog.findViewById(R.id.dialog_server_allow);

        dialog_server_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        dialog_server_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                queryLoginMall();
            }
        });

    }

    /**
     * Sends the stored phone and userId to querySingleSign through RetrofitManagerYanFang. A
     * non-empty token opens CheckHouseDetailActivity; a null or empty token ends the flow with no
     * message.
     */
    private void initSingleSign() {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", SPrefUtils.get(getContext(), "user_phone"));
        map.put("userId", SPrefUtils.get(getContext(), "userId"));
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        // 设置Http请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManagerYanFang.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .querySingleSign(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<SingleSignBean>>() {
                    @Override
                    protected void success(ZXCustomBean<SingleSignBean> data) {
                        if (data!=null && data.getDatas()!=null && !TextUtils.isEmpty(data.getDatas().getToken()))
                        CheckHouseDetailActivity.startActivity(getContext(), data.getDatas().getToken());
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    /**
     * Fetches monitoring credentials for the stored project. The token of the first MonitorBean
     * initializes the SDK, and an empty list shows a toast instead.
     */
    private void initHaiKang() {
        Map<String, String> map = new HashMap<>();
        map.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        // 设置Http请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryHaiKangInfo(body)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<MonitorBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<MonitorBean> data) {
                        if (data.getDatas().size()>0){
                            String accessToken=data.getDatas().get(0).getToken();
                            initHaiKangSdk(accessToken);
                        }else {
                            Toast.makeText(getContext(),"未获取到海康sdkToken",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        Toast.makeText(getContext(),errMsg,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Initializes CloudOpenSDK with the application and the fetched token. MonitorActivity opens
     * only from onSuccess, and a failure shows a toast. getActivity() must still return the host
     * activity when this runs.
     */
    private void initHaiKangSdk(String oauthToken){
        CloudOpenSDK.getInstance()
                .setLogDebugMode(true)
                .setDataCacheEncrypt(true, "123456")
                .init(getActivity().getApplication(), oauthToken, new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d("AppApplication", "初始化成功");
                        MonitorActivity.startActivity(getContext());
                    }

                    @Override
                    public void onFailed(Exception e) {
                        Log.d("AppApplication", "初始化失败");
                        Toast.makeText(getContext(),"海康威视Sdk初始化失败",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Replaces the agree listener on each call, so the most recent tap's tab index is the one
     * used. Agreeing stores a non-empty linlihudong value so later taps skip the dialog. Cancel
     * stores nothing, so the dialog returns on the next tap.
     */
    private void initJumpActivity(int index_position) {
        server_linli_bottom_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customLinLiHuDongDialog.dismiss();
                SPrefUtils.put(getContext(),"linlihudong","只第一次进入展示");
                NeighborInteractActivity.startActivity(getContext(),index_position);
            }
        });
    }


    /**
     * Looks up the views inside customLinLiHuDongDialog, so that dialog must already exist. It
     * then prepares the WebView that initDialogLinLieData fills with HTML.
     */
    private void initLinLiHuDongDialog() {
        server_linli_wb=customLinLiHuDongDialog.findViewById(R.id.server_linli_wb);
        server_linli_bottom_cancel=customLinLiHuDongDialog.findViewById(R.id.server_linli_bottom_cancel);
        server_linli_bottom_agree=customLinLiHuDongDialog.findViewById(R.id.server_linli_bottom_agree);

        server_linli_bottom_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customLinLiHuDongDialog.dismiss();
            }
        });

        webSettings = server_linli_wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//允许H5使用DOM存储
        webSettings.setAllowContentAccess(true);//允许访问ContentProvider内容
        webSettings.setAllowFileAccess(true);//允许访问本地文件内容
        webSettings.setAllowFileAccessFromFileURLs(false);//禁止file协议页面访问其他本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);//禁止file协议页面访问任意来源
        server_linli_wb.setWebViewClient(new WebClient());
        server_linli_wb.setWebChromeClient(webChromeClient);

    }
    //继承WebViewClient类，可阻止重定向，使用户停留在当前webview中
    //WebClient类中，我们可以捕获一些网页的事件，如网页开始加载，加载完成，加载错误等
    protected class WebClient extends WebViewClient {

        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        /**
         * Returning false lets the WebView load every navigated URL itself, inside the dialog.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        /**
         * Only connect, timeout and host-lookup errors produce the network toast; other error
         * codes pass silently.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            switch (errorCode) {
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_HOST_LOOKUP:
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Created during field initialization, so it already exists when initLinLiHuDongDialog
     * installs it on the dialog's WebView.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        public void onReceivedTitle(WebView view, String titleClient) {
            super.onReceivedTitle(view, titleClient);
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 网页加载进度
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

    };

    /**
     * Requests the notice text under code "llhd"; the empty failure handler leaves the dialog's
     * WebView blank.
     */
    private void initDialogLinLieData() {
        Map<String, String> map = new HashMap<>();
        map.put("code", "llhd");
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        // 设置Http请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryLinLiInfo(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<LinLiInfoBean>>() {
                    @Override
                    protected void success(ZXCustomBean<LinLiInfoBean> data) {
                        // A null base URL loads the HTML with about:blank as its base, so relative
                        // links and images inside the content have nothing to resolve against.
                        server_linli_wb.loadDataWithBaseURL(null,data.getDatas().getContent(), "text/html", "utf-8",null);
                    }

                    @Override
                    protected void failed(String errMsg) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        blueList.clear();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so initData may touch views from here. The menu reloads only
     * when the message equals "ServerFragment"; a null or empty message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewsContent(ServerFragmentEvent messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getStrMsg()))
            if (messageEvent.getStrMsg().equals("ServerFragment")){
                initData();
            }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        // The layout id the base class inflates; initViews looks up its views by id in that
        // layout.
        return R.layout.server_type_activity2;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected IBasePresenter setPresenter() {
        // Returns null because this fragment uses no presenter.
        return null;
    }
}
