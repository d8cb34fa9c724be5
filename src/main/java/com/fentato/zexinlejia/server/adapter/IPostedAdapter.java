/*
 * Binds the rows of the resident's own posts: avatar, name, time, pinned badge, text, like state
 * and count, comment count, and a nested three-column grid of up to three image thumbnails. Each
 * bind builds a fresh NeighborItemAdapter for the grid, and tapping a thumbnail opens
 * PhotoViewActivity with every image URL of that post and the tapped index. The fields below are
 * shared by every row and are replaced on each bind, so only the last bound row's lists stay in
 * them. Delete and like-group clicks go to the hosting screen through the base adapter's
 * child-click listener.
 */
package com.fentato.zexinlejia.server.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.fentato.zexinlejia.server.bean.IPostedBean;
import com.fentato.zexinlejia.server.bean.NeighborItemBean;

import java.util.ArrayList;
import java.util.List;

public class IPostedAdapter extends BaseQuickAdapter<IPostedBean.RowsBean, BaseViewHolder> {

    /**
     * Copy of the current row's image paths, used to build the grid cells.
     */
    private List<String> mStringList;
    /**
     * Grid cells for the current row: at most three, built from mStringList.
     */
    private List<NeighborItemBean> mImageCells;
    /**
     * Full-URL list passed to PhotoViewActivity; a click empties it and refills it from the
     * clicked row's item.
     */
    private ArrayList<String> mPhotoUrls;
    private RecyclerView i_posted_item_rv;

    public IPostedAdapter(int layoutResId, @org.jetbrains.annotations.Nullable List<IPostedBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IPostedBean.RowsBean item) {
        AppCompatImageView i_posted_item_headImg = helper.getView(R.id.i_posted_item_headImg);
        // The avatar URL is loaded as given, with no BASE_DOMAIN_NAME prefix, unlike the post
        // images.
        Glide.with(mContext).load(item.getResidentImg())
                .placeholder(R.drawable.head_pic)
                .circleCrop()
                .into(i_posted_item_headImg);

        helper.setText(R.id.i_posted_item_name, item.getResidentName());
        helper.setText(R.id.i_posted_item_time, item.getPublishTimeStr());

        // "2" shows the pinned badge and "1" hides it; any other value leaves whatever visibility
        // the recycled view had.
        if (item.getToTop().equals("2")){
            helper.getView(R.id.i_posted_item_topping).setVisibility(View.VISIBLE);
        }else if (item.getToTop().equals("1")){
            helper.getView(R.id.i_posted_item_topping).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.getContent())){
            helper.getView(R.id.i_posted_item_content).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.i_posted_item_content).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.i_posted_item_content, item.getContent());

        AppCompatTextView i_posted_item_spot_fabulous_number = helper.getView(R.id.i_posted_item_spot_fabulous_number);
        // Liked posts get the filled icon and font_yellow count; others the outline icon and
        // font_small_nocommon. The count text is set in both branches.
        if (item.getThumbsUpFlag()){
            helper.getView(R.id.i_posted_item_spot_fabulousImg).setBackgroundResource(R.mipmap.spot_fabulous);
            i_posted_item_spot_fabulous_number.setText(item.getThumbsUpNum());

            i_posted_item_spot_fabulous_number.setTextColor(mContext.getResources().getColor(R.color.font_yellow));

        }else {
            helper.getView(R.id.i_posted_item_spot_fabulousImg).setBackgroundResource(R.mipmap.spot_fabulous_not);
            i_posted_item_spot_fabulous_number.setText(item.getThumbsUpNum());

            i_posted_item_spot_fabulous_number.setTextColor(mContext.getResources().getColor(R.color.font_small_nocommon));

        }
        helper.setText(R.id.i_posted_item_comment_number, item.getEvaluateNum());


        i_posted_item_rv = helper.getView(R.id.i_posted_item_rv);

        // A new GridLayoutManager is attached on each bind, because the nested RecyclerView is
        // reused across rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        i_posted_item_rv.setLayoutManager(gridLayoutManager);

        mStringList = new ArrayList<>();
        mImageCells = new ArrayList<>();
        mPhotoUrls = new ArrayList<>();

        mStringList.addAll(item.getInfoImageList());

        // With more than three images only the first three cells are made, and each carries the
        // overflow count: 5 images give three cells with addNumber "2" and show true. With three
        // or fewer, every image gets a cell with show false.
        if (mStringList.size() > 3){
            for (int i = 0; i < 3; i++) {
                NeighborItemBean neighborItemBean = new NeighborItemBean();
                neighborItemBean.setIvUrl(mStringList.get(i));
                // Because of string concatenation, size - 3 is computed first and then turned into
                // text: 7 images give "4".
                neighborItemBean.setAddNumber(mStringList.size() - 3+"");
                neighborItemBean.setShow(true);
                mImageCells.add(neighborItemBean);
            }
        }else {
            for (int i = 0; i < mStringList.size(); i++) {
                NeighborItemBean neighborItemBean = new NeighborItemBean();
                neighborItemBean.setIvUrl(mStringList.get(i));
                neighborItemBean.setShow(false);
                mImageCells.add(neighborItemBean);
            }
        }

        NeighborItemAdapter neighborItemAdapter = new NeighborItemAdapter(R.layout.neighbor_adapter_item, mImageCells);
        i_posted_item_rv.setAdapter(neighborItemAdapter);
        neighborItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The URL list is built on tap, not at bind time, from the item this listener
                // captured. Every image is included, not just the three in the grid, so the viewer
                // can page through all of them starting at the tapped index i.
                mPhotoUrls.clear();

                for (int j = 0; j < item.getInfoImageList().size(); j++) {
                    mPhotoUrls.add(Constant.BASE_DOMAIN_NAME + item.getInfoImageList().get(j));
                }

                PhotoViewActivity.startActivity(mContext, mPhotoUrls, i);
            }
        });

        i_posted_item_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Touches on the image grid are replayed on the row's own view, and that call's
                // result is returned as the grid's handled flag.
                return helper.itemView.onTouchEvent(event); // 交给父控件处理
            }
        });

        helper.addOnClickListener(R.id.i_posted_item_delete)
                .addOnClickListener(R.id.i_posted_item_spot_fabulous_group);


    }


}
