/*
 * Shows icon-and-title entries in a RecyclerView and reports taps as positions. The caller hands
 * over the list with setListData and a callback with setItemClickListener. Both must be set before
 * the RecyclerView counts items or delivers taps, because getItemCount reads the list's size and
 * every tap calls the listener directly. Each row inflates home_icon_item and binds the bean's
 * image resource and title.
 */
package com.fentato.zexinlejia.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.FunctionModuleBean;

import java.util.List;

public class FunctionModuleAdapter extends RecyclerView.Adapter<FunctionModuleAdapter.FunctionModuleViewHolder> {
    /**
     * Held by reference. setListData only stores it, so a caller that supplies data after the
     * adapter is attached must notify the adapter itself.
     */
    private List<FunctionModuleBean> mFunctionModuleBeanList;
    /**
     * Public, so it can be set directly or through setItemClickListener. Every row tap calls it.
     */
    public onItemClickListener mListener;
    /**
     * 设置列表数据
     *
     * @param functionModuleBeanList
     */
    public void setListData(List<FunctionModuleBean> functionModuleBeanList) {
        mFunctionModuleBeanList = functionModuleBeanList;
    }

    @NonNull
    @Override
    public FunctionModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_icon_item, parent, false);
       return new FunctionModuleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull FunctionModuleViewHolder holder, int position) {
        // getFunctionImageView is used as a drawable resource id.
        holder.home_icon_iv.setImageResource(mFunctionModuleBeanList.get(position).getFunctionImageView());
        // An empty or null title skips setText, so the text view keeps whatever it last showed.
        if (!TextUtils.isEmpty(mFunctionModuleBeanList.get(position).getFunctionTitle())){
            holder.home_icon_tv.setText(mFunctionModuleBeanList.get(position).getFunctionTitle());
        }

        // The listener receives the position this holder was bound at, captured when
        // onBindViewHolder ran.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFunctionModuleBeanList.size();
    }

    /**
     * Finds the icon and title views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    public static class FunctionModuleViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView home_icon_iv;
        private AppCompatTextView home_icon_tv;

        public FunctionModuleViewHolder(@NonNull View itemView) {
            super(itemView);
            home_icon_iv = itemView.findViewById(R.id.home_icon_iv);
            home_icon_tv = itemView.findViewById(R.id.home_icon_tv);
        }
    }



    /**
     * 设置点击监听
     *
     * @param listener
     */
    public void setItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 定义接口
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }


}
