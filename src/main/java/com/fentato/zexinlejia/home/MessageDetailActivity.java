/*
 * Shows one message from the news list and marks it as handled on the server. startActivity packs
 * the row and three list indexes into the intent. initViews reads them back, fills in the title,
 * time and body, and shows the action button only for message types 3 to 6. initDate then posts an
 * update request, and its reply becomes a NewsListEvent carrying those indexes so a subscriber
 * elsewhere can update the list. The button opens QDReportRecordActivity for each of those four
 * types.
 */
package com.fentato.zexinlejia.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.home.bean.NewsListBean;
import com.fentato.zexinlejia.home.eventbus.NewsListEvent;
import com.fentato.zexinlejia.home.qianding.QDReportRecordActivity;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:消息详情页
 */

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView message_detail_back;
    private NewsListBean.RowsBean mRowsBean;
    private AppCompatTextView message_detail_title, message_detail_time, message_detail_content, message_detail_btn;
    /**
     * These three values are not used on this screen; they are read from the intent and sent back
     * unchanged in the NewsListEvent.
     */
    private int position,mNumber,lastPosition;

    /**
     * bean 将要显示的数据
     * position 目前点击的Item position
     */
    public static void startActivity(Context context, NewsListBean.RowsBean bean, int position, int number, int lastPosition) {
        Intent intent = new Intent();
        intent.setClass(context, MessageDetailActivity.class);
        // The row is stored as a Serializable extra and read back with getSerializableExtra under
        // the same key, so the keys used here and in initViews must stay identical.
        intent.putExtra("NewsListBean", bean);
        intent.putExtra("position", position);
        intent.putExtra("mNumber", number);
        intent.putExtra("lastPosition",lastPosition);
        context.startActivity(intent);
    }


    @Override
    protected void initViews() {
        Intent intent = getIntent();
        mRowsBean = (NewsListBean.RowsBean) intent.getSerializableExtra("NewsListBean");
        // A missing extra falls back to 0 for each of the three indexes.
        position = intent.getIntExtra("position", 0);
        mNumber = intent.getIntExtra("mNumber", 0);
        lastPosition = intent.getIntExtra("lastPosition", 0);

        message_detail_back = findViewById(R.id.message_detail_back);
        message_detail_back.setOnClickListener(this);

        message_detail_title = findViewById(R.id.message_detail_title);
        message_detail_time = findViewById(R.id.message_detail_time);
        message_detail_content = findViewById(R.id.message_detail_content);

        message_detail_btn = findViewById(R.id.message_detail_btn);
        message_detail_btn.setOnClickListener(this);

        // With no row in the intent nothing is filled in and the button's visibility is left as
        // the layout sets it.
        if (mRowsBean != null) {
            message_detail_title.setText(mRowsBean.getTitle());
            // The creation value is divided by 1000 before DataUtil.timeStamp2Date formats it with
            // a null second argument, so 12000 would be passed on as 12.
            message_detail_time.setText(DataUtil.timeStamp2Date(String.valueOf(mRowsBean.getCreDate() / 1000), null));
            message_detail_content.setText(mRowsBean.getContent());

            // The type is compared by its string form: a type whose toString gives "3", "4", "5"
            // or "6" shows the button, and any other type hides it, which keeps onClick's type
            // checks from being reached for those rows.
            if (mRowsBean.getType().toString().equals("3")||mRowsBean.getType().toString().equals("4")||
                    mRowsBean.getType().toString().equals("5")||mRowsBean.getType().toString().equals("6")){
                message_detail_btn.setVisibility(View.VISIBLE);
            }
            else {
                message_detail_btn.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initDate() {
        initUpdateMessagePush();
    }

    //消息状态修改
    private void initUpdateMessagePush() {
        // Reads mRowsBean, which initViews fills from the intent; id and type are sent as strings
        // by prefixing an empty string, and operationType is the fixed string "1".
        Map<String, Object> params = new HashMap<>();
        params.put("id", "" + mRowsBean.getId());
        params.put("operationType", "1");
        params.put("type", "" + mRowsBean.getType());
        params.put("residentId", SPrefUtils.get(getContext(),"residentId"));

        // Gson turns the map into a JSON object, which is sent as the request body with a UTF-8
        // JSON media type.
        String strEntity = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryUpdateMessagePush(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                // Whether the reply arrives through success or successTip, the same event tagged
                // "MessageDetailActivity" with the three indexes is posted; a failed reply posts
                // nothing.
                NewsListEvent newsListEvent=new NewsListEvent("MessageDetailActivity",position);
                newsListEvent.setNumber(mNumber);
                newsListEvent.setLastPosition(lastPosition);
                EventBus.getDefault().post(newsListEvent);
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                NewsListEvent newsListEvent=new NewsListEvent("MessageDetailActivity",position);
                newsListEvent.setNumber(mNumber);
                newsListEvent.setLastPosition(lastPosition);
                EventBus.getDefault().post(newsListEvent);
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected BasePresenter setPresenter() {
        // An anonymous BasePresenter with no overrides satisfies the base class, since this screen
        // makes its request directly through RetrofitManager.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_detail_back:
                finish();
                break;
            case R.id.message_detail_btn:
                // Types 3 to 6 all open the same record screen; other types do nothing here, and
                // for them initViews has already hidden the button.
                if (mRowsBean.getType().toString().equals("3")){
                    QDReportRecordActivity.startActivity(getContext());
                }
                else if (mRowsBean.getType().toString().equals("4")){
                    QDReportRecordActivity.startActivity(getContext());
                }
                else if (mRowsBean.getType().toString().equals("5")){
                    QDReportRecordActivity.startActivity(getContext());
                }
                else if (mRowsBean.getType().toString().equals("6")){
                    QDReportRecordActivity.startActivity(getContext());
                }
                break;
        }
    }


    /**
     * Looks up the platform dimension resource status_bar_height by name and returns its size in
     * pixels, or 0 when getIdentifier returns 0 because no such resource is found.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
