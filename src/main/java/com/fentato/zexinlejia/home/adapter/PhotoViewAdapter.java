/*
 * Shows a scrolling list of images, one PhotoView per URL string, loaded with Glide, and closes
 * the host activity when a photo is tapped. setData supplies the URLs and setActivity supplies the
 * activity to close. Neither call refreshes the list.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.fentato.zexinlejia.R;

import java.util.List;

/**
 * PhotoViewAdapter
 */

public class PhotoViewAdapter extends RecyclerView.Adapter<PhotoViewAdapter.PhotoViewHolder> {

    /**
     * Taken from the parent view in onCreateViewHolder and reused by Glide in onBindViewHolder.
     */
    private Context mContext;
    private List<String> mList;
    private AppCompatActivity mActivity;

    public void setActivity(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Replaces the reference without notifyDataSetChanged. getItemCount reads its size, so it must
     * be set before the first layout pass.
     */
    public void setData(List<String> data) {
        mList = data;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_photo_view_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // Blank URLs are skipped without clearing the view, so a recycled holder keeps its earlier
        // image.
        if (mList.size() > 0) {
            if (!TextUtils.isEmpty(mList.get(position))) {
                Glide.with(mContext).load(mList.get(position)).into(holder.mPhotoView);
            }
        }
        //设置照片点击事件
        holder.mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // finishAfterTransition lets a shared-element return transition run before the
                // activity closes, on platforms that support it. The activity comes from
                // setActivity, so that call must come before any tap.
                ActivityCompat.finishAfterTransition(mActivity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private PhotoView mPhotoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mPhotoView = itemView.findViewById(R.id.photo_view);
        }
    }

}
