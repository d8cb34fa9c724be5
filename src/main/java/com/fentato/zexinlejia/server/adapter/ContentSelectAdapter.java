/*
 * Binds each ContentSelectBean as one single-select row, writing its content as text and a
 * left-hand radio-style drawable from its check flag. The adapter enforces no one-choice rule: it
 * shows whatever flags the beans carry, so the caller must clear the other beans before checking
 * one and then refresh.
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

public class ContentSelectAdapter extends BaseQuickAdapter<ContentSelectBean, BaseViewHolder>{

    public ContentSelectAdapter(int layoutResId, @org.jetbrains.annotations.Nullable List<ContentSelectBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ContentSelectBean contentSelectBean) {

        AppCompatTextView view = baseViewHolder.getView(R.id.content_select_item_cb);
        view.setText(contentSelectBean.getContent());

        Drawable yesDrawable = mContext.getResources().getDrawable(R.drawable.single_select_yes);
        Drawable noDrawable = mContext.getResources().getDrawable(R.drawable.single_select_no);


        // The no icon is sized with the yes icon's minimum width and height, so the two states
        // line up; without setBounds, setCompoundDrawables would show nothing.
        yesDrawable.setBounds(0,0,yesDrawable.getMinimumWidth(),yesDrawable.getMinimumHeight());
        noDrawable.setBounds(0,0,yesDrawable.getMinimumWidth(),yesDrawable.getMinimumHeight());

        // Both branches set a drawable, which overwrites what a recycled view showed for an
        // earlier bean.
        if (contentSelectBean.isCheck()){
            view.setCompoundDrawables(yesDrawable, null, null, null);
        }else {
            view.setCompoundDrawables(noDrawable, null, null, null);
        }

    }
}
