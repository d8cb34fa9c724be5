/*
 * Drives a sectioned door list. Header entries go to convertHead with the header layout, and
 * device entries go to convert with the item layout. Device rows show the installation place and
 * register the group view for child clicks.
 */
package com.fentato.zexinlejia.my.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.my.bean.OpenDoorBean;
import com.fentato.zexinlejia.my.bean.OpenDoorGroupSection;

import java.util.List;

public class OpenDoorAdapter extends BaseSectionQuickAdapter<OpenDoorGroupSection, BaseViewHolder> {


    public OpenDoorAdapter(int layoutResId, int headLayout, List<OpenDoorGroupSection> data) {
        super(layoutResId, headLayout, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDoorGroupSection item) {
        // Only non-header sections reach convert, so t holds the device here; header sections
        // carry just the header string.
        final OpenDoorBean.DeviceBeanBean data = item.t;
        if (!TextUtils.isEmpty(data.getInstallation_place())) {
            helper.setText(R.id.open_door_item_name, data.getInstallation_place());

        }
        helper.addOnClickListener(R.id.open_door_group);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OpenDoorGroupSection item) {
        if (!TextUtils.isEmpty(item.header)) {
            helper.setText(R.id.open_door_item_group, item.header);

        }
    }

}
