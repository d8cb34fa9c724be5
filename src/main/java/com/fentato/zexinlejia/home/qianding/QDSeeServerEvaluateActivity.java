/*
 * Shows a read-only evaluation for one order. The launcher passes the order id as the "id" extra,
 * which initViews stores in mId and iniSeeServerEvaluateData sends to queryOrderEvaluateDetail.
 * The response callback fills the three star rows, the text and a three-column image grid, all set
 * up in initViews, so the views must exist before the response arrives. Tapping a grid image opens
 * PhotoViewActivity on the whole image list at that position.
 */
package com.fentato.zexinlejia.home.qianding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.home.qdadapter.QDSeeServerEvaluateAdapter;
import com.fentato.zexinlejia.home.qdbean.QDOrderEvaluateDetailBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.StarLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class QDSeeServerEvaluateActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView qd_see_server_evaluate_back;
    private StarLinearLayout qd_see_server_evaluate_situation_star;
    private StarLinearLayout qd_see_server_evaluate_speed_star;
    private StarLinearLayout qd_see_server_evaluate_attitude_star;
    private AppCompatTextView qd_see_server_evaluate_describe_content;
    private AppCompatTextView qd_see_server_evaluate_add_image;
    private RecyclerView qd_see_server_evaluate_rv;
    private QDSeeServerEvaluateAdapter seeServerEvaluateAdapter;
    /**
     * Order id read from the "id" extra and sent as the only request parameter.
     */
    private String mId;

    /**
     * The extra key "id" must match the key initViews reads back.
     */
    public static void startActivity(Context context, String orderid) {
        Intent intent = new Intent();
        intent.setClass(context, QDSeeServerEvaluateActivity.class);
        intent.putExtra("id", orderid);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_qd_see_serverevaluate;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        mId = getIntent().getStringExtra("id");
        qd_see_server_evaluate_situation_star = findViewById(R.id.qd_see_server_evaluate_situation_star);
        // Each star row starts at 0, so a row whose score the server leaves null stays empty.
        qd_see_server_evaluate_situation_star.setScore(0);

        qd_see_server_evaluate_speed_star = findViewById(R.id.qd_see_server_evaluate_speed_star);
        qd_see_server_evaluate_speed_star.setScore(0);

        qd_see_server_evaluate_attitude_star = findViewById(R.id.qd_see_server_evaluate_attitude_star);
        qd_see_server_evaluate_attitude_star.setScore(0);

        qd_see_server_evaluate_describe_content = findViewById(R.id.qd_see_server_evaluate_describe_content);
        qd_see_server_evaluate_back = findViewById(R.id.qd_see_server_evaluate_back);
        qd_see_server_evaluate_back.setOnClickListener(this);
        qd_see_server_evaluate_add_image = findViewById(R.id.qd_see_server_evaluate_add_image);
        qd_see_server_evaluate_rv = findViewById(R.id.qd_see_server_evaluate_rv);
        // Three images per row, so five images lay out as a row of 3 and a row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        qd_see_server_evaluate_rv.setLayoutManager(gridLayoutManager);
        seeServerEvaluateAdapter = new QDSeeServerEvaluateAdapter(getContext(), R.layout.qd_see_serverevaluate_image_item);
        qd_see_server_evaluate_rv.setAdapter(seeServerEvaluateAdapter);

        seeServerEvaluateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The whole list goes to the viewer with the tapped index so it can open on that
                // image. The cast needs the adapter's data to be an ArrayList of strings.
                ArrayList<String> imageList = (ArrayList<String>) seeServerEvaluateAdapter.getData();
                if (imageList.size() > 0) {
                    PhotoViewActivity.startActivity(getContext(), imageList, position);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        iniSeeServerEvaluateData();
    }

    /**
     * 获取评价详情数据
     */
    private void iniSeeServerEvaluateData() {
        // The server looks the evaluation up by the single key "id".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", mId);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryOrderEvaluateDetail(hashMap).enqueue(new ZXCustomCallback<ZXCustomBean<QDOrderEvaluateDetailBean>>() {
            @Override
            protected void success(ZXCustomBean<QDOrderEvaluateDetailBean> data) {
                QDOrderEvaluateDetailBean datas = data.getDatas();
                // Each field is applied only when non-null, so missing fields keep the defaults
                // from initViews. A score string must parse as an integer: "4" becomes
                // setScore(4), and text that is not a number makes Integer.valueOf throw
                // NumberFormatException.
                if (datas.getServiceScore() != null) {
                    qd_see_server_evaluate_situation_star.setScore(Integer.valueOf(datas.getServiceScore()));
                }
                if (datas.getProcessScore() != null) {
                    qd_see_server_evaluate_speed_star.setScore(Integer.valueOf(datas.getProcessScore()));
                }
                if (datas.getAttitudeScore() != null) {
                    qd_see_server_evaluate_attitude_star.setScore(Integer.valueOf(datas.getAttitudeScore()));
                }
                if (datas.getEvaluateContent() != null) {
                    qd_see_server_evaluate_describe_content.setText(datas.getEvaluateContent());
                }
                // The images label shows only when at least one image came back. Otherwise it is
                // hidden and the grid keeps its initial data.
                if (datas.getImgList() != null && datas.getImgList().size() > 0) {
                    qd_see_server_evaluate_add_image.setVisibility(View.VISIBLE);
                    seeServerEvaluateAdapter.setNewData(datas.getImgList());
                } else {
                    qd_see_server_evaluate_add_image.setVisibility(View.GONE);
                }
            }

            // Errors are ignored, so the screen keeps zero stars and the layout's own text.
            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    /**
     * Returns an empty presenter, because all loading happens in this activity.
     */
    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a listener here.
        switch (v.getId()) {
            case R.id.qd_see_server_evaluate_back:
                finish();
                break;
        }
    }
}
