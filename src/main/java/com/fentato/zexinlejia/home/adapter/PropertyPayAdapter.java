/*
 * Renders one payable property charge per row: charge name, receipt, actual and bill amounts, due
 * date, billing period and address, plus a checkbox that mirrors the row's selection flag. Amounts
 * pass through SmallNumberSpotUtils.formatDouble2 and dates through DataUtil.timeStamp2Date. The
 * checkbox is registered as a child click, so taps on it reach the child-click listener set on the
 * base adapter.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.StayPayBean;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SmallNumberSpotUtils;

import java.util.List;

/**
 * 物业建设支付Adapter
 */

public class PropertyPayAdapter extends BaseQuickAdapter<StayPayBean.RowsBean, BaseViewHolder> {

    private Context mContext;

    public PropertyPayAdapter(Context context, int layoutResId, @Nullable List<StayPayBean.RowsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, StayPayBean.RowsBean datasBean) {
        if (!TextUtils.isEmpty(datasBean.getChargeStandardName())) {
            baseViewHolder.setText(R.id.property_pay_type_text, datasBean.getChargeStandardName());
        }
        if (datasBean.getReceiptAmount() != null) {
            // The empty-string prefix turns the formatted value into a String for the setText
            // call, whatever type formatDouble2 returns.
            baseViewHolder.setText(R.id.property_pay_money_text, "" + SmallNumberSpotUtils.formatDouble2(datasBean.getReceiptAmount()));
        }
        if (datasBean.getActualAmount() != null) {
            baseViewHolder.setText(R.id.property_pay_amount_paid_text, "" + SmallNumberSpotUtils.formatDouble2(datasBean.getActualAmount()));
            // A positive actual amount shows the property_blend_pay view, and zero or a negative
            // amount hides it. A null amount leaves its visibility as it was.
            if (datasBean.getActualAmount() > 0) {
                baseViewHolder.getView(R.id.property_blend_pay).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.property_blend_pay).setVisibility(View.GONE);
            }
        }

        if (datasBean.getAmount() != null) {
            baseViewHolder.setText(R.id.property_pay_bill_amount_text, "" + SmallNumberSpotUtils.formatDouble2(datasBean.getAmount()));
        }
        if (datasBean.getChargeDate() != null) {
            // The stored timestamp is divided by 1000, going from millisecond to second scale,
            // before timeStamp2Date formats it as yyyy-MM-dd.
            baseViewHolder.setText(R.id.property_pay_payable_date_text, DataUtil.timeStamp2Date(String.valueOf(datasBean.getChargeDate() / 1000), "yyyy-MM-dd"));
        }
        if (datasBean.getBillStartDate() != null && datasBean.getBillEndDate() != null) {
            // The period is written only when both ends exist, as the start date, the character 至
            // meaning "to", and then the end date.
            baseViewHolder.setText(R.id.property_pay_term_text,DataUtil.timeStamp2Date(String.valueOf(datasBean.getBillStartDate() / 1000), "yyyy-MM-dd") + "至"
                    + DataUtil.timeStamp2Date(String.valueOf(datasBean.getBillEndDate() / 1000), "yyyy-MM-dd"));
        }
        if (!TextUtils.isEmpty(datasBean.getRoomName()) && !TextUtils.isEmpty(datasBean.getProjectName())) {
            // Project and room names are joined with no separator, and only when both are
            // non-empty.
            baseViewHolder.setText(R.id.property_pay_home_address_text, datasBean.getProjectName() + datasBean.getRoomName());
        }

        baseViewHolder.addOnClickListener(R.id.property_pay_type);

        CheckBox propertyPayBox = baseViewHolder.getView(R.id.property_pay_type);
        // The checked state is reapplied on every bind, so a recycled row shows this item's
        // isSelect value rather than the previous item's.
        propertyPayBox.setChecked(datasBean.isSelect());

    }

}
