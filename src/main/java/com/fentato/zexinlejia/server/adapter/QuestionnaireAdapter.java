/*
 * Binds a list of QuestionnaireBean to rows built from the caller's layout. convert sets no views,
 * so each row shows that layout as it was inflated.
 */
package com.fentato.zexinlejia.server.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.server.bean.QuestionnaireBean;

import java.util.List;

/**
 * 问卷调查列表（问卷实体暂无字段，无内容可绑定）
 */
public class QuestionnaireAdapter extends BaseQuickAdapter<QuestionnaireBean, BaseViewHolder> {
    /**
     * layoutResId is used for every row, and data, which may be null, goes to BaseQuickAdapter as
     * passed.
     */
    public QuestionnaireAdapter(int layoutResId, @Nullable List<QuestionnaireBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireBean item) {
    }
}
