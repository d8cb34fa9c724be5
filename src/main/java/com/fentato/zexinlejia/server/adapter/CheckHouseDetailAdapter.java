/*
 * Binds inspection order entries: position, flag, hazard category, description, creation and
 * completion times, and a status label. The label's background colour comes from the status code:
 * "1" is red, "2" is blue, and any other value, including null, is green. The completion-time
 * group is shown only when a completion date is present.
 */
package com.fentato.zexinlejia.server.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.InspectionInfoBean;

import java.util.List;

public class CheckHouseDetailAdapter extends BaseQuickAdapter<InspectionInfoBean.OrderListBean, BaseViewHolder> {
    public CheckHouseDetailAdapter(int layoutResId, List<InspectionInfoBean.OrderListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionInfoBean.OrderListBean item) {
        //巡查地点
        if (item.getCheckUpPosition() != null) {
            helper.setText(R.id.check_house_position_tv, item.getCheckUpPosition());
        }
        if (item.getNumberFlag() != null)
            helper.setText(R.id.check_house_item_flag, item.getNumberFlag());
        //隐患分类
        if (item.getCategoryTypeName() != null) {
            helper.setText(R.id.check_house_type_tv, item.getCategoryTypeName());
        }

        // Only a non-null, non-empty description is written. An empty string leaves the view's
        // current text in place.
        if (item.getEventReportContent() != null && !TextUtils.isEmpty(item.getEventReportContent())) {
            helper.setText(R.id.check_house_describe_tv, item.getEventReportContent());
        }

        if (item.getCreDate() != null)
            helper.setText(R.id.check_house_time_tv, item.getCreDate());

        // The group view is toggled as a whole, so it is hidden together with the value when there
        // is no completion date.
        if (item.getComplateDate() != null) {
            helper.getView(R.id.check_house_complete_time_group).setVisibility(View.VISIBLE);
            helper.setText(R.id.check_house_complete_time_tv, item.getComplateDate());
        } else {
            helper.getView(R.id.check_house_complete_time_group).setVisibility(View.GONE);
        }

        // The null check comes before equals, so a null code reaches the green default branch
        // instead of throwing.
        if (item.getStatusCode() != null && item.getStatusCode().equals("1")) {
            helper.getView(R.id.check_house_item_state).setBackgroundResource(R.drawable.bg_solid_red_2);
        } else if (item.getStatusCode() != null && item.getStatusCode().equals("2")) {
            helper.getView(R.id.check_house_item_state).setBackgroundResource(R.drawable.bg_solid_blue_2);
        } else {
            helper.getView(R.id.check_house_item_state).setBackgroundResource(R.drawable.bg_solid_green_2);
        }

        // The status label text comes from the server; when it is null the label is cleared.
        if (item.getStatusText() != null) {
            helper.setText(R.id.check_house_item_state, item.getStatusText());
        } else {
            helper.setText(R.id.check_house_item_state, "");
        }
    }
}
