/*
 * Feeds a list of image URLs to a Banner and shows each one as a full-size, center-cropped
 * ImageView loaded with Glide. BannerAdapter keeps the list in mDatas, and updateData swaps its
 * contents and refreshes the whole banner. onCreateHolder must run before onBindView, since it
 * captures the Context used for loading.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.fentato.zexinlejia.R;

import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<String, ImageBannerAdapter.BannerViewHolder> {
    /**
     * Set from the parent in onCreateHolder rather than in the constructor, so it is null until
     * the first holder is created.
     */
    private Context mContext;

    public ImageBannerAdapter(List<String> mDatas) {
        super(mDatas);
    }

    //更新数据
    public void updateData(List<String> data) {
        // Empties and refills the existing list in place rather than replacing the reference, so
        // the base adapter keeps working with the same list object.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        // Loads from mDatas by the given position rather than from the data argument. zexinzanwei
        // shows until the image arrives.
        Glide.with(mContext)
                .load(mDatas.get(position))
                .placeholder(R.drawable.zexinzanwei)
                .into(holder.imageView);
    }

    /**
     * Wraps the ImageView built in onCreateHolder so binding can reach it without a lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
