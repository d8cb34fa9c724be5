/*
 * Binds NewsNoticeBean.RowsBean notices into a caller-supplied layout. It loads a rounded cover
 * image with Glide from Constant.BASE_DOMAIN_NAME followed by the image path, then fills in time,
 * read count, like count and title. Each field is written only when its value is present, so a
 * missing value leaves the view as it was.
 */
package com.fentato.zexinlejia.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class NewsNoticeAdapter extends BaseQuickAdapter<NewsNoticeBean.RowsBean, BaseViewHolder> {
    private Context mContext;
    public NewsNoticeAdapter(Context context,int layoutResId, @Nullable List<NewsNoticeBean.RowsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, NewsNoticeBean.RowsBean item) {

        AppCompatImageView news_notice_newsimage = helper.getView(R.id.news_notice_newsimage);

        // Without an image URL no request is made, so the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(item.getImgUrl())){
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(8));
            // This second transform call on the same options sets FitCenter followed by 8-pixel
            // RoundedCorners, so the image is scaled to fit and then has its corners rounded.
            options.transform(new FitCenter(), new RoundedCorners(8));
            Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getImgUrl())
                    .apply(options)
                    .placeholder(R.drawable.zexinzanwei)
                    .into(news_notice_newsimage);
        }


        if (item.getTime() != null) {
            // The time is divided by 1000 and passed as a decimal string; for an integral
            // 1600000000123 that is "1600000000".
            helper.setText(R.id.news_notice_newstime, DataUtil.getStandardDate(String.valueOf(item.getTime()/1000)));
        }

        if (!TextUtils.isEmpty(item.getReadingVolume())){
            // Appends "阅读" after the count, e.g. "35" becomes "35阅读". The like count below uses
            // "点赞" the same way.
            helper.setText(R.id.news_notice_newsread,item.getReadingVolume() +"阅读");
        }

        if (item.getPraiseVolume() != null){
            helper.setText(R.id.news_notice_newsfabulous,item.getPraiseVolume()+"点赞");
        }

        if (!TextUtils.isEmpty(item.getTitle())){
            helper.setText(R.id.news_notice_newstitle,item.getTitle());
        }
    }

}
