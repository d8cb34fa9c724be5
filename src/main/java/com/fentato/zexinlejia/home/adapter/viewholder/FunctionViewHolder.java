/*
 * Wraps one inflated row view for a RecyclerView and finds the nested icon list by id once, at
 * construction, so each bind can reuse the field.
 */
package com.fentato.zexinlejia.home.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;

public class FunctionViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView mHomeIconRv;
    public FunctionViewHolder(View itemView) {
        super(itemView);
        mHomeIconRv = itemView.findViewById(R.id.home_icon_rv);
    }
}
