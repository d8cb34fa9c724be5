/*
 * Shows a paged, refreshable list of neighbour posts of type "2" for the project id stored in
 * preferences, and lets the user like or unlike a post, report it, open it or start a new post.
 * Each list request goes through initData(), which reads the shared UtilPage counter; the refresh
 * and load-more listeners move that counter first, and the response callback uses it to choose
 * between replacing and appending rows. Reporting takes two dialogs in order: the first shows the
 * post text and saves its id, and the second collects a reason and sends it with that saved id.
 * initViews() must build the dialogs before initDialog() and initContentDialog() look up the views
 * inside them.
 */
package com.fentato.zexinlejia.server;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.OldMarketAdapter;
import com.fentato.zexinlejia.server.bean.NeighborBean;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.ScreenUtil;
import com.fentato.zexinlejia.utils.UtilPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 描述：跳蚤市场
 */

public class OldMarketFragment extends BaseLoadFragment implements View.OnClickListener {
    /**
     * Wraps the list and drives both pull-to-refresh and load-more; the response callback in
     * initData() also closes load-more or marks it as having no more data.
     */
    private SmartRefreshLayout refreshLayout_old_market;
    private AppCompatImageView old_market_release;
    private RecyclerView old_market_rv;
    /**
     * Passed straight to the adapter as its backing list, so the adapter's replaceData and addData
     * calls act on this data.
     */
    private List<NeighborBean.RowsBean> mNeighborBeans;
    private OldMarketAdapter mOldMarketAdapter;
    /**
     * Report dialog and warning dialog, built in initViews() at fixed widths before any click can
     * open them.
     */
    private CustomDialog mCustomDialog, mCustomTabooDialog;
    private AppCompatTextView neighbor_complaint_text, neighbor_complaint_complaint, neighbor_complaint_cancel, neighbor_complaint_content_cancel, neighbor_complaint_content_confirm;
    private AppCompatEditText neighbor_complaint_content_et;
    private CustomDialog mCustomContentDialog;
    /**
     * Page counter shared by the refresh and load-more listeners and by initData() and its
     * callback. The callback checks isFirstPage() to decide between replacing and appending rows.
     */
    private UtilPage utilPage = new UtilPage();
    /**
     * Set when a post's report icon is tapped and read later by initComplaintData(), so the report
     * goes out for the last post whose report dialog was opened.
     */
    private String mInterId;
    private String mContent;
    /**
     * Inflated without a parent and handed to the adapter whenever a response has no rows.
     */
    private View view_empty;

    @Override
    protected IBasePresenter setPresenter() {
        // An anonymous BasePresenter with no overrides; every request in this fragment is made
        // directly through RetrofitManager.
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_old_market;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View v) {

        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        /**
         * 投诉框
         */
        mCustomDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(20), WRAP_CONTENT, R.layout.neighbor_complaint_dialog, R.style.pop_anim_style, Gravity.BOTTOM, 0);
        // The dialog just built spans the screen width minus 20 dp; for example, if dpToPx(20)
        // gives 60 px on a 1080 px screen, it is 1020 px wide. The warning dialog below subtracts
        // 60 dp instead.
        mCustomDialog.setCancelable(true);
        mCustomDialog.setCanceledOnTouchOutside(true);
        /**
         * 违禁提示框
         */
        mCustomTabooDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(60), WRAP_CONTENT, R.layout.neighbor_taboo_dialog, R.style.pop_anim_style, Gravity.CENTER, 0);
        mCustomTabooDialog.setCancelable(true);
        mCustomTabooDialog.setCanceledOnTouchOutside(true);

        /**
         * 投诉内容填写框
         */
        mCustomContentDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(20), WRAP_CONTENT, R.layout.neighbor_complaint_content_dialog, R.style.pop_anim_style, Gravity.CENTER, 0);
        mCustomContentDialog.setCancelable(true);
        mCustomContentDialog.setCanceledOnTouchOutside(true);

        /**
         * 初始化集合
         */
        mNeighborBeans = new ArrayList<>();
        /**
         * 获取刷新控件
         */
        refreshLayout_old_market = v.findViewById(R.id.refreshLayout_old_market);
        /**
         * 获取发布按钮
         */
        old_market_release = v.findViewById(R.id.old_market_release);
        // The fragment is the click handler, and onClick() branches on the view id.
        old_market_release.setOnClickListener(this);
        /**
         * 获取列表
         */
        old_market_rv = v.findViewById(R.id.old_market_rv);
        /**
         * 适配器
         */
        mOldMarketAdapter = new OldMarketAdapter(R.layout.fragment_neighbor_item, mNeighborBeans);
        /**
         * 布局管理器
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        old_market_rv.setLayoutManager(linearLayoutManager);
        /**
         * 设置适配器
         */
        old_market_rv.setAdapter(mOldMarketAdapter);
        /**
         * 刷新监听
         */
        refreshLayout_old_market.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to the first page makes the response replace the list rather than
                // append to it.
                utilPage.getFirstPage();
                initData();
                // Both indicators are closed at once, before the request started on the line above
                // has answered; the callback then sets the load-more state again from the result.
                refreshLayout_old_market.finishRefresh();
                refreshLayout_old_market.finishLoadMore();
            }
        });
        /**
         * 加载监听
         */
        refreshLayout_old_market.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance the page before initData() so the request asks for the next page; a
                // failed response rolls this counter back, an empty one does not.
                utilPage.getNextPage();
                initData();
                refreshLayout_old_market.finishRefresh();
                refreshLayout_old_market.finishLoadMore();
            }
        });
        /**
         * 条目子控件点击监听
         */
        mOldMarketAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.neighbor_item_spot_fabulous_group: {

                        // The current flag picks the call: a liked post sends an unlike request,
                        // otherwise a like request, and each callback flips the flag and adjusts
                        // the count.
                        if (mOldMarketAdapter.getData().get(position).getThumbsUpFlag()) {
                            initNotThumbsUpData(mOldMarketAdapter.getData().get(position).getInterId(), position);
                        } else {
                            initThumbsUpData(mOldMarketAdapter.getData().get(position).getInterId(), position);
                        }

                    }
                    break;
                    case R.id.neighbor_item_complaint: {
                        // The id and text are saved in fields because the request is sent later
                        // from the second dialog, after this listener has returned.
                        mInterId = mOldMarketAdapter.getData().get(position).getInterId();
                        mContent = mOldMarketAdapter.getData().get(position).getContent();
                        // Shows the poster's name and the text joined by a full-width colon, e.g.
                        // a name and "hello" give name：hello.
                        neighbor_complaint_text.setText(mOldMarketAdapter.getData().get(position).getResidentName() + "：" + mContent);
                        mCustomDialog.show();
                    }
                    break;
                }
            }
        });
        mOldMarketAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with only the post id of the tapped row.
                DynamicDetailActivity.startActivity(getContext(), mOldMarketAdapter.getData().get(position).getInterId());
            }
        });

        // These two run after all three dialogs exist, because they look up buttons inside them,
        // and before initData() so the handlers are ready when rows appear.
        initDialog();
        initContentDialog();
        initData();
    }

    /**
     * 投诉
     */
    private void initContentDialog() {
        // Kept as a field so the confirm handler and initComplaintData() can read what the user
        // typed.
        neighbor_complaint_content_et = mCustomContentDialog.findViewById(R.id.neighbor_complaint_content_et);
        neighbor_complaint_content_cancel = mCustomContentDialog.findViewById(R.id.neighbor_complaint_content_cancel);
        neighbor_complaint_content_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCustomContentDialog.dismiss();
            }
        });
        neighbor_complaint_content_confirm = mCustomContentDialog.findViewById(R.id.neighbor_complaint_content_confirm);
        neighbor_complaint_content_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box shows a prompt and sends nothing; the dialog stays open so the user
                // can type a reason.
                if (TextUtils.isEmpty(neighbor_complaint_content_et.getText().toString())) {
                    ToastUtil.instance().show(getContext(), "请描述投诉原因");
                    return;
                }
                initComplaintData();
            }
        });

    }

    //进行投诉
    private void initComplaintData() {
        // The body pairs the id of the post whose report dialog was last opened with the trimmed
        // reason text.
        Map<String, Object> map = new HashMap<>();
        map.put("interId", mInterId);
        map.put("content", neighbor_complaint_content_et.getText().toString().trim());
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryComplaint(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                // Hands off to successTip so both success paths show the same thanks and close the
                // dialog; the argument is not read by the override.
                successTip("");
            }

            @Override
            public void successTip(String stringTip) {
                ToastUtil.instance().show(getContext(), "已投诉！感谢您的监督");
                // The dialog is closed on success and on failure alike; the typed text stays in
                // the box for the next report.
                mCustomContentDialog.dismiss();
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
                mCustomContentDialog.dismiss();
            }
        });
    }

    private void initDialog() {
        neighbor_complaint_text = mCustomDialog.findViewById(R.id.neighbor_complaint_text);
        neighbor_complaint_complaint = mCustomDialog.findViewById(R.id.neighbor_complaint_complaint);
        // Moves from the first dialog to the reason form by closing one and then opening the
        // other.
        neighbor_complaint_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();

                mCustomContentDialog.show();
            }
        });
        neighbor_complaint_cancel = mCustomDialog.findViewById(R.id.neighbor_complaint_cancel);
        neighbor_complaint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
    }


    /**
     * Left empty; the first list request is made at the end of initViews() instead.
     */
    @Override
    protected void initDate() {

    }

    /**
     * Builds one page request from the shared counter and posts it. Its callback chooses between
     * replace and append using the counter as it stands when the answer arrives.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        // Page size is sent as the string "10", and the callback compares row counts against the
        // same 10 to detect the last page.
        map.put("type", "2");
        map.put("projectId", SPrefUtils.get(MyApplication.getContext(), "projectId"));
        map.put("pageSize", "10");
        map.put("pageNum", utilPage.getCurrentPage());
        // Captures the page this request asked for, so that a failure can tell whether the counter
        // has moved since then.
        final int page = utilPage.getCurrentPage();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryNeighbor(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean<NeighborBean>>() {
            @Override
            protected void success(ZXCustomBean<NeighborBean> data) {
                if (data.getDatas().getRows() != null && data.getDatas().getRows().size() > 0) {
                    // The first page replaces everything shown. A later page is appended, so rows
                    // already loaded stay in place.
                    if (utilPage.isFirstPage()) {
                        mOldMarketAdapter.replaceData(data.getDatas().getRows());
                        // Fewer than 10 rows means this was the last page; for example, 7 rows
                        // mark no more data. Exactly 10 rows leave load-more on, and if the next
                        // page comes back empty the else branch below ends it.
                        if (data.getDatas().getRows().size() < 10) {
                            refreshLayout_old_market.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout_old_market.setEnableLoadMore(true);
                            refreshLayout_old_market.finishLoadMore();
                        }
                    } else {
                        mOldMarketAdapter.addData(data.getDatas().getRows());
                        if (data.getDatas().getRows().size() < 10) {
                            refreshLayout_old_market.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout_old_market.setEnableLoadMore(true);
                            refreshLayout_old_market.finishLoadMore();
                        }
                    }
                } else {
                    // A null or empty row list on the first page clears the rows already shown;
                    // on any page the empty view is set and load-more is finished with no more data.
                    if (utilPage.isFirstPage()) {
                        mOldMarketAdapter.replaceData(new ArrayList<NeighborBean.RowsBean>());
                    }
                    mOldMarketAdapter.setEmptyView(view_empty);
                    refreshLayout_old_market.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            protected void failed(String errMsg) {
                // The comparison with the captured page means a refresh or another load-more that
                // moved the counter in the meantime is not undone.
                ToastUtil.instance().show(getContext(), errMsg);
                // A failed load-more steps the page back, so the next attempt asks for it again.
                if (page > 1 && utilPage.getCurrentPage() == page) {
                    utilPage.getPreviousPage();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.old_market_release: {
                // Opens the posting screen; nothing here reloads the list, so new posts show up
                // after a refresh.
                ReleaseActivity.startActivity(getContext());

            }
            break;
        }
    }

    /**
     * 点赞
     */
    private void initThumbsUpData(String interId, final int position) {
        // Holds the row object itself rather than the position, so the callback updates the post
        // that was tapped.
        final NeighborBean.RowsBean row = mOldMarketAdapter.getData().get(position);
        Map<String, Object> map = new HashMap<>();
        map.put("interId", interId);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryThumbsUp(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {

                // The count is kept as a string, so it is parsed, changed and turned back into
                // text, e.g. "5" becomes "6"; a non-numeric count makes Integer.valueOf throw.
                // The row that was tapped is the one updated, even if the list has changed since.
                row.setThumbsUpNum((Integer.valueOf(row.getThumbsUpNum()) + 1) + "");
                row.setThumbsUpFlag(true);
                mOldMarketAdapter.notifyDataSetChanged();
            }

            @Override
            public void successTip(String stringTip) {
                // This success path applies the same increment and flag as success(), so either
                // path leaves the row liked.
                super.successTip(stringTip);
                row.setThumbsUpNum((Integer.valueOf(row.getThumbsUpNum()) + 1) + "");
                row.setThumbsUpFlag(true);
                mOldMarketAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    /**
     * 取消点赞
     */
    private void initNotThumbsUpData(String interId, final int position) {
        // As with liking, the row is captured now; for example, a count of "6" becomes "5" when
        // the response arrives.
        final NeighborBean.RowsBean row = mOldMarketAdapter.getData().get(position);
        Map<String, Object> map = new HashMap<>();
        map.put("interId", interId);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryCancelThumbsUp(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {

                row.setThumbsUpNum((Integer.valueOf(row.getThumbsUpNum()) - 1) + "");
                row.setThumbsUpFlag(false);
                mOldMarketAdapter.notifyDataSetChanged();
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                // Mirrors success(): the count goes down by one and the flag is cleared before the
                // whole list is redrawn.
                row.setThumbsUpNum((Integer.valueOf(row.getThumbsUpNum()) - 1) + "");
                row.setThumbsUpFlag(false);
                mOldMarketAdapter.notifyDataSetChanged();
            }

            // A failure changes nothing, so the row keeps its old count and flag and the next tap
            // tries the same request again.
            @Override
            protected void failed(String errMsg) {

            }
        });
    }
}
