/*
 * Lists selectable options with a count beside each. The reduce and add buttons are registered as
 * child clicks, so the host screen receives them through the base adapter's child-click listener
 * with the row position.
 */
package com.fentato.zexinlejia.server.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.ActivityOptionDetailRSListBean;

import java.util.List;

public class ActivitySelectAdapter extends BaseQuickAdapter<ActivityOptionDetailRSListBean, BaseViewHolder> {
    public ActivitySelectAdapter(int layoutResId, List<ActivityOptionDetailRSListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityOptionDetailRSListBean item) {
        // Concatenating with "" turns the number into text. This way setText gets a CharSequence
        // rather than an int, which would be read as a string resource id.
        helper.setText(R.id.activity_select_item_count, "" + item.getNumber());
        helper.setText(R.id.activity_select_item_tv, item.getOption());
        helper.addOnClickListener(R.id.activity_select_item_reduce);
        helper.addOnClickListener(R.id.activity_select_item_add);
    }
}
