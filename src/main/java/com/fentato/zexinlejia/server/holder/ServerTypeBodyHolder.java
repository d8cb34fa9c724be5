/*
 * View holder for a body row of the server type list that binds one ServerTypeAssembleBean, picked
 * by adapter position, to the title text.
 */
package com.fentato.zexinlejia.server.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.ServerTypeAssembleBean;

import java.util.List;

public class ServerTypeBodyHolder extends RecyclerView.ViewHolder {
    private AppCompatTextView server_type_item_title;

    /**
     * Only entries whose type is "2" set the title, so other types leave the text view unchanged;
     * get(position) throws if position is outside the list.
     */
    public void setData(List<ServerTypeAssembleBean> assembleBeanList, int position) {
        if (assembleBeanList.get(position).getType().equals("2")) {
            server_type_item_title.setText(assembleBeanList.get(position).getListName());

        }
    }

    public ServerTypeBodyHolder(@NonNull View itemView) {
        super(itemView);
        server_type_item_title = itemView.findViewById(R.id.server_type_item_title);


    }
}
