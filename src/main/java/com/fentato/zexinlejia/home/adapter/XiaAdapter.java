/*
 * Binds grid items to a number label, a checkbox reflecting the item's selected flag, and an image
 * that Glide loads from the item's picture address. Checkbox taps go to the host's
 * item-child-click listener, which can change the selected flag and rebind the row.
 */
package com.fentato.zexinlejia.home.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.XiaBean;

import java.util.List;

public class XiaAdapter extends BaseQuickAdapter<XiaBean.DataBean, BaseViewHolder> {

    public XiaAdapter(int layoutResId, List<XiaBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XiaBean.DataBean item) {
        // Appending "" converts the number to its string form so setText gets text rather than an
        // int.
        helper.setText(R.id.tv, item.getNum()+"");
        helper.setChecked(R.id.cb, item.isSelect());
        // mContext is the base adapter's context, so the load follows its lifecycle.
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.iv));

        // Only the checkbox is registered as a clickable child, so the row image and label do not
        // produce child-click events.
        helper.addOnClickListener(R.id.cb);
        ((CheckBox) helper.getView(R.id.cb)).setChecked(item.isSelect());
    }
}
