/*
 * Renders a house row from SelecterHouseBean.HomeListBean, using the same view ids as the house
 * list rows. Unlike those rows, it hides the status image and formats the relation date itself
 * instead of taking preformatted text. The family flag controls the visibility of the view group
 * in the same way.
 */
package com.fentato.zexinlejia.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.SelecterHouseBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class MyPassHouseAdapterTwo extends BaseQuickAdapter<SelecterHouseBean.HomeListBean, BaseViewHolder> {
    private Context mContext;

    public MyPassHouseAdapterTwo(Context mContext, int layoutResId, List<SelecterHouseBean.HomeListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelecterHouseBean.HomeListBean item) {

        if (!TextUtils.isEmpty(item.getProjectName())) {
            helper.setText(R.id.my_house_two_name, item.getProjectName());

        }
        // The room name is shown only when both the building name and the room number are
        // non-empty.
        if (!TextUtils.isEmpty(item.getBuildName()) && !TextUtils.isEmpty(item.getRoomNumber())) {
            helper.setText(R.id.my_house_two_building, item.getRoomName());


        }

        if (item.getRelateDate() != null) {
            // The relation date is divided by 1000 with integer division, so 1600000000999 gives
            // "1600000000". That string is passed to DataUtil with the yyyy-MM-dd pattern.
            helper.setText(R.id.my_house_two_time, DataUtil.timeStamp2Date(String.valueOf(item.getRelateDate() / 1000), "yyyy-MM-dd"));


        }

        AppCompatImageView appCompatImageView = helper.getView(R.id.my_house_two_iv);
        // The image is hidden on every bind, so this row never shows a review image.
        appCompatImageView.setVisibility(View.GONE);

        View linearLayoutCompat = helper.getView(R.id.my_house_people_two_iv_group);
        if (item != null && !TextUtils.isEmpty(item.getIsFamily())) {
            if (item.getIsFamily().equals("0")) {//非家庭成员
                linearLayoutCompat.setVisibility(View.VISIBLE);


            } else if (item.getIsFamily().equals("1")) {//家庭成员
                linearLayoutCompat.setVisibility(View.GONE);


            }
        }

    }
}
