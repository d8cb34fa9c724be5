/*
 * View holder for a header row of the server type list that shows the list name of a
 * ServerTypeAssembleBean.
 */
package com.fentato.zexinlejia.server.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.ServerTypeAssembleBean;

import java.util.List;

public class ServerTypeHeadHolder extends RecyclerView.ViewHolder {

    private AppCompatTextView server_type_item_head;

    /**
     * Only type "1" entries set the header text, while the body holder handles type "2"; any other
     * type leaves the view unchanged.
     */
    public void setData(List<ServerTypeAssembleBean> assembleBeanList, int position) {
        if (assembleBeanList.get(position).getType().equals("1")) {
            server_type_item_head.setText(assembleBeanList.get(position).getListName());
        }
    }

    public ServerTypeHeadHolder(@NonNull View itemView) {
        super(itemView);
        server_type_item_head = itemView.findViewById(R.id.server_type_item_head);

    }
}
