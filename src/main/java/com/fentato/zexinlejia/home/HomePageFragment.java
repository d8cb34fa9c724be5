/*
 * Drives the home tab: it loads the user's properties, writes the chosen property's identifiers
 * into SPrefUtils, and then starts requests for news rows, banners, Bluetooth door devices,
 * community activities, the unread push count and app updates. initDate runs the first load
 * through initHouseData and an onHouseListener callback, pull-to-refresh runs initRefreshHouseData
 * instead, and EventBus events posted by other screens call autoRefresh to repeat that chain. Most
 * click handlers first read the stored "isbinding" value: "1" opens BinDingHouseActivity, "2"
 * opens the feature. A shake listener started in onResume opens a door dialog chosen from the
 * device factories in blueList, or from a JSON copy in preferences when the network is missing or
 * slow. Mall entries pass through a first-authorization check and dialog, with the isClickMall
 * flag blocking repeat taps while a request is pending.
 */
package com.fentato.zexinlejia.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.LinearLayoutManagerWrap;
import com.fentato.zexinlejia.common.NetworkUtil;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.FunctionModuleAdapter;
import com.fentato.zexinlejia.home.adapter.HomePageMultiAdapter;
import com.fentato.zexinlejia.home.adapter.ImageBannerAdapter;
import com.fentato.zexinlejia.home.bean.BannerBean;
import com.fentato.zexinlejia.home.bean.BannerDetailBean;
import com.fentato.zexinlejia.home.bean.BluetoothBean;
import com.fentato.zexinlejia.home.bean.FunctionModuleBean;
import com.fentato.zexinlejia.home.bean.MessagePushCountBean;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.bean.SelecterHouseBean;
import com.fentato.zexinlejia.home.bean.UpdataBean;
import com.fentato.zexinlejia.home.eventbus.HomeMessageEvent;
import com.fentato.zexinlejia.home.eventbus.NewsListEvent;
import com.fentato.zexinlejia.home.qianding.QDComplaintActivity;
import com.fentato.zexinlejia.home.qianding.QDReportRecordActivity;
import com.fentato.zexinlejia.home.qianding.QDReportRepairActivity;
import com.fentato.zexinlejia.my.BaseWebViewActivity2;
import com.fentato.zexinlejia.my.BaseWebViewActivity3;
import com.fentato.zexinlejia.my.BinDingHouseActivity;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.RetrofitManagerShop;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.ActivityDetailActivity;
import com.fentato.zexinlejia.server.ActivityListActivity;
import com.fentato.zexinlejia.server.WeatherActivity;
import com.fentato.zexinlejia.server.adapter.ActivityListAdapter;
import com.fentato.zexinlejia.server.bean.ActivityListBean;
import com.fentato.zexinlejia.server.bean.CheckFirstAuthorBean;
import com.fentato.zexinlejia.server.bean.LoginMallBean;
import com.fentato.zexinlejia.shake.ShakeListener;
import com.fentato.zexinlejia.updater.UpdateVersionShowDialog;
import com.fentato.zexinlejia.utils.AppUtils;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.DpPxSpTransformUtil;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.ScreenUtil;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the three views registered with this in initViews (project
 * switcher, community "more" and notify icon); every other view uses its own anonymous listener.
 */
public class HomePageFragment extends BaseLoadFragment implements View.OnClickListener{
    /**
     * Main vertical list of news rows, with the inflated header view above them as the adapter's
     * header.
     */
    private RecyclerView mHomeRecyclerView;
    private ConstraintLayout home_group;
    private ConstraintLayout empty_group;
    private HomePageMultiAdapter homePageMultiAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * header holds the banner, flipper, function grid, activity and mall sections and is attached
     * through addHeaderView; view_empty is the empty layout whose height is set to 260dp before
     * each setEmptyView call.
     */
    private View header,view_empty;
    private LinearLayoutCompat home_community_more,home_activity_list,home_activity;
    private RecyclerView home_activity_rv;


    /**
     * Page number sent with the news request; only page 1 is requested, because load-more ends at
     * once with no more data.
     */
    private int mPageNumber=1;
    /**
     * Backing list shared with homePageMultiAdapter through the constructor and setNewData, so
     * adapter positions and mList indexes refer to the same rows; it is emptied only when
     * refreshType is true.
     */
    private List<NewsNoticeBean.RowsBean> mList=new ArrayList<>();
    /**
     * Banner in the header; its data is either full image URLs from banner_list or a one-item
     * placeholder list.
     */
    public Banner viewPager;
    /**
     * Image URLs built in initBannerData as BASE_DOMAIN_NAME plus each row's first picture path;
     * rebuilt on every banner response.
     */
    private List<String> banner_list=new ArrayList<>();

    private AppCompatImageView home_zexin_introduce;
    private AppCompatTextView home_city_project,home_city_project_child;
    /**
     * Flipper of four fixed one-line titles; the index of the child on screen picks which
     * PhotoViewAppActivity page a click opens.
     */
    public ViewFlipper mHomeBannerMethod;
    private AppCompatImageView home_notify, home_red_spot, home_mall_select_iv, home_mall_seckill, home_mall_collage;
    private ConstraintLayout home_mall;
    /**
     * Banner rows kept index-aligned with banner_list, because rows without a picture are removed
     * from both sides; a banner click uses its position as an index into this list.
     */
    private List<BannerBean.RowsBean> bannerDates;

    private ImageBannerAdapter imageBannerAdapter;
    /**
     * Total row count from the last news response.
     */
    private int total;

    /** 是否是下拉刷新 **/
    private boolean refreshType;
    /** 选择器传回的项目名 **/
    private String mStrMsg;
    /**
     * mCurrentHouseIsExist is recomputed on each initHouseDataChildCheckId call; isClickMall is
     * true from a mall button tap until the request chain ends or the dialog is cancelled, and
     * blocks further mall taps meanwhile.
     */
    private boolean mCurrentHouseIsExist,isClickMall;
    /**
     * Authorization dialog created once in initDialog; its two buttons are rebound on each mall
     * tap so "allow" carries the tapped mall type.
     */
    private CustomDialog customDialog;
    /** 功能标题 **/
    private RecyclerView mHomeIconRv;
    /**
     * Grid adapter for the eight function tiles built in initButtonData.
     */
    private FunctionModuleAdapter functionModuleAdapter;
    /**
     * Fixed eight-entry list; its order must match the position switch in the tile click listener.
     */
    private List<FunctionModuleBean> functionModuleBeanList;

    /**
     * Set from device factory codes "0", "2", "3" and "4" in initNotNetOrHaveNet; cleared in
     * initBluetoothBean and, one at a time, when the matching dialog is launched.
     */
    private boolean guanLin,jinBo,liLin,yaoShiBao;

    /**
     * Adapter for the home activity section, which requests a single row (pageSize "1").
     */
    private ActivityListAdapter adapter;

    /**
     * Initial empty list handed to the activity adapter; setNewData later replaces the adapter's
     * data with response rows.
     */
    private List<ActivityListBean.RowsBean> activityList=new ArrayList<>();

    /**
     * Created anew in every onResume and stopped in onPause, and also stopped while a shake is
     * being handled.
     */
    private ShakeListener mShakeListener = null;

    /**
     * On a usable network (available and not LOW speed) the shake uses blueList built in memory by
     * initBluetoothBean; otherwise it parses the device JSON that initBluetoothData saved in
     * preferences, so doors can still be opened offline.
     */
    ShakeListener.OnShakeListenerCallBack shakeListener=new ShakeListener.OnShakeListenerCallBack() {
        @Override
        public void onShake() {
            if (NetworkUtil.isNetAvailable(getContext())
                    && NetworkUtil.getNetworkSpeedModeInMobile(getContext()) != NetworkUtil.NetworkSpeedMode.LOW) {
                // 大于0要在有网情况下摇一摇
                if (blueList.size()>0){
                    // Hands the in-memory device copies to the factory dispatch, which stops the
                    // shake listener and may open a door dialog.
                    initNotNetOrHaveNet(blueList);

                }else{
                    // blueList stays empty until a Bluetooth response or the offline refresh path
                    // has filled it for the current room, so an early shake only shows this toast.
                    ToastUtil.instance().show(getContext(),"稍后再摇");
                }
            }else{
                // The anonymous TypeToken subclass keeps the generic LinkedList<BluetoothBean>
                // type at runtime, which Gson needs to build BluetoothBean elements rather than
                // untyped maps.
                Type type = new TypeToken<LinkedList<BluetoothBean>>() {
                }.getType();
                Gson gson = new Gson();
                // Two-step lookup: the stored roomId value is itself the preferences key of the
                // device JSON, e.g. roomId "r1" means the list is read from
                // SPrefUtils.get(context, "r1").
                String roomId = SPrefUtils.get(getContext(), "roomId");
                String strMeet = SPrefUtils.get(getContext(), roomId);
                LinkedList<BluetoothBean> allDataList = gson.fromJson(strMeet,type );
                if (allDataList!=null&&allDataList.size()>0){
                    // Copied into an ArrayList because initNotNetOrHaveNet takes that type.
                    ArrayList<BluetoothBean> bluetoothBeans = new ArrayList<>(allDataList);
                    initNotNetOrHaveNet(bluetoothBeans);
                }else{
                    Toast.makeText(getContext(), "暂未关联设备哦", Toast.LENGTH_SHORT).show();
                }
            }
            Log.i("cjm666","开始晃动");
        }
    };
    /**
     * Callback used by initHouseData; houseDataSuccess receives the parsed house bean after the
     * selected house has been written to preferences, and houseDataFail follows the error toast.
     */
    public interface onHouseListener{
        /** 返回是否成功**/
        void houseDataSuccess(SelecterHouseBean datas);
        void houseDataFail();
    }
    /**
     * Device copies rebuilt by initBluetoothBean and read by the online shake path.
     */
    private ArrayList<BluetoothBean> blueList=new ArrayList<>();


    @Override
    protected int setLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews(View view) {
        // Registers the three @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // Inflated without a parent because the adapter owns it as a header view; every header
        // child is looked up on header, not on the fragment view.
        header = LayoutInflater.from(getContext()).inflate(R.layout.home_heard, null, false);
        mHomeRecyclerView = view.findViewById(R.id.home_RecyclerView);
        home_group=view.findViewById(R.id.home_group);
        homePageMultiAdapter=new HomePageMultiAdapter(mList);
        LinearLayoutManagerWrap mLinearLayoutManagerWrap=new LinearLayoutManagerWrap(getContext());
        mLinearLayoutManagerWrap.setOrientation(LinearLayoutManager.VERTICAL);
        mHomeRecyclerView.setLayoutManager(mLinearLayoutManagerWrap);
        // Inflated against home_group with attachToRoot false so the view gets layout params;
        // later code writes getLayoutParams().height, which requires them.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, home_group, false);
        empty_group=view_empty.findViewById(R.id.empty_group);
        // Keeps the header shown together with the empty view, so the banner and grid stay visible
        // when there are no news rows.
        homePageMultiAdapter.setHeaderAndEmpty(true);
        homePageMultiAdapter.addHeaderView(header);
        homePageMultiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // "isbinding" is "1" after initHouseDataChildNoHouse (no property) and "2" after a
                // property is stored; any other value makes the click do nothing.
                if (SPrefUtils.get(getContext(),"isbinding").equals("1")){
                    BinDingHouseActivity.startActivity(getContext());
                }else if (SPrefUtils.get(getContext(),"isbinding").equals("2")){
                    // Rows with messageType 1 open a vote web page whose query carries the stored
                    // phone, projectId, the row's paperId and roomId, e.g. VOTE_URL + phone +
                    // "&projectId=p&paperId=q&roomId=r&type=info"; other rows open the news detail
                    // screen.
                    if (homePageMultiAdapter.getData().get(position).getMessageType()!=null&&homePageMultiAdapter.getData().get(position).getMessageType()==1){
                        BaseWebViewActivity3.startActivity(getContext(),Constant.VOTE_URL+SPrefUtils.get(getContext(),"user_phone")+
                                "&projectId="+SPrefUtils.get(getContext(),"projectId")+
                                "&paperId="+homePageMultiAdapter.getData().get(position).getPaperId()+
                                "&roomId="+SPrefUtils.get(getContext(),"roomId")+
                                "&type="+"info"
                        );
                    }else {
                        // mList is the adapter's own data list, so the clicked position indexes
                        // the same row here.
                        if (mList.get(position)!=null){
                            NewsDetailsActivity.startActivity(getContext(),mList.get(position));
                        }else{
                            ToastUtil.instance().show(getContext(),"暂无数据，稍后再点");
                        }
                    }

                }
            }
        });
        // The adapter is set again in every news response; this first set shows the header before
        // any data arrives.
        mHomeRecyclerView.setAdapter(homePageMultiAdapter);
        homePageMultiAdapter.notifyDataSetChanged();



        // Both helpers look up views inside header, so they must run after header is inflated
        // above.
        initButtonData();
        initScroViewText();
//          切换项目
        (view.findViewById(R.id.home_city_project_cl)).setOnClickListener(this);
        home_city_project=view.findViewById(R.id.home_city_project);
        home_city_project_child=view.findViewById(R.id.home_city_project_child);
        home_notify=view.findViewById(R.id.home_notify);
        home_notify.setOnClickListener(this);
        home_red_spot=view.findViewById(R.id.home_red_spot);


        mRefreshLayout=view.findViewById(R.id.refreshLayout_home);
        //设置 Header为 经典刷新样式
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                /**下拉刷新*/
                refreshType=true;
                initMetrics();
                isShowMall();
                initRefreshHouseData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more ends immediately, so the home list shows only the first page of three
                // news rows.
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        // Click handled by the onClick switch below under the home_community_more id.
        home_community_more=header.findViewById(R.id.home_community_more);
        home_community_more.setOnClickListener(this);
        viewPager = header.findViewById(R.id.viewPager);

        // Starts with the empty banner_list; setDatas calls in the banner and house callbacks
        // replace the data later.
        imageBannerAdapter = new ImageBannerAdapter(banner_list);
        //设置适配器
        // 这里刻意将Banner的adapter换为自己定义的adapter
        viewPager.setAdapter(imageBannerAdapter)
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorMargins(new IndicatorConfig.Margins(20))
                .setIndicatorGravity(0)
                .setIndicatorWidth(15, 15)
                .setIndicatorNormalColor(getContext().getResources().getColor(R.color.font_white))
                .setBannerRound(6f)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Same binding gate as the other entries; position indexes bannerDates,
                        // which is null or empty while only the placeholder is shown, hence the
                        // toast branch.
                        if (SPrefUtils.get(getContext(),"isbinding").equals("1")){
                            BinDingHouseActivity.startActivity(getContext());
                        }else if (SPrefUtils.get(getContext(),"isbinding").equals("2")){
                            if (bannerDates!=null&&bannerDates.size()>0){
                                setBannerTypeDate(bannerDates.get(position).getId());
                            }else{
                                ToastUtil.instance().show(getContext(),"暂无数据");
                            }
                        }
                    }
                });

        home_zexin_introduce=view.findViewById(R.id.home_zexin_introduce);
        home_zexin_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 4 opens the introduction page, after the flipper's four manual pages 0 to
                // 3.
                PhotoViewAppActivity.startActivity(getContext(),4);
            }
        });

        home_activity_list = header.findViewById(R.id.home_activity_list);
        home_activity = header.findViewById(R.id.home_activity);
        // Hidden until setActivityHomeDate returns at least one activity row.
        home_activity.setVisibility(View.GONE);
        home_activity_rv = header.findViewById(R.id.home_activity_rv);

        adapter = new ActivityListAdapter(getContext(), R.layout.activity_list_item, activityList);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        home_activity_rv.setLayoutManager(manager);
        home_activity_rv.setAdapter(adapter);
        home_activity_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityListActivity.startActivity(getContext());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int posion) {
                // Rows without an id are ignored because the detail screen is opened by id.
                if (((ActivityListAdapter) adapter).getData().get(posion).getId()!=null){
                    ActivityDetailActivity.startActivity(getContext(),((ActivityListAdapter) adapter).getData().get(posion).getId());

                }
            }
        });

        home_mall=header.findViewById(R.id.home_mall);
        home_mall_select_iv=header.findViewById(R.id.home_mall_select_iv);
        home_mall_select_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mall button passes its own type, "1", "2" or "3", which queryLoginMall maps
                // to a mall URL; the flag stops a second tap from starting a parallel request
                // chain.
                if (!isClickMall){
                    isClickMall=true;
                    // Buttons are rebound before the check request so that, if the dialog appears,
                    // "allow" logs into the mall with this tap's type.
                    initDialogControl("1");
                    queryCheckFirstAuthor("1");
                    // Records click type "14" through initBuryingPoint; the result is ignored.
                    initBuryingPoint("14");
                }else{
                    ToastUtil.instance().show(getContext(),"在努力加载中哦");
                }

            }
        });
        home_mall_seckill=header.findViewById(R.id.home_mall_seckill);
        home_mall_seckill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickMall){
                    isClickMall=true;
                    initDialogControl("2");
                    queryCheckFirstAuthor("2");
                    initBuryingPoint("14");
                }else{
                    ToastUtil.instance().show(getContext(),"在努力加载中哦");
                }

            }
        });
        home_mall_collage=header.findViewById(R.id.home_mall_collage);
        home_mall_collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickMall){
                    isClickMall=true;
                    initDialogControl("3");
                    queryCheckFirstAuthor("3");
                    initBuryingPoint("14");
                }else{
                    ToastUtil.instance().show(getContext(),"在努力加载中哦");
                }

            }
        });

        // The dialog is built once here; initDialogControl only rebinds its buttons on each tap.
        initDialog();
    }

    /**
     * Posts a metrics record with residentType "2" for family members and "1" otherwise, plus
     * registerFlag "0", activityFlag "1" and the stored roomId; results are only logged. Called on
     * the first load, whether or not houses load, and on every pull-to-refresh.
     */
    private void initMetrics(){
        HashMap<String, String> map = new HashMap<>();
        if (SPrefUtils.get(getContext(),"isFamily").equals("1")){
            map.put("residentType", "2");
        }else{
            map.put("residentType", "1");
        }

        map.put("registerFlag", "0");
        map.put("activityFlag", "1");
        map.put("roomId",SPrefUtils.get(getContext(),"roomId"));
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        // Every request in this class sends the map as a JSON body through OkHttp's
        // create(MediaType, String).
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryMetrics(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                Log.i("666666","埋点成功");
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                Log.i("666666","埋点成功");
            }

            @Override
            protected void failed(String errMsg) {
                Log.i("666666","埋点失败");

            }
        });
    }

    /**
     * Dialog width is the screen width minus 80dp, centred, with height wrapping its content.
     */
    private void initDialog() {
        customDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext())-ScreenUtil.dpToPx(80), WindowManager.LayoutParams.WRAP_CONTENT,
                R.layout.dialog_server_authorize, R.style.pop_anim_style, Gravity.CENTER, 0);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel through back or outside touch re-enables the mall buttons; dismiss() does
                // not trigger this listener, so the button paths reset the flag themselves.
                isClickMall=false;
            }
        });
    }

    /**
     * Rebinds both dialog buttons for the given mall type. Cancel resets isClickMall and closes
     * the dialog; allow closes it and leaves the flag set until the queryLoginMall callback clears
     * it.
     */
    private void initDialogControl(String qf_type) {

        (customDialog.findViewById(R.id.dialog_server_cancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isClickMall=false;
                        customDialog.dismiss();
                    }
                });
        (customDialog.findViewById(R.id.dialog_server_allow))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        queryLoginMall(qf_type);
                    }
                });


    }

    /**
     * Logs into the mall through the shop Retrofit instance with the stored userId and "roomidenc"
     * value, then opens the mall page chosen by type with both tokens in the query, e.g. type "2"
     * with tokens A and B gives SECKILL + "/?accessToken=A&refreshToken=B", while type "1" uses
     * MALL_SELECT + "?accessToken=...".
     */
    private void queryLoginMall(String type){
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",SPrefUtils.get(getContext(),"userId"));
        map.put("roomId",SPrefUtils.get(getContext(),"roomidenc"));

        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManagerShop.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryLoginMall(body).enqueue(new ZXCustomCallback<ZXCustomBean<LoginMallBean>>() {
            @Override
            protected void success(ZXCustomBean<LoginMallBean> data) {
                // Cleared first so the mall buttons work again whatever the token outcome.
                isClickMall=false;
                if (data.getDatas()!=null){
                    if (data.getDatas().getAccessToken()!=null&&data.getDatas().getAccessToken()!=null){
                        // Any type other than "1", "2" or "3" opens nothing.
                        if (type.equals("1")){
                            BaseWebViewActivity2.startActivity(getContext(),Constant.MALL_SELECT+"?accessToken="+data.getDatas().getAccessToken()+
                                    "&refreshToken="+data.getDatas().getRefreshToken());
                        }else if (type.equals("2")){
                            BaseWebViewActivity2.startActivity(getContext(),Constant.SECKILL+"/?accessToken="+data.getDatas().getAccessToken()+
                                    "&refreshToken="+data.getDatas().getRefreshToken());
                        }else if (type.equals("3")){
                            BaseWebViewActivity2.startActivity(getContext(),Constant.GROUP_BUYING+"/?accessToken="+data.getDatas().getAccessToken()+
                                    "&refreshToken="+data.getDatas().getRefreshToken());
                        }
                    }
                }
            }

            @Override
            protected void failed(String errMsg) {
                // Failure clears the flag and shows the server message.
                isClickMall=false;
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    /**
     * Asks the shop service whether the user still needs to authorize: firstFlag "1" shows the
     * dialog and leaves the choice to the user; any other flag logs in straight away. Missing data
     * or a failed request clears isClickMall so the buttons are not left blocked.
     */
    private void queryCheckFirstAuthor(String qf_type){
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",SPrefUtils.get(getContext(),"userId"));
        map.put("roomId",SPrefUtils.get(getContext(),"roomidenc"));

        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManagerShop.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryCheckFirstAuthor(body).enqueue(new ZXCustomCallback<ZXCustomBean<CheckFirstAuthorBean>>() {
            @Override
            protected void success(ZXCustomBean<CheckFirstAuthorBean> data) {
                if (data.getDatas()!=null){
                    if (data.getDatas().getFirstFlag()!=null&&data.getDatas().getFirstFlag().equals("1")){
                        customDialog.show();
                    }else{
                        queryLoginMall(qf_type);
                    }
                }else{
                    isClickMall=false;
                }
            }

            @Override
            protected void failed(String errMsg) {
                isClickMall=false;
            }
        });
    }
    /** 消息推送数量 */
    private void initPushCount(){
        // The unread count is requested with a fixed userType "2".
        HashMap<String, String> map = new HashMap<>();
        map.put("userType", "2");
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryMessagePushCount(body).enqueue(new Callback<MessagePushCountBean>() {
            @Override
            public void onResponse(Call<MessagePushCountBean> call, Response<MessagePushCountBean> response) {
                // A count above zero shows the red dot, zero hides it; the token-expiry and
                // message branches run only when the body's data is null.
                if (response.isSuccessful()&&response.body()!=null){
                    if (response.isSuccessful()&&response.body()!=null&&response.body().getDatas()!=null){
                        if (response.body().getDatas()!=null&&response.body().getDatas()>0){
                            /** 是否有未读消息 */
                            home_red_spot.setVisibility(View.VISIBLE);
                        }else{
                            home_red_spot.setVisibility(View.GONE);
                        }
                    } else if (!TextUtils.isEmpty(response.body().getCode())&&response.body().getCode().equals("999")) {
                        /** token 过期 */
                        LogOutCleanUpUtils.getInstance().cleanUp();
                        LoginActivity.startActivity(getContext());
                    } else {
                        if (!TextUtils.isEmpty(response.body().getMsg())) {
                            ToastUtil.instance().show(getContext(), response.body().getMsg());
                        }
                    }
                }
            }

            // A failed request leaves the red dot in its last state.
            @Override
            public void onFailure(Call<MessagePushCountBean> call, Throwable t) {

            }
        });
    }

    /**
     * 获取banner数据
     */
    private void initBannerData() {
        // Banners are requested for the stored projectId.
        HashMap<String, String> map = new HashMap<>();
        map.put("projectId", SPrefUtils.get(getContext(), "projectId"));

        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBanner(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<BannerBean>>() {
                    @Override
                    protected void success(ZXCustomBean<BannerBean> data) {
                        // bannerDates is replaced on every response. Rows without a first picture
                        // are dropped from it, and each kept path is prefixed with BASE_DOMAIN_NAME.
                        banner_list.clear();
                        //轮播图
                        bannerDates=data.getDatas().getRows();

                        if (bannerDates!=null){
                            for (int i = 0; i < bannerDates.size(); i++) {
                                if (bannerDates.get(i).getFirstPicture()!=null){
                                    banner_list.add(Constant.BASE_DOMAIN_NAME+bannerDates.get(i).getFirstPicture());
                                }else{
                                    // Removing at i and then decrementing i makes the loop
                                    // re-check index i, which now holds the next row; e.g. rows
                                    // [a(pic), b(null), c(pic)] give banner_list [base+a, base+c]
                                    // and bannerDates [a, c].
                                    bannerDates.remove(i--);
                                }
                            }
                        }
                        if (banner_list.size()>0){
                            viewPager.setDatas(banner_list);
                        }else {
                            // With no usable pictures the banner gets a one-item placeholder list,
                            // so it still has a page to show.
                            List datas=new ArrayList();
                            datas.add("占位图");
                            viewPager.setDatas(datas);
                        }


                    }

                    // A failed banner request keeps whatever the banner currently shows.
                    @Override
                    protected void failed(String errMsg) {
                    }
                });

    }

    /**
     * Fetches one banner's detail by id and opens a screen chosen by its type string; unknown
     * types and missing fields open nothing.
     */
    private void setBannerTypeDate(String id){
        HashMap<String,String> map=new HashMap<>();
        map.put("id",id);

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBannerDetails(map)
                .enqueue(new ZXCustomCallback<ZXCustomBean<BannerDetailBean>>() {
                    @Override
                    protected void success(ZXCustomBean<BannerDetailBean> data) {
                        if (data.getDatas().getType()!=null){
                            if (data.getDatas().getType().equals("2")){
                                if (data.getDatas().getJumpAddress()!=null){
                                    String imgUrl="http://"+data.getDatas().getJumpAddress();
                                    BannerDetailTwoActivity.startActivity(getContext(),"2",imgUrl,"");
                                }

                            }else if (data.getDatas().getType().equals("1")){
                                // Type "1" needs both content and title, which are passed to the
                                // detail screen as text.
                                if (data.getDatas().getContent()!=null&&data.getDatas().getTitle()!=null){
                                    BannerDetailTwoActivity.startActivity(getContext(),"1",data.getDatas().getContent(),data.getDatas().getTitle());
                                }

                            }else if (data.getDatas().getType().equals("3")){
                                // Type "3" splits the jump address at its first underscore; e.g.
                                // "sqhdxq_42" gives prefix "sqhdxq" and, below, activity id "42".
                                String substring1 = data.getDatas().getJumpAddress().substring(0, data.getDatas().getJumpAddress().indexOf("_"));
                                if (substring1.equals("sqhdxq")){
                                    // Takes everything after the first underscore as the activity
                                    // id for the detail screen.
                                    String substring2 = data.getDatas().getJumpAddress().substring(data.getDatas().getJumpAddress().indexOf("_") + 1, data.getDatas().getJumpAddress().length());
                                    ActivityDetailActivity.startActivity(getContext(),substring2);
                                }
                            }
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        // Server error text is shown as a toast.
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }
    /**
     * 设置公告信息
     */
    private void initScroViewText() {
        // Fills the flipper with four fixed titles, one single-line ellipsized text view each,
        // starts auto flipping, and maps a click on child 0 to 3 to the PhotoViewAppActivity page
        // of the same index.
        mHomeBannerMethod= header.findViewById(R.id.home_banner_method);
        List mScrollNewsDate=new ArrayList();
        mScrollNewsDate.add("点击查看“家庭成员”功能用户操作手册");
        mScrollNewsDate.add("点击查看“报事报修”功能用户操作手册");
        mScrollNewsDate.add("点击查看“智能通行”功能用户操作手册");
        mScrollNewsDate.add("点击查看“绑定房产”功能用户操作手册");
        for (int i = 0; i < mScrollNewsDate.size(); i++) {
            AppCompatTextView titleView=new AppCompatTextView(getContext());
            titleView.setMaxLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setText((String) mScrollNewsDate.get(i));
            mHomeBannerMethod.addView(titleView);
        }
        mHomeBannerMethod.startFlipping();
        mHomeBannerMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so the page matches the title currently shown.
                int displayedChild = mHomeBannerMethod.getDisplayedChild();
                if (SPrefUtils.get(getContext(),"isbinding").equals("1")){
                    BinDingHouseActivity.startActivity(getContext());
                }else if (SPrefUtils.get(getContext(),"isbinding").equals("2")){
                    switch (displayedChild){
                        case 0:
                            PhotoViewAppActivity.startActivity(getContext(),0);
                            break;
                        case 1:
                            PhotoViewAppActivity.startActivity(getContext(),1);
                            break;
                        case 2:
                            PhotoViewAppActivity.startActivity(getContext(),2);
                            break;
                        case 3:
                            PhotoViewAppActivity.startActivity(getContext(),3);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds the eight function tiles in a fixed order and lays them out in a 4-column grid, which
     * gives two rows; the click switch maps positions 0 to 7 to screens, so the list order and the
     * switch must change together.
     */
    private void initButtonData(){
        functionModuleBeanList=new ArrayList<>();
        FunctionModuleBean functionModuleBean=new FunctionModuleBean();
        FunctionModuleBean functionModuleBean2=new FunctionModuleBean();
        FunctionModuleBean functionModuleBean3=new FunctionModuleBean();
        FunctionModuleBean functionModuleBean4=new FunctionModuleBean();
        FunctionModuleBean functionModuleBean5=new FunctionModuleBean();
        FunctionModuleBean functionModuleBean6=new FunctionModuleBean();
        FunctionModuleBean functionModuleBean7=new FunctionModuleBean();
        FunctionModuleBean functionModuleBean8=new FunctionModuleBean();

        functionModuleBean.setFunctionTitle("报事报修");
        functionModuleBean.setFunctionImageView(R.drawable.qianding_report_repair);

        functionModuleBean2.setFunctionTitle("投诉建议");
        functionModuleBean2.setFunctionImageView(R.drawable.qianding_comlaint_proposal);

        functionModuleBean3.setFunctionTitle("报事记录");
        functionModuleBean3.setFunctionImageView(R.drawable.qianding_report_record);

        functionModuleBean4.setFunctionTitle("紧急求助");
        functionModuleBean4.setFunctionImageView(R.drawable.urgent_seek_help);

        functionModuleBean5.setFunctionTitle("物业缴费");
        functionModuleBean5.setFunctionImageView(R.drawable.property_payment);

        functionModuleBean6.setFunctionTitle("社区活动");
        functionModuleBean6.setFunctionImageView(R.drawable.home_activity_list);

        functionModuleBean7.setFunctionTitle("天气预报");
        functionModuleBean7.setFunctionImageView(R.drawable.home_weather);

        functionModuleBean8.setFunctionTitle("新闻公告");
        functionModuleBean8.setFunctionImageView(R.drawable.news_notice);

        functionModuleBeanList.add(functionModuleBean);
        functionModuleBeanList.add(functionModuleBean2);
        functionModuleBeanList.add(functionModuleBean3);
        functionModuleBeanList.add(functionModuleBean4);
        functionModuleBeanList.add(functionModuleBean5);
        functionModuleBeanList.add(functionModuleBean6);
        functionModuleBeanList.add(functionModuleBean7);
        functionModuleBeanList.add(functionModuleBean8);
        mHomeIconRv=header.findViewById(R.id.home_icon_rv);
        functionModuleAdapter=new FunctionModuleAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mHomeIconRv.setLayoutManager(gridLayoutManager);
        functionModuleAdapter.setListData(functionModuleBeanList);
        mHomeIconRv.setAdapter(functionModuleAdapter);
        functionModuleAdapter.setItemClickListener(new FunctionModuleAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (SPrefUtils.get(getContext(),"isbinding").equals("1")){
                    BinDingHouseActivity.startActivity(getContext());
                    return;
                }
                // Only "2" reaches the switch. Any other value, including empty, does nothing.
                if (!SPrefUtils.get(getContext(),"isbinding").equals("2")){
                    return;
                }
                switch (position){
                    case 0:
                        QDReportRepairActivity.startActivity(getContext());
                        break;
                    case 1:
                        QDComplaintActivity.startActivity(getContext());
                        break;
                    case 2:
                        QDReportRecordActivity.startActivity(getContext());
                        break;
                    case 3:
                        EmergencyHelpActivity.startActivity(getContext());
                        break;
                    case 4:
                        // canpayflag "2" opens payment, "1" shows a toast that online payment is
                        // unsupported, and any other value does nothing.
                        if (SPrefUtils.get(getContext(),"canpayflag").equals("2")){
                            PropertyPayActivity.startActivity(getContext(),0);
                        }else if (SPrefUtils.get(getContext(),"canpayflag").equals("1")){
                            ToastUtil.instance().show(getContext(),"该项目暂不支持在线缴费");
                        }
                        break;
                    case 5:
                        ActivityListActivity.startActivity(getContext());
                        break;
                    case 6:
                        WeatherActivity.startActivity(getContext());
                        break;
                    case 7:
                        /**新闻公告跳转**/
                        NewsNoticeActivity.startActitity(getContext());
                        break;
                }


            }
        });
    }

    /**
     * Requests news page pageNumber (type "5", three rows) for the stored project, building and
     * unit; rows are appended to mList, which is cleared first only when refreshType is true.
     */
    private void initListDate(int pageNumber) {
        /** 是否是下拉刷新 */
        if (refreshType){
            mList.clear();
        }
        mPageNumber=pageNumber;
        HashMap<String, String> map = new HashMap<>();

        map.put("type", "5");
        map.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        map.put("buildId", SPrefUtils.get(getContext(), "buildId"));
        map.put("unit", SPrefUtils.get(getContext(), "unit"));
        map.put("pageSize", "3");
        map.put("pageNumber", mPageNumber+"");

        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).
                queryNewsList(body).enqueue(new ZXCustomCallback<ZXCustomBean<NewsNoticeBean>>() {

            @Override
            protected void success(ZXCustomBean<NewsNoticeBean> data) {
                // Both indicators are finished because this method serves the first load and
                // pull-to-refresh alike.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                NewsNoticeBean datas = data.getDatas();
                total = datas.getTotal();
                List<NewsNoticeBean.RowsBean> rows = datas.getRows();
                if (rows!=null){
                    for (int i = 0; i < rows.size(); i++) {
                        // Each row is copied field by field into a new bean; null fields are
                        // skipped, so they keep the new bean's default values.
                        NewsNoticeBean.RowsBean rowsBean=new NewsNoticeBean.RowsBean();
                        if (rows.get(i).getContent()!=null){
                            rowsBean.setContent(rows.get(i).getContent());
                        }
                        if (rows.get(i).getId()!=null){
                            rowsBean.setId(rows.get(i).getId());
                        }
                        if (rows.get(i).getImgUrl()!=null){
                            rowsBean.setImgUrl(rows.get(i).getImgUrl());
                        }

                        if (rows.get(i).getPraiseVolume()!=null){
                            rowsBean.setPraiseVolume(rows.get(i).getPraiseVolume());
                        }
                        if (rows.get(i).getReadingVolume()!=null){
                            rowsBean.setReadingVolume(rows.get(i).getReadingVolume());
                        }
                        if (rows.get(i).getSource()!=null){
                            rowsBean.setSource(rows.get(i).getSource());
                        }

                        if (rows.get(i).getTime()!=null){
                            rowsBean.setTime(rows.get(i).getTime());
                        }
                        if (rows.get(i).getTitle()!=null){
                            rowsBean.setTitle(rows.get(i).getTitle());
                        }

                        if (rows.get(i).getMessageType()!=null){
                            rowsBean.setMessageType(rows.get(i).getMessageType());
                        }
                        if (rows.get(i).getPaperId()!=null){
                            rowsBean.setPaperId(rows.get(i).getPaperId());
                        }
                        if (rows.get(i).getPaperName()!=null){
                            rowsBean.setPaperName(rows.get(i).getPaperName());
                        }
                        if (rows.get(i).getPaperCode()!=null){
                            rowsBean.setPaperCode(rows.get(i).getPaperCode());
                        }

                        if (rows.get(i).getHomeImage()!=null){
                            rowsBean.setHomeImage(rows.get(i).getHomeImage());
                        }
                        if (rows.get(i).getTopicCount()!=null){
                            rowsBean.setTopicCount(rows.get(i).getTopicCount());
                        }


                        mList.add(rowsBean);
                    }
                }

                /** 设置新闻公告数据*/
                if (mList.size()>0){
                    homePageMultiAdapter.setNewData(mList);
                }else{
                    view_empty.getLayoutParams().height=DpPxSpTransformUtil.dip2px(getContext(),260);
                    homePageMultiAdapter.setEmptyView(view_empty);
                }

                // Re-setting the adapter and notifying redraws header and rows after the data
                // swap.
                mHomeRecyclerView.setAdapter(homePageMultiAdapter);
                homePageMultiAdapter.notifyDataSetChanged();

            }
            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                // This path also shows the 260dp empty view.
                view_empty.getLayoutParams().height=DpPxSpTransformUtil.dip2px(getContext(),260);
                homePageMultiAdapter.setEmptyView(view_empty);
            }

            @Override
            protected void failed(String errMsg) {
                // Failure shows the error and stops both refresh indicators.
                ToastUtil.instance().show(getContext(), errMsg);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
    @Override
    protected void initDate() {
        // First load: the house query writes the selected property into preferences before the
        // callback, so every request started below reads the updated ids.
        initHouseData(new onHouseListener() {
            @Override
            public void houseDataSuccess(SelecterHouseBean datas) {
                // News, banner, Bluetooth and activity sections load only when the user has at
                // least one house.
                if (datas.getHomeList()!=null&&datas.getHomeList().size()>0){
                    isShowMall();
                    initListDate(1);
                    initBannerData();
                    initBluetoothData();
                    setActivityHomeDate();
                }
                // The placeholder banner and empty view are set right after the requests are
                // started; the banner response replaces the placeholder, and the empty view shows
                // only while the adapter has no rows.
                List datas1=new ArrayList();
                datas1.add("占位图");
                viewPager.setDatas(datas1);
                view_empty.getLayoutParams().height=DpPxSpTransformUtil.dip2px(getContext(),260);
                homePageMultiAdapter.setEmptyView(view_empty);
                // Update check, push count and metrics run whether or not the user has a house.
                initUpDataApp();
                initPushCount();
                initMetrics();
            }

            @Override
            public void houseDataFail() {
                // A failed house query still sends the metrics request.
                ToastUtil.instance().show(getContext(), "房产列表fail null");
                initMetrics();
            }
        });

    }

    /**
     * Requests one activity for the stored resident and project; the activity section is visible
     * only when rows come back, and a failed request leaves its visibility as it was.
     */
    private void setActivityHomeDate(){
        HashMap<String, String> map = new HashMap<>();
        map.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        map.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        map.put("pageSize", "1");
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryActivityHomepage(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<ActivityListBean>>() {
                    @Override
                    protected void success(ZXCustomBean<ActivityListBean> data) {
                        ActivityListBean datas=data.getDatas();
                        if (datas.getRows()!=null&&datas.getRows().size()>0){
                            home_activity.setVisibility(View.VISIBLE);
                            adapter.setNewData(datas.getRows());
                            adapter.notifyDataSetChanged();
                        }else{
                            home_activity.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    protected void failed(String errMsg) {

                    }
                });
    }

    /**
     * Shows the update dialog only when the server's newVersion is greater than the installed
     * version code, e.g. 12 against 11 shows it, 11 against 11 does not.
     */
    private void initUpDataApp(){
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryNewApp().enqueue(new ZXCustomCallback<ZXCustomBean<UpdataBean>>() {
            @Override
            protected void success(ZXCustomBean<UpdataBean> data) {
                if (data.getDatas() != null) {
                    if (data.getDatas().getNewVersion()!=null&&data.getDatas().getNewVersion()> AppUtils.getVersionCode(getContext())){
                        UpdateVersionShowDialog.show(getActivity(), data.getDatas());
                    }
                }
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // A new listener on each resume replaces the one stopped in onPause.
        mShakeListener = new ShakeListener(getContext());
        mShakeListener.setOnShakeListener(shakeListener);
        mShakeListener.start();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Relies on onResume having created the listener, as onPause follows onResume in the
        // fragment lifecycle.
        mShakeListener.stop();
        Log.i("cjm666","开始晃动onPause");
    }
    /**
     * Stops shake detection first so repeated shakes cannot open several dialogs. Flags are raised
     * for factory codes "0", "2", "3" and "4"; codes "0" and "2" together win, then "3", then "4",
     * and only the flags of the branch taken are cleared. E.g. factories ["0", "4"] open
     * YaoShiBaoShakeActivity and leave guanLin true. With no match, detection restarts; after a
     * dialog opens, onResume creates a new listener on return.
     */
    private void initNotNetOrHaveNet(ArrayList<BluetoothBean> bluetoothBeans) {
        mShakeListener.stop();
        for (int i = 0; i < bluetoothBeans.size(); i++) {
            if (bluetoothBeans.get(i).getDeviceFactory().equals("0")) {
                guanLin=true;
            } else if (bluetoothBeans.get(i).getDeviceFactory().equals("2")) {
                jinBo=true;
            } else if (bluetoothBeans.get(i).getDeviceFactory().equals("3")) {
                liLin=true;
            }else if (bluetoothBeans.get(i).getDeviceFactory().equals("4")) {
                yaoShiBao=true;
            }
        }

        if (guanLin&&jinBo){
            guanLin=false;
            jinBo=false;
            ShakeDialogActivity.startActivity(getContext(), bluetoothBeans);
        }else if (liLin){
            liLin=false;
            LiLinShakeDialogActivity.startActivity(getContext(), bluetoothBeans);
        }else if (yaoShiBao){
            yaoShiBao=false;
            YaoShiBaoShakeActivity.startActivity(getContext(),bluetoothBeans);
        }else{
            mShakeListener.start();
        }
    }

    /**
     * Queries the user's houses: with houses and no stored roomId it stores house 0, with a stored
     * roomId it keeps that house if still present or falls back to house 0, and with none it
     * clears the house keys. The listener then receives the same bean.
     */
    private void initHouseData(onHouseListener listener) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryUserHouse().enqueue(new ZXCustomCallback<ZXCustomBean<SelecterHouseBean>>() {
            @Override
            protected void success(ZXCustomBean<SelecterHouseBean> data) {
                SelecterHouseBean datas=data.getDatas();
                List<SelecterHouseBean.HomeListBean> homeList = datas.getHomeList();
                if (homeList != null && homeList.size() > 0) {
                    if (TextUtils.isEmpty(SPrefUtils.get(getContext(), "roomId"))) {
                        /**没有存储房间信息就默认第0项的房产信息 * */
                        initHouseDataChild(datas);
                    }else{
                        /**判断房产是否还存在，如果不存在就显示第0项房产信息*/
                        initHouseDataChildCheckId(datas);
                    }

                }else {
                    initHouseDataChildNoHouse();
                }
                listener.houseDataSuccess(datas);
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
                listener.houseDataFail();
            }
        });


    }

    /**
     * Clears the house keys, marks "isbinding" as "1" so gated clicks lead to binding a property,
     * and hides the mall, since an empty canMallFlag takes the hidden branch.
     */
    private void initHouseDataChildNoHouse() {
        /**切换新的房产信息，清空房产相关*/
        home_city_project.setText("未绑定房产");
        home_city_project_child.setText("请选择");
        SPrefUtils.put(getContext(), "projectId", "");
        SPrefUtils.put(getContext(), "roomId", "");
        SPrefUtils.put(getContext(),"isFamily","");
        SPrefUtils.put(getContext(),"canMallFlag","");
        SPrefUtils.put(getContext(),"isbinding","1");
        isShowMall();
    }

    /**
     * Writes house 0's fields into preferences, several of them twice under a "qd" prefixed key,
     * sets userType "3" for isFamily "1" and "2" for "0" (other values leave it unchanged),
     * updates the header texts and mall visibility, and finally sets "isbinding" to "2".
     */
    private void initHouseDataChild(SelecterHouseBean datas) {
        /** 默认存储房产信息的 0的位置 */
        SPrefUtils.put(getContext(), "roomId", datas.getHomeList().get(0).getRoomId());
        SPrefUtils.put(getContext(), "qdroomId", datas.getHomeList().get(0).getRoomId());
        SPrefUtils.put(getContext(),"roomName",datas.getHomeList().get(0).getRoomName());
        datas.getFamilyInfoList();

        SPrefUtils.put(getContext(), "projectId", datas.getHomeList().get(0).getProjectId());
        SPrefUtils.put(getContext(), "qdprojectId", datas.getHomeList().get(0).getProjectId());
        SPrefUtils.put(getContext(), "buildId", datas.getHomeList().get(0).getBuildId());
        SPrefUtils.put(getContext(), "qdbuildId", datas.getHomeList().get(0).getBuildId());
        SPrefUtils.put(getContext(), "buildName",datas.getHomeList().get(0).getBuildName());
        SPrefUtils.put(getContext(), "unit", datas.getHomeList().get(0).getUnit());
        SPrefUtils.put(getContext(), "projectName",datas.getHomeList().get(0).getProjectName());
        SPrefUtils.put(getContext(), "projectQRCodeFlag",datas.getHomeList().get(0).getProjectQRCodeFlag());
        SPrefUtils.put(getContext(),"isFamily",datas.getHomeList().get(0).getIsFamily());
        if (datas.getHomeList().get(0).getIsFamily().equals("1")){
            /**是家庭成员*/
            SPrefUtils.put(getContext(),"userType","3");
        }else  if (datas.getHomeList().get(0).getIsFamily().equals("0")){
            /**是业主*/
            SPrefUtils.put(getContext(),"userType","2");
        }
        SPrefUtils.put(getContext(),"canpayflag",datas.getHomeList().get(0).getCanPayFlag());
        SPrefUtils.put(getContext(),"userName",datas.getUserName());
        SPrefUtils.put(getContext(),"qduserName",datas.getUserName());
        SPrefUtils.put(getContext(),"user_phone",datas.getPhoneNo());
        SPrefUtils.put(getContext(),"qduser_phone",datas.getPhoneNo());
        SPrefUtils.put(getContext(),"headImgUrl",datas.getHeadImgUrl());
        SPrefUtils.put(getContext(),"roomidenc",datas.getHomeList().get(0).getRoomIdEnc());
        //是否有mall权限
        SPrefUtils.put(getContext(),"canMallFlag",datas.getHomeList().get(0).getCanMallFlag());
        //蓝牙权限
        SPrefUtils.put(getContext(),"bluetoothFlag",datas.getHomeList().get(0).getBluetoothFlag());


        home_city_project.setText(datas.getHomeList().get(0).getProjectName());
        home_city_project_child.setText(datas.getHomeList().get(0).getRoomName());
        //判断是否显示mall
       isShowMall();
        SPrefUtils.put(getContext(),"isbinding","2");

    }

    /**
     * Only canMallFlag "2" shows the mall section; "1", empty or any other value hides it.
     */
    private void isShowMall(){
        if (SPrefUtils.get(getContext(),"canMallFlag").equals("2")){
            home_mall.setVisibility(View.VISIBLE);
        }else if (SPrefUtils.get(getContext(),"canMallFlag").equals("1")){
            home_mall.setVisibility(View.GONE);
        }else{
            home_mall.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh house query. Both indicators stop first. With houses and a usable network it
     * reselects the stored house through initHouseDataChildCheckId and reloads every section; with
     * a poor network it only rebuilds blueList from the stored device JSON. Without houses it
     * shows the placeholders and clears the house keys.
     */
    private void initRefreshHouseData() {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryUserHouse().enqueue(new ZXCustomCallback<ZXCustomBean<SelecterHouseBean>>() {
            @Override
            protected void success(ZXCustomBean<SelecterHouseBean> data) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                SelecterHouseBean datas=data.getDatas();
                List<SelecterHouseBean.HomeListBean> homeList = datas.getHomeList();
                if (homeList != null && homeList.size() > 0) {
                    if (NetworkUtil.isNetAvailable(getContext())
                            && NetworkUtil.getNetworkSpeedModeInMobile(getContext()) != NetworkUtil.NetworkSpeedMode.LOW) {
                        /**拥有一套房产信息 默认替换*/
                        if (homeList.size()==1){
                            // With a single house that house is written outright;
                            // initHouseDataChildCheckId below then matches its roomId at index 0
                            // and writes the same values again.
                            initHouseDataChild(datas);
                        }else{
                            /**当有选择器界面查询 有其他房产的时候 用主页选择的*/
                            if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "roomName"))){
                                // With several houses the header keeps the names stored when the
                                // user last picked a house.
                                home_city_project_child.setText(SPrefUtils.get(getContext(), "roomName"));
                            }
                            if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "projectName"))){
                                home_city_project.setText(SPrefUtils.get(getContext(), "projectName"));
                            }
                        }
                        initHouseDataChildCheckId(datas);
                        initListDate(1);
                        initBannerData();
                        initBluetoothData();
                        initUpDataApp();
                        initPushCount();
                        setActivityHomeDate();
                    }else{
                        Type type = new TypeToken<LinkedList<BluetoothBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        String roomId = SPrefUtils.get(getContext(), "roomId");
                        String strMeet = SPrefUtils.get(getContext(), roomId);
                        LinkedList<BluetoothBean> allDataList = gson.fromJson(strMeet,type );
                        if (allDataList!=null&&allDataList.size()>0){
                            /**存储蓝牙返回list*/
                            initBluetoothBean(allDataList);
                        }
                    }
                    // Set on both network branches, since the user has at least one house.
                    SPrefUtils.put(getContext(),"isbinding","2");
                }else {
                    List datas1=new ArrayList();
                    datas1.add("占位图");
                    viewPager.setDatas(datas1);
                    view_empty.getLayoutParams().height=DpPxSpTransformUtil.dip2px(getContext(),260);
                    homePageMultiAdapter.setEmptyView(view_empty);
                    initHouseDataChildNoHouse();
                }
            }

            @Override
            protected void failed(String errMsg) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });


    }

    /**
     * Looks for the stored roomId among the houses and re-stores the matching house's fields; the
     * loop does not stop at a match, so with repeated roomIds the last one wins. E.g. stored "r2"
     * with houses [r1, r2] stores index 1; stored "r9" matches nothing and falls back to house 0.
     */
    private void initHouseDataChildCheckId(SelecterHouseBean datas) {
        mCurrentHouseIsExist = false;
        for (int i = 0; i < datas.getHomeList().size(); i++) {
            if (SPrefUtils.get(getContext(), "roomId").equals(datas.getHomeList().get(i).getRoomId())) {
                mCurrentHouseIsExist = true;
                initCurrentHouseDataChild(datas, i);
            }
        }
        if (!mCurrentHouseIsExist) {
            /**判断房产是否还在，如果不在就显示 第一个（0）位置的房产信息*/
            initHouseDataChild(datas);
        }
        //判断是否显示mall
        isShowMall();
    }

    /**
     * Same keys and header updates as initHouseDataChild but for house i; a key added to one
     * method needs adding to the other.
     */
    private void initCurrentHouseDataChild(SelecterHouseBean datas, int i) {
        /** 存储第 i 项房产信息 */
        SPrefUtils.put(getContext(), "roomId", datas.getHomeList().get(i).getRoomId());
        SPrefUtils.put(getContext(), "qdroomId", datas.getHomeList().get(i).getRoomId());
        SPrefUtils.put(getContext(),"roomName",datas.getHomeList().get(i).getRoomName());
        datas.getFamilyInfoList();
        SPrefUtils.put(getContext(), "projectId", datas.getHomeList().get(i).getProjectId());
        SPrefUtils.put(getContext(), "qdprojectId", datas.getHomeList().get(i).getProjectId());
        SPrefUtils.put(getContext(), "buildId", datas.getHomeList().get(i).getBuildId());
        SPrefUtils.put(getContext(), "qdbuildId", datas.getHomeList().get(i).getBuildId());
        SPrefUtils.put(getContext(), "buildName",datas.getHomeList().get(i).getBuildName());
        SPrefUtils.put(getContext(), "unit", datas.getHomeList().get(i).getUnit());
        SPrefUtils.put(getContext(), "projectName",datas.getHomeList().get(i).getProjectName());
        SPrefUtils.put(getContext(), "projectQRCodeFlag",datas.getHomeList().get(i).getProjectQRCodeFlag());
        SPrefUtils.put(getContext(),"isFamily",datas.getHomeList().get(i).getIsFamily());
        if (datas.getHomeList().get(i).getIsFamily().equals("1")){
            /**是家庭成员*/
            SPrefUtils.put(getContext(),"userType","3");
        }else  if (datas.getHomeList().get(i).getIsFamily().equals("0")){
            /**是业主*/
            SPrefUtils.put(getContext(),"userType","2");
        }
        SPrefUtils.put(getContext(),"canpayflag",datas.getHomeList().get(i).getCanPayFlag());

        SPrefUtils.put(getContext(),"userName",datas.getUserName());
        SPrefUtils.put(getContext(),"qduserName",datas.getUserName());
        SPrefUtils.put(getContext(),"user_phone",datas.getPhoneNo());
        SPrefUtils.put(getContext(),"qduser_phone",datas.getPhoneNo());
        SPrefUtils.put(getContext(),"headImgUrl",datas.getHeadImgUrl());
        SPrefUtils.put(getContext(),"roomidenc",datas.getHomeList().get(i).getRoomIdEnc());
        SPrefUtils.put(getContext(),"canMallFlag",datas.getHomeList().get(i).getCanMallFlag());
        //蓝牙权限
        SPrefUtils.put(getContext(),"bluetoothFlag",datas.getHomeList().get(i).getBluetoothFlag());

        home_city_project.setText(datas.getHomeList().get(i).getProjectName());
        home_city_project_child.setText(datas.getHomeList().get(i).getRoomName());

        //判断是否显示mall
        isShowMall();
        SPrefUtils.put(getContext(),"isbinding","2");

    }

    @Override
    protected BasePresenter setPresenter() {
        // An empty presenter; this fragment makes its network calls itself.
        return new BasePresenter() {
        };
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }
    @Override
    public void onClick(View v) {
        // All three entries share the binding gate: "1" opens binding, "2" opens the feature,
        // other values do nothing.
        switch (v.getId()) {

            case R.id.home_city_project_cl:

                if (SPrefUtils.get(getContext(),"isbinding").equals("1")){
                    BinDingHouseActivity.startActivity(getContext());
                }else if (SPrefUtils.get(getContext(),"isbinding").equals("2")){
                    SelecterHouseActivity.startActivity(getContext());
                }
                break;
            case R.id.home_community_more:
                if (SPrefUtils.get(getContext(),"isbinding").equals("1")){
                    BinDingHouseActivity.startActivity(getContext());
                }else if (SPrefUtils.get(getContext(),"isbinding").equals("2")){
                    CommunityInfoActivity.startActivity(getContext());
                }
                break;
            case R.id.home_notify:
                /**通知, 新闻公告*/
                if (SPrefUtils.get(getContext(),"isbinding").equals("1")){
                    BinDingHouseActivity.startActivity(getContext());
                }else if (SPrefUtils.get(getContext(),"isbinding").equals("2")){
                    NewsListActivity.startActivity(getContext());
                }
                break;
        }
    }

    /**
     * Loads the door devices for the stored resident and room. A non-null list is saved as JSON
     * under the key equal to the current roomId value, which is the copy read by the shake
     * callback and offline refresh, and then rebuilds blueList.
     */
    private void initBluetoothData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        map.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBluetooth(body)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<BluetoothBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<BluetoothBean> data) {
                        if (data.getDatas() != null) {
                            String str = new Gson().toJson(data.getDatas());
                            SPrefUtils.put(getContext(), SPrefUtils.get(getContext(), "roomId"), str);
                            // This fragment receives its own event too, but with strMsg2
                            // "HomePageFragment" and an empty strMsg it matches neither refresh
                            // branch, so no refresh loop starts.
                            EventBus.getDefault().post(new HomeMessageEvent("", "HomePageFragment"));
                            initBluetoothBean(data.getDatas());
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    /**
     * Sends a click record with room, resident, the given click type, phone and clientType "2";
     * results are ignored.
     */
    private void initBuryingPoint(String clickType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", SPrefUtils.get(MyApplication.getContext(),"roomId"));
        map.put("residentId", SPrefUtils.get(MyApplication.getContext(),"residentId"));
        map.put("clickType", clickType);
        map.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        map.put("clientType", "2");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBuryingPoint(body).
                enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {


                    }

                    @Override
                    protected void failed(String errMsg) {


                    }
                });
    }


    /**
     * Rebuilds blueList from fresh bean copies and clears all four factory flags so a new room's
     * devices start from a clean state; an empty list leaves blueList empty. Both refresh
     * indicators are stopped as well.
     */
    private void initBluetoothBean(List<BluetoothBean> allDataList) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        blueList.clear();
        // Resets the factory flags for the new device list.
        guanLin=false;
        jinBo=false;
        liLin=false;
        yaoShiBao=false;
        if (allDataList.size() > 0) {
            for (int i = 0; i < allDataList.size(); i++) {

                BluetoothBean bluetoothBean = new BluetoothBean();
                bluetoothBean.setBluetoothPwd(allDataList.get(i).getBluetoothPwd());
                bluetoothBean.setDeviceMac(allDataList.get(i).getDeviceMac());
                bluetoothBean.setDeviceId(allDataList.get(i).getDeviceId());
                bluetoothBean.setFloor(allDataList.get(i).getFloor());
                bluetoothBean.setDeviceFactory(allDataList.get(i).getDeviceFactory());
                bluetoothBean.setDevicePin(allDataList.get(i).getDevicePin());
                bluetoothBean.setDeviceCode(allDataList.get(i).getDeviceCode());
                bluetoothBean.setDeviceNumber(allDataList.get(i).getDeviceNumber());
                bluetoothBean.setDeviceElevatorCallType(allDataList.get(i).getDeviceElevatorCallType());
                bluetoothBean.setPhoneNumber(allDataList.get(i).getPhoneNumber());
                bluetoothBean.setLeelen_device_name(allDataList.get(i).getLeelen_device_name());
                blueList.add(bluetoothBean);
            }
        }
    }

    /**
     * A "SelecterHouse" event carries the new project name in strMsg; the room name comes from
     * preferences. autoRefresh triggers the pull-to-refresh listener, which reloads houses and
     * sections. A "NewsDetailsActivity" message refreshes the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainContent(HomeMessageEvent messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getStrMsg2()) && messageEvent.getStrMsg2().equals("SelecterHouse")) {
            mStrMsg=messageEvent.getStrMsg();
            home_city_project.setText(mStrMsg);
            if (!TextUtils.isEmpty(SPrefUtils.get(getContext(),"roomName"))) {
                home_city_project_child.setText(SPrefUtils.get(getContext(), "roomName"));
            }
            mRefreshLayout.autoRefresh();
        }else if (!TextUtils.isEmpty(messageEvent.getStrMsg()) && messageEvent.getStrMsg().equals("NewsDetailsActivity")){
            mRefreshLayout.autoRefresh();
        }
    }
    /**
     * Any non-empty String posted on EventBus reaches this method and triggers a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainRedDot(String messageRedDot) {
        if (!TextUtils.isEmpty(messageRedDot)){
            /**刷新一下接口*/
            mRefreshLayout.autoRefresh();
        }
    }



    /**
     * Only a "MessageDetailActivity" message triggers the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewsContent(NewsListEvent messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getStrMsg()) && messageEvent.getStrMsg().equals("MessageDetailActivity")) {
            /**从详情返回后刷新列表*/
            mRefreshLayout.autoRefresh();
        }
    }






    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registered check lets onDestroy run safely even if registration in initViews did not
        // happen.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
