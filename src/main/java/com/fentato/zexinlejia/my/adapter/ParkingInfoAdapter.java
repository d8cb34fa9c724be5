/*
 * Shows the parking data of a CarInfoBean, the parking place name and the barn name, in two text
 * views. Unlike the car adapter, it registers no click listener on the row.
 */
package com.fentato.zexinlejia.my.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.my.bean.CarInfoBean;

import java.util.List;

public class ParkingInfoAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {


    public ParkingInfoAdapter(int layoutResId, List<CarInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfoBean item) {

        if (item.getParking_place_name() != null && !TextUtils.isEmpty(item.getParking_place_name())) {
            helper.setText(R.id.parking_info_car_position, item.getParking_place_name());

        }

        // The barn name is written independently of the place name, so a row may show one without
        // the other.
        if (item.getBarn_name() != null && !TextUtils.isEmpty(item.getBarn_name())) {
            helper.setText(R.id.parking_info_parking_lot, item.getBarn_name());

        }
    }
}
