/*
 * Drives an image-picker grid backed by the caller's list of LocalMedia. Each picked image is one
 * cell with a delete badge, and while fewer than MAX are picked, one extra cell at the end opens
 * the gallery. Deleting edits the shared list in place and redraws the grid. New picks arrive in
 * the activity's result handler, not here.
 */
package com.fentato.zexinlejia.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.utils.GlideEngine;

import java.util.List;

/**
 * 上传图片九宫格：已选图片（可删除）+ 末尾的添加按钮，添加时打开图库，结果回到 Activity 的 188 请求码
 */
public class AddReportAdapter extends RecyclerView.Adapter<AddReportAdapter.ViewHolder> {
    /**
     * Caps both the number of cells and how many images the gallery lets the user pick.
     */
    private static final int MAX = 9;
    /**
     * Must be set before the add cell is tapped, since PictureSelector is created from it.
     */
    private BaseActivity mActivity;
    private List<LocalMedia> mSelectList;

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    // 保存调用方的列表引用，删除图片会直接改动该列表
    public void setSelectData(List<LocalMedia> selectList) {
        mSelectList = selectList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The index one past the last image is the add cell, which exists only while fewer than
        // MAX images are picked.
        if (position == mSelectList.size()) {
            // 添加按钮
            holder.add_report_delete.setVisibility(View.GONE);
            // Cancels any image load left over from when this recycled holder showed a picture, so
            // it cannot overwrite the add icon.
            Glide.with(holder.itemView).clear(holder.add_report_iv);
            holder.add_report_iv.setImageResource(android.R.drawable.ic_input_add);
            holder.add_report_iv.setOnClickListener(v -> PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(MAX)
                    .selectionData(mSelectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST));
        } else {
            holder.add_report_delete.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView).load(mSelectList.get(position).getPath()).centerCrop().into(holder.add_report_iv);
            // Clears the gallery listener that a recycled holder may still carry from its time as
            // the add cell.
            holder.add_report_iv.setOnClickListener(null);
            holder.add_report_delete.setOnClickListener(v -> {
                // Reads the live position rather than the bound one, which can be stale after
                // earlier removals; NO_POSITION means the holder is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectList.remove(pos);
                // A full refresh is needed because a removal shifts every later cell and may bring
                // back the add cell.
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 picks give 4 cells (3 images plus the add cell), 8 picks give 9 cells, and 9
        // picks give exactly 9 images with no add cell.
        return mSelectList.size() < MAX ? mSelectList.size() + 1 : MAX;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView add_report_iv;
        AppCompatImageView add_report_delete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            add_report_iv = itemView.findViewById(R.id.add_report_iv);
            add_report_delete = itemView.findViewById(R.id.add_report_delete);
        }
    }
}
