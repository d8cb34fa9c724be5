/*
 * Shows one visitor record, lets the user edit it and saves the edits back. startActivity passes
 * the record id as the "visitor" extra. initViews reads it, binds the views and click targets and
 * fills the four visit-type labels. initDate then calls initSeeVisitor, which fetches the record,
 * fills the fields and keeps times and qrCode for later. Pickers in onClick change the visit type
 * and the two times, and the save button runs initKeepModify, which posts a map built from the
 * current field text and, on success, finishes and posts an EventBus event.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.SeeVisitorPassageBean;
import com.fentato.zexinlejia.my.bean.UnrelateBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeVisitorActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatTextView see_current_code;
    private AppCompatTextView see_save_modify;
    private AppCompatTextView see_visitor_id_et;
    private AppCompatImageView see_visitor_back;
    private AppCompatEditText see_visitor_name_et;
    private AppCompatEditText see_visitor_phone_et;
    private AppCompatEditText see_visitor_car_brand_et;
    private AppCompatEditText see_visitor_qr_code_et;
    private AppCompatTextView see_visitor_qr_code_creation_time_et;
    private AppCompatTextView see_visitor_qr_code_not_time_et;
    private ConstraintLayout see_visitor_qr_code_creation_time_group;
    private ConstraintLayout see_visitor_qr_code_not_time_group;
    private ConstraintLayout see_visitor_id_group;
    /**
     * Record id from the "visitor" extra; sent as "id" by both the query and the update.
     */
    private String visitorId;
    /**
     * QR code string from the loaded record, handed to AddVisitorQrCodeActivity; null until the
     * query succeeds.
     */
    private String qrCode;
    /**
     * Raw remaining-use count as loaded, kept so initKeepModify can tell whether the wrapped count
     * text was edited.
     */
    private String times;
    /**
     * Visit type code "0" to "3", assigned only in the type picker; loading a record shows its
     * label but leaves this field unchanged.
     */
    private String mVisitType;
    /**
     * Picker labels, in code order: index 0 is "0" through index 3 is "3".
     */
    private List<String> options1Items = new ArrayList<>();

    public static void startActivity(Context mContext,String visitor_id){
        Intent intent = new Intent();
        intent.setClass(mContext, SeeVisitorActivity.class);
        intent.putExtra("visitor",visitor_id);
        mContext.startActivity(intent);
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_see_visitor;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        visitorId = getIntent().getStringExtra("visitor");
        see_save_modify = findViewById(R.id.see_save_modify);
        see_save_modify.setOnClickListener(this);
        see_current_code = findViewById(R.id.see_current_code);
        see_current_code.setOnClickListener(this);
        see_visitor_back = findViewById(R.id.see_visitor_back);
        see_visitor_back.setOnClickListener(this);
        see_visitor_name_et = findViewById(R.id.see_visitor_name_et);
        see_visitor_phone_et = findViewById(R.id.see_visitor_phone_et);
        see_visitor_id_et = findViewById(R.id.see_visitor_id_et);
        see_visitor_car_brand_et = findViewById(R.id.see_visitor_car_brand_et);
        see_visitor_qr_code_et = findViewById(R.id.see_visitor_qr_code_et);
        see_visitor_qr_code_creation_time_et = findViewById(R.id.see_visitor_qr_code_creation_time_et);
        see_visitor_qr_code_not_time_et = findViewById(R.id.see_visitor_qr_code_not_time_et);
        see_visitor_id_group = findViewById(R.id.see_visitor_id_group);
        see_visitor_id_group.setOnClickListener(this);
        see_visitor_qr_code_creation_time_group = findViewById(R.id.see_visitor_qr_code_creation_time_group);
        see_visitor_qr_code_creation_time_group.setOnClickListener(this);
        see_visitor_qr_code_not_time_group = findViewById(R.id.see_visitor_qr_code_not_time_group);
        see_visitor_qr_code_not_time_group.setOnClickListener(this);
        // The picker indexes this list, so adding or reordering labels means changing the
        // label-to-code mapping in the picker and in initSeeVisitor with it.
        options1Items.add("亲友");
        options1Items.add("外卖");
        options1Items.add("家政");
        options1Items.add("更多");

    }

    @Override
    protected void initDate() {
        initSeeVisitor();
    }
    /**
     * 查询访客
     */
    private void initSeeVisitor() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id",visitorId);
        // disableHtmlEscaping keeps characters such as <, > and = literal in the JSON instead of
        // Gson's default unicode escapes.
        String toJson = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .querySeeVisitorRecord(body)
                .enqueue(new Callback<SeeVisitorPassageBean>() {
                    @Override
                    public void onResponse(Call<SeeVisitorPassageBean> call, Response<SeeVisitorPassageBean> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Both a non-null datas and the success code are needed; a success
                            // reply with no datas fails the "999" check and ends in the toast of
                            // the server message.
                            if (response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                                see_visitor_name_et.setText(response.body().getDatas().getVisitorName());
                                see_visitor_phone_et.setText(response.body().getDatas().getVisitPhone());
                                // Codes "0" to "3" map to the same labels, in the same order, as
                                // options1Items; any other code leaves the type text as laid out.
                                if (response.body().getDatas().getVisitType().equals("0")) {
                                    see_visitor_id_et.setText("亲友");
                                } else if (response.body().getDatas().getVisitType().equals("1")) {
                                    see_visitor_id_et.setText("外卖");
                                } else if (response.body().getDatas().getVisitType().equals("2")) {
                                    see_visitor_id_et.setText("家政");
                                } else if (response.body().getDatas().getVisitType().equals("3")) {
                                    see_visitor_id_et.setText("更多");
                                }
                                // An empty plate number leaves the field's default or hint text in
                                // place.
                                if (!TextUtils.isEmpty(response.body().getDatas().getPlateNumber())) {
                                    see_visitor_car_brand_et.setText(response.body().getDatas().getPlateNumber());
                                }
                                // Kept raw so the save step can rebuild the wrapped count text and
                                // compare it with the field.
                                times = response.body().getDatas().getTimes();
                                see_visitor_qr_code_et.setText("剩余" + response.body().getDatas().getTimes() + "次数");
                                // Start and end arrive as millisecond numbers and are divided by
                                // 1000 before formatting, so 1700000000000 becomes "1700000000";
                                // null is passed as the second argument.
                                see_visitor_qr_code_creation_time_et.setText(DataUtil.timeStamp2Date(String.valueOf(response.body().getDatas().getStartTime() / 1000), null));
                                see_visitor_qr_code_not_time_et.setText(DataUtil.timeStamp2Date(String.valueOf(response.body().getDatas().getEndTime() / 1000), null));
                                // Stored only here; the current-code button reads it.
                                qrCode = response.body().getDatas().getQrCode();
                            } else if (response.body().getCode().equals("999")) {
                                LogOutCleanUpUtils.getInstance().cleanUp();
                                LoginActivity.startActivity(getContext());
                            } else {
                                ToastUtil.instance().show(getContext(), response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SeeVisitorPassageBean> call, Throwable t) {
                        // Failures show Throwable.toString(), which includes the exception's class
                        // name.
                        ToastUtil.instance().show(getContext(), t.toString().trim());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.see_current_code:
                // Opens the QR screen with the code kept from the loaded record; before the query
                // succeeds qrCode is still null.
                AddVisitorQrCodeActivity.startActivity(getContext(),qrCode,null);
                break;
            case R.id.see_save_modify:
                initKeepModify();
                break;
            case R.id.see_visitor_back:
                finish();
                break;
            case R.id.see_visitor_id_group:
                // Dismisses an open soft keyboard before the picker appears over the screen; see
                // isSHowKeyboard for how the check and hide() combine.
                if (isSHowKeyboard(getContext(), see_visitor_id_group)) {
                    hide();
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(SeeVisitorActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = "";
                        // options1 is the selected index into options1Items; with an empty list tx
                        // stays "" and matches no label, leaving mVisitType as it was.
                        if (options1Items.size() > 0) {
                            tx = options1Items.get(options1);
                        }
                        // Example: picking index 2 gives "家政", sets mVisitType to "2" and shows
                        // that label in the type field.
                        if (tx.equals("亲友")) {
                            mVisitType = "0";
                        } else if (tx.equals("外卖")) {
                            mVisitType = "1";
                        } else if (tx.equals("家政")) {
                            mVisitType = "2";
                        } else if (tx.equals("更多")) {
                            mVisitType="3";
                        }
                        see_visitor_id_et.setText(tx);
                    }
                }).setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .build();
                // Only the first level is supplied, so the picker shows one column of the four
                // labels.
                pvOptions.setPicker(options1Items);//一级选择器
                pvOptions.show();
                break;
            case R.id.see_visitor_qr_code_creation_time_group:
                if (isSHowKeyboard(getContext(), see_visitor_id_group)) {
                    hide();
                }

                TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The formatted pick goes into this text view, which is where
                        // initKeepModify reads startTime and visitTime.
                        see_visitor_qr_code_creation_time_et.setText(DataUtil.dateToStringAll(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, true})// 分别对应年月日时分秒，默认全部显示
                        .build();
                // Each time picker opens at the current moment, not at the time already shown.
                pvCustomTime.setDate(Calendar.getInstance());
                pvCustomTime.show();
                break;
            case R.id.see_visitor_qr_code_not_time_group:
                if (isSHowKeyboard(getContext(), see_visitor_id_group)) {
                    hide();
                }

                TimePickerView pvNotTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // This text becomes endTime in the save request.
                        see_visitor_qr_code_not_time_et.setText(DataUtil.dateToStringAll(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, true})// 分别对应年月日时分秒，默认全部显示
                        .build();
                pvNotTime.setDate(Calendar.getInstance());
                pvNotTime.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the update from the current on-screen text rather than from the loaded record, so the
     * shown name, phone, plate and times are sent as displayed.
     */
    private void initKeepModify() {
        HashMap<String, String> modifyMap = new HashMap<>();
        modifyMap.put("id",visitorId);
        // roomId comes from shared preferences under the "roomId" key, not from the loaded record.
        modifyMap.put("roomId",SPrefUtils.get(getContext(),"roomId"));
        // Times are sent as displayed, so a loaded value carries timeStamp2Date's format and a
        // picked one carries dateToStringAll's.
        modifyMap.put("startTime",see_visitor_qr_code_creation_time_et.getText().toString().trim());
        modifyMap.put("endTime",see_visitor_qr_code_not_time_et.getText().toString().trim());
        // times is sent only when the field text differs from the loaded wrapped text. Leaving
        // that text untouched leaves the key out.
        if(!see_visitor_qr_code_et.getText().toString().trim().equals("剩余" + times + "次数")){
            // Example: with times "5" the loaded text is "剩余5次数"; if the user replaces it with
            // "8", "times":"8" is sent.
            modifyMap.put("times",see_visitor_qr_code_et.getText().toString().trim());
        }
        modifyMap.put("visitorName",see_visitor_name_et.getText().toString().trim());
        modifyMap.put("idnumber","666");//写死

        // The placeholder text and empty text both count as no plate, giving isdrive "0" and no
        // plateNumber key; any other text gives isdrive "1" with that text as plateNumber.
        if(see_visitor_car_brand_et.getText().toString().trim().equals("请输入访客车牌") || TextUtils.isEmpty(see_visitor_car_brand_et.getText().toString().trim())){
            modifyMap.put("isdrive","0");//没有车牌
        }else if(!see_visitor_car_brand_et.getText().toString().trim().equals("请输入访客车牌") ||  !TextUtils.isEmpty(see_visitor_car_brand_et.getText().toString().trim())){
            modifyMap.put("isdrive","1");//有车牌
            modifyMap.put("plateNumber",see_visitor_car_brand_et.getText().toString().trim());
        }
        // visitTime reads the same field as startTime, so the two values are always equal.
        modifyMap.put("visitTime",see_visitor_qr_code_creation_time_et.getText().toString().trim());//来访时间
        modifyMap.put("visitPhone",see_visitor_phone_et.getText().toString().trim());
        modifyMap.put("visitType",mVisitType);
        modifyMap.put("remark","");
        // A HashMap keeps no insertion order, so the key order in the JSON may differ from the
        // order of the puts above.
        String modify = new GsonBuilder().disableHtmlEscaping().create().toJson(modifyMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), modify);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryUpdateVisitor(body)
                .enqueue(new Callback<UnrelateBean>() {
                    @Override
                    public void onResponse(Call<UnrelateBean> call, Response<UnrelateBean> response) {
                        if (response.isSuccessful() && response.body()!= null) {
                            // On success the screen finishes and posts the plain string
                            // "SeeVisitorActivity" on the default EventBus, reaching subscribers
                            // that take String events.
                            if (response.body().getCode().equals(Constant.CODE)) {
                                ToastUtil.instance().show(getContext(), response.body().getMsg());
                                finish();
                                EventBus.getDefault().post("SeeVisitorActivity");
                            }else if(response.body().getCode().equals("999")){
                                LogOutCleanUpUtils.getInstance().cleanUp();
                                LoginActivity.startActivity(getContext());
                            }
                            else {
                                ToastUtil.instance().show(getContext(), response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UnrelateBean> call, Throwable t) {
                        ToastUtil.instance().show(getContext(), t.toString().trim());
                    }
                });
    }
    /**
     * 得到状态栏的高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no "status_bar_height" dimension, leaving
        // the result at 0.
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 隐藏软键盘
     */
    private void hide() {
        // The window token comes from whichever view holds focus at call time; HIDE_NOT_ALWAYS
        // hides the keyboard unless it was opened with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //得到当前界面的视图焦点,即当前键盘输入的界面
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 隐藏键盘，然后显示
     */
    public static boolean isSHowKeyboard(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only if a keyboard was actually hidden; then it is
        // shown again and true is returned, and the caller hides it through hide(). With a
        // keyboard up the sequence is hide, show, hide; with none up this returns false and
        // nothing changes.
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.showSoftInput(v, 0);
            return true;
        }
        return false;
    }
}
