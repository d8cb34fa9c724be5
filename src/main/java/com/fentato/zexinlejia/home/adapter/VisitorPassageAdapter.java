/*
 * Binds visitor pass rows showing the visit type, name, phone, remaining uses and start and end
 * times, and it wires the row's image view as a clickable child. Fields are written only when
 * present, so missing values leave a recycled row's earlier text in place.
 */
package com.fentato.zexinlejia.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.VisitorPassageBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class VisitorPassageAdapter extends BaseQuickAdapter<VisitorPassageBean.DatasBean.RowsBean, BaseViewHolder> {

    public VisitorPassageAdapter(int layoutId, List<VisitorPassageBean.DatasBean.RowsBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VisitorPassageBean.DatasBean.RowsBean visitorPassageBean) {

        // Types "0", "1" and "2" get their own labels and any other non-empty code shows the
        // "other" label. An empty type leaves the label untouched.
        if (!TextUtils.isEmpty(visitorPassageBean.getVisitType())) {
            if (visitorPassageBean.getVisitType().equals("0")) {
                baseViewHolder.setText(R.id.visitor_passage_type, "亲友");
            } else if (visitorPassageBean.getVisitType().equals("1")) {
                baseViewHolder.setText(R.id.visitor_passage_type, "外卖");
            } else if (visitorPassageBean.getVisitType().equals("2")) {
                baseViewHolder.setText(R.id.visitor_passage_type, "家政");
            } else {
                baseViewHolder.setText(R.id.visitor_passage_type, "其他");
            }
        }

        // Every operand tests the visitor name, so the block runs only when the name is non-empty.
        // When it is skipped, phone, count and times are not written either.
        if (!TextUtils.isEmpty(visitorPassageBean.getVisitorName()) || !TextUtils.isEmpty(visitorPassageBean.getVisitorName()) || !TextUtils.isEmpty(visitorPassageBean.getVisitorName()) || !TextUtils.isEmpty(visitorPassageBean.getVisitorName()) || !TextUtils.isEmpty(visitorPassageBean.getVisitorName())) {

            if(!TextUtils.isEmpty(visitorPassageBean.getVisitorName())){
                baseViewHolder.setText(R.id.visitor_name_text, visitorPassageBean.getVisitorName());
            }

            if(!TextUtils.isEmpty(visitorPassageBean.getVisitPhone())){
                baseViewHolder.setText(R.id.visitor_phone_number, visitorPassageBean.getVisitPhone());
            }

            if(!TextUtils.isEmpty(visitorPassageBean.getTimes())){
                // The count is wrapped in the remaining-uses text, so "3" shows as "剩余3次".
                baseViewHolder.setText(R.id.visitor_surplus_number, "剩余" + visitorPassageBean.getTimes() + "次");
            }

            if(visitorPassageBean.getStartTime() != null) {
                // Start and end times are divided by 1000 with integer division before formatting,
                // and a null time leaves that field unchanged.
                baseViewHolder.setText(R.id.visitor_take_effect_time, DataUtil.timeStamp2Date(String.valueOf(visitorPassageBean.getStartTime() / 1000), null));
            }

            if(visitorPassageBean.getEndTime() != null) {
                baseViewHolder.setText(R.id.visitor_invalid_time, DataUtil.timeStamp2Date(String.valueOf(visitorPassageBean.getEndTime() / 1000), null));
            }

            baseViewHolder.getView(R.id.visitor_passage_iv).getId();

        }

        // This registration is made on every bind, outside the name check, so taps on the image
        // always reach the host's item-child-click listener.
        baseViewHolder.addOnClickListener(R.id.visitor_passage_iv);

    }
}
