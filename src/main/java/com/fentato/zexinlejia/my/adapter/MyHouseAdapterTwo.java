/*
 * Fills a house row from a ResidentHouseListBean. The project name, room name and creation date
 * text go straight into their views. An image loaded through Glide reflects the review status, and
 * a view group is shown or hidden by the family flag. No click listeners are registered here.
 */
package com.fentato.zexinlejia.my.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.my.bean.ResidentHouseListBean;

import java.util.List;

public class MyHouseAdapterTwo extends BaseQuickAdapter<ResidentHouseListBean, BaseViewHolder> {
    public MyHouseAdapterTwo(int layoutResId, List<ResidentHouseListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResidentHouseListBean item) {

        if (!TextUtils.isEmpty(item.getProjectName())) {
            helper.setText(R.id.my_house_two_name, item.getProjectName());

        }
        if (!TextUtils.isEmpty(item.getRoomName())) {
            helper.setText(R.id.my_house_two_building, item.getRoomName());


        }
        if (!TextUtils.isEmpty(item.getCreDateText())) {
            helper.setText(R.id.my_house_two_time, item.getCreDateText());


        }
        AppCompatImageView group_iv = helper.getView(R.id.my_house_two_iv);
        LinearLayoutCompat linearLayoutCompat = helper.getView(R.id.my_house_people_two_iv_group);

        // Status "1" loads the reviewed drawable, and every other non-empty status loads the
        // under-review drawable. An empty status leaves the image untouched. Glide is given the
        // context held by the base adapter.
        if (!TextUtils.isEmpty(item.getExamineStatus())) {

            if (item.getExamineStatus().equals("1")) {
                Glide.with(mContext).load(R.drawable.reviewed).into(group_iv);
            } else {
                Glide.with(mContext).load(R.drawable.under_review).into(group_iv);

            }

        }
        // Flag "0" shows the group and "1" hides it; any other value leaves its visibility
        // unchanged.
        if (item != null && !TextUtils.isEmpty(item.getIsFamily())) {
            if (item.getIsFamily().equals("0")) {//非家庭成员
                linearLayoutCompat.setVisibility(View.VISIBLE);


            } else if (item.getIsFamily().equals("1")) {//家庭成员
                linearLayoutCompat.setVisibility(View.GONE);


            }
        }

    }
}
