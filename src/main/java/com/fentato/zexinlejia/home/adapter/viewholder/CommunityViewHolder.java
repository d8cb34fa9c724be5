/*
 * Wraps one inflated row view for a RecyclerView and finds the nested list inside it by id once,
 * when the holder is built, so binding code can reuse the field.
 */
package com.fentato.zexinlejia.home.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;

public class CommunityViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView mHomeCommunityRv;

    public CommunityViewHolder(View itemView) {
        super(itemView);
        // The field is null if the inflated layout has no view with this id.
        mHomeCommunityRv = itemView.findViewById(R.id.home_community_rv);
    }
}
