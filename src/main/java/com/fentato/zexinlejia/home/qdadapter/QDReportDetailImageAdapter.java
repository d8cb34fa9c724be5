/*
 * Loads each attachment URL of a work-order detail into its image view with Glide, using the
 * Context given to the constructor. Entries whose URL is null skip the load.
 */
package com.fentato.zexinlejia.home.qdadapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.qdbean.QDReportDetailBean;

import java.util.List;

/**
 * 维动报修详情图片
 */

public class QDReportDetailImageAdapter extends BaseQuickAdapter<QDReportDetailBean.CreateAttachFileBOListBean, BaseViewHolder> {
    /**
     * This is the Context handed to Glide.with in convert. It is always set, because the only
     * constructor takes it.
     */
    private Context mContext;
    private AppCompatImageView qd_detail_img_item;
    public QDReportDetailImageAdapter(Context context,int layoutResId, List<QDReportDetailBean.CreateAttachFileBOListBean> data) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QDReportDetailBean.CreateAttachFileBOListBean qdReportDetailBean) {
        qd_detail_img_item = baseViewHolder.getView(R.id.qd_detail_img_item);
        //设置图片
        if (qdReportDetailBean.getUrl() != null) {
            Glide.with(mContext)
                    .load(qdReportDetailBean.getUrl())
                    .into(qd_detail_img_item);
        }
    }
}
