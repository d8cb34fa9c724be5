/*
 * Shows the detail page for one community activity. The id from the launch intent is posted with
 * the stored residentId as a JSON body. The response fills the text views, a horizontal list of
 * user entries, a vertical follow-up list, an HTML description WebView and one action button. The
 * status string from the response is kept in submit_type; it picks the button's look and decides
 * in onClick which screen the button opens. A bottom dialog shares the activity as a web page to
 * one of two WeChat scenes, and an ActivityEvaluateEvent with the matching tag sends the detail
 * request again.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.ActivityDetailAdapter;
import com.fentato.zexinlejia.server.adapter.ActivityFollowUpAdapter;
import com.fentato.zexinlejia.server.bean.ActivityDetailBean;
import com.fentato.zexinlejia.server.event.ActivityEvaluateEvent;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView activity_detail_back;
    private AppCompatImageView activity_detail_image;
    private AppCompatTextView activity_detail_time;
    private AppCompatTextView activity_detail_end_time;
    private AppCompatTextView activity_detail_place;
    private AppCompatTextView activity_detail_quota;
    private AppCompatTextView activity_detail_cost;
    private AppCompatTextView activity_detail_entry_close;
    private AppCompatTextView activity_detail_contacts;
    private AppCompatTextView activity_detail_phone;
    private AppCompatTextView activity_detail_sign_up;
    private RecyclerView activity_detail_follow_up_rv;
    private RecyclerView activity_detail_rv;
    private WebView activity_detail_wb;
    private AppCompatTextView activity_detail_submit_button;
    /**
     * Backing list handed to ActivityFollowUpAdapter in initViews; each successful response
     * appends its follow-up entries here.
     */
    private List<ActivityDetailBean.CommunityActivityFollowUpRSList> followUpRSLists = new ArrayList<>();
    private ActivityFollowUpAdapter followUpAdapter;
    /**
     * Id taken from the launch intent; it is used for the detail request and the share link, while
     * activityIdToSign holds the id the server returns.
     */
    private String activityId;
    /**
     * Initially empty list given to ActivityDetailAdapter; later responses reach the adapter
     * through setNewData rather than through this list.
     */
    private List<ActivityDetailBean.CommunityActivityUserDetailRSListBean> headImage = new ArrayList<>();
    private ActivityDetailAdapter detailAdapter;
    private CustomDialog customDialog;
    private AppCompatImageView activity_detail_share_wechat;
    private AppCompatImageView activity_detail_share_wechat_moments;
    /**
     * Starts empty so the submit button matches no branch in onClick until a response has supplied
     * a status.
     */
    private String submit_type = "";
    private String activityIdToSign;
    /**
     * Stays null until a response carries a contact phone, so tapping the phone row before then
     * passes null on.
     */
    private String callPhone;
    /**
     * Share title and plain-text description, filled by initSetDate; a share made before the first
     * response sends null for both.
     */
    private String titleShare;
    private String deseShare;
    private AppCompatImageView activity_detail_share_icon;

    /**
     * The "activityId" extra key must match the getStringExtra call in initViews, or the detail
     * request goes out with a null id.
     */
    public static void startActivity(Context context, String activityId) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDetailActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    /**
     * Builds the request body from residentId in shared preferences and activityId, serialised
     * with Gson, and posts it as UTF-8 JSON. The callback runs later, so initViews must have
     * created both adapters and every view before this is called. It is called again from
     * onEventNewsContent to refresh the page.
     */
    private void intDetailDate() {
        Map<String, Object> loginParams = new HashMap<>();
        loginParams.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        loginParams.put("activityId", activityId);
        String routeJson = new Gson().toJson(loginParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), routeJson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryActivityDetail(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<ActivityDetailBean>>() {
                    @Override
                    protected void success(ZXCustomBean<ActivityDetailBean> data) {
                        initSetDate(data.getDatas());

                    }

                    // Failures are ignored, so the screen keeps whatever the layout or an earlier
                    // response showed.
                    @Override
                    protected void failed(String errMsg) {

                    }
                });
    }

    /**
     * Each field is applied only when non-null, so a missing field leaves the view's earlier text
     * instead of clearing it.
     */
    private void initSetDate(ActivityDetailBean datas) {
        if (datas.getId() != null) {
            activityIdToSign = datas.getId();
        }
        // The isFinishing guard skips the image load when the response arrives after the screen
        // has started to close.
        if (datas.getHeadImg() != null && !isFinishing()) {
            Glide.with(getContext()).load(Constant.BASE_DOMAIN_NAME + datas.getHeadImg()).into(activity_detail_image);
        }
        if (datas.getTitle() != null) {
            titleShare = datas.getTitle();
        }
        if (datas.getDesc() != null) {
            // The description is HTML: Jsoup's text() strips the tags to give the share
            // description, and the raw HTML goes to the WebView.
            deseShare = Jsoup.parse(datas.getDesc()).text();
            Log.i("jjjjjjjjjjjjj", Jsoup.parse(datas.getDesc()).text());
            setWebViewDate(datas.getDesc());
        }

        if (datas.getStartTime() != null && datas.getEndTime() != null) {
            // Timestamps are integer-divided by 1000 before formatting, so 1600000000123 becomes
            // the string "1600000000".
            String beginTimeStr = DataUtil.timeStamp2Date(String.valueOf(datas.getStartTime() / 1000), "yyyy-MM-dd HH:mm");
            String endTimeStr = DataUtil.timeStamp2Date(String.valueOf(datas.getEndTime() / 1000), "yyyy-MM-dd HH:mm");
            activity_detail_time.setText("活动开始：" + beginTimeStr);
            activity_detail_end_time.setText("活动结束：" + endTimeStr);
        }
        if (datas.getAddress() != null) {
            activity_detail_place.setText("活动地点：" + datas.getAddress());
        }
        if (datas.getPeopleNum() != null) {
            // A quota of 0 shows "unlimited" (不限); any other value is shown as a head count, e.g.
            // 30 gives "活动名额：30人".
            if (datas.getPeopleNum() == 0) {
                activity_detail_quota.setText("活动名额：不限");
            } else {
                activity_detail_quota.setText("活动名额：" + datas.getPeopleNum() + "人");
            }

        }
        if (datas.getAmount() != null) {
            // Only a positive amount shows a price; 0 or a negative value shows "free" (免费).
            if (datas.getAmount() > 0) {
                activity_detail_cost.setText("活动费用：" + datas.getAmount() + "元");
            } else {
                activity_detail_cost.setText("活动费用：免费");
            }
        }
        if (datas.getDeadlineTime() != null && datas.getBeginTime() != null) {
            String deadlineTimeStr = DataUtil.timeStamp2Date(String.valueOf(datas.getDeadlineTime() / 1000), "yyyy-MM-dd HH:mm");
            String beginTimeStr = DataUtil.timeStamp2Date(String.valueOf(datas.getBeginTime() / 1000), "yyyy-MM-dd HH:mm");
            // The sign-up window is shown as beginTime, then "至", then deadlineTime, and both
            // times must be present.
            activity_detail_entry_close.setText("报名截止：" + beginTimeStr + "至" + deadlineTimeStr);
        }
        if (datas.getContact() != null) {
            activity_detail_contacts.setText("联系人：" + datas.getContact());
        }
        if (datas.getContactPhone() != null) {
            String contactPhoneStr = "联系电话：" + datas.getContactPhone();
            callPhone = datas.getContactPhone();
            SpannableStringBuilder style = new SpannableStringBuilder(contactPhoneStr);
            // The span starts at index 5, the length of the "联系电话：" prefix, so only the number is
            // blue; for "联系电话：12345" (length 10) the span covers indexes 5 to 10.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue)), 5, contactPhoneStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity_detail_phone.setText(style);
        }
        if (datas.getPeopleNumRegistered() != null) {
            activity_detail_sign_up.setText(datas.getPeopleNumRegistered() + "人报名");
        }
        if (datas.getCommunityActivityUserDetailRSList() != null) {
            detailAdapter.setNewData(datas.getCommunityActivityUserDetailRSList());
            detailAdapter.notifyDataSetChanged();

        }
        if (datas.getCommunityActivityFollowUpRSList() != null) {
            // The list is appended, not cleared, so each refresh adds that response's entries to
            // followUpRSLists.
            followUpRSLists.addAll(datas.getCommunityActivityFollowUpRSList());
            followUpAdapter.setNewData(datas.getCommunityActivityFollowUpRSList());
            followUpAdapter.notifyDataSetChanged();
        }

        // The status is applied before the label on the next lines, so setSubmitDate sets the
        // colours and background and the server's label then replaces the button text.
        if (datas.getSubActivityStatus() != null) {
            setSubmitDate(datas.getSubActivityStatus());
        }

        if (datas.getSubActivityStatusCN() != null) {
            activity_detail_submit_button.setText(datas.getSubActivityStatusCN());
        }

    }

    /**
     * 根据活动提交状态设置按钮的背景和文字颜色
     */
    private void setSubmitDate(String type) {
        // Kept for onClick. The values "1", "9" and "10" give a light grey background; "3" to "6"
        // give light yellow; "2" uses the frame background. "7" and "8" use an unfilled yellow
        // background and override the white text set below with yellow. Any other value keeps the
        // previous background with white text.
        submit_type = type;
        activity_detail_submit_button.setTextColor(getResources().getColor(R.color.font_white));
        switch (type) {
            case "2":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_rectangle_frame);
                break;
            case "1":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_light_grey);
                break;
            case "9":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_light_grey);
                break;
            case "10":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_light_grey);
                break;
            case "3":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_light_yellow);
                break;
            case "4":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_light_yellow);
                break;
            case "5":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_light_yellow);
                break;
            case "6":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_light_yellow);
                break;
            case "8":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_null_yellow);
                activity_detail_submit_button.setTextColor(getResources().getColor(R.color.font_yellow));
                break;
            case "7":
                activity_detail_submit_button.setBackgroundResource(R.drawable.bg_null_yellow);
                activity_detail_submit_button.setTextColor(getResources().getColor(R.color.font_yellow));
                break;
        }
    }


    /**
     * The raw HTML is loaded first. It is then parsed again so every img gets a full-width,
     * auto-height style, which replaces any inline style it had, and any src starting with "/"
     * gets BASE_DOMAIN_NAME put in front. The rewritten body then replaces the first load.
     */
    private void setWebViewDate(String desc) {
        activity_detail_wb.loadData(desc, "text/html", "UTF-8");
        Document document = Jsoup.parse(desc);    //获取html文档
        Elements elements = document.select("img");
        elements.attr("style", "width:100%;height:auto;display:block"); //控制图片的大小
        for (Element element : elements) {
            String imgUrl = element.attr("src");
            if (imgUrl.trim().startsWith("/")) {
                imgUrl = Constant.BASE_DOMAIN_NAME + imgUrl;
                element.attr("src", imgUrl);
            }
        }
        // Passing a null base URL means only absolute image URLs resolve, which is why
        // root-relative ones were made absolute above.
        activity_detail_wb.loadDataWithBaseURL(null, document.body().toString(), "text/html", "utf-8", null);  //设置进去，使图片自适应手机屏幕
    }

    @Override
    protected BasePresenter setPresenter() {
        // Returns an anonymous BasePresenter with nothing overridden.
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_detail;
    }


    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy; it must happen before any
        // ActivityEvaluateEvent should be received.
        EventBus.getDefault().register(this);
        activityId = getIntent().getStringExtra("activityId");
        activity_detail_back = findViewById(R.id.activity_detail_back);
        activity_detail_back.setOnClickListener(this);
        activity_detail_share_icon = findViewById(R.id.activity_detail_share_icon);
        activity_detail_share_icon.setOnClickListener(this);
        activity_detail_wb = findViewById(R.id.activity_detail_wb);
        // The WebView is set up before any content reaches it from the request started at the end
        // of this method.
        initWebview();
        activity_detail_submit_button = findViewById(R.id.activity_detail_submit_button);
        activity_detail_submit_button.setOnClickListener(this);
        activity_detail_follow_up_rv = findViewById(R.id.activity_detail_follow_up_rv);
        LinearLayoutManager followUpManager = new LinearLayoutManager(this);
        // The adapter wraps the followUpRSLists field, so entries appended to that list belong to
        // this adapter's data.
        followUpAdapter = new ActivityFollowUpAdapter(R.layout.activity_detail_follow_up_item, followUpRSLists);
        activity_detail_follow_up_rv.setLayoutManager(followUpManager);
        activity_detail_follow_up_rv.setAdapter(followUpAdapter);

        activity_detail_image = findViewById(R.id.activity_detail_image);
        activity_detail_time = findViewById(R.id.activity_detail_time);
        activity_detail_end_time = findViewById(R.id.activity_detail_end_time);
        activity_detail_place = findViewById(R.id.activity_detail_place);
        activity_detail_quota = findViewById(R.id.activity_detail_quota);
        activity_detail_cost = findViewById(R.id.activity_detail_cost);
        activity_detail_entry_close = findViewById(R.id.activity_detail_entry_close);
        activity_detail_contacts = findViewById(R.id.activity_detail_contacts);
        activity_detail_phone = findViewById(R.id.activity_detail_phone);
        activity_detail_phone.setOnClickListener(this);
        activity_detail_sign_up = findViewById(R.id.activity_detail_sign_up);

        activity_detail_rv = findViewById(R.id.activity_detail_rv);
        // The headImage here still refers to the field list; the local declared on the next line
        // shadows it for the rest of the method.
        detailAdapter = new ActivityDetailAdapter(R.layout.activity_detail_head_image, headImage);
        LinearLayoutManager headImage = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        activity_detail_rv.setLayoutManager(headImage);
        activity_detail_rv.setAdapter(detailAdapter);
        // The dialog and both adapters are created before the request is sent, because initSetDate
        // and the share buttons use them.
        initDialog();
        intDetailDate();
    }

    private void initWebview() {
        // JavaScript is enabled for the description HTML. Setting a plain WebViewClient keeps link
        // navigation inside this WebView.
        activity_detail_wb.getSettings().setJavaScriptEnabled(true);
        activity_detail_wb.setWebViewClient(new WebViewClient());
    }

    /**
     * Nothing is done here; all setup happens in initViews.
     */
    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initDate() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_detail_back:
                finish();
                break;
            case R.id.activity_detail_phone:
                CallPhoneHousekeeperActivity.startActivity(getContext(),callPhone);
                break;
            case R.id.activity_detail_share_icon:
                customDialog.show();
                break;
            case R.id.activity_detail_submit_button:
                // The three handled statuses open the sign-up confirmation, evaluation or
                // evaluation-view screen, each given the server-returned id. Any other status
                // makes the button do nothing.
                if (submit_type.equals("2")) {//详情-提交资料
                    SignUpConfirmActivity.startActivity(getContext(), activityIdToSign);
                } else if (submit_type.equals("8")) {//评价
                    // The -1 is passed through unchanged to
                    // ActivityEvaluateActivity.startActivity.
                    ActivityEvaluateActivity.startActivity(getContext(),activityIdToSign,-1);
                } else if (submit_type.equals("7")) {//查看评价
                    ActivitySeeEvaluateActivity.startActivity(getContext(),activityIdToSign);
                }
                break;

        }
    }

    private void initDialog() {
        // A full-width, wrap-height dialog anchored to the bottom. Its two share icons are looked
        // up through the dialog, since they live in its layout and not in the activity's.
        customDialog = new CustomDialog(getContext(), WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, R.layout.activity_detail_share_dialog,
                R.style.pop_anim_style, Gravity.BOTTOM, 0);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        activity_detail_share_wechat = customDialog.findViewById(R.id.activity_detail_share_wechat);
        activity_detail_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog before sharing. The flag passed becomes the
                // SDK's scene: 0 for chat and 1 for moments.
                customDialog.dismiss();
                initWXShare(0);
            }
        });
        activity_detail_share_wechat_moments = customDialog.findViewById(R.id.activity_detail_share_wechat_moments);
        activity_detail_share_wechat_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                initWXShare(1);

            }
        });
    }

    private void initWXShare(int flag) {
        // The link uses the intent's activityId and the current residentId. The title and
        // description come from the last initSetDate, so they are null if no response has arrived
        // yet.
        String url = Constant.BASE_DOMAIN_NAME + "/PMS-web/activitt/production/index.html#/details?activityId=" + activityId + "&residentId=" + SPrefUtils.get(getContext(), "residentId");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = titleShare;
        msg.description = deseShare;
        // The app icon is encoded as PNG to serve as the thumbnail; PNG ignores the quality value
        // of 100.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.zexinlejia_icon);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
        msg.thumbData = baos.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = flag;
        // The request goes through the shared API instance held in MyApplication.mWxApi.
        MyApplication.mWxApi.sendReq(req);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids calling unregister on an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the request it starts and the later view updates begin from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewsContent(ActivityEvaluateEvent eventBusModel) {
        // Only an event whose tag is exactly "ActivityEvaluateActivity" triggers a refresh; a null
        // or empty tag is skipped before equals is called.
        if (!TextUtils.isEmpty(eventBusModel.getTag())) {
            if (eventBusModel.getTag().equals("ActivityEvaluateActivity")) {
                intDetailDate();
            }
        }

    }

}
