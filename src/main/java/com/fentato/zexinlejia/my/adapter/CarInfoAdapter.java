/*
 * Binds each CarInfoBean to one list row: convert shows the car number when one is present, and
 * wires the row's delete view so that taps on it reach the adapter's child-click listener.
 */
package com.fentato.zexinlejia.my.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.my.bean.CarInfoBean;

import java.util.List;

public class CarInfoAdapter extends BaseQuickAdapter<CarInfoBean, BaseViewHolder> {

    public CarInfoAdapter(int layoutResId, List<CarInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfoBean item) {
        // A null or empty number skips the setText call entirely.
        if (item.getCar_number() != null && !TextUtils.isEmpty(item.getCar_number())) {
            helper.setText(R.id.car_info_car_position, item.getCar_number());

        }


        helper.addOnClickListener(R.id.car_info_delete);
    }
}
