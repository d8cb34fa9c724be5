/*
 * Binds replies under a comment: the circular avatar, the resident's name, the publish time string
 * and the content. The more button is registered as a child click, so the host gets it with the
 * row position through the base adapter's child-click listener.
 */
package com.fentato.zexinlejia.server.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.server.bean.CommentReplyBean;

import java.util.List;

public class CommentReplyAdapter extends BaseQuickAdapter<CommentReplyBean.RowsBean, BaseViewHolder> {
    public CommentReplyAdapter(int layoutResId, List<CommentReplyBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentReplyBean.RowsBean item) {
        AppCompatImageView iv = helper.getView(R.id.comment_reply_item_iv);
        // head_pic shows while the avatar loads, and the result is circle-cropped.
        Glide.with(mContext).load(Constant.BASE_DOMAIN_NAME + item.getResidentImg()).placeholder(R.drawable.head_pic).circleCrop().into(iv);
        // When the entry is a reply, the content is prefixed with 回复, three spaces, the replied-to
        // resident's name and a colon. For example, name X and content ok give "回复   X: ok".
        if (item.getReply()) {
            helper.setText(R.id.comment_reply_item_content, "回复   " + item.getReplyResidentName() + ": " + item.getContent());
        } else {
            helper.setText(R.id.comment_reply_item_content, item.getContent());
        }
        helper.setText(R.id.comment_reply_item_name, item.getResidentName());
        helper.setText(R.id.comment_reply_item_time, item.getPublishTimeStr());
        helper.addOnClickListener(R.id.comment_reply_item_more);
    }
}
