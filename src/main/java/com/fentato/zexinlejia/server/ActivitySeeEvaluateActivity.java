/*
 * Shows the evaluation a resident left for one activity: title, time range, address, star score,
 * text and attached images. initViews reads the activity id from the launching intent, binds the
 * views, sets up a three-column image grid, then calls setSeeEvaluateDate. That method posts a
 * JSON request and fills each view only when the matching response field is non-null. The image
 * paths it stores in seeEvaluateBeanList are also what the grid click handler turns into full URLs
 * for the photo viewer.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.ActivitySeeEvaluateAdapter;
import com.fentato.zexinlejia.server.bean.ActivitySeeEvaluateBean;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.StarLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Description 查看活动评价
 */
public class ActivitySeeEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView see_evaluate_qd_back;
    private RecyclerView see_evaluate_qd_rv;
    private AppCompatTextView see_evaluate_qd_title;
    private AppCompatTextView see_evaluate_qd_time;
    private AppCompatTextView see_evaluate_qd_content;
    private StarLinearLayout see_evaluate_qd_star;
    private AppCompatTextView see_evaluate_qd_add_image;
    private ActivitySeeEvaluateAdapter adapter;
    private AppCompatTextView see_evaluate_qd_ed;
    private String activityId;
    /**
     * Relative image paths from the response; the adapter starts on this list, and the click
     * handler reads it to build viewer URLs.
     */
    private ArrayList<String> seeEvaluateBeanList=new ArrayList<>();
    /**
     * Scratch list of full image URLs, rebuilt on every image tap.
     */
    private ArrayList<String> list = new ArrayList<>();


    /**
     * 跳转进来
     */
    public static void startActivity(Context context, String activityId) {
        Intent intent = new Intent();
        // The id travels under the key "activityId", which initViews reads back; both sides must
        // use the same key.
        intent.putExtra("activityId", activityId);
        intent.setClass(context, ActivitySeeEvaluateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_see_evaluate_qd;
    }

    @Override
    protected void initViews() {
        // Read before setSeeEvaluateDate runs at the end of this method, because the request needs
        // it.
        activityId = getIntent().getStringExtra("activityId");
        see_evaluate_qd_back = findViewById(R.id.see_evaluate_qd_back);
        see_evaluate_qd_back.setOnClickListener(this);

        see_evaluate_qd_rv = findViewById(R.id.see_evaluate_qd_rv);
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        see_evaluate_qd_rv.setLayoutManager(layoutManager);

        adapter = new ActivitySeeEvaluateAdapter(R.layout.add_report_item, seeEvaluateBeanList);
        see_evaluate_qd_rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        see_evaluate_qd_title = findViewById(R.id.see_evaluate_qd_title);
        see_evaluate_qd_time = findViewById(R.id.see_evaluate_qd_time);
        see_evaluate_qd_content = findViewById(R.id.see_evaluate_qd_content);
        see_evaluate_qd_star = findViewById(R.id.see_evaluate_qd_star);
        see_evaluate_qd_add_image = findViewById(R.id.see_evaluate_qd_add_image);
        // Label for the image section; it is hidden when the response has an empty image list.
        see_evaluate_qd_add_image.setText("图片");
        see_evaluate_qd_ed = findViewById(R.id.see_evaluate_qd_ed);

        //图片点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cleared first so repeated taps do not stack up duplicate URLs.
                list.clear();
                for (int i = 0; i < seeEvaluateBeanList.size(); i++) {
                    // Stored paths are relative, so each gets the base domain prefix; a path
                    // "/a.jpg" becomes BASE_DOMAIN_NAME + "/a.jpg".
                    list.add(Constant.BASE_DOMAIN_NAME + seeEvaluateBeanList.get(i));
                }
                // Passing the tapped position lets the viewer open on that image within the full
                // list.
                PhotoViewActivity.startActivity(getContext(), list, position);
            }
        });

        setSeeEvaluateDate();
    }

    /**
     * 查看活动评价接口
     */
    private void setSeeEvaluateDate() {
        HashMap<String, Object> para = new HashMap<>();
        para.put("activityId", activityId);
        // residentId comes from shared preferences, not from the intent.
        para.put("residentId", SPrefUtils.get(getContext(), "residentId"));
        String bson = new Gson().toJson(para);
        // The map is sent as a JSON request body rather than as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryDetailEvaluate(body).enqueue(new ZXCustomCallback<ZXCustomBean<ActivitySeeEvaluateBean>>() {

            @Override
            protected void success(ZXCustomBean<ActivitySeeEvaluateBean> data) {
                // Every field below is checked for null on its own, so a missing value leaves that
                // view with its layout default.
                if (data.getDatas().getTitle() != null) {
                    see_evaluate_qd_title.setText(data.getDatas().getTitle());
                }
                if (data.getDatas().getStartTime() != null && data.getDatas().getEndTime() != null) {
                    long aLong = data.getDatas().getStartTime();
                    // Both times are divided by 1000 and passed as decimal strings; 1700000000000
                    // becomes "1700000000". Both must be present or no range is shown.
                    String start = String.valueOf(data.getDatas().getStartTime()/1000);
                    String end = String.valueOf(data.getDatas().getEndTime()/1000);
                    see_evaluate_qd_time.setText(DataUtil.timeStamp2Date(start, "yyyy-MM-dd HH:mm") + "至" + DataUtil.timeStamp2Date(end, "yyyy-MM-dd HH:mm"));
                }
                if (data.getDatas().getAddress() != null) {
                    see_evaluate_qd_content.setText(data.getDatas().getAddress());
                }
                if (data.getDatas().getScore() != null) {
                    // The score is converted to an Integer before it is handed to the star view.
                    see_evaluate_qd_star.setScore(Integer.valueOf(data.getDatas().getScore()));
                }
                if (data.getDatas().getContent() != null) {
                    see_evaluate_qd_ed.setText(data.getDatas().getContent());
                }
                if (data.getDatas().getImagePathList() != null) {
                    // Paths are kept so the click handler can build URLs from them.
                    seeEvaluateBeanList.addAll(data.getDatas().getImagePathList());
                    if (data.getDatas().getImagePathList().size() >0) {
                        see_evaluate_qd_add_image.setVisibility(View.VISIBLE);
                        // The grid is refreshed only when there is at least one image.
                        adapter.setNewData(data.getDatas().getImagePathList());
                    }else {
                        see_evaluate_qd_add_image.setVisibility(View.GONE);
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
     * presenter
     */
    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_evaluate_qd_back: //返回
                finish();
                break;
        }
    }
}
