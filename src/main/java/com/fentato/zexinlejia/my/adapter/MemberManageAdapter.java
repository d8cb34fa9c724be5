/*
 * Renders family member rows. convert fills in the name, turns a numeric relation code into a
 * fixed Chinese label, and formats the expiry timestamp as a date. It also registers the delete
 * view for child-click callbacks. Each text view is written only when its source value is present.
 */
package com.fentato.zexinlejia.my.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.my.bean.FamilyListBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class MemberManageAdapter extends BaseQuickAdapter<FamilyListBean.RowsBean, BaseViewHolder> {
    private Context mContext;


    public MemberManageAdapter(Context mContext, int layoutResId, List<FamilyListBean.RowsBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyListBean.RowsBean item) {
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.member_manage_name, item.getName());

        }
        // Codes 1, 2, 3, 4 and 9 each map to one fixed label. Any other code sets no text, and so
        // does a null or empty relation.
        if (!TextUtils.isEmpty(item.getRelation())) {
            if (item.getRelation().equals("1")) {
                helper.setText(R.id.member_manage_relation, "配偶");
            } else if (item.getRelation().equals("2")) {
                helper.setText(R.id.member_manage_relation, "子女");
            } else if (item.getRelation().equals("3")) {
                helper.setText(R.id.member_manage_relation, "父母");
            } else if (item.getRelation().equals("4")) {
                helper.setText(R.id.member_manage_relation, "租户");
            } else if (item.getRelation().equals("9")) {
                helper.setText(R.id.member_manage_relation, "其他");
            }
        }
        if (item.getExpireDate() != null) {
            // The expiry value is divided by 1000 with integer division and then turned into a
            // string, so 1600000000123 becomes "1600000000". DataUtil then formats that string
            // with the yyyy-MM-dd pattern.
            helper.setText(R.id.member_manage_time, DataUtil.timeStamp2Date(item.getExpireDate() / 1000 + "", "yyyy-MM-dd"));

        }

        helper.addOnClickListener(R.id.member_manage_delete);
    }
}
