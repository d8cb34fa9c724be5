/*
 * Shows a mixed list of header and body entries in a grid, choosing the row layout from each
 * entry's type string. Header rows use ServerTypeHeadHolder and span the full grid width. Body
 * rows use ServerTypeBodyHolder, take one column each, and report taps through the adapter's own
 * OnItemClickListener with the bound position. Both holders receive the whole list and the
 * position and pick their own entry.
 */
package com.fentato.zexinlejia.server.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.ServerTypeAssembleBean;
import com.fentato.zexinlejia.server.holder.ServerTypeBodyHolder;
import com.fentato.zexinlejia.server.holder.ServerTypeHeadHolder;

import java.util.ArrayList;
import java.util.List;

public class ServerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEMONE=1;
    public static final int ITEMTWO=2;
    /**
     * Held by reference as given to setData; the RecyclerView shows changes only when the caller
     * notifies the adapter.
     */
    private List<ServerTypeAssembleBean> mTypeBeanList=new ArrayList<>();
    private OnItemClickListener mItemClickListener;


    public void setData(List<ServerTypeAssembleBean> list){
        mTypeBeanList=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns ITEMONE or ITEMTWO, so one of these cases always runs.
        switch (viewType) {
            case ITEMONE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_type_item_one, parent, false);
                holder = new ServerTypeHeadHolder(view);
                break;
            case ITEMTWO:
                View bodyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_type_item_two, parent, false);
                holder = new ServerTypeBodyHolder(bodyView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ServerTypeHeadHolder) {
            ((ServerTypeHeadHolder) holder).setData(mTypeBeanList,position);
        } else if (holder instanceof ServerTypeBodyHolder) {
            ((ServerTypeBodyHolder) holder).setData(mTypeBeanList,position);
            // Only body rows get a click handler, and it calls the listener given to
            // setOnItemClickListener, which must be set before such a row is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.itemClick(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTypeBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type "1" maps to a header and "2" to a body row; any other type is also treated as a
        // header.
        if (mTypeBeanList.get(position).getType().equals("1")){
            return ITEMONE;
        }else if (mTypeBeanList.get(position).getType().equals("2")){
            return ITEMTWO;
        }
        return ITEMONE;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only if the RecyclerView already has a GridLayoutManager
        // when this adapter is attached to it.
        if (layoutManager instanceof GridLayoutManager) {
            // Header rows span the full width of the grid
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position)==ITEMONE){
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    }
                    return 1;
                }
            });
        }

    }

    public interface OnItemClickListener{
        void itemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }
}
