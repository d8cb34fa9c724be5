/*
 * Binds a mixed list of NewsNoticeBean.RowsBean entries, where each row uses either the
 * home_vote_item or the home_community_item layout. The constructor maps the two RowsBean type
 * constants to those layouts. BaseMultiItemQuickAdapter then inflates each row by its type and
 * calls convert, which switches on the holder's view type to fill the matching views. Images load
 * through Glide using the mContext inherited from the base adapter.
 */
package com.fentato.zexinlejia.home.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.utils.DataUtil;

import java.util.List;

public class HomePageMultiAdapter extends BaseMultiItemQuickAdapter<NewsNoticeBean.RowsBean, BaseViewHolder> {
    /**
     * Overwritten by each convert call, so they only refer to the row currently being bound.
     */
    private AppCompatImageView home_community_newsimage,home_vote_image;
    public HomePageMultiAdapter(List<NewsNoticeBean.RowsBean> data) {
        super(data);
        // Every type constant the data uses must be registered here with its layout before rows
        // are created.
        addItemType(NewsNoticeBean.RowsBean.touPiao, R.layout.home_vote_item);
        addItemType(NewsNoticeBean.RowsBean.xiaoXi, R.layout.home_community_item);

    }


    @Override
    protected void convert(BaseViewHolder helper, NewsNoticeBean.RowsBean item) {
        if (item != null) {
            // Switches on the view type the library resolved for this row, which is one of the two
            // registered in the constructor.
            switch (helper.getItemViewType()) {
                case NewsNoticeBean.RowsBean.touPiao:

                    if (!TextUtils.isEmpty(item.getTitle())){
                        helper.setText(R.id.home_vote_title,item.getTitle());
                    }

                    home_vote_image = helper.getView(R.id.home_vote_image);
                    if (!TextUtils.isEmpty(item.getHomeImage())) {
                        Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getHomeImage())
                                .placeholder(R.drawable.zexinzanwei)
                                .into(home_vote_image);
                    } else {
                        // With no image URL, the placeholder is loaded through Glide rather than
                        // set directly, which also replaces any request still pending on this
                        // recycled view.
                        Glide.with(mContext).load(R.drawable.zexinzanwei).into(home_vote_image);
                    }

                    // Runs after the title step and writes to the same home_vote_title view, so a
                    // non-null paper name replaces getTitle.
                    if (item.getPaperName() != null) {
                        helper.setText(R.id.home_vote_title, item.getPaperName());
                    }

                    if (item.getTopicCount() != null) {
                        // Shows the topic count between "共" and "题", e.g. 5 becomes "共5题".
                        helper.setText(R.id.home_vote_number, "共"+item.getTopicCount()+"题");
                    }

                    AppCompatImageView home_small_vote_image = helper.getView(R.id.home_vote_small_image);
                    // A null paper code leaves both the label and the small icon as they were. "1"
                    // picks "问卷" with server_questionnaire; any other value picks "投票" with
                    // server_vote.
                    if (item.getPaperCode() != null) {
                        if (item.getPaperCode().equals("1")) {
                            helper.setText(R.id.home_vote_tx,"问卷");
                            Glide.with(mContext).load(R.drawable.server_questionnaire).into(home_small_vote_image);
                        }else{
                            helper.setText(R.id.home_vote_tx,"投票");
                            Glide.with(mContext).load(R.drawable.server_vote).into(home_small_vote_image);
                        }

                    }
                    break;

                case NewsNoticeBean.RowsBean.xiaoXi:
                    if (!TextUtils.isEmpty(item.getTitle())){
                        helper.setText(R.id.home_community_newstitle,item.getTitle());
                    }

                    home_community_newsimage = helper.getView(R.id.home_community_newsimage);
                    // Same relative-path loading as the vote layout, with zexinzanwei both as the
                    // placeholder and as the fallback when no URL is set.
                    if (!TextUtils.isEmpty(item.getImgUrl())) {
                        Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getImgUrl())
                                .placeholder(R.drawable.zexinzanwei)
                                .into(home_community_newsimage);
                    } else {
                        Glide.with(mContext).load(R.drawable.zexinzanwei).into(home_community_newsimage);
                    }


                    if (item.getTime() != null) {
                        // The time is divided by 1000 and passed as a decimal string; for an
                        // integral 1600000000123 that is "1600000000".
                        helper.setText(R.id.home_community_newstime, DataUtil.getStandardDate(String.valueOf(item.getTime()/1000)));
                    }

                    if (!TextUtils.isEmpty(item.getReadingVolume())){
                        // Prefixes "阅读" to the read count and, below, "点赞" to the like count, e.g.
                        // 12 likes becomes "点赞12".
                        helper.setText(R.id.home_community_newsread,"阅读"+item.getReadingVolume());
                    }

                    if (item.getPraiseVolume() != null){
                        helper.setText(R.id.home_community_newsfabulous,"点赞"+item.getPraiseVolume());
                    }
                    break;

                // Any other view type binds nothing.
                default:
                    break;
            }
        }


    }
}
