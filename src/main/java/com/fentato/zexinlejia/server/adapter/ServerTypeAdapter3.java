/*
 * Lists inner service-type entries in a RecyclerView with one row per entry and forwards taps on a
 * row to a callback. The view type is ignored: each row inflates server_type_item_two and is held
 * by a ServerTypeBodyHolder2, which receives the full list and its own position at bind time.
 */
package com.fentato.zexinlejia.server.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.ServerTypeBean;
import com.fentato.zexinlejia.server.holder.ServerTypeBodyHolder2;

import java.util.ArrayList;
import java.util.List;

public class ServerTypeAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int ITEMONE = 0x01;
    public static final int ITEMTWO = 0x02;

    private OnItemClickListener mItemClickListener;

    private List<ServerTypeBean.ServerInnerTypeBean> mTypeBeanList = new ArrayList<>();

    /**
     * Replaces the backing list with the caller's own object, without copying it or notifying the
     * adapter. Refresh the adapter afterward, and never pass null, since getItemCount reads its
     * size.
     */
    public void setData(List<ServerTypeBean.ServerInnerTypeBean> typeBeanList) {
        this.mTypeBeanList = typeBeanList;
    }

    public ServerTypeBean.ServerInnerTypeBean get(int position) {
        return mTypeBeanList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_type_item_two, parent, false);
        return new ServerTypeBodyHolder2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ServerTypeBodyHolder2 bodyHolder = (ServerTypeBodyHolder2) holder;
        bodyHolder.setData(mTypeBeanList, position);

        // Since mItemClickListener is used unchecked, register it through setOnItemClickListener
        // before rows are tapped. Each tap reports the position from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.itemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeBeanList.size();
    }

    public interface OnItemClickListener {
        void itemClick(View view, int pos);
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


}
