/*
 * Fills each complaint row through BaseQuickAdapter, which inflates the layout id given to the
 * constructor and calls convert for each item with its holder. The layout must contain the four
 * text view ids that convert writes to.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.ComplaintListBean;

import java.util.List;

/**
 * 投诉建议列表：类型、内容、提交时间、回复
 */
public class ComplaintListAdapter extends BaseQuickAdapter<ComplaintListBean.DatasBean.RowsBean, BaseViewHolder> {
    public ComplaintListAdapter(Context context, int layoutResId, @Nullable List<ComplaintListBean.DatasBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplaintListBean.DatasBean.RowsBean item) {
        helper.setText(R.id.complaint_list_item_type, item.getComplainTypeText());
        helper.setText(R.id.complaint_list_item_content, item.getComplainContent());
        helper.setText(R.id.complaint_list_item_time, item.getCreDateString());
        // A null reply leaves the field blank; any other value gets the label, so "已处理" shows as
        // "回复：已处理" and an empty string shows as "回复：" alone.
        helper.setText(R.id.complaint_list_item_reply, item.getComplainReplyContent() == null ? "" : "回复：" + item.getComplainReplyContent());
    }
}
