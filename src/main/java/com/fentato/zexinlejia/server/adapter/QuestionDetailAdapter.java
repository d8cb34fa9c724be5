/*
 * Binds each process record of an order detail: its date, its content, an out-time group toggled
 * by one flag shared by all rows, and a three-column grid of photos parsed from a comma-separated
 * path string. Every bind builds a new photo list and a new QuestionPhotoAdapter for the row's
 * nested RecyclerView. Tapping a photo opens PhotoViewActivity on that row's URLs at the tapped
 * index.
 */
package com.fentato.zexinlejia.server.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.server.bean.InspectionOrderDetailBean;
import com.fentato.zexinlejia.server.bean.QuestionPhotoBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailAdapter extends BaseQuickAdapter<InspectionOrderDetailBean.ProcessRecordsBean, BaseViewHolder> {
    private List<QuestionPhotoBean> photoBeanList=new ArrayList<>();
    private QuestionPhotoAdapter photoAdapter;
    private RecyclerView question_detail_item_one_rv;
    private ConstraintLayout question_detail_item_one_null_photo;
    /**
     * Starts at "0"; only the value "1" shows the out-time group, and it applies to every row
     * alike.
     */
    private String mOutTime="0";

    public QuestionDetailAdapter(int layoutResId, @Nullable List<InspectionOrderDetailBean.ProcessRecordsBean> data) {
        super(layoutResId, data);
    }


    public void isShowOutTime(String outTime){
        mOutTime=outTime;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InspectionOrderDetailBean.ProcessRecordsBean questionDetailBean) {
        question_detail_item_one_null_photo=baseViewHolder.getView(R.id.question_detail_item_one_null_photo);
        baseViewHolder.setText(R.id.question_detail_item_one_time,questionDetailBean.getProcessDate());
        LinearLayoutCompat out_time=baseViewHolder.getView(R.id.question_detail_item_out_time_group);
        if (mOutTime.equals("1")){
            out_time.setVisibility(View.VISIBLE);
        }else {
            out_time.setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.question_detail_item_one_content,questionDetailBean.getContent());
        question_detail_item_one_rv = baseViewHolder.getView(R.id.question_detail_item_one_rv);
        // A new list per bind; the click listener below closes over this local, so each row opens
        // its own photos.
        ArrayList<String> mStringUrl=new ArrayList<>();

        photoAdapter = new QuestionPhotoAdapter(R.layout.activity_question_detail_item_zero_photo,mStringUrl);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        question_detail_item_one_rv.setLayoutManager(manager);
        question_detail_item_one_rv.setAdapter(photoAdapter);
        // A non-null path is split on commas and each part is prefixed with the base domain, so
        // "a.jpg,b.jpg" yields two URLs. With a null path both the grid and the photo group are
        // hidden and the list stays empty.
        if (questionDetailBean.getImagePath()!=null){
            question_detail_item_one_null_photo.setVisibility(View.VISIBLE);
            question_detail_item_one_rv.setVisibility(View.VISIBLE);
            String[] split = questionDetailBean.getImagePath().split(",");
            for (int i = 0; i < split.length; i++) {
               mStringUrl.add(Constant.BASE_DOMAIN_NAME+split[i]);
            }
        }else {
            question_detail_item_one_null_photo.setVisibility(View.GONE);
            question_detail_item_one_rv.setVisibility(View.GONE);
        }
        // The adapter was built with this same list before it was filled, so the grid is refreshed
        // here to show the added URLs.
        photoAdapter.setNewData(mStringUrl);
        photoAdapter.notifyDataSetChanged();
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                PhotoViewActivity.startActivity(mContext,mStringUrl,position);

            }
        });
    }
}
