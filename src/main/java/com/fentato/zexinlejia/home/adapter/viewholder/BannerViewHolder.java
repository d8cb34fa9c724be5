/*
 * Holds the banner section's Banner and MaterialIndicator, looked up by id once when the holder is
 * created so binding can reach them directly.
 */
package com.fentato.zexinlejia.home.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.utils.MaterialIndicator;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public Banner viewPager;
    public MaterialIndicator indicator;

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);

        viewPager = itemView.findViewById(R.id.viewPager);
        indicator = itemView.findViewById(R.id.indicator);


    }
}
