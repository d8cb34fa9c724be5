/*
 * Shows one repair work order fetched by id: its progress history list, a three-column grid of
 * attached images, and action buttons that depend on the order state. The id and two list
 * positions arrive as intent extras through startActivity. initViews reads them and wires the
 * views and the cancel dialog. initDate then sends the detail request, whose callback fills the
 * text views and adapters and calls initOrderShow to choose the buttons and the state badge. A
 * confirmed cancel sends a JSON request and, on success, posts a QdReportDetailListEvent carrying
 * the positions before finishing. EventBus registration lasts from initViews to onDestroy, and a
 * matching String event reloads the detail.
 */
package com.fentato.zexinlejia.home.qianding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.home.qdadapter.QDReportDetailAdapter;
import com.fentato.zexinlejia.home.qdadapter.QDReportDetailImageAdapter;
import com.fentato.zexinlejia.home.qdbean.QDReportDetailBean;
import com.fentato.zexinlejia.home.qdeventbus.QdReportDetailListEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.ScreenUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QDReportDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mId is the order id from the intent and is sent by every request here. mInformSpaceId starts
     * as "" and stays that way unless the detail response supplies a value; it goes to the cancel
     * request and the evaluate screen. mMemo is set from the response and sent with the reminder.
     */
    private String mId, mInformSpaceId = "", mMemo;
    /**
     * These are never used for display. They are read from the intent (default 0) and only copied
     * into the event posted after a successful cancel.
     */
    private int position, lastPosition;

    private RecyclerView qd_detail_progress_rv, qd_detail_img_rv;
    private QDReportDetailAdapter detailAdapter;
    private QDReportDetailImageAdapter imageAdapter;
    /**
     * Lists handed to the adapters at construction. The detail callback appends the response lists
     * to them.
     */
    private List<QDReportDetailBean.WorkOrderProcessHistoryDTOListBean> qdReportDetailBeanList;
    private List<QDReportDetailBean.CreateAttachFileBOListBean> qdReportDetailImageList;
    private AppCompatImageView qd_detail_back, qd_detail_order_state, qd_dialog_cancel_img;
    private AppCompatTextView qd_detail_btn_evaluate, qd_detail_order_number;
    private AppCompatTextView qd_detail_btn_reminder, qd_detail_btn_cancel;
    private AppCompatTextView qd_detail_room, qd_detail_time, qd_detail_order_time;
    private AppCompatTextView qd_dialog_cancel_text, qd_dialog_confirm_text, qd_detail_describe;
    private LinearLayoutCompat qd_detail_order_time_group, qd_detail_btn_group;

    //取消工单弹框
    private CustomDialog customDialog;

    /**
     * The extra keys "id", "position" and "lastPosition" must match the reads in initViews, or
     * those fields fall back to null and 0.
     */
    public static void startActivity(Context context, String id, int position, int lastPosition) {
        Intent intent = new Intent();
        intent.setClass(context, QDReportDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        intent.putExtra("lastPosition", lastPosition);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_qd_report_detail;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Needed so onEventRecordContent receives the reload message. It pairs with the guarded
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Created before any click listener is set, so customDialog is non-null whenever the
        // cancel button fires.
        initDialog();

        mId = getIntent().getStringExtra("id");

        position = getIntent().getIntExtra("position", 0);
        lastPosition = getIntent().getIntExtra("lastPosition", 0);

        qdReportDetailBeanList = new ArrayList<>();
        qdReportDetailImageList = new ArrayList<>();

        qd_detail_img_rv = findViewById(R.id.qd_detail_img_rv);
        // A span count of 3 lays the attachments out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        qd_detail_img_rv.setLayoutManager(gridLayoutManager);

        imageAdapter = new QDReportDetailImageAdapter(getContext(), R.layout.qd_detail_image_item, qdReportDetailImageList);
        qd_detail_img_rv.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List<QDReportDetailBean.CreateAttachFileBOListBean> imageAdapterData = imageAdapter.getData();
                ArrayList<String> s = new ArrayList<>();
                // Example: attachments a, b (null URL), c, d with c tapped at position 2 give the
                // list [a, c, d] and start 1, because only a counts before index 2. So the viewer
                // opens on c. If the tapped item has no URL, start lands on the next kept one.
                int start = 0;
                for (int i = 0; i < imageAdapterData.size(); i++) {
                    if (imageAdapterData.get(i).getUrl() != null) {
                        if (i < position) start++;
                        s.add(imageAdapterData.get(i).getUrl());
                    }
                }
                // The starting index counts only the kept URLs before the tapped position.
                PhotoViewActivity.startActivity(getContext(), s, start);
            }
        });

        qd_detail_progress_rv = findViewById(R.id.qd_detail_progress_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        qd_detail_progress_rv.setLayoutManager(linearLayoutManager);

        // The progress history is shown as a vertical list.
        detailAdapter = new QDReportDetailAdapter(R.layout.qd_report_progress_item, qdReportDetailBeanList);
        qd_detail_progress_rv.setAdapter(detailAdapter);


        // Back, evaluate, reminder and cancel all use this activity's onClick, which dispatches on
        // view id.
        qd_detail_back = findViewById(R.id.qd_detail_back);
        qd_detail_back.setOnClickListener(this);
        qd_detail_btn_evaluate = findViewById(R.id.qd_detail_btn_evaluate);
        qd_detail_btn_evaluate.setOnClickListener(this);

        qd_detail_order_number = findViewById(R.id.qd_detail_order_number);
        qd_detail_order_state = findViewById(R.id.qd_detail_order_state);

        qd_detail_btn_reminder = findViewById(R.id.qd_detail_btn_reminder);
        qd_detail_btn_reminder.setOnClickListener(this);
        qd_detail_btn_cancel = findViewById(R.id.qd_detail_btn_cancel);
        qd_detail_btn_cancel.setOnClickListener(this);

        qd_detail_room = findViewById(R.id.qd_detail_room);
        qd_detail_time = findViewById(R.id.qd_detail_time);
        qd_detail_describe = findViewById(R.id.qd_detail_describe);
        qd_detail_btn_group = findViewById(R.id.qd_detail_btn_group);
        qd_detail_order_time = findViewById(R.id.qd_detail_order_time);
        qd_detail_order_time_group = findViewById(R.id.qd_detail_order_time_group);
    }

    private void initDialog() {
        // Width is the screen width in pixels minus 80dp converted to pixels. Height wraps the
        // content and the dialog is centered.
        customDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(80),
                ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.qd_dialog_cancel_show, R.style.pop_anim_style, Gravity.CENTER, 0);
        // The back key and outside taps cannot close it. It closes only through the close image,
        // the cancel text, or the activity finishing after a confirmed cancel.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);

        qd_dialog_cancel_img = customDialog.findViewById(R.id.qd_dialog_cancel_img);
        qd_dialog_cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        qd_dialog_cancel_text = customDialog.findViewById(R.id.qd_dialog_cancel_text);
        qd_dialog_cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        qd_dialog_confirm_text = customDialog.findViewById(R.id.qd_dialog_confirm_text);
        qd_dialog_confirm_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the cancel request. Its success callbacks are what finish the activity.
                initCancelData();
            }
        });
    }

    @Override
    protected void initDate() {

        //获取报修工单详情
        initReportDetailData();
    }

    /**
     * The only parameter is the order id. The method is called again from onEventRecordContent
     * after an evaluation, so the same callback reapplies every field.
     */
    private void initReportDetailData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mId);

        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryReportDetail(map)
                .enqueue(new ZXCustomCallback<ZXCustomBean<QDReportDetailBean>>() {
                    @Override
                    protected void success(ZXCustomBean<QDReportDetailBean> data) {
                        // Each field is null-checked on its own. When a value is null, its view
                        // keeps whatever text it already had.
                        QDReportDetailBean datasBean = data.getDatas();
                        if (datasBean.getInformSpaceId() != null) {
                            mInformSpaceId = datasBean.getInformSpaceId();
                        }
                        if (datasBean.getCode() != null) {
                            qd_detail_order_number.setText(datasBean.getCode());
                        }

                        // Runs before the source check below, which can still hide the badge and
                        // the whole button group that initOrderShow just set.
                        initOrderShow(datasBean);


                        if (datasBean.getInformAddress() != null) {
                            qd_detail_room.setText(datasBean.getInformAddress());
                        }
                        if (datasBean.getInformTime() != null) {
                            qd_detail_time.setText(datasBean.getInformTime());
                        }

                        // mMemo falls back to "", so a reload whose response has no memo clears
                        // any earlier value.
                        if (datasBean.getMemo() != null) {
                            mMemo = datasBean.getMemo();
                            qd_detail_describe.setText(datasBean.getMemo());
                        } else {
                            mMemo = "";
                        }

                        // addAll appends to the field list, while setNewData gives the adapter the
                        // response list itself.
                        if (datasBean.getWorkOrderProcessHistoryDTOList() != null) {
                            qdReportDetailBeanList.addAll(datasBean.getWorkOrderProcessHistoryDTOList());
                            detailAdapter.setNewData(datasBean.getWorkOrderProcessHistoryDTOList());
                        }

                        if (datasBean.getCreateAttachFileBOList() != null) {
                            qdReportDetailImageList.addAll(datasBean.getCreateAttachFileBOList());
                            imageAdapter.setNewData(datasBean.getCreateAttachFileBOList());
                        }

                        // Writing the comparison as "S018".equals means a null source takes the
                        // else branch and shows both the badge and the buttons. Only that exact
                        // source hides them, whatever state initOrderShow chose.
                        if ("S018".equals(datasBean.getSource())) {
                            qd_detail_order_state.setVisibility(View.GONE);
                            qd_detail_btn_group.setVisibility(View.GONE);
                        } else {
                            qd_detail_btn_group.setVisibility(View.VISIBLE);
                            qd_detail_order_state.setVisibility(View.VISIBLE);
                        }

                        // Only the first custom field's actual value is shown in the order-time
                        // row. The row is hidden when the list is null or empty.
                        if (datasBean.getWorkOrderCustomFieldBOS() != null && datasBean.getWorkOrderCustomFieldBOS().size() > 0) {
                            List<QDReportDetailBean.WorkOrderCustomFieldBOSBean> workOrderCustomFieldBOS = datasBean.getWorkOrderCustomFieldBOS();
                            qd_detail_order_time_group.setVisibility(View.VISIBLE);
                            qd_detail_order_time.setText(workOrderCustomFieldBOS.get(0).getActualValue());
                        } else {
                            qd_detail_order_time_group.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        // On failure the error is toasted and every view keeps its current
                        // content.
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    /**
     * Maps the order state string to which of cancel, reminder and evaluate are visible, and to
     * the badge image.
     */
    private void initOrderShow(QDReportDetailBean datasBean) {

        // Each state is tested by a separate if, but the strings differ, so at most one branch
        // runs. A null or unmatched state leaves the buttons and badge as they were.
        if (datasBean.getState() != null) {
            // State "0" offers both cancel and reminder, with the in-response badge.
            if (datasBean.getState().equals("0")) {
                qd_detail_btn_cancel.setVisibility(View.VISIBLE);
                qd_detail_btn_reminder.setVisibility(View.VISIBLE);
                qd_detail_btn_evaluate.setVisibility(View.GONE);

                qd_detail_order_state.setImageResource(R.drawable.qd_in_response);
            }
            // State "2" offers only reminder.
            if (datasBean.getState().equals("2")) {
                qd_detail_btn_cancel.setVisibility(View.GONE);
                qd_detail_btn_reminder.setVisibility(View.VISIBLE);
                qd_detail_btn_evaluate.setVisibility(View.GONE);

                qd_detail_order_state.setImageResource(R.drawable.qd_in_service);
            }
            // States "1" and "3" offer only cancel, with the same in-service badge as state "2".
            if (datasBean.getState().equals("1") || datasBean.getState().equals("3")) {
                qd_detail_btn_cancel.setVisibility(View.VISIBLE);
                qd_detail_btn_reminder.setVisibility(View.GONE);
                qd_detail_btn_evaluate.setVisibility(View.GONE);

                qd_detail_order_state.setImageResource(R.drawable.qd_in_service);
            }
            // State "4" offers only the evaluate button. Its label, background and text color
            // depend on isEvaluate.
            if (datasBean.getState().equals("4")) {
                qd_detail_btn_cancel.setVisibility(View.GONE);
                qd_detail_btn_reminder.setVisibility(View.GONE);
                qd_detail_btn_evaluate.setVisibility(View.VISIBLE);

                // A null isEvaluate is handled the same as false: the stay-evaluated badge and the
                // evaluate-now label.
                if (datasBean.getIsEvaluate() != null) {
                    if (datasBean.getIsEvaluate()) {
                        qd_detail_order_state.setImageResource(R.drawable.qd_evaluated);

                        // onClick compares against this exact label to open the view-evaluation
                        // screen, so the two strings must stay identical.
                        qd_detail_btn_evaluate.setText("查看评价");
                        qd_detail_btn_evaluate.setBackgroundResource(R.drawable.bg_yellow_20);
                        qd_detail_btn_evaluate.setTextColor(getContext().getResources().getColor(R.color.font_yellow));
                    } else {
                        qd_detail_order_state.setImageResource(R.drawable.qd_stay_evaluated);

                        // This label is the other string onClick tests. Any label besides these
                        // two makes the evaluate button do nothing.
                        qd_detail_btn_evaluate.setText("立即评价");
                        qd_detail_btn_evaluate.setBackgroundResource(R.drawable.bg_yellow2_20);
                        qd_detail_btn_evaluate.setTextColor(getContext().getResources().getColor(R.color.font_white));
                    }
                } else {
                    qd_detail_order_state.setImageResource(R.drawable.qd_stay_evaluated);

                    qd_detail_btn_evaluate.setText("立即评价");
                    qd_detail_btn_evaluate.setBackgroundResource(R.drawable.bg_yellow2_20);
                    qd_detail_btn_evaluate.setTextColor(getContext().getResources().getColor(R.color.font_white));
                }

            }
            // State "5" hides all three actions and shows the cancelled badge.
            if (datasBean.getState().equals("5")) {
                qd_detail_btn_cancel.setVisibility(View.GONE);
                qd_detail_btn_reminder.setVisibility(View.GONE);
                qd_detail_btn_evaluate.setVisibility(View.GONE);

                qd_detail_order_state.setImageResource(R.drawable.qd_cancel);
            }
        }

    }

    @Override
    protected BasePresenter setPresenter() {
        // Supplies an anonymous BasePresenter with no overrides.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_detail_back:
                finish();
                break;
            case R.id.qd_detail_btn_reminder:
                //催单
                initReminderData();
                break;
            case R.id.qd_detail_btn_cancel:
                customDialog.show();
                break;
            case R.id.qd_detail_btn_evaluate:
                // The button text decides the destination. The view screen gets only the order id,
                // while the evaluate screen also gets mInformSpaceId, which is "" if the response
                // never supplied one.
                if (qd_detail_btn_evaluate.getText().toString().trim().equals("查看评价")) {
                    QDSeeServerEvaluateActivity.startActivity(getContext(), mId);
                } else if (qd_detail_btn_evaluate.getText().toString().trim().equals("立即评价")) {
                    QDServerEvaluateActivity.startActivity(getContext(), mId, mInformSpaceId);
                }
                break;
        }
    }

    private void initCancelData() {
        HashMap<String, String> map = new HashMap<>();
        // The values come from the order id, the stored user_phone preference, a fixed tenant
        // value and the informSpaceId from the detail response. Gson then serializes the map into
        // the JSON body.
        map.put("orderId", mId);
        map.put("modifiedUserPhone", SPrefUtils.get(getContext(), "user_phone"));
        map.put("modifiedUserName", SPrefUtils.get(getContext(), "user_phone"));
        map.put("tenantId", "999999999");
        map.put("informSpaceId", mInformSpaceId);

        String jsonStr = new Gson().toJson(map);
        // The map is sent as a JSON request body with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryOrderClose(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        // The event is tagged with this activity's name and carries the positions
                        // from the intent. It is posted before finish so subscribers receive it.
                        QdReportDetailListEvent event = new QdReportDetailListEvent("QDReportDetailActivity");
                        event.setPosition(position);
                        event.setLastPosition(lastPosition);
                        EventBus.getDefault().post(event);

                        // A toast appears only when the server returned a message. The activity
                        // finishes either way.
                        if (data.getMsg() != null){
                            ToastUtil.instance().show(getContext(), data.getMsg());
                        }

                        finish();
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);

                        QdReportDetailListEvent event = new QdReportDetailListEvent("QDReportDetailActivity");
                        event.setPosition(position);
                        event.setLastPosition(lastPosition);
                        EventBus.getDefault().post(event);

                        ToastUtil.instance().show(getContext(), stringTip);
                        finish();
                    }

                    @Override
                    protected void failed(String errMsg) {

                    }
                });
    }

    private void initReminderData() {
        // The body carries the order id, the memo from the last detail load and a fixed user name,
        // serialized the same way as the cancel request.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", mId);
        map.put("memo", mMemo);
        map.put("modifiedUserName", "13000000000");

        String jsonStr = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryOrderUrging(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        // A successful reminder only shows the server message. It neither reloads
                        // the detail nor finishes.
                        if (data.getMsg() != null){
                            ToastUtil.instance().show(getContext(), data.getMsg());
                        }
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    /**
     * 接收EventBus消息，评价完成后重新加载工单详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecordContent(String messageEvent) {
        // Null and empty strings return early, since switching on a null String would throw
        // NullPointerException.
        if (TextUtils.isEmpty(messageEvent)) return;
        switch (messageEvent) {
            // Only this sender name triggers a reload. Every other String event is ignored.
            case "QDServerEvaluateActivity":
                initReportDetailData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, which ends delivery of reload messages once the
        // activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
