/*
 * Shows one complaint read-only: its type text, its content and a grid of image addresses passed
 * in as intent extras. The image extra is a comma-separated string that is split into a list for
 * ComplaintDetailAdapter. The image section label is hidden when that list is empty. A back button
 * closes the screen.
 */
package com.fentato.zexinlejia.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.home.adapter.ComplaintDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class ComplaintDetailActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView mComplaintDetailBack;
    /**
     * These static fields are shared by all instances; initViews overwrites them from the intent
     * extras, which are null when an extra is absent.
     */
    private static String mType;
    private static String mContent;
    private static String mPic;
    private AppCompatTextView mComplaintDetailType;
    private AppCompatTextView mComplaintDetailContentText;
    private RecyclerView mComplaintDetailRv;
    private ComplaintDetailAdapter adapter;
    private AppCompatTextView complaint_detail_pic;
    private List<String> list;

    /**
     * @param : context 上下文
     * @Description : 方法描述：接收跳转
     */
    public static void startActivity(Context context, String mComplaint_type, String mComplaint_typeContent, String mComplaint_pic) {
        // Extra keys "mType", "mContent" and "mPic" must match the keys read in initViews.
        Intent intent = new Intent();
        intent.setClass(context, ComplaintDetailActivity.class);
        intent.putExtra("mType", mComplaint_type);
        intent.putExtra("mContent", mComplaint_typeContent);
        intent.putExtra("mPic", mComplaint_pic);
        context.startActivity(intent);
    }
    /**
    *@Description : 方法描述：保存数据
    *@param : mType 类型  mContent 内容  mPic 图片地址
    */
    public static void setData(String mType, String mContent, String mPic) {
        ComplaintDetailActivity.mType = mType;
        ComplaintDetailActivity.mContent = mContent;
        ComplaintDetailActivity.mPic = mPic;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_complaint_detail;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.status_bar_fix).setLayoutParams(
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(this)));
        mType = getIntent().getStringExtra("mType");
        mContent = getIntent().getStringExtra("mContent");
        mPic = getIntent().getStringExtra("mPic");
        complaint_detail_pic = findViewById(R.id.complaint_detail_pic);
        mComplaintDetailBack = findViewById(R.id.complaint_detail_back);
        mComplaintDetailBack.setOnClickListener(this);
        mComplaintDetailType = findViewById(R.id.complaint_detail_type);
        mComplaintDetailContentText = findViewById(R.id.complaint_detail_contentText);
        mComplaintDetailType.setText(mType);
        mComplaintDetailContentText.setText(mContent);
        mComplaintDetailRv = findViewById(R.id.complaint_detail_rv);
        // For example, "a.jpg,b.jpg" splits into two entries. String.split drops trailing empty
        // strings, but "a,,b" keeps an empty middle entry. A null or empty extra gives an empty
        // list.
        if (!TextUtils.isEmpty(mPic)){
            String[] mUrl = mPic.split(",");
            list = new ArrayList<>();
            for (int i=0;i<mUrl.length;i++){
                list.add(mUrl[i]);
            }
        }else {
            list = new ArrayList<>();
        }
        // The image section title appears only when there is at least one address.
        if (list.size()>0){
            complaint_detail_pic.setVisibility(View.VISIBLE);
        }else {
            complaint_detail_pic.setVisibility(View.GONE);
        }
        adapter = new ComplaintDetailAdapter();
        // Three-column grid, the same layout as the image grid on the complaint entry screen.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mComplaintDetailRv.setLayoutManager(manager);
        adapter.setData(list);
        mComplaintDetailRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    /**
     * @Description : 方法描述：创建Presenter对象
     */
    @Override
    protected IBasePresenter setPresenter() {
        // An anonymous, empty BasePresenter, because this screen has no presenter logic.
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaint_detail_back:
                finish();
                break;
            default:
        }
    }
    /**
     * @Description : 方法描述：沉浸式状态栏
     * @param : actiivty Activity界面
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = activity.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }
}
