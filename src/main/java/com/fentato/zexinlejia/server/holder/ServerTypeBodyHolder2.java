/*
 * View holder for a server type row built from ServerInnerTypeBean entries, showing a name and an
 * image. The adapter calls setData with the whole list and a position to bind one row.
 */
package com.fentato.zexinlejia.server.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.ServerTypeBean;

import java.util.List;

public class ServerTypeBodyHolder2 extends RecyclerView.ViewHolder {
    private AppCompatTextView server_type_item_title;
    private AppCompatImageView server_type_item_title_img;

    /**
     * The name and the image are each bound only when that field is non-null, so a null field
     * leaves its view unchanged.
     */
    public void setData(List<ServerTypeBean.ServerInnerTypeBean> assembleBeanList, int position) {

        if (assembleBeanList.get(position).getMenuElementName() != null) {
            server_type_item_title.setText(assembleBeanList.get(position).getMenuElementName());
        }
        if (assembleBeanList.get(position).getImgUrl() != null) {
            // Glide loads the URL asynchronously into the image view, using the image view's
            // context.
            Glide.with(server_type_item_title_img.getContext()).load(assembleBeanList.get(position).getImgUrl()).into(server_type_item_title_img);

        }

    }

    public ServerTypeBodyHolder2(@NonNull View itemView) {
        super(itemView);
        server_type_item_title = itemView.findViewById(R.id.server_type_item_title);
        server_type_item_title_img = itemView.findViewById(R.id.server_type_item_title_img);

    }
}
