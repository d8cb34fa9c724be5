/*
 * Binds NewsNoticeBeanOther.RowsBean notices into a caller-supplied layout using the _other view
 * ids. It fills in cover image, time, read count, like count and title, each only when present.
 * Binding follows NewsNoticeAdapter, except that the cover is loaded without any rounded-corner
 * transform.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.bean.NewsNoticeBeanOther;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class NewsNoticeAdapterOther extends BaseQuickAdapter<NewsNoticeBeanOther.RowsBean, BaseViewHolder> {
    private Context mContext;
    public NewsNoticeAdapterOther(Context context,int layoutResId, @Nullable List<NewsNoticeBeanOther.RowsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, NewsNoticeBeanOther.RowsBean item) {

        AppCompatImageView news_notice_newsimage_other = helper.getView(R.id.news_notice_newsimage_other);

        if (!TextUtils.isEmpty(item.getImgUrl())){
            // The path is appended to Constant.BASE_DOMAIN_NAME. With no URL nothing is loaded,
            // and the view keeps its previous image.
            Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getImgUrl())
                    .placeholder(R.drawable.zexinzanwei)
                    .into(news_notice_newsimage_other);
        }


        if (item.getTime() != null) {
            // The time is divided by 1000 and passed as a decimal string; for an integral
            // 1600000000123 that is "1600000000".
            helper.setText(R.id.news_notice_newstime_other, DataUtil.getStandardDate(String.valueOf(item.getTime()/1000)));
        }

        if (!TextUtils.isEmpty(item.getReadingVolume())){
            // Puts "阅读" after the read count and "点赞" after the like count, e.g. 12 likes becomes
            // "12点赞".
            helper.setText(R.id.news_notice_newsread_other,item.getReadingVolume() +"阅读");
        }

        if (item.getPraiseVolume() != null){
            helper.setText(R.id.news_notice_newsfabulous_other,item.getPraiseVolume()+"点赞");
        }

        if (!TextUtils.isEmpty(item.getTitle())){
            helper.setText(R.id.news_notice_newstitle_other,item.getTitle());
        }
    }

}
