/*
 * Binds MindBean.RowsBean entries into a caller-supplied layout. Each row shows type, name, phone
 * and state text, an icon chosen by type, and a circular avatar loaded with Glide from
 * Constant.BASE_DOMAIN_NAME followed by the file path. Text fields are written only when they are
 * non-empty.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.bean.MindBean;

import java.util.List;

public class MindAdapter extends BaseQuickAdapter<MindBean.RowsBean, BaseViewHolder> {
    private Context mContext;

    public MindAdapter(Context context,int layoutResId, @Nullable List<MindBean.RowsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, MindBean.RowsBean item) {
        if (!TextUtils.isEmpty(item.getType())){
            // The "" + concatenation builds a string for setText. A null or empty value leaves the
            // view as it was.
            helper.setText(R.id.mind_title,""+item.getType());
        }

        if (!TextUtils.isEmpty(item.getCustomer_name())){
            helper.setText(R.id.mind_name,""+item.getCustomer_name());
        }

        if (!TextUtils.isEmpty(item.getCustomer_phone())){
            helper.setText(R.id.mind_number,""+item.getCustomer_phone());
        }

        if (!TextUtils.isEmpty(item.getState())){
            helper.setText(R.id.mind_certified,""+item.getState());
        }
        AppCompatImageView mind_call_phone = helper.getView(R.id.mind_call_phone);
        // Only the exact type "业主" gets the owner drawable; an empty type or any other value gets
        // owner_other.
        if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("业主")){
            Glide.with(mContext).load(R.drawable.owner).into(mind_call_phone);
        }else {
            //加载默认图标
            Glide.with(mContext).load(R.drawable.owner_other).into(mind_call_phone);
        }


        // Unlike the text fields, the avatar has no emptiness check: the file path is always
        // appended to the base domain. head_pic shows while the image loads, and the result is
        // cropped to a circle.
        AppCompatImageView mind_head_portrait = helper.getView(R.id.mind_head_portrait);
        // 头像
        Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getFile_path())
                .placeholder(R.drawable.head_pic)
                .circleCrop()
                .into(mind_head_portrait);

    }
}
