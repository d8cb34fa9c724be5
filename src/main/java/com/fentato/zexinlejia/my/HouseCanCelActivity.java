/*
 * Shows one room's house-binding review record and lets the resident withdraw it. On start it
 * posts the stored residentId and the roomId from the intent. A success fills in the project name,
 * the building/unit/room text, up to two card images and a house image, and keeps the image paths
 * for a full-screen photo viewer. Submit works only after that load has set datas. It sends an
 * examine update for the record's examineId, then finishes and posts the String event
 * "HouseCanCelActivity" on EventBus.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.my.bean.HouseInfoReviewBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HouseCanCelActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatTextView house_cancel_name, house_cancel_house_name;
    private AppCompatImageView house_cancel_national_emblem_face, house_cancel_national_emblem,
            house_cancel_house_card_imag, house_cancel_back;
    private LoadingDailog mDialog;
    /**
     * Holds the comma-separated card image paths in order, with the house image path appended
     * last, and serves as the list passed to the viewer from the two card thumbnails.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Holds only the house image path, so its viewer always opens at index 0.
     */
    private ArrayList<String> mListOther = new ArrayList<>();
    private AppCompatTextView house_cancel_submit;
    private String mRoomid;
    /**
     * Null until a load returns a record with code Constant.CODE, and the submit click does
     * nothing while it is null.
     */
    private HouseInfoReviewBean.DatasBean datas;

    /**
     * The roomid extra is read back in initViews, and the load request sends it as roomId.
     */
    public static void startActivity(Context context, String roomid) {
        Intent intent = new Intent();
        intent.putExtra("roomid", roomid);
        intent.setClass(context, HouseCanCelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_house_cancel;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // The dialog can be dismissed with back but not by touching outside it. It is shown only
        // while the withdraw request runs.
        mDialog = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable
                (true).setCancelOutside(false).create();
        mRoomid = getIntent().getStringExtra("roomid");
        house_cancel_name = findViewById(R.id.house_cancel_name);
        house_cancel_house_name = findViewById(R.id.house_cancel_house_name);
        house_cancel_national_emblem_face = findViewById(R.id.house_cancel_national_emblem_face);
        house_cancel_national_emblem_face.setOnClickListener(this);
        house_cancel_national_emblem = findViewById(R.id.house_cancel_national_emblem);
        house_cancel_national_emblem.setOnClickListener(this);
        house_cancel_house_card_imag = findViewById(R.id.house_cancel_house_card_imag);
        house_cancel_house_card_imag.setOnClickListener(this);
        house_cancel_back = findViewById(R.id.house_cancel_back);
        house_cancel_back.setOnClickListener(this);
        house_cancel_submit = findViewById(R.id.house_cancel_submit);
        house_cancel_submit.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        initHouseCancel();
    }

    /**
     * Uses a plain Retrofit Callback, so the response codes are handled here. Constant.CODE with
     * non-null data fills the screen, "999" clears login state and opens LoginActivity, and any
     * other case toasts the server message. An unsuccessful HTTP status or an empty body does
     * nothing.
     */
    private void initHouseCancel() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        maps.put("roomId", mRoomid);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String strJson = gson.toJson(maps);
        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), strJson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryHouseReviewInfo(body)
                .enqueue(new Callback<HouseInfoReviewBean>() {
                    @Override
                    public void onResponse(Call<HouseInfoReviewBean> call,
                                           Response<HouseInfoReviewBean> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // If the code matches but datas is null, this branch is skipped. The
                            // code is then checked against "999", and otherwise the message is
                            // shown as a toast.
                            if (response.body().getDatas() != null &&
                                    response.body().getCode().equals(Constant.CODE)) {
                                // Both lists are cleared first so a repeated load does not pile up
                                // old paths.
                                mList.clear();
                                mListOther.clear();
                                datas = response.body().getDatas();
                                house_cancel_name.setText(response.body().
                                        getDatas().getProjectName());
                                house_cancel_house_name.setText(response.body().
                                        getDatas().getBuildName() + " "
                                        + response.body().getDatas().getUnitText() +
                                        " " + response.body().getDatas().getRoomName());
                                if (!TextUtils.isEmpty(response.body().getDatas().getCardImagePath())) {
                                    // For example, "a.jpg,b.jpg" gives mList ["a.jpg","b.jpg"]:
                                    // a.jpg goes to the face view and b.jpg to the emblem view. If
                                    // a house image exists, it then becomes index 2.
                                    String[] arrImg = response.body().getDatas().getCardImagePath().split(",");
                                    mList = new ArrayList<>();
                                    for (int i = 0; i < arrImg.length; i++) {
                                        mList.add(arrImg[i]);
                                    }
                                }
                                if (mList.size() > 0) {
                                    // Paths are stored relative and prefixed with
                                    // Constant.BASE_DOMAIN_NAME. The placeholder drawable shows
                                    // while Glide loads.
                                    Glide.with(getContext()).
                                            load(Constant.BASE_DOMAIN_NAME + mList.get(0))
                                            .placeholder(R.drawable.zexinzanwei).
                                            into(house_cancel_national_emblem_face);
                                    if (mList.size() > 1) {
                                        Glide.with(getContext()).
                                                load(Constant.BASE_DOMAIN_NAME + mList.get(1))
                                                .placeholder(R.drawable.zexinzanwei).into(house_cancel_national_emblem);
                                    }
                                }
                                if (!TextUtils.isEmpty(response.body().getDatas().getImagePath())) {
                                    // The house image is appended to both lists. In mListOther it
                                    // is the only entry, and the house thumbnail's viewer opens
                                    // that list.
                                    mList.add(response.body().getDatas().getImagePath());
                                    mListOther.add(response.body().getDatas().getImagePath());
                                    Glide.with(getContext()).load(Constant.BASE_DOMAIN_NAME +
                                            response.body().getDatas().getImagePath()).
                                            placeholder(R.drawable.zexinzanwei).
                                            into(house_cancel_house_card_imag);
                                }
                                
                            } else if (response.body().getCode().equals("999")) {
                                LogOutCleanUpUtils.getInstance().cleanUp();
                                LoginActivity.startActivity(getContext());
                            } else {
                                ToastUtil.instance().show(getContext(),
                                        response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HouseInfoReviewBean> call, Throwable t) {
                        // Called on network or conversion errors, and shows the throwable's text.
                        ToastUtil.instance().show(getContext(),
                                t.toString());
                    }
                });
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_cancel_national_emblem_face:
                // The two card thumbnails open the same list at index 0 or 1, matching the order
                // in which they were filled.
                PhotoViewMyActivity.startActivity(getContext(), mList, 0);
                break;
            case R.id.house_cancel_national_emblem:
                PhotoViewMyActivity.startActivity(getContext(), mList, 1);
                break;
            case R.id.house_cancel_house_card_imag:
                PhotoViewMyActivity.startActivity(getContext(), mListOther, 0);
                break;
            case R.id.house_cancel_back:
                finish();
                break;
            case R.id.house_cancel_submit:
                // Ignores the tap until initHouseCancel has stored a record, since initCancel
                // reads datas.getExamineId().
                if (datas != null) {
                    initCancel();
                }
                break;
        }
    }

    /**
     * Sends residentId, the loaded record's examineId and examineStatus fixed to "3" to the
     * examine update endpoint.
     */
    private void initCancel() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        maps.put("examineId", datas.getExamineId());
        maps.put("examineStatus", "3");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String strJson = gson.toJson(maps);
        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), strJson);
        // Shown before enqueue and dismissed in both successTip and failed, so the dialog stays up
        // for the whole request.
        mDialog.show();
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryUpdateExamine(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        mDialog.dismiss();
                        ToastUtil.instance().show(getContext(), "撤销成功");
                        // The screen finishes and then posts the String event, so any screen
                        // subscribed to "HouseCanCelActivity" can react to the withdrawal.
                        finish();
                        EventBus.getDefault().post("HouseCanCelActivity");
                    }

                    // Left empty because this screen reacts in successTip and failed instead.
                    @Override
                    protected void success(ZXCustomBean data) {

                    }

                    @Override
                    protected void failed(String errMsg) {
                        mDialog.dismiss();
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }
}
