/*
 * Binds each ContentSelectBean as one multi-select row: the bean's content becomes the row's text,
 * and a left-hand compound drawable marks whether it is checked. The adapter only reads the check
 * flag, so toggling a bean and refreshing the adapter is what changes the icon.
 */
package com.fentato.zexinlejia.server.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.ContentSelectBean;

import java.util.List;

public class ContentManySelectAdapter extends BaseQuickAdapter<ContentSelectBean, BaseViewHolder>{

    public ContentManySelectAdapter(int layoutResId, @org.jetbrains.annotations.Nullable List<ContentSelectBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ContentSelectBean contentSelectBean) {

        AppCompatTextView view = baseViewHolder.getView(R.id.content_many_select_item_cb);
        view.setText(contentSelectBean.getContent());

        Drawable yesDrawable = mContext.getResources().getDrawable(R.drawable.many_select_yes);
        Drawable noDrawable = mContext.getResources().getDrawable(R.drawable.many_select_no);


        // Both icons get the yes icon's minimum width and height as bounds, so checked and
        // unchecked rows reserve the same space; setCompoundDrawables draws nothing unless bounds
        // are set.
        yesDrawable.setBounds(0,0,yesDrawable.getMinimumWidth(),yesDrawable.getMinimumHeight());
        noDrawable.setBounds(0,0,yesDrawable.getMinimumWidth(),yesDrawable.getMinimumHeight());

        // Each bind sets the icon in both branches, so a recycled row never keeps the previous
        // bean's state.
        if (contentSelectBean.isCheck()){
            view.setCompoundDrawables(yesDrawable, null, null, null);
        }else {
            view.setCompoundDrawables(noDrawable, null, null, null);
        }
    }
}
