/*
 * Binds NewsListBean.RowsBean entries showing title, content, time, a red_spot marker driven by
 * status, and a fixed review icon. It also registers tv_delete as a child click target, so the
 * host handles delete taps through BaseQuickAdapter's item-child click listener.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.NewsListBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class NewsListAdapter extends BaseQuickAdapter<NewsListBean.RowsBean, BaseViewHolder> {
    private Context mContext;
    public NewsListAdapter(Context context,int layoutResId, @Nullable List<NewsListBean.RowsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListBean.RowsBean item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.news_list_title, item.getTitle());
        }

        if (!TextUtils.isEmpty(item.getContent())) {
            helper.setText(R.id.news_list_content, item.getContent());
        }

        if (item.getCreDate() != null) {
            // The creation date is divided by 1000 and passed as a decimal string; for an integral
            // 1600000000123 that is "1600000000".
            helper.setText(R.id.news_list_time, DataUtil.getStandardDate(String.valueOf(item.getCreDate()/1000)));
        }

        if (!TextUtils.isEmpty(item.getStatus())){
            // Status "0" shows red_spot and "1" hides it. Any other value, or an empty status,
            // leaves its visibility unchanged.
            if (item.getStatus().equals("0")){ //0：未读   1：已读
                helper.getView(R.id.red_spot).setVisibility(View.VISIBLE);
            }else if (item.getStatus().equals("1")){
                helper.getView(R.id.red_spot).setVisibility(View.GONE);
            }

        }

        AppCompatImageView news_list_image = helper.getView(R.id.news_list_image);

        item.getType();
        // The icon is always the review drawable, whatever the item's type.
        Glide.with(mContext).load(R.drawable.review).into(news_list_image);

        // Taps on tv_delete go to the item-child click listener, not to the row's item click
        // listener.
        helper.addOnClickListener(R.id.tv_delete);
    }

}
