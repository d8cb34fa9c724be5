/*
 * Binds a list of CommunityConsultBean to rows of four text views, one row per bean. setListData
 * stores the list by reference and does not notify the view, so callers refresh the adapter
 * themselves after setting or changing the list. The list must be set before the adapter is first
 * asked for its size.
 */
package com.fentato.zexinlejia.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.CommunityConsultBean;

import java.util.List;

/**
 * 社区资讯列表：标题、时间、阅读数、点赞数
 */
public class CommunityConsultAdapter extends RecyclerView.Adapter<CommunityConsultAdapter.ViewHolder> {
    private List<CommunityConsultBean> mList;

    public void setListData(List<CommunityConsultBean> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_community_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommunityConsultBean bean = mList.get(position);
        holder.title.setText(bean.getCommunityTitle());
        holder.time.setText(bean.getCommunityTime());
        // The count is appended as text after the label, so a read amount of 12 shows as "阅读12".
        holder.read.setText("阅读" + bean.getCommunityReadAmount());
        // Built the same way as the read label, so a praise quantity of 5 shows as "点赞5".
        holder.fabulous.setText("点赞" + bean.getCommunityPraiseQuantity());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder, so binding only sets their text.
         */
        TextView title, time, read, fabulous;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.home_community_newstitle);
            time = itemView.findViewById(R.id.home_community_newstime);
            read = itemView.findViewById(R.id.home_community_newsread);
            fabulous = itemView.findViewById(R.id.home_community_newsfabulous);
        }
    }
}
