/*
 * Shows one comment with the paged list of replies under it, and lets the user reply to, delete or
 * complain about the comment or any reply. initViews builds the list, the two reusable dialogs and
 * the header, then starts the head request (initHeadData) and the first reply page (initData), and
 * looks up the dialog views. The shared action sheet has its buttons rebound every time it opens,
 * by initDialogData for a reply row or by initComplaintReplyHeadMore for the head, so its buttons
 * act on the comment chosen last. Posted replies are inserted at the top of the local list.
 * Deleting a row removes it from the adapter; deleting the head notifies the static listener and
 * closes the screen.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.InputDialogUtils;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.CommentReplyAdapter;
import com.fentato.zexinlejia.server.bean.AddReplyBean;
import com.fentato.zexinlejia.server.bean.CommentReplyBean;
import com.fentato.zexinlejia.server.bean.DetailHeadCommentBean;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.ScreenUtil;
import com.fentato.zexinlejia.utils.UtilPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommentReplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Callback fired after the head comment is deleted, just before the screen closes; the caller
     * registers it through setClickListener.
     */
    public interface clickListener {
        void onclick();
    }

    /**
     * Static, so a caller can set it before this activity is launched. initDialogDeleteData calls
     * it on a successful head delete, so a listener has to be registered before the head comment
     * can be deleted.
     */
    public static clickListener mClickListener;
    private FragmentManager fragmentManager;
    private AppCompatImageView comment_reply_back, comment_reply_head_iv, comment_reply_head_more;
    private AppCompatTextView comment_reply_text, comment_reply_head_name, comment_reply_head_content, comment_reply_head_time, comment_reply_head_number;

    private AppCompatTextView dynamic_detail_dialog_content;
    private AppCompatTextView dynamic_detail_dialog_reply;
    private AppCompatTextView dynamic_detail_dialog_complaint, dynamic_detail_dialog_delete;
    private LinearLayoutCompat dynamic_detail_dialog_cancel;
    private LinearLayoutCompat comment_reply_ll;
    private AppCompatEditText neighbor_complaint_content_et;
    private AppCompatTextView neighbor_complaint_content_cancel, neighbor_complaint_content_confirm;

    /**
     * mCustomDialog is the bottom action sheet (content, reply, complain, delete, cancel) shared
     * by the head and every reply row. mCustomContentDialog is the centred complaint-reason form
     * opened from that sheet.
     */
    private CustomDialog mCustomDialog, mCustomContentDialog;
    /**
     * view_empty is what the adapter shows when a page comes back with no rows. headView holds the
     * head comment and is added as the adapter's header, so it scrolls with the replies.
     */
    private View view_empty, headView;

    private SmartRefreshLayout refreshLayout_comment_reply;
    private RecyclerView comment_reply_rv;
    private CommentReplyAdapter replyAdapter;
    private String mEvaluateId;
    private String mToEvaluateId;
    /**
     * Id of the reply row whose action sheet was opened last.
     */
    private String mItemEvaluateId;
    /**
     * Set from the head response; together with mGroupInterId it is the target for replies made
     * from the bottom bar and from the head's more menu.
     */
    private String mGroupEvaluateId;
    private String mGroupInterId;
    /**
     * Boxed, so it stays null until initHeadData succeeds. Readers use Boolean.TRUE.equals, so
     * null counts as not deletable.
     */
    private Boolean mCanDel;
    private String mContent;
    private String mResidentName;
    /**
     * Backing list given to the adapter when it is built. initData and initAddData write into it
     * and then notify the adapter.
     */
    private List<CommentReplyBean.RowsBean> commentReplyBeanList;

    /**
     * Page cursor shared by refresh, load-more and initData; initData reads it both to build the
     * request and again when the response arrives.
     */
    private UtilPage utilPage = new UtilPage();

    public static void setClickListener(clickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_comment_reply;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        // Kept for InputDialogUtils.showNow, which each reply path uses to show the text-input
        // dialog.
        fragmentManager = getSupportFragmentManager();
        commentReplyBeanList = new ArrayList<>();
        // Both dialogs are as wide as the screen less 20dp and as tall as their content. This
        // sheet sits at the bottom; the complaint form below is centred.
        mCustomDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.dynamic_detail_dialog, R.style.pop_anim_style, Gravity.BOTTOM, 0);
        mCustomDialog.setCancelable(true);
        mCustomDialog.setCanceledOnTouchOutside(true);

        mCustomContentDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.neighbor_complaint_content_dialog, R.style.pop_anim_style, Gravity.CENTER, 0);
        mCustomContentDialog.setCancelable(true);
        mCustomContentDialog.setCanceledOnTouchOutside(true);
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);

        // These keys match the ones written by startActivity. evaluateId names the head comment
        // and drives both the head request and the reply-list request.
        mEvaluateId = getIntent().getStringExtra("evaluateId");
        mToEvaluateId = getIntent().getStringExtra("toEvaluateId");

        // The head views live inside headView rather than in the activity layout, so they are
        // found through headView.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.activity_comment_reply_head, null, false);
        comment_reply_head_iv = headView.findViewById(R.id.comment_reply_head_iv);
        comment_reply_head_name = headView.findViewById(R.id.comment_reply_head_name);
        comment_reply_head_content = headView.findViewById(R.id.comment_reply_head_content);
        comment_reply_head_time = headView.findViewById(R.id.comment_reply_head_time);
        comment_reply_head_number = headView.findViewById(R.id.comment_reply_head_number);
        comment_reply_head_more = headView.findViewById(R.id.comment_reply_head_more);
        comment_reply_head_more.setOnClickListener(this);

        comment_reply_text = findViewById(R.id.comment_reply_text);
        refreshLayout_comment_reply = findViewById(R.id.refreshLayout_comment_reply);
        comment_reply_ll = findViewById(R.id.comment_reply_ll);
        comment_reply_ll.setOnClickListener(this);
        comment_reply_back = findViewById(R.id.comment_reply_back);
        comment_reply_back.setOnClickListener(this);

        comment_reply_rv = findViewById(R.id.comment_reply_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        replyAdapter = new CommentReplyAdapter(R.layout.activity_comment_reply_item, commentReplyBeanList);
        comment_reply_rv.setLayoutManager(manager);
        comment_reply_rv.setAdapter(replyAdapter);
        // With setHeaderAndEmpty(true) the header stays visible while the empty view is shown, so
        // an empty reply list still shows the head comment.
        replyAdapter.setHeaderAndEmpty(true);
        replyAdapter.addHeaderView(headView);

        // Refresh calls utilPage.getFirstPage and then initData. initData reads
        // utilPage.isFirstPage to decide whether to clear the list before loading.
        refreshLayout_comment_reply.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                utilPage.getFirstPage();
                initData();
                // initData only enqueues the request, so these calls end the refresh animation
                // without waiting for the response.
                refreshLayout_comment_reply.finishRefresh();
                refreshLayout_comment_reply.finishLoadMore();
            }
        });
        refreshLayout_comment_reply.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more calls utilPage.getNextPage before initData, so the request carries the
                // next pageNumber.
                utilPage.getNextPage();
                initData();
                refreshLayout_comment_reply.finishRefresh();
                refreshLayout_comment_reply.finishLoadMore();
            }
        });

        // Tapping a row's more icon opens the shared action sheet for that row. The sheet text
        // reads "A   回复   B: text" when the row is a reply to B, and "A:   text" otherwise. A null
        // reply flag counts as not a reply.
        replyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.comment_reply_item_more) {
                    if (Boolean.TRUE.equals(replyAdapter.getData().get(position).getReply())) {
                        dynamic_detail_dialog_content.setText(replyAdapter.getData().get(position).getResidentName() + "   回复   " + replyAdapter.getData().get(position).getReplyResidentName() + ": " + replyAdapter.getData().get(position).getContent());
                    } else {
                        dynamic_detail_dialog_content.setText(replyAdapter.getData().get(position).getResidentName() + ":   " + replyAdapter.getData().get(position).getContent());
                    }
                    // Delete is offered only when the row's own canDel flag is true.
                    if (replyAdapter.getData().get(position).getCanDel()) {
                        dynamic_detail_dialog_delete.setVisibility(View.VISIBLE);
                    } else {
                        dynamic_detail_dialog_delete.setVisibility(View.GONE);
                    }
                    mCustomDialog.show();
                    // The listeners are bound after show(), but synchronously in the same click,
                    // so they are in place before the user can tap a button. interId is always the
                    // head comment's value from initHeadData.
                    mItemEvaluateId = replyAdapter.getData().get(position).getEvaluateId();
                    initDialogData(mGroupInterId, mItemEvaluateId, position);
                }
            }
        });
        // Tapping the body of a row skips the sheet: it opens the input dialog directly and posts
        // the text as a reply to that row's evaluateId.
        replyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InputDialogUtils utils = new InputDialogUtils(new InputDialogUtils.IInputFinishCallback() {
                    @Override
                    public void sendStr(String str) {
                        initAddData(mGroupInterId, replyAdapter.getData().get(position).getEvaluateId(), str);
                    }
                });
                // The prefilled text names the row's replyResidentName when the row is flagged as
                // a reply, and its author otherwise; a null flag falls back to the author. For
                // example, a row by A replying to B prefills "回复   B".
                if (replyAdapter.getData().get(position).getReply() != null) {
                    if (replyAdapter.getData().get(position).getReply()) {
                        utils.setEdittextStr("回复   " + replyAdapter.getData().get(position).getReplyResidentName());
                    } else {
                        utils.setEdittextStr("回复   " + replyAdapter.getData().get(position).getResidentName());
                    }
                } else {
                    utils.setEdittextStr("回复   " + replyAdapter.getData().get(position).getResidentName());
                }
                utils.showNow(fragmentManager, "input");
            }
        });

        // The head and reply-list requests run in parallel and may finish in either order, so the
        // head ids can still be null when the user first taps a row. The dialog view lookups below
        // finish before any click can run.
        initHeadData();
        initData();
        initDialogView();
        initContentDialogView();
    }

    /**
     * Looks up the complaint form's views once; their listeners are bound later, per target, in
     * initContentDialogData.
     */
    private void initContentDialogView() {
        neighbor_complaint_content_et = mCustomContentDialog.findViewById(R.id.neighbor_complaint_content_et);
        neighbor_complaint_content_cancel = mCustomContentDialog.findViewById(R.id.neighbor_complaint_content_cancel);
        neighbor_complaint_content_confirm = mCustomContentDialog.findViewById(R.id.neighbor_complaint_content_confirm);
    }

    /**
     * Rebinds both buttons each time the form opens, so confirm sends the complaint for the
     * comment that opened it. Empty text keeps the form open and shows a toast asking for the
     * complaint reason. Text made only of spaces passes this check and is trimmed in
     * initComplaintData.
     */
    private void initContentDialogData(String interId, String evaluateId) {
        neighbor_complaint_content_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomContentDialog.dismiss();
            }
        });
        neighbor_complaint_content_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(neighbor_complaint_content_et.getText().toString())) {
                    initComplaintData(interId, evaluateId);
                } else {
                    ToastUtil.instance().show(getContext(), "请描述投诉原因");
                }
            }
        });
    }

    /**
     * Binds the action sheet to a reply row. Reply opens the input dialog for that row, delete
     * removes it by adapter position, and complain switches to the complaint form. Each call
     * replaces the listeners left by any earlier row or by the head.
     */
    private void initDialogData(String interId, String evaluateId, int position) {
        dynamic_detail_dialog_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                InputDialogUtils utils = new InputDialogUtils(new InputDialogUtils.IInputFinishCallback() {
                    @Override
                    public void sendStr(String str) {
                        initAddData(interId, evaluateId, str);
                    }
                });
                utils.showNow(fragmentManager, "input");
            }
        });
        dynamic_detail_dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "itemType" makes a successful delete remove the row at position instead of
                // closing the screen.
                initDialogDeleteData(interId, evaluateId, position, "itemType");
            }
        });
        dynamic_detail_dialog_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomContentDialog.show();
                mCustomDialog.dismiss();
                initContentDialogData(interId, evaluateId);
            }
        });
    }

    /**
     * Sends interId, evaluateId and the trimmed reason as JSON. Success, tip and failure all show
     * a message and close the form, so it does not stay open after any of these callbacks.
     */
    private void initComplaintData(String interId, String evaluateId) {
        Map<String, Object> map = new HashMap<>();
        map.put("interId", interId);
        map.put("evaluateId", evaluateId);
        map.put("content", neighbor_complaint_content_et.getText().toString().trim());
        String gsonString = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryComplaint(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                ToastUtil.instance().show(getContext(), data.getMsg());
                mCustomContentDialog.dismiss();
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                ToastUtil.instance().show(getContext(), stringTip);
                mCustomContentDialog.dismiss();
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
                mCustomContentDialog.dismiss();
            }
        });
    }

    /**
     * type is "headType" for the head comment and "itemType" for a reply row. For the head it
     * notifies mClickListener and closes the screen, since the head is not a row in the adapter.
     */
    private void initDialogDeleteData(String interId, String evaluateId, int position, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("interId", interId);
        map.put("evaluateId", evaluateId);
        String gsonString = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        // The body holds only the two ids; the choice of what to remove locally after success
        // depends on the type argument.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryEvaluateDelete(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                mCustomDialog.dismiss();
                if (type.equals("headType")) {
                    mClickListener.onclick();
                    finish();
                } else {
                    // position is the row index captured when the sheet was opened for that row.
                    replyAdapter.remove(position);
                }
                ToastUtil.instance().show(getContext(), data.getMsg());
            }

            // Handled the same way as success, except that the tip string is shown instead of the
            // body's message.
            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                mCustomDialog.dismiss();
                if (type.equals("headType")) {
                    mClickListener.onclick();
                    finish();
                } else {
                    replyAdapter.remove(position);
                }
                ToastUtil.instance().show(getContext(), stringTip);
            }

            // On failure the row stays in place and only the sheet closes.
            @Override
            protected void failed(String errMsg) {
                mCustomDialog.dismiss();
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * Looks up the sheet's views once. Cancel only dismisses; the other buttons are rebound each
     * time the sheet opens.
     */
    private void initDialogView() {
        dynamic_detail_dialog_content = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_content);
        dynamic_detail_dialog_reply = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_reply);
        dynamic_detail_dialog_complaint = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_complaint);
        dynamic_detail_dialog_delete = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_delete);
        dynamic_detail_dialog_cancel = mCustomDialog.findViewById(R.id.dynamic_detail_dialog_cancel);
        dynamic_detail_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the head comment by mEvaluateId, fills the header, and stores its ids, delete flag,
     * text and author for the head's action sheet and the bottom reply bar. A failure is ignored,
     * leaving the header blank and those fields null.
     */
    private void initHeadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("evaluateId", mEvaluateId);
        String gsonString = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryEvaluateInfo(body).enqueue(new ZXCustomCallback<ZXCustomBean<DetailHeadCommentBean>>() {
            @Override
            protected void success(ZXCustomBean<DetailHeadCommentBean> data) {
                // Glide does not accept loads for a destroyed activity, so the avatar load is
                // skipped once the activity is finishing; the text fields are still set.
                if (!isFinishing()) {
                    Glide.with(getContext()).load(data.getDatas().getResidentImg())
                            .placeholder(R.drawable.head_pic)
                            .circleCrop().into(comment_reply_head_iv);
                }
                comment_reply_head_name.setText(data.getDatas().getResidentName());
                comment_reply_head_content.setText(data.getDatas().getContent());
                comment_reply_head_time.setText(data.getDatas().getPublishTimeStr());
                // mGroupInterId also goes with every reply, delete and complaint made from a row,
                // not only with those on the head.
                mGroupInterId = data.getDatas().getInterId();
                mGroupEvaluateId = data.getDatas().getEvaluateId();
                mCanDel = data.getDatas().getCanDel();
                mContent = data.getDatas().getContent();
                mResidentName = data.getDatas().getResidentName();
                // The bottom bar hint reads "回复   " plus the head author's name.
                comment_reply_text.setHint("回复   " + mResidentName);
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    /**
     * Loads one page of replies to the head comment, ten per request. On the first page it empties
     * the list before sending, so a refresh does not append to the old rows.
     */
    private void initData() {
        if (utilPage.isFirstPage()) {
            commentReplyBeanList.clear();
            replyAdapter.notifyDataSetChanged();
        }

        Map<String, Object> map = new HashMap<>();
        // toEvaluateId is filled from mEvaluateId, the head comment, so the server returns the
        // replies under it.
        map.put("toEvaluateId", mEvaluateId);
        map.put("pageSize", "10");
        map.put("pageNumber", utilPage.getCurrentPage());
        // Captured so the failure callback can tell whether the pager has moved on since this
        // request was sent.
        final int page = utilPage.getCurrentPage();
        String gsonString = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryEvaluateSub(body).enqueue(new ZXCustomCallback<ZXCustomBean<CommentReplyBean>>() {
            @Override
            protected void success(ZXCustomBean<CommentReplyBean> data) {
                // The header count shows the server's total ("评论回复   " plus total), not the number
                // of rows loaded so far.
                comment_reply_head_number.setText("评论回复   " + data.getDatas().getTotal());
                if (data.getDatas().getRows().size() > 0) {
                    // Rows are appended to the backing list first; on the first page this list was
                    // cleared before the request.
                    commentReplyBeanList.addAll(data.getDatas().getRows());
                    if (utilPage.isFirstPage()) {
                        // On the first page, replaceData sets the adapter's data to exactly this
                        // page's rows.
                        replyAdapter.replaceData(data.getDatas().getRows());
                        replyAdapter.notifyDataSetChanged();
                        // A page shorter than ten ends paging. With 23 replies, pages 1 and 2
                        // return 10 rows each and load-more stays on; page 3 returns 3, so no
                        // further load-more is offered.
                        if (data.getDatas().getRows().size() < 10) {
                            refreshLayout_comment_reply.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            refreshLayout_comment_reply.setEnableLoadMore(true);
                            refreshLayout_comment_reply.finishLoadMore();
                        }
                    } else {
                        replyAdapter.notifyDataSetChanged();
                        if (data.getDatas().getRows().size() < 10) {
                            refreshLayout_comment_reply.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            refreshLayout_comment_reply.setEnableLoadMore(true);
                            refreshLayout_comment_reply.finishLoadMore();
                        }
                    }
                } else {
                    // An empty page shows view_empty; with setHeaderAndEmpty the header stays
                    // above it.
                    replyAdapter.setEmptyView(view_empty);
                    replyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
                // A failed load-more steps the page back, so the next attempt asks for it again.
                if (page > 1 && utilPage.getCurrentPage() == page) {
                    utilPage.getPreviousPage();
                }
            }
        });
    }

    @Override
    protected void initDate() {

    }

    /**
     * The presenter has no behaviour; every request is made directly from this activity.
     */
    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    /**
     * Handles the bottom reply bar, the back arrow and the head's more icon; row clicks go through
     * the adapter listeners instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_reply_ll:
                InputDialogUtils utils = new InputDialogUtils(new InputDialogUtils.IInputFinishCallback() {
                    @Override
                    public void sendStr(String str) {
                        // Replies from the bottom bar target the head comment, using the ids saved
                        // by initHeadData.
                        initAddData(mGroupInterId, mGroupEvaluateId, str);

                    }
                });
                utils.showNow(fragmentManager, "input");
                break;
            case R.id.comment_reply_back:
                finish();
                break;
            case R.id.comment_reply_head_more:
                // The sheet is shown first and then bound to the head; initComplaintReplyHeadMore
                // replaces any row listeners left from an earlier opening.
                mCustomDialog.show();
                initComplaintReplyHeadMore(mGroupInterId, mGroupEvaluateId);
                break;
        }
    }

    /**
     * Entry point for other screens. The extra keys match those read in initViews.
     */
    public static void startActivity(Context mContext, String evaluateId, String toEvaluateId) {
        Intent intent = new Intent();
        intent.setClass(mContext, CommentReplyActivity.class);
        intent.putExtra("evaluateId", evaluateId);
        intent.putExtra("toEvaluateId", toEvaluateId);
        mContext.startActivity(intent);
    }

    /**
     * Binds the action sheet to the head comment. Delete passes position 0 and "headType", which
     * initDialogDeleteData treats as closing the screen rather than removing a row.
     */
    private void initComplaintReplyHeadMore(String interId, String evaluateId) {
        dynamic_detail_dialog_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomContentDialog.show();
                mCustomDialog.dismiss();
                initContentDialogData(interId, evaluateId);
            }
        });
        // Head data may not have loaded yet
        if (Boolean.TRUE.equals(mCanDel)) {
            dynamic_detail_dialog_delete.setVisibility(View.VISIBLE);
        } else {
            dynamic_detail_dialog_delete.setVisibility(View.GONE);
        }
        dynamic_detail_dialog_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                InputDialogUtils utils = new InputDialogUtils(new InputDialogUtils.IInputFinishCallback() {
                    @Override
                    public void sendStr(String str) {
                        initAddData(interId, evaluateId, str);
                    }
                });
                utils.showNow(fragmentManager, "input");
            }
        });
        // The head's sheet text is the header name view's text, ": " and the stored head content,
        // giving for example "A: text".
        dynamic_detail_dialog_content.setText(comment_reply_head_name.getText() + ": " + mContent);
        dynamic_detail_dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialogDeleteData(interId, evaluateId, 0, "headType");
            }
        });
    }

    /**
     * Posts a reply to evaluateId within interId. On success it builds a row from the response and
     * inserts it at index 0, so the reply shows at the top without a reload. The header's total is
     * not changed here; it only updates on the next initData.
     */
    private void initAddData(String interId, String evaluateId, String string) {
        Map<String, Object> map = new HashMap<>();
        map.put("interId", interId);
        map.put("toEvaluateId", evaluateId);
        map.put("content", string);
        String gsonString = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryEvaluateSave(body).enqueue(new ZXCustomCallback<ZXCustomBean<AddReplyBean>>() {
            @Override
            protected void success(ZXCustomBean<AddReplyBean> data) {
                CommentReplyBean.RowsBean rowsBean = new CommentReplyBean.RowsBean();
                rowsBean.setInterId(data.getDatas().getInterId());
                rowsBean.setEvaluateId(data.getDatas().getEvaluateId());
                rowsBean.setResidentName(data.getDatas().getResidentName());
                rowsBean.setResidentImg(data.getDatas().getResidentImg());
                rowsBean.setToEvaluateId(data.getDatas().getToEvaluateId());
                rowsBean.setReplyResidentName(data.getDatas().getReplyResidentName());
                rowsBean.setContent(data.getDatas().getContent());
                rowsBean.setPublishTime(data.getDatas().getPublishTime());
                rowsBean.setPublishTimeStr(data.getDatas().getPublishTimeStr());
                rowsBean.setCanDel(data.getDatas().getCanDel());
                rowsBean.setReply(data.getDatas().getReply());
                // Index 0 puts the newest reply first and shifts the rows already loaded down by
                // one.
                commentReplyBeanList.add(0, rowsBean);
                // setNewData is given the same backing list, and notifyDataSetChanged then redraws
                // every row.
                replyAdapter.setNewData(commentReplyBeanList);
                replyAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {
                // On failure nothing is added; only the error message is shown.
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }
}
