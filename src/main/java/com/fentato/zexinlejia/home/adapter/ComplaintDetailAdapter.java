/*
 * Shows server images from a list of relative paths, one cell each, reusing the picker cell layout
 * with the delete badge hidden and no click handling. The list is kept by reference and must be
 * set before the adapter is measured.
 */
package com.fentato.zexinlejia.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;

import java.util.List;

/**
 * 投诉详情图片，只读
 */
public class ComplaintDetailAdapter extends RecyclerView.Adapter<ComplaintDetailAdapter.ViewHolder> {
    private List<String> mList;

    public void setData(List<String> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The full address is the files base plus the stored path, so a path "a/b.jpg" loads from
        // HOST + "files/a/b.jpg", and a leading slash in the path would give a double slash.
        Glide.with(holder.itemView).load(Constant.BASE_DOMAIN_NAME + mList.get(position)).into(holder.add_report_iv);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView add_report_iv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            add_report_iv = itemView.findViewById(R.id.add_report_iv);
            // 共用上传图片的布局，不显示删除
            itemView.findViewById(R.id.add_report_delete).setVisibility(View.GONE);
        }
    }
}
