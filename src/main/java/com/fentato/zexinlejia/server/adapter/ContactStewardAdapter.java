/*
 * Lists service staff contacts, each with name, phone and photo. Name and phone are written only
 * when TextUtils.isEmpty is false, which treats null and "" alike. The photo loads from
 * BASE_DOMAIN_NAME plus the image path, with default_head as the placeholder.
 */
package com.fentato.zexinlejia.server.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.server.bean.SearchfwUserBean;

import java.util.List;

public class ContactStewardAdapter extends BaseQuickAdapter<SearchfwUserBean, BaseViewHolder> {
    /**
     * Set from the constructor. The Glide calls in convert use this context.
     */
    private Context mContext;

    public ContactStewardAdapter(Context context, int layoutResId, List<SearchfwUserBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchfwUserBean item) {

        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.contact_steward_name, item.getName());
        }

        if (!TextUtils.isEmpty(item.getPhone())) {
            helper.setText(R.id.contact_steward_phone, item.getPhone());
        }

        AppCompatImageView imageView = helper.getView(R.id.contact_steward_iv);
        if (!TextUtils.isEmpty(item.getImg_path())) {
            Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getImg_path()).placeholder(R.drawable.default_head).into(imageView);
        } else {
            // Clearing the view's pending Glide request first means a load started for an earlier
            // item on this recycled view cannot later replace the default head set next.
            Glide.with(mContext).clear(imageView);
            imageView.setImageResource(R.drawable.default_head);
        }
    }
}
