/*
 * Shows a room's inspection record. The top is a header with room, resident, meter, key, rating
 * and photo details; below it is a list of orders. initViews builds the header and the list
 * adapter, reads the room id and position from shared preferences, and calls initCheckDate. That
 * method posts a JSON request to queryInspectionInfo and, on success, refills the header, the
 * photo lists and orderList. initDate sends a separate queryBuryingPoint request whose result is
 * ignored. A CheckHouseMessageEvent carrying "CheckHouseSelectHouse" switches to the room id and
 * position stored under other preference keys and reloads. Clicks read the state left by the last
 * load: mRoomFullName, mPosition and the image lists.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.RetrofitManagerYanFang;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.CheckHouseDetailAdapter;
import com.fentato.zexinlejia.server.bean.InspectionInfoBean;
import com.fentato.zexinlejia.server.event.CheckHouseMessageEvent;
import com.fentato.zexinlejia.utils.PhoneUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.wsj.library.AndRatingBar;

/**
 * Also the click listener for the back button, the expand/collapse icon, the house-select icon and
 * both photos; onClick tells them apart by view id.
 */
public class CheckHouseDetailActivity extends BaseActivity implements View.OnClickListener {
    private ConstraintLayout server_check_house_group;
    private String mToken;
    private View view_emp;
    /**
     * Header view added to the adapter; the view fields declared further down are looked up inside
     * it, not in the activity layout.
     */
    private View headView;
    private AppCompatImageView server_check_house_back;
    private RecyclerView server_check_house_rv;
    private CheckHouseDetailAdapter checkHouseDetailAdapter;
    /**
     * The same list instance is given to the adapter constructor and to setNewData, and it is
     * cleared and rebuilt on every successful load.
     */
    private List<InspectionInfoBean.OrderListBean> orderList = new ArrayList<>();
    /**
     * Room sent as "roomId" to queryInspectionInfo; it starts from preference "roomId" and is
     * replaced from "checkHouseRoomId" when a select-house event arrives.
     */
    private String mCheckHouseRoomId;
    /**
     * Passed unchanged to CheckHouseSelectHouseActivity when the header info icon is tapped.
     */
    private String mPosition;
    /**
     * Set only when the response has both roomFullName and projectName; otherwise it keeps its
     * previous value, which is null before any such load. Item clicks pass it on to
     * QuestionDetailActivity.
     */
    private String mRoomFullName;
    private AppCompatImageView check_house_head_deliver_iv;
    private LinearLayoutCompat check_house_head_deliver_group;
    /**
     * True means the deliver group is collapsed; it starts false, matching the group being made
     * visible in initViews.
     */
    private boolean isShow;


    /**
     * Puts the token under the "token" extra, which initViews reads back into mToken.
     */
    public static void startActivity(Context mContext, String mToken) {
        Intent intent = new Intent();
        intent.setClass(mContext, CheckHouseDetailActivity.class);
        intent.putExtra("token", mToken);
        mContext.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_check_house_deatil;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    /**
     * Views inside headView, filled or shown and hidden by the success callback of initCheckDate.
     */
    private AppCompatImageView check_house_head_info_iv;
    private AppCompatTextView check_house_head_info_roomFullName;
    private AppCompatTextView check_house_head_info_residentName;
    private AppCompatTextView check_house_head_info_phoneNo;
    private AppCompatTextView check_house_head_info_waterMeter;
    private AppCompatTextView check_house_head_info_wattMeter;
    private AppCompatTextView check_house_head_info_gasMeter;
    private AppCompatTextView check_house_head_info_deliverKeyCount;
    private AppCompatTextView check_house_head_info_depoistKeyCount;
    private AppCompatTextView check_house_head_info_evaluateText;
    private AppCompatTextView check_house_head_info_no_text;
    private AppCompatImageView check_house_head_info_residentImg;
    private AppCompatTextView check_house_head_info_no_text_two;
    private AppCompatImageView check_house_head_info_inspectiorImg;
    private LinearLayoutCompat check_house_head_deliver_group_one;
    private View check_house_head_deliver_group_two;
    private LinearLayoutCompat check_house_head_sure_group;
    private LinearLayoutCompat check_house_head_sure_two;
    private LinearLayoutCompat check_house_head_sure_three;
    private LinearLayoutCompat check_house_head_sure_four;
    private View check_house_head_sure_five;
    private LinearLayoutCompat check_house_head_sure_six;
    private View check_house_head_sure_view;
    private View check_house_head_sure_view_666;
    private LinearLayoutCompat check_house_head_sure_key;
    private LinearLayoutCompat check_house_head_sure_key_two;

    @Override
    protected void initViews() {
        // Registered before any load so onEventMainContent can trigger reloads; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mToken = getIntent().getStringExtra("token");
        server_check_house_group = findViewById(R.id.server_check_house_group);
        // Inflated against the group with attachToRoot false, so it gets layout params but is not
        // added there; the adapter shows it as the empty view when there is nothing to list.
        view_emp = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, server_check_house_group, false);

        // Inflated with a null parent, so the root layout attributes in the header XML are not
        // applied.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.activity_check_house_deatil_head, null, false);
        check_house_head_stars = headView.findViewById(R.id.check_house_head_stars);
        check_house_head_deliver_iv = headView.findViewById(R.id.check_house_head_deliver_iv);
        check_house_head_deliver_iv.setOnClickListener(this);
        check_house_head_deliver_group = headView.findViewById(R.id.check_house_head_deliver_group);
        // Visible from the start, which matches isShow being false and the expand icon state.
        check_house_head_deliver_group.setVisibility(View.VISIBLE);
        check_house_head_info_iv = headView.findViewById(R.id.check_house_head_info_iv);
        check_house_head_info_iv.setOnClickListener(this);
        check_house_head_info_roomFullName = headView.findViewById(R.id.check_house_head_info_roomFullName);
        check_house_head_info_residentName = headView.findViewById(R.id.check_house_head_info_residentName);
        check_house_head_info_phoneNo = headView.findViewById(R.id.check_house_head_info_phoneNo);
        check_house_head_info_waterMeter = headView.findViewById(R.id.check_house_head_info_waterMeter);
        check_house_head_info_wattMeter = headView.findViewById(R.id.check_house_head_info_wattMeter);
        check_house_head_info_gasMeter = headView.findViewById(R.id.check_house_head_info_gasMeter);
        check_house_head_info_deliverKeyCount = headView.findViewById(R.id.check_house_head_info_deliverKeyCount);
        check_house_head_info_depoistKeyCount = headView.findViewById(R.id.check_house_head_info_depoistKeyCount);
        check_house_head_info_evaluateText = headView.findViewById(R.id.check_house_head_info_evaluateText);
        check_house_head_info_no_text = headView.findViewById(R.id.check_house_head_info_no_text);
        check_house_head_info_residentImg = headView.findViewById(R.id.check_house_head_info_residentImg);
        check_house_head_info_residentImg.setOnClickListener(this);
        check_house_head_info_no_text_two = headView.findViewById(R.id.check_house_head_info_no_text_two);
        check_house_head_info_inspectiorImg = headView.findViewById(R.id.check_house_head_info_inspectiorImg);
        check_house_head_info_inspectiorImg.setOnClickListener(this);
        check_house_head_deliver_group_one = headView.findViewById(R.id.check_house_head_deliver_group_one);
        check_house_head_deliver_group_two = headView.findViewById(R.id.check_house_head_deliver_group_two);
        check_house_head_sure_group = headView.findViewById(R.id.check_house_head_sure_group);
        check_house_head_sure_two = headView.findViewById(R.id.check_house_head_sure_two);

        check_house_head_sure_three = headView.findViewById(R.id.check_house_head_sure_three);
        check_house_head_sure_four = headView.findViewById(R.id.check_house_head_sure_four);
        check_house_head_sure_five = headView.findViewById(R.id.check_house_head_sure_five);
        check_house_head_sure_six = headView.findViewById(R.id.check_house_head_sure_six);
        check_house_head_sure_view = headView.findViewById(R.id.check_house_head_sure_view);
        check_house_head_sure_view_666 = headView.findViewById(R.id.check_house_head_sure_view_666);
        check_house_head_sure_key = headView.findViewById(R.id.check_house_head_sure_key);
        check_house_head_sure_key_two = headView.findViewById(R.id.check_house_head_sure_key_two);

        server_check_house_back = findViewById(R.id.server_check_house_back);
        server_check_house_back.setOnClickListener(this);
        server_check_house_rv = findViewById(R.id.server_check_house_rv);
        // The adapter is backed by orderList, so clearing and refilling that list changes what the
        // adapter holds.
        checkHouseDetailAdapter = new CheckHouseDetailAdapter(R.layout.activity_check_house_deatil_item, orderList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        server_check_house_rv.setLayoutManager(layoutManager);
        // Keeps the header showing while the empty view is displayed, so room details stay visible
        // when there are no orders.
        checkHouseDetailAdapter.setHeaderAndEmpty(true);
        checkHouseDetailAdapter.addHeaderView(headView);
        checkHouseDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the order's detail with the token, the tapped order's id and status code,
                // and the room name from the last load that had one.
                QuestionDetailActivity.startActivity(getContext(),mToken,checkHouseDetailAdapter.getData().get(position).getId(), mRoomFullName,checkHouseDetailAdapter.getData().get(position).getStatusCode());
            }
        });
        server_check_house_rv.setAdapter(checkHouseDetailAdapter);
        checkHouseDetailAdapter.notifyDataSetChanged();

        // The first load uses the preference keys "roomId" and "position"; reloads use different
        // keys (see onEventMainContent). initCheckDate must run after headView and the adapter
        // exist, because its callbacks use both.
        mCheckHouseRoomId = SPrefUtils.get(MyApplication.getContext(), "roomId");
        mPosition = SPrefUtils.get(MyApplication.getContext(), "position");
        initCheckDate();

    }

    /**
     * Builds the request from the current mToken and mCheckHouseRoomId, reading phone and userId
     * from preferences on every call. Success rebuilds the header and list. Failure shows the
     * error text, hides the header and leaves only the empty view.
     */
    private void initCheckDate() {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo", SPrefUtils.get(getContext(), "user_phone"));
        params.put("token", mToken);
        params.put("roomId", mCheckHouseRoomId);
        params.put("userId", SPrefUtils.get(getContext(), "userId"));

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(params);
        // OkHttp 3 form of RequestBody.create that takes the media type first; the body is sent as
        // UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Goes through RetrofitManagerYanFang, while the tracking call in initBuryingPoint uses
        // RetrofitManager.
        RetrofitManagerYanFang.getInstance().createRetroManager(ZeXinLeJiaInterface.class).
                queryInspectionInfo(requestBody).
                enqueue(new ZXCustomCallback<ZXCustomBean<InspectionInfoBean>>() {
                    @Override
                    protected void success(ZXCustomBean<InspectionInfoBean> data) {

                        // Shows the header again, because a previous failed load may have hidden
                        // it.
                        headView.setVisibility(View.VISIBLE);
                        // All four collections are emptied first so a reload replaces items and
                        // photo URLs instead of appending to them.
                        orderList.clear();
                        residentImgList.clear();
                        inspectiorImgList.clear();
                        addImgList.clear();
                        // Both parts are needed for the "project-room" title; if either is null,
                        // the title view keeps whatever text it had.
                        if (data.getDatas().getRoomFullName() != null && data.getDatas().getProjectName() != null) {
                            mRoomFullName = data.getDatas().getRoomFullName();
                            check_house_head_info_roomFullName.setText(data.getDatas().getProjectName() + "-" + data.getDatas().getRoomFullName());
                        }
                        if (data.getDatas().getResidentName() != null) {
                            check_house_head_info_residentName.setText(data.getDatas().getResidentName());
                        } else {
                            check_house_head_info_residentName.setText("");
                        }
                        if (data.getDatas().getPhoneNo() != null) {
                            // The number is masked with PhoneUtils.getStarMobile before display;
                            // null clears the field.
                            check_house_head_info_phoneNo.setText(PhoneUtils.getStarMobile(data.getDatas().getPhoneNo()));
                        } else {
                            check_house_head_info_phoneNo.setText("");
                        }
                        if (data.getDatas().getWaterMeter() != null) {
                            // The unit is appended to the raw value, e.g. waterMeter "12.5" shows
                            // "12.5 m³"; the electricity and gas rows below work the same way.
                            check_house_head_info_waterMeter.setText(data.getDatas().getWaterMeter()+" m³");
                        } else {
                            check_house_head_info_waterMeter.setText("");
                        }
                        if (data.getDatas().getWattMeter() != null) {
                            check_house_head_info_wattMeter.setText(data.getDatas().getWattMeter()+" Kw.H");
                        } else {
                            check_house_head_info_wattMeter.setText("");
                        }
                        if (data.getDatas().getGasMeter() != null) {
                            check_house_head_info_gasMeter.setText(data.getDatas().getGasMeter()+" m³");
                        } else {
                            check_house_head_info_gasMeter.setText("");
                        }
                        // Driven by checkStatus, not by a key count: only the string "1" shows 是;
                        // null or any other value shows 否.
                        if (data.getDatas().getCheckStatus() != null && data.getDatas().getCheckStatus().equals("1")) {
                            check_house_head_info_deliverKeyCount.setText("是");
                        } else {
                            check_house_head_info_deliverKeyCount.setText("否");
                        }
                        if (data.getDatas().getDepoistKeyCount() != null) {
                            check_house_head_info_depoistKeyCount.setText(data.getDatas().getDepoistKeyCount()+" 把");
                        } else {
                            check_house_head_info_depoistKeyCount.setText("");
                        }
                        if (data.getDatas().getEvaluateCount() != null) {
                            // A null evaluateCount resets the bar to zero, so a rating from an
                            // earlier room does not linger.
                            check_house_head_stars.setRating(Float.valueOf(data.getDatas().getEvaluateCount()));
                        } else {
                            check_house_head_stars.setRating(0f);
                        }
                        if (data.getDatas().getEvaluateText() != null) {
                            check_house_head_info_evaluateText.setText(data.getDatas().getEvaluateText());
                        } else {
                            check_house_head_info_evaluateText.setText("");
                        }
                        // The response holds a path that is appended to Constant.BASE_DOMAIN_NAME.
                        // The same URL goes into residentImgList for the photo viewer and to
                        // Glide, which shows the placeholder while loading. With no path, the
                        // image is hidden and the no-photo text is shown instead.
                        if (data.getDatas().getResidentImg() != null && !TextUtils.isEmpty(data.getDatas().getResidentImg())) {
                            residentImgList.add(Constant.BASE_DOMAIN_NAME + data.getDatas().getResidentImg());
                            check_house_head_info_residentImg.setVisibility(View.VISIBLE);
                            check_house_head_info_no_text.setVisibility(View.GONE);
                            Glide.with(getContext()).load(Constant.BASE_DOMAIN_NAME + data.getDatas().getResidentImg()).placeholder(R.drawable.zexinzanwei).into(check_house_head_info_residentImg);
                        } else {
                            check_house_head_info_residentImg.setVisibility(View.GONE);
                            check_house_head_info_no_text.setVisibility(View.VISIBLE);
                        }
                        // Same handling as the resident photo, using inspectiorImgList and the
                        // second no-photo text.
                        if (data.getDatas().getInspectiorImg() != null && !TextUtils.isEmpty(data.getDatas().getInspectiorImg())) {
                            inspectiorImgList.add(Constant.BASE_DOMAIN_NAME + data.getDatas().getInspectiorImg());
                            check_house_head_info_inspectiorImg.setVisibility(View.VISIBLE);
                            check_house_head_info_no_text_two.setVisibility(View.GONE);
                            Glide.with(getContext()).load(Constant.BASE_DOMAIN_NAME + data.getDatas().getInspectiorImg()).placeholder(R.drawable.zexinzanwei).into(check_house_head_info_inspectiorImg);
                        } else {
                            check_house_head_info_inspectiorImg.setVisibility(View.GONE);
                            check_house_head_info_no_text_two.setVisibility(View.VISIBLE);
                        }
                        // Resident first, then inspector. onClick depends on this order: with both
                        // photos the resident is index 0 and the inspector index 1, and a photo
                        // that is alone is at index 0.
                        addImgList.addAll(residentImgList);
                        addImgList.addAll(inspectiorImgList);
                        // Each order is copied into a new OrderListBean holding only its non-null
                        // fields, plus a display number.
                        if (data.getDatas().getOrderList() != null) {
                            for (int i = 0; i < data.getDatas().getOrderList().size(); i++) {
                                InspectionInfoBean.OrderListBean orderData = new InspectionInfoBean.OrderListBean();

                                // Numbers are 1-based and padded to two digits: i=0 gives "01",
                                // i=8 gives "09", i=9 gives "10", and i=99 gives "100".
                                int j = i + 1;
                                if (j <= 9) {
                                    orderData.setNumberFlag("0" + j);
                                } else {
                                    orderData.setNumberFlag(j + "");
                                }
                                if (data.getDatas().getOrderList().get(i).getCheckUpPosition() != null) {
                                    orderData.setCheckUpPosition(data.getDatas().getOrderList().get(i).getCheckUpPosition());
                                }
                                if (data.getDatas().getOrderList().get(i).getCategoryTypeName() != null) {
                                    orderData.setCategoryTypeName(data.getDatas().getOrderList().get(i).getCategoryTypeName());
                                }
                                if (data.getDatas().getOrderList().get(i).getEventReportContent() != null) {
                                    orderData.setEventReportContent(data.getDatas().getOrderList().get(i).getEventReportContent());
                                }
                                if (data.getDatas().getOrderList().get(i).getCreDate() != null) {
                                    orderData.setCreDate(data.getDatas().getOrderList().get(i).getCreDate());
                                }
                                if (data.getDatas().getOrderList().get(i).getComplateDate() != null) {
                                    orderData.setComplateDate(data.getDatas().getOrderList().get(i).getComplateDate());
                                }
                                if (data.getDatas().getOrderList().get(i).getStatusText() != null) {
                                    orderData.setStatusText(data.getDatas().getOrderList().get(i).getStatusText());
                                }
                                if (data.getDatas().getOrderList().get(i).getStatusCode() != null) {
                                    orderData.setStatusCode(data.getDatas().getOrderList().get(i).getStatusCode());
                                }
                                if (data.getDatas().getOrderList().get(i).getId() != null) {
                                    orderData.setId(data.getDatas().getOrderList().get(i).getId());
                                }
                                orderList.add(orderData);
                            }
                        }

                        // A null isInspectionData counts as false. The flag shows or hides every
                        // inspection section of the header together; when false, the empty view is
                        // set as well.
                        if (data.getDatas().getIsInspectionData() != null && data.getDatas().getIsInspectionData()) {
                            check_house_head_deliver_group_one.setVisibility(View.VISIBLE);
                            check_house_head_deliver_group_two.setVisibility(View.VISIBLE);
                            check_house_head_deliver_group.setVisibility(View.VISIBLE);
                            check_house_head_sure_group.setVisibility(View.VISIBLE);
                            check_house_head_sure_two.setVisibility(View.VISIBLE);
                            check_house_head_sure_key.setVisibility(View.VISIBLE);
                            check_house_head_sure_three.setVisibility(View.VISIBLE);
                            check_house_head_sure_four.setVisibility(View.VISIBLE);
                            check_house_head_sure_five.setVisibility(View.VISIBLE);
                            check_house_head_sure_six.setVisibility(View.VISIBLE);
                            check_house_head_sure_view.setVisibility(View.VISIBLE);
                            check_house_head_sure_view_666.setVisibility(View.VISIBLE);

                            checkHouseDetailAdapter.setNewData(orderList);
                        } else {
                            check_house_head_deliver_group_one.setVisibility(View.GONE);
                            check_house_head_deliver_group_two.setVisibility(View.GONE);
                            check_house_head_deliver_group.setVisibility(View.GONE);
                            check_house_head_sure_group.setVisibility(View.GONE);
                            check_house_head_sure_two.setVisibility(View.GONE);
                            check_house_head_sure_key.setVisibility(View.GONE);
                            check_house_head_sure_three.setVisibility(View.GONE);
                            check_house_head_sure_four.setVisibility(View.GONE);
                            check_house_head_sure_five.setVisibility(View.GONE);
                            check_house_head_sure_six.setVisibility(View.GONE);
                            check_house_head_sure_view.setVisibility(View.GONE);
                            check_house_head_sure_view_666.setVisibility(View.GONE);
                            checkHouseDetailAdapter.setEmptyView(view_emp);
                        }
                        // This check runs after the inspection check, so whether orders fill the
                        // list depends on isOrderData. An earlier setNewData is kept or overridden
                        // by this one.
                        if (data.getDatas().getIsOrderData()) {
                            checkHouseDetailAdapter.setNewData(orderList);
                        } else {
                            checkHouseDetailAdapter.setEmptyView(view_emp);
                        }
                        // Forces a full redraw after header views and list data were changed in
                        // place.
                        checkHouseDetailAdapter.notifyDataSetChanged();

                    }

                    @Override
                    protected void failed(String errMsg) {
                        // The header is hidden and the adapter's data cleared, so only the empty
                        // view remains until a later load succeeds.
                        ToastUtil.instance().show(getContext(), errMsg);
                        headView.setVisibility(View.GONE);
                        checkHouseDetailAdapter.setNewData(null);
                        checkHouseDetailAdapter.setEmptyView(view_emp);
                    }
                });


    }

    /**
     * Assigned from headView in initViews; set to the evaluate count or to zero on each load.
     */
    private AndRatingBar check_house_head_stars;

    /**
     * Only sends the tracking request; the inspection data is loaded from initViews.
     */
    @Override
    protected void initDate() {
        initBuryingPoint();
    }

    /**
     * Reads "roomId" from preferences directly, not mCheckHouseRoomId, so it reports the room
     * stored at that moment. clickType and clientType are fixed strings, and the phone comes from
     * "user_phone".
     */
    private void initBuryingPoint() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        params.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        params.put("clickType", "16");
        params.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        params.put("clientType","2");

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Fire-and-forget: both callbacks are empty, so the response and any failure have no
        // effect on the screen.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).
                queryBuryingPoint(requestBody).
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
     * Returns an anonymous BasePresenter with no overrides; the screen makes its requests
     * directly.
     */
    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_house_head_deliver_iv:
                // Toggles the deliver group and swaps the icon. Going from collapsed (isShow true)
                // to expanded shows the group with the xuanzeqizhankai icon; the other way hides
                // it with xuanzeqiguanbi.
                if (isShow) {
                    isShow = false;
                    check_house_head_deliver_iv.setImageResource(R.drawable.xuanzeqizhankai);
                    check_house_head_deliver_group.setVisibility(View.VISIBLE);
                } else {
                    isShow = true;
                    check_house_head_deliver_iv.setImageResource(R.drawable.xuanzeqiguanbi);
                    check_house_head_deliver_group.setVisibility(View.GONE);
                }
                break;
            case R.id.server_check_house_back:
                finish();
                break;
            case R.id.check_house_head_info_iv:
                // After a house is picked, a CheckHouseMessageEvent with "CheckHouseSelectHouse"
                // makes onEventMainContent reload this screen.
                CheckHouseSelectHouseActivity.startActivity(getContext(), mPosition);
                break;
            case R.id.check_house_head_info_residentImg:
                // The resident photo is always first in addImgList, so both branches open the
                // viewer at index 0. With no resident photo nothing opens, but that view is hidden
                // in that case anyway.
                if (residentImgList.size() == 1 && inspectiorImgList.size() == 1) {
                    PhotoViewActivity.startActivity(getContext(), addImgList, 0);
                } else if (residentImgList.size() == 1 && inspectiorImgList.size() == 0) {
                    PhotoViewActivity.startActivity(getContext(), addImgList, 0);
                }
                break;
            case R.id.check_house_head_info_inspectiorImg:
                // The inspector photo is at index 1 when a resident photo comes before it, and at
                // index 0 when it is the only photo.
                if ( residentImgList.size() == 1 && inspectiorImgList.size() == 1) {
                    PhotoViewActivity.startActivity(getContext(), addImgList, 1);
                } else if (residentImgList.size() == 0 && inspectiorImgList.size() == 1) {
                    PhotoViewActivity.startActivity(getContext(), addImgList, 0);
                }
                break;
        }
    }

    /**
     * Each load clears these lists and adds at most one URL to each; addImgList is the resident
     * and inspector lists joined, in that order, and is the list sent to PhotoViewActivity.
     */
    private ArrayList<String> residentImgList = new ArrayList<>();
    private ArrayList<String> inspectiorImgList = new ArrayList<>();
    private ArrayList<String> addImgList = new ArrayList<>();

    /**
     * Runs on the main thread, so it can call initCheckDate and update views directly. Messages
     * other than "CheckHouseSelectHouse" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainContent(CheckHouseMessageEvent messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getMessage()) && messageEvent.getMessage().equals("CheckHouseSelectHouse")) {
            // Reads the keys "checkHouseRoomId" and "checkHousePosition", which differ from the
            // "roomId" and "position" keys read at startup.
            mCheckHouseRoomId = SPrefUtils.get(MyApplication.getContext(), "checkHouseRoomId");
            mPosition = SPrefUtils.get(MyApplication.getContext(), "checkHousePosition");
            initCheckDate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running on an instance that is not
        // registered, pairing with the register call in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
