/*
 * Lists door-open records, showing each device name and the creation time as converted through
 * DataUtil.
 */
package com.fentato.zexinlejia.my.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.my.bean.OpenDoorRecordBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class OpenDoorRecordAdapter extends BaseQuickAdapter<OpenDoorRecordBean.RowsBean, BaseViewHolder> {

    public OpenDoorRecordAdapter(int layoutResId, List<OpenDoorRecordBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDoorRecordBean.RowsBean item) {


        if (!TextUtils.isEmpty(item.getDevice_name())) {
            helper.setText(R.id.open_door_item_record_name, item.getDevice_name());

        }
        if (item.getCre_date() != null) {
            // The creation value is divided by 1000 with integer division and sent along with an
            // empty pattern string. How DataUtil handles an empty pattern decides the text shown.
            helper.setText(R.id.open_door_record_imgTwo, DataUtil.timeStamp2Date(String.valueOf(item.getCre_date() / 1000), ""));

        }

    }
}
