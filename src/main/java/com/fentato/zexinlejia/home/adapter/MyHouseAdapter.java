/*
 * Binds SelecterHouseBean.HomeListBean entries into a caller-supplied layout, showing project
 * name, room name and relate date, each only when present.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.bean.SelecterHouseBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class MyHouseAdapter extends BaseQuickAdapter<SelecterHouseBean.HomeListBean, BaseViewHolder> {
    private Context mContext;

    public MyHouseAdapter(Context context,int layoutResId, @Nullable List<SelecterHouseBean.HomeListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, SelecterHouseBean.HomeListBean item) {

        if (!TextUtils.isEmpty(item.getProjectName())){
            // A null or empty name skips setText, leaving the view's previous text.
            helper.setText(R.id.my_house_name,item.getProjectName());
        }

        if (!TextUtils.isEmpty(item.getRoomName())){
            helper.setText(R.id.my_house_building,item.getRoomName());
        }

        if (item.getRelateDate() != null){
            // Divides the relate date by 1000 and passes it as a decimal string, with the pattern
            // yyyy-MM-dd, to DataUtil.timeStamp2Date; for an integral 1600000000123 the string
            // passed is "1600000000".
            helper.setText(R.id.my_house_time, DataUtil.timeStamp2Date(String.valueOf(item.getRelateDate()/ 1000),"yyyy-MM-dd"));
        }
        AppCompatImageView my_house_iv = helper.getView(R.id.my_house_iv);

    }
}
