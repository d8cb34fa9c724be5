/*
 * Shows each photo URL of a pending report as an image, and hides the image view for entries that
 * carry no usable URL.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;

import java.util.ArrayList;

/**
 * 待处理评论详情
 */

public class ReportPendingDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;

    public ReportPendingDetailsAdapter(Context context, int layoutResId, @Nullable ArrayList<String> photoList) {
        super(layoutResId, photoList);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String photo) {
        AppCompatImageView repairPhoto = baseViewHolder.getView(R.id.report_pending_iv);
        // An empty string, or one equal to Constant.BASE_DOMAIN_NAME, hides the view. Any other
        // value is loaded by Glide, which shows the zexinzanwei placeholder until it arrives.
        // Visibility is set on both branches, so recycled rows never keep an earlier state.
        if (!TextUtils.isEmpty(photo) && !photo.equals(Constant.BASE_DOMAIN_NAME)) {
            repairPhoto.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(photo).placeholder(R.drawable.zexinzanwei).into(repairPhoto);
        } else {
            repairPhoto.setVisibility(View.GONE);
        }

    }

}
