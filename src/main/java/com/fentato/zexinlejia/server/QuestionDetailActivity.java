/*
 * Shows the details of one inspection order. A header view holds the order's fields and a photo
 * grid, and it sits above a list of the order's process records. The project name and a state code
 * come from the launching intent and are applied in initViews. initQuestionData then posts the
 * order id and token and fills the header text, photo URLs and records from the response. Tapping
 * a photo opens PhotoViewActivity at that position with the full URL list.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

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
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.net.RetrofitManagerYanFang;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.QuestionDetailAdapter;
import com.fentato.zexinlejia.server.adapter.QuestionPhotoAdapter;
import com.fentato.zexinlejia.server.bean.InspectionOrderDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 问题详情页
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView question_detail_rv;
    private QuestionDetailAdapter questionDetailAdapter;
    /**
     * Records are appended here; initQuestionData is called only once, from initViews, so the list
     * is not filled twice.
     */
    private List<InspectionOrderDetailBean.ProcessRecordsBean> processRecordsBeanArrayList = new ArrayList<>();
    private View head;
    private LinearLayoutCompat question_detail_head_project_group;
    private AppCompatImageView question_detail_head_project_iv;
    private AppCompatTextView question_detail_head_project_tv;
    private AppCompatTextView question_detail_head_check_position;
    private AppCompatTextView question_detail_head_project_name;
    private AppCompatTextView question_detail_head_categoryTypeName;
    private AppCompatTextView question_detail_head_categoryName;
    private AppCompatTextView question_detail_head_repairCompany;
    private AppCompatTextView question_detail_head_repairTimeLimit;
    private AppCompatTextView question_detail_head_eventReportContent;
    private RecyclerView question_detail_item_zero_rv;
    private AppCompatTextView question_detail_head_null_photo;
    private AppCompatImageView question_detail_back;
    private QuestionPhotoAdapter photoAdapter;
    /**
     * Shared with photoAdapter and passed again to setNewData; photo taps cast the adapter's data
     * to ArrayList, which holds as long as this ArrayList is the list given to the adapter.
     */
    private List<String> mStringUrl = new ArrayList<>();
    private String mToken;
    private String mId;
    private String mProjectName;
    private String mStateText;

    /**
     * The four extras are read back in initViews under the same keys; any of them may be absent
     * and then reads as null.
     */
    public static void startActivity(Context context, String mToken, String mId, String mProjectName, String mStateText) {
        Intent intent = new Intent();
        intent.setClass(context, QuestionDetailActivity.class);
        intent.putExtra("token", mToken);
        intent.putExtra("id", mId);
        intent.putExtra("projectName", mProjectName);
        intent.putExtra("stateText", mStateText);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        mToken = getIntent().getStringExtra("token");
        mId = getIntent().getStringExtra("id");
        mProjectName = getIntent().getStringExtra("projectName");
        mStateText = getIntent().getStringExtra("stateText");
        // With a null parent, the attach flag has no effect; the header is attached later through
        // addHeaderView, and its children are looked up on head rather than on the activity.
        head = LayoutInflater.from(getContext()).inflate(R.layout.activity_question_detail_item_head, null, true);
        question_detail_head_project_group = head.findViewById(R.id.question_detail_head_project_group);
        question_detail_head_project_iv = head.findViewById(R.id.question_detail_head_project_iv);
        question_detail_head_project_tv = head.findViewById(R.id.question_detail_head_project_tv);
        question_detail_head_check_position = head.findViewById(R.id.question_detail_head_check_position);
        question_detail_head_project_name = head.findViewById(R.id.question_detail_head_project_name);
        // A missing project name leaves the layout's own text in place.
        if (mProjectName != null) {
            question_detail_head_project_name.setText(mProjectName);
        }
        question_detail_head_categoryTypeName = head.findViewById(R.id.question_detail_head_categoryTypeName);
        question_detail_head_categoryName = head.findViewById(R.id.question_detail_head_categoryName);
        question_detail_head_repairCompany = head.findViewById(R.id.question_detail_head_repairCompany);
        question_detail_head_repairTimeLimit = head.findViewById(R.id.question_detail_head_repairTimeLimit);
        question_detail_head_eventReportContent = head.findViewById(R.id.question_detail_head_eventReportContent);
        question_detail_item_zero_rv = head.findViewById(R.id.question_detail_item_zero_rv);
        question_detail_head_null_photo = head.findViewById(R.id.question_detail_head_null_photo);
        photoAdapter = new QuestionPhotoAdapter(R.layout.activity_question_detail_item_zero_photo, mStringUrl);
        // Photos are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        question_detail_item_zero_rv.setLayoutManager(gridLayoutManager);
        question_detail_item_zero_rv.setAdapter(photoAdapter);
        // State "1" gets the orange badge and "2" the blue one; any other value, including null,
        // falls through to the green completed badge.
        if (mStateText != null && mStateText.equals("1")) {
            question_detail_head_project_group.setBackgroundResource(R.drawable.bg_orange_13);
            question_detail_head_project_iv.setImageResource(R.drawable.fenpei);
            question_detail_head_project_tv.setText("未分派");
        } else if (mStateText != null && mStateText.equals("2")) {
            question_detail_head_project_group.setBackgroundResource(R.drawable.bg_blue_13);
            question_detail_head_project_iv.setImageResource(R.drawable.weixiu);
            question_detail_head_project_tv.setText("处理中");
        } else {
            question_detail_head_project_group.setBackgroundResource(R.drawable.bg_green_13);
            question_detail_head_project_iv.setImageResource(R.drawable.wancheng);
            question_detail_head_project_tv.setText("已完成");
        }

        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Passes every photo URL plus the tapped index, so the viewer can open at that
                // photo and page through the rest.
                ArrayList<String> mPhotoUrl = (ArrayList<String>) photoAdapter.getData();
                PhotoViewActivity.startActivity(getContext(), mPhotoUrl, i);
            }
        });

        question_detail_back = findViewById(R.id.question_detail_back);
        question_detail_back.setOnClickListener(this);
        question_detail_rv = findViewById(R.id.question_detail_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        questionDetailAdapter = new QuestionDetailAdapter(R.layout.activity_question_detail_item_one, processRecordsBeanArrayList);
        question_detail_rv.setLayoutManager(linearLayoutManager);
        question_detail_rv.setAdapter(questionDetailAdapter);

        // The header becomes the list's first row, and process records follow it.
        questionDetailAdapter.addHeaderView(head);

        initQuestionData();
    }

    private void initQuestionData() {
        Map<String, Object> mSelName = new HashMap<>();
        mSelName.put("id", mId);
        mSelName.put("token", mToken);
        String gsonMap = new Gson().toJson(mSelName);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonMap);
        // Uses the RetrofitManagerYanFang client, not RetrofitManager, and sends the body {"id":
        // mId, "token": mToken}.
        RetrofitManagerYanFang.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryInspectionOrderDetail(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean<InspectionOrderDetailBean>>() {
            @Override
            protected void success(ZXCustomBean<InspectionOrderDetailBean> data) {
                if (data.getDatas().getCheckUpPosition() != null) {
                    question_detail_head_check_position.setText(data.getDatas().getCheckUpPosition().trim());
                    // Text that wraps onto several lines is left-aligned and a single line is
                    // right-aligned; the count comes from the view's current layout.
                    if (question_detail_head_check_position.getLineCount() > 1) {
                        question_detail_head_check_position.setGravity(Gravity.LEFT);
                    } else {
                        question_detail_head_check_position.setGravity(Gravity.RIGHT);
                    }
                }

                if (data.getDatas().getCategoryTypeName() != null) {
                    question_detail_head_categoryTypeName.setText(data.getDatas().getCategoryTypeName());
                }

                if (data.getDatas().getCategoryName() != null) {
                    question_detail_head_categoryName.setText(data.getDatas().getCategoryName());
                    if (question_detail_head_categoryName.getLineCount() > 1) {
                        question_detail_head_categoryName.setGravity(Gravity.LEFT);
                    } else {
                        question_detail_head_categoryName.setGravity(Gravity.RIGHT);
                    }
                }

                // TextUtils.isEmpty also treats null as empty, so a null or "" company shows "无"
                // instead.
                if (data.getDatas().getRepairCompany() != null && !TextUtils.isEmpty(data.getDatas().getRepairCompany())) {
                    question_detail_head_repairCompany.setText(data.getDatas().getRepairCompany());
                }else{
                    question_detail_head_repairCompany.setText("无");
                }

                if (data.getDatas().getRepairTimeLimit() != null && !TextUtils.isEmpty(data.getDatas().getRepairTimeLimit())) {
                    question_detail_head_repairTimeLimit.setText(data.getDatas().getRepairTimeLimit());
                }else{
                    question_detail_head_repairTimeLimit.setText("无");
                }
                // Unlike company and time limit, an empty report content has no fallback and keeps
                // the layout's text.
                if (data.getDatas().getEventReportContent() != null && !TextUtils.isEmpty(data.getDatas().getEventReportContent())) {
                    question_detail_head_eventReportContent.setText(data.getDatas().getEventReportContent());
                }
                // A non-empty imgPath shows the grid and hides the no-photo text; an empty or null
                // one does the reverse.
                if (!TextUtils.isEmpty(data.getDatas().getImgPath())) {
                    question_detail_head_null_photo.setVisibility(View.GONE);
                    question_detail_item_zero_rv.setVisibility(View.VISIBLE);
                    // imgPath holds comma-separated relative paths, each prefixed with
                    // BASE_DOMAIN_NAME. "a.jpg,b.jpg" gives two URLs, while a null or empty
                    // string shows the no-photo text instead.
                    String[] split = data.getDatas().getImgPath().split(",");
                    // Pieces are not trimmed, so "a.jpg, b.jpg" gives a second URL with a space
                    // before b.jpg.
                    for (int i = 0; i < split.length; i++) {
                        mStringUrl.add(Constant.BASE_DOMAIN_NAME + split[i]);
                    }
                } else {
                    question_detail_head_null_photo.setVisibility(View.VISIBLE);
                    question_detail_item_zero_rv.setVisibility(View.GONE);
                }

                // Hands the adapter the same list that was just appended to, then redraws the
                // grid.
                photoAdapter.setNewData(mStringUrl);
                photoAdapter.notifyDataSetChanged();

                // With null records, the list stays empty and only the header is shown.
                if (data.getDatas().getProcessRecords() != null) {
                    processRecordsBeanArrayList.addAll(data.getDatas().getProcessRecords());
                    questionDetailAdapter.setNewData(processRecordsBeanArrayList);
                    questionDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.question_detail_back:
                finish();
                break;
        }
    }
}
