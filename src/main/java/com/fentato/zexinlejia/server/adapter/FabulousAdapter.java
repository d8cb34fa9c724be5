/*
 * Supplies FabulousBean rows using the given layout, but convert sets no view contents, so each
 * row shows the layout exactly as inflated.
 */
package com.fentato.zexinlejia.server.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.server.bean.FabulousBean;

import java.util.List;

public class FabulousAdapter extends BaseQuickAdapter<FabulousBean, BaseViewHolder> {

    public FabulousAdapter(int layoutResId, @org.jetbrains.annotations.Nullable List<FabulousBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FabulousBean item) {

    }


}
