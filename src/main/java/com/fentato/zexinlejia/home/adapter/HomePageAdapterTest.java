/*
 * Binds community news rows from NewsNoticeBean.RowsBean into a caller-supplied layout using
 * BaseQuickAdapter. convert fills in the title, cover image, time, read count and like count, and
 * writes each one only when its value is present. Cover images load through Glide from
 * Constant.BASE_DOMAIN_NAME followed by the item's image path.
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
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class HomePageAdapterTest extends BaseQuickAdapter<NewsNoticeBean.RowsBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Reassigned on every convert call, so it only refers to the image view of the row being
     * bound.
     */
    private AppCompatImageView home_community_newsimage;
    public HomePageAdapterTest(Context context,int layoutResId, @Nullable List<NewsNoticeBean.RowsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsNoticeBean.RowsBean item) {
        if (item != null) {

            if (!TextUtils.isEmpty(item.getTitle())){
                helper.setText(R.id.home_community_newstitle,item.getTitle());
            }

            home_community_newsimage = helper.getView(R.id.home_community_newsimage);
            if (!TextUtils.isEmpty(item.getImgUrl())) {
                // The image path is appended to the base domain. zexinzanwei shows until loading
                // finishes.
                Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getImgUrl())
                        .placeholder(R.drawable.zexinzanwei)
                        .into(home_community_newsimage);
            } else {
                // Clearing first cancels any Glide request still pending on this recycled view, so
                // an earlier row's image cannot arrive after the placeholder is set.
                Glide.with(mContext).clear(home_community_newsimage);
                home_community_newsimage.setImageResource(R.drawable.zexinzanwei);
            }


            if (item.getTime() != null) {
                // Divides the time by 1000 and passes it as a decimal string; for an integral
                // 1600000000123 that is "1600000000".
                helper.setText(R.id.home_community_newstime, DataUtil.getStandardDate(String.valueOf(item.getTime()/1000)));
            }

            if (!TextUtils.isEmpty(item.getReadingVolume())){
                // Prefixes "阅读" to the count, e.g. "35" becomes "阅读35". The like count below uses
                // "点赞" the same way.
                helper.setText(R.id.home_community_newsread,"阅读"+item.getReadingVolume());
            }

            if (item.getPraiseVolume() != null){
                helper.setText(R.id.home_community_newsfabulous,"点赞"+item.getPraiseVolume());
            }

        }
    }

}
