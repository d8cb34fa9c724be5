/*
 * Binds the same row layout and post data as NeighborAdapter: avatar, name, time, pin badge, text,
 * like state and count, comment count, and a three-column grid of up to three images. On each bind
 * the grid gets a fresh NeighborItemAdapter. Tapping one of its cells launches PhotoViewActivity
 * with every image of that row, starting at the tapped cell's index.
 */
package com.fentato.zexinlejia.server.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.server.bean.NeighborBean;
import com.fentato.zexinlejia.server.bean.NeighborItemBean;

import java.util.ArrayList;
import java.util.List;

public class OldMarketAdapter extends BaseQuickAdapter<NeighborBean.RowsBean, BaseViewHolder> {
    /**
     * All three lists are replaced on each convert call, so between binds they reflect the last
     * row bound, not any specific row.
     */
    private List<String> mStringList;
    private List<NeighborItemBean> mImageCells;
    private ArrayList<String> mPhotoUrls;
    private RecyclerView neighbor_item_rv;

    public OldMarketAdapter(int layoutResId, @Nullable List<NeighborBean.RowsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, NeighborBean.RowsBean neighborBean) {
        AppCompatImageView head_img= baseViewHolder.getView(R.id.neighbor_item_headImg);
        Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME+neighborBean.getResidentImg()).placeholder(R.drawable.head_pic).circleCrop().into(head_img);
        baseViewHolder.setText(R.id.neighbor_item_name,neighborBean.getResidentName());
        baseViewHolder.setText(R.id.neighbor_item_time,neighborBean.getPublishTimeStr());
        // The pin badge shows for toTop "2" and hides for "1"; other values keep whatever
        // visibility the recycled view had.
        if (neighborBean.getToTop().equals("2")) {
            baseViewHolder.getView(R.id.neighbor_item_topping).setVisibility(View.VISIBLE);
        }else if (neighborBean.getToTop().equals("1")){
            baseViewHolder.getView(R.id.neighbor_item_topping).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(neighborBean.getContent())){
            baseViewHolder.getView(R.id.neighbor_item_content).setVisibility(View.GONE);
        }else {
            baseViewHolder.getView(R.id.neighbor_item_content).setVisibility(View.VISIBLE);
        }

        baseViewHolder.setText(R.id.neighbor_item_content,neighborBean.getContent());
        AppCompatTextView spot_number=baseViewHolder.getView(R.id.neighbor_item_spot_fabulous_number);
        // The like flag picks both the icon and the count's color; the count itself is written the
        // same way in either branch.
        if (neighborBean.getThumbsUpFlag()){
            baseViewHolder.getView(R.id.neighbor_item_spot_fabulousImg).setBackgroundResource(R.mipmap.spot_fabulous);
            spot_number.setText(neighborBean.getThumbsUpNum());
            spot_number.setTextColor(mContext.getResources().getColor(R.color.font_yellow));
        }else {
            baseViewHolder.getView(R.id.neighbor_item_spot_fabulousImg).setBackgroundResource(R.mipmap.spot_fabulous_not);
            spot_number.setText(neighborBean.getThumbsUpNum());
            spot_number.setTextColor(mContext.getResources().getColor(R.color.font_small_nocommon));
        }
        baseViewHolder.setText(R.id.neighbor_item_comment_number,neighborBean.getEvaluateNum());

        neighbor_item_rv = baseViewHolder.getView(R.id.neighbor_item_rv);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        neighbor_item_rv.setLayoutManager(manager);
        mStringList = new ArrayList<>();
        mImageCells = new ArrayList<>();
        mPhotoUrls = new ArrayList<>();
        mStringList.addAll(neighborBean.getInfoImageList());

        // Beyond three images the grid still shows three cells, each told how many are left out.
        // For seven images, every cell gets addNumber "4" with show true.
        if (mStringList.size()>3){
            for (int i = 0; i < 3; i++) {
                NeighborItemBean bean = new NeighborItemBean();
                bean.setIvUrl(mStringList.get(i));
                bean.setAddNumber(mStringList.size()-3+"");
                bean.setShow(true);
                mImageCells.add(bean);
            }
        }else {
            // Up to three images become one cell each with show false, so the overlay stays
            // hidden; no images means no cells.
            for (int i = 0; i < mStringList.size(); i++) {
                NeighborItemBean bean = new NeighborItemBean();
                bean.setIvUrl(mStringList.get(i));
                bean.setShow(false);
                mImageCells.add(bean);
            }
        }

        NeighborItemAdapter adapter = new NeighborItemAdapter(R.layout.neighbor_adapter_item, mImageCells);
        neighbor_item_rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // By click time the field may point at a list from a later bind, so it is emptied
                // and rebuilt from this row's images with the base domain prefixed.
                mPhotoUrls.clear();
                for (int i = 0; i < neighborBean.getInfoImageList().size(); i++) {
                    mPhotoUrls.add(Constant.BASE_DOMAIN_NAME+neighborBean.getInfoImageList().get(i));
                }
                // Cells are the row's leading images in order, so the tapped position indexes
                // straight into the full URL list.
                PhotoViewActivity.startActivity(mContext, mPhotoUrls, position);

            }
        });
        // Forwards the grid's touch events to the row's item view and returns whatever its
        // onTouchEvent reports.
        neighbor_item_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return baseViewHolder.itemView.onTouchEvent(event);
            }
        });

        // The complaint view and the like group become child click targets, handled by this
        // adapter's child click listener.
        baseViewHolder.addOnClickListener(R.id.neighbor_item_complaint).addOnClickListener(R.id.neighbor_item_spot_fabulous_group);

    }
}
