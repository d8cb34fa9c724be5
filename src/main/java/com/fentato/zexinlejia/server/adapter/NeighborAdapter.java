/*
 * Fills each post row with the poster's avatar, name and time, a pin badge, text, like state and
 * count, comment count, and a three-column grid of at most three images. The grid is a nested
 * RecyclerView given a fresh NeighborItemAdapter on every bind. Tapping a cell opens
 * PhotoViewActivity on all of the row's images at that cell's index.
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

public class NeighborAdapter extends BaseQuickAdapter<NeighborBean.RowsBean, BaseViewHolder> {
    /**
     * Each convert call recreates these lists, so between binds they hold the last row bound, not
     * any particular row.
     */
    private List<String> mStringList;
    private List<NeighborItemBean> mImageCells;
    private ArrayList<String> mPhotoUrls;
    private RecyclerView neighbor_item_rv;

    public NeighborAdapter(int layoutResId, @Nullable List<NeighborBean.RowsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, NeighborBean.RowsBean neighborBean) {
        AppCompatImageView head_img= baseViewHolder.getView(R.id.neighbor_item_headImg);
        Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME+neighborBean.getResidentImg()).placeholder(R.drawable.head_pic).circleCrop().into(head_img);
        baseViewHolder.setText(R.id.neighbor_item_name,neighborBean.getResidentName());
        baseViewHolder.setText(R.id.neighbor_item_time,neighborBean.getPublishTimeStr());
        // A toTop of "2" shows the pin badge and "1" hides it; any other value leaves the recycled
        // view's badge as it was.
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
        // The like flag picks the icon and the count's color; the count text is set the same way
        // in both branches.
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

        // With more than three images only the first three become cells, each carrying the hidden
        // count. For example, five images give three cells with addNumber "2" and show true, and
        // NeighborItemAdapter shows that count on the third cell.
        if (mStringList.size()>3){
            for (int i = 0; i < 3; i++) {
                NeighborItemBean bean = new NeighborItemBean();
                bean.setIvUrl(mStringList.get(i));
                bean.setAddNumber(mStringList.size()-3+"");
                bean.setShow(true);
                mImageCells.add(bean);
            }
        }else {
            // Three or fewer images map one to one to cells with show false, so no overlay
            // appears; no images gives an empty grid.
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
                // By click time the field may hold a list from a later bind, so it is cleared and
                // refilled from this row's own images, each prefixed with the base domain.
                mPhotoUrls.clear();
                for (int i = 0; i < neighborBean.getInfoImageList().size(); i++) {
                    mPhotoUrls.add(Constant.BASE_DOMAIN_NAME+neighborBean.getInfoImageList().get(i));
                }
                // Cells mirror the first images in order, so the tapped position is also that
                // image's index in the full list.
                PhotoViewActivity.startActivity(mContext, mPhotoUrls, position);

            }
        });
        // Touch events on the image grid are handed to the row's item view, and its onTouchEvent
        // result is returned.
        neighbor_item_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return baseViewHolder.itemView.onTouchEvent(event);
            }
        });

        // Makes the complaint view and the like group child click targets, whose taps reach this
        // adapter's child click listener.
        baseViewHolder.addOnClickListener(R.id.neighbor_item_complaint).addOnClickListener(R.id.neighbor_item_spot_fabulous_group);

    }
}
