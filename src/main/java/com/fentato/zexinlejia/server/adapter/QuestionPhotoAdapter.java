/*
 * Shows each photo URL in a grid cell and sizes the image view as a square one third of the screen
 * width left after subtracting 140dp.
 */
package com.fentato.zexinlejia.server.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.utils.DpPxSpTransformUtil;
import com.fentato.zexinlejia.utils.ScreenUtil;

import java.util.List;

public class QuestionPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public QuestionPhotoAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String questionPhotoBean) {
        AppCompatImageView imageView=baseViewHolder.getView(R.id.question_detail_head_photo);
        Glide.with(mContext).load(questionPhotoBean).placeholder(R.drawable.zexinzanwei).into(imageView);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // For example, a 1080px-wide screen where 140dp converts to 420px gives (1080 - 420) / 3 =
        // 220px for both width and height; integer division drops any remainder.
        lp.width=(ScreenUtil.getScreenWidthPixels(mContext)-DpPxSpTransformUtil.dip2px(mContext,140.0F))/3;
        lp.height=(ScreenUtil.getScreenWidthPixels(mContext)-DpPxSpTransformUtil.dip2px(mContext,140.0F))/3;
        imageView.setLayoutParams(lp);
    }
}
