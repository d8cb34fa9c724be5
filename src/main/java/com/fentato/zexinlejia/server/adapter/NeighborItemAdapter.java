/*
 * Binds one image cell of a post's grid. The image is loaded as a bitmap from the base domain plus
 * the cell's path, with a placeholder and corners rounded by 10dp converted to pixels. The count
 * overlay appears only on the cell at layout position 2 whose show flag is set; every other cell
 * has it hidden.
 */
package com.fentato.zexinlejia.server.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.server.bean.NeighborItemBean;
import com.fentato.zexinlejia.utils.ScreenUtil;

import java.util.List;

public class NeighborItemAdapter extends BaseQuickAdapter<NeighborItemBean, BaseViewHolder> {
    public NeighborItemAdapter(int layoutResId, @Nullable List<NeighborItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NeighborItemBean itemBean) {
        AppCompatImageView item_img=baseViewHolder.getView(R.id.neighbor_adapter_item_img);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.zexinzanwei);
        // Kept as separate RequestOptions and applied after the placeholder options, so both take
        // effect on the same request.
        RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dpToPx(10)));
        Glide.with(mContext).asBitmap().load(Constant.BASE_DOMAIN_NAME+itemBean.getIvUrl()).apply(options).apply(mRequestOptions).into(item_img);
        LinearLayoutCompat mask_group=baseViewHolder.getView(R.id.neighbor_adapter_item_mask_group);
        // The third cell carries the "+N more" overlay when there are extra images
        if (baseViewHolder.getLayoutPosition()==2&&itemBean.isShow()){
            baseViewHolder.setText(R.id.neighbor_adapter_item_number,itemBean.getAddNumber());
            mask_group.setVisibility(View.VISIBLE);
        }else {
            // Hidden explicitly so that a recycled cell which once showed the overlay does not
            // keep it.
            mask_group.setVisibility(View.GONE);
        }
    }
}
