/*
 * Lists entries by installation place and registers each row's get-password view as a child click,
 * so the adapter's child click listener receives those taps along with the row's position.
 */
package com.fentato.zexinlejia.server.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.OpenPasswordBean;

import java.util.List;

public class OpenPasswordAdapter extends BaseQuickAdapter<OpenPasswordBean, BaseViewHolder> {
    public OpenPasswordAdapter(int layoutResId, @Nullable List<OpenPasswordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OpenPasswordBean openPasswordBean) {
        baseViewHolder.setText(R.id.open_password_item_name,openPasswordBean.getInstallation_place());
        baseViewHolder.addOnClickListener(R.id.open_password_item_getpwd);
    }
}
