/*
 * Shows a paged feed of neighbour posts for the stored project, where the user can like or unlike
 * a post, complain about it, open its detail page or start a new post. initData sends a JSON body
 * built from the page held in utilPage, and its callback either replaces the adapter rows (first
 * page) or appends them (later pages). Pull-to-refresh and load-more move utilPage first and then
 * call initData. A like tap calls one of two endpoints depending on the row's current flag, then
 * adjusts that row's count and flag locally. A complaint passes through two dialogs: a summary
 * dialog, then a text-entry dialog whose confirm button calls initComplaintData with the post id
 * kept in mInterId.
 */
package com.fentato.zexinlejia.server;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.fentato.zexinlejia.server.adapter.NeighborAdapter;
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

public class NeighborFragment extends BaseLoadFragment implements View.OnClickListener {

    private AppCompatImageView neighbor_release;
    private RecyclerView neighbor_rv;
    private NeighborAdapter mNeighborAdapter;
    /**
     * Backing list handed to the adapter at construction; later changes go through the adapter's
     * replaceData and addData rather than this field.
     */
    private List<NeighborBean.RowsBean> mNeighborBeans;
    private SmartRefreshLayout refreshLayout_neighbor;
    /**
     * Page cursor shared by the refresh and load-more listeners and by initData's callbacks, which
     * read it to choose between replacing and appending rows.
     */
    private UtilPage utilPage = new UtilPage();
    private View view_empty;

    private CustomDialog mCustomDialog;
    private AppCompatTextView neighbor_complaint_text, neighbor_complaint_complaint, neighbor_complaint_cancel;

    private CustomDialog mCustomTabooDialog;

    private CustomDialog mCustomContentDialog;

    private AppCompatEditText neighbor_complaint_content_et;

    private AppCompatTextView neighbor_complaint_content_cancel, neighbor_complaint_content_confirm;

    /**
     * Post id and text of the post whose complaint button was last tapped; initComplaintData reads
     * mInterId when the user confirms.
     */
    private String mInterId, mContent;

    @Override
    protected int setLayoutId() {
        return R.layout.neighbor_fragment;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View view) {
        mNeighborBeans = new ArrayList<>();
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);

        // Bottom sheet that shows the post being complained about, 20dp narrower than the screen;
        // its child views are bound later in initDialog.
        mCustomDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) -ScreenUtil.dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.neighbor_complaint_dialog, R.style.pop_anim_style, Gravity.BOTTOM, 0);
        mCustomDialog.setCancelable(true);
        mCustomDialog.setCanceledOnTouchOutside(true);

        mCustomTabooDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.neighbor_taboo_dialog, R.style.pop_anim_style, Gravity.CENTER, 0);
        mCustomTabooDialog.setCancelable(true);
        mCustomTabooDialog.setCanceledOnTouchOutside(true);

        // Centred dialog holding the complaint text field; initContentDialog binds its buttons.
        mCustomContentDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.neighbor_complaint_content_dialog, R.style.pop_anim_style, Gravity.CENTER, 0);
        mCustomContentDialog.setCancelable(true);
        mCustomContentDialog.setCanceledOnTouchOutside(true);

        refreshLayout_neighbor = view.findViewById(R.id.refreshLayout_neighbor);
        neighbor_release = view.findViewById(R.id.neighbor_release);
        neighbor_release.setOnClickListener(this);

        neighbor_rv = view.findViewById(R.id.neighbor_rv);
        mNeighborAdapter = new NeighborAdapter(R.layout.fragment_neighbor_item, mNeighborBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        neighbor_rv.setLayoutManager(layoutManager);
        neighbor_rv.setAdapter(mNeighborAdapter);

        // initData only enqueues the request, so the spinner is closed before the response
        // arrives; the success callback later decides whether more pages remain.
        refreshLayout_neighbor.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Moves the cursor back to the first page before the request reads getCurrentPage,
                // so the response replaces the list instead of appending to it.
                utilPage.getFirstPage();
                initData();
                refreshLayout_neighbor.finishRefresh();
                refreshLayout_neighbor.finishLoadMore();
            }
        });
        refreshLayout_neighbor.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the cursor so initData asks for the next page and its callback appends
                // the rows.
                utilPage.getNextPage();
                initData();
                refreshLayout_neighbor.finishRefresh();
                refreshLayout_neighbor.finishLoadMore();
            }
        });

        //一些item上的点击事件
        mNeighborAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Stores the post id and text for the later submit, fills the summary line as
                    // "name：content" and opens the first dialog. neighbor_complaint_text is bound
                    // in initDialog, which runs at the end of initViews before any tap can arrive.
                    case R.id.neighbor_item_complaint://投诉
                        mInterId = mNeighborAdapter.getData().get(position).getInterId();
                        mContent = mNeighborAdapter.getData().get(position).getContent();
                        neighbor_complaint_text.setText(mNeighborAdapter.getData().get(position).getResidentName() + "：" + mContent);
                        mCustomDialog.show();
                        break;
                    case R.id.neighbor_item_spot_fabulous_group: //点赞
                        // A true flag means the row is already liked, so the tap sends the cancel
                        // request; otherwise it sends a like.
                        if (mNeighborAdapter.getData().get(position).getThumbsUpFlag()) {
                            initNotThumbsUpData(mNeighborAdapter.getData().get(position).getInterId(), position);
                        } else {
                            initThumbsUpData(mNeighborAdapter.getData().get(position).getInterId(), position);
                        }

                        break;

                }
            }
        });

        mNeighborAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row body, rather than a child view, opens the detail screen for that
                // post's interId.
                DynamicDetailActivity.startActivity(getContext(), mNeighborAdapter.getData().get(position).getInterId());
            }
        });

        // The dialog views must be bound before the item listeners fire, because the complaint
        // case writes into neighbor_complaint_text.
        initDialog();
        initContentDialog();
        initData();
    }

    //取消点赞
    private void initNotThumbsUpData(String interId, int position) {
        // The row object is captured when the tap happens, so the callback updates that object
        // rather than whatever sits at this position when the response arrives.
        final NeighborBean.RowsBean bean = mNeighborAdapter.getData().get(position);
        final Map map = new HashMap();
        map.put("interId", interId);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Sends the body as {"interId": ...}; HTML escaping is turned off, so characters such as <
        // or = go out unescaped.
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryCancelThumbsUp(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                // The count is stored as a string, so it is parsed, decremented and written back:
                // "5" becomes "4". A value that is not an integer makes Integer.valueOf throw
                // NumberFormatException.
                bean.setThumbsUpNum("" + (Integer.valueOf(bean.getThumbsUpNum()) - 1));
                bean.setThumbsUpFlag(false);
                mNeighborAdapter.notifyDataSetChanged();
            }

            // Success reported through successTip gets the same local update; super runs first so
            // the base callback's handling still takes place.
            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                bean.setThumbsUpNum("" + (Integer.valueOf(bean.getThumbsUpNum()) - 1));
                bean.setThumbsUpFlag(false);
                mNeighborAdapter.notifyDataSetChanged();
            }

            // A failed cancel leaves the row's count and flag unchanged.
            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    //点赞
    private void initThumbsUpData(String interId, int position) {
        // Mirror of initNotThumbsUpData: same body shape, sent to the like endpoint, adding one to
        // the count and setting the flag.
        final NeighborBean.RowsBean bean = mNeighborAdapter.getData().get(position);
        final Map map = new HashMap();
        map.put("interId", interId);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryThumbsUp(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                // Parses the string count and adds one: "4" becomes "5".
                bean.setThumbsUpNum("" + (Integer.valueOf(bean.getThumbsUpNum()) + 1));
                bean.setThumbsUpFlag(true);
                mNeighborAdapter.notifyDataSetChanged();
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                bean.setThumbsUpNum("" + (Integer.valueOf(bean.getThumbsUpNum()) + 1));
                bean.setThumbsUpFlag(true);
                mNeighborAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    //邻里动态列表（分页）
    private void initData() {
        // Body fields: type "1", projectId read through SPrefUtils, a page size of 10 and the
        // current page number.
        final Map map = new HashMap();
        map.put("type", "1");//类型：1
        map.put("projectId", SPrefUtils.get(MyApplication.getContext(), "projectId"));
        map.put("pageSize", "10");
        map.put("pageNum", utilPage.getCurrentPage());
        // The page is saved at request time so the failure handler can tell whether the cursor has
        // moved on since this request was sent.
        final int page = utilPage.getCurrentPage();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryNeighbor(body).enqueue(new ZXCustomCallback<ZXCustomBean<NeighborBean>>() {
            @Override
            protected void success(ZXCustomBean<NeighborBean> data) {
                // A null or empty rows list clears the adapter data on the first page, keeps it on
                // later ones, sets the empty view and ends load-more.
                if (data.getDatas().getRows() != null && data.getDatas().getRows().size() > 0) {
                    // The first page replaces the adapter rows, dropping any previous list; later
                    // pages are appended.
                    if (utilPage.isFirstPage()) {
                        mNeighborAdapter.replaceData(data.getDatas().getRows());
                        // Fewer rows than the page size of 10 means this was the last page. For
                        // example, 7 rows ends load-more with no more data, while 10 rows keeps
                        // load-more enabled.
                        if (data.getDatas().getRows().size() < 10) {
                            refreshLayout_neighbor.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout_neighbor.setEnableLoadMore(true);
                            refreshLayout_neighbor.finishLoadMore();
                        }
                    } else {
                        mNeighborAdapter.addData(data.getDatas().getRows());
                        if (data.getDatas().getRows().size() < 10) {
                            refreshLayout_neighbor.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout_neighbor.setEnableLoadMore(true);
                            refreshLayout_neighbor.finishLoadMore();
                        }
                    }
                } else {
                    if (utilPage.isFirstPage()) {
                        mNeighborAdapter.replaceData(new ArrayList<NeighborBean.RowsBean>());
                    }
                    // The empty view is shown only while the adapter has no rows, so on a later
                    // empty page the rows already loaded stay visible.
                    mNeighborAdapter.setEmptyView(view_empty);
                    refreshLayout_neighbor.finishLoadMoreWithNoMoreData();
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
     * Binds the text-entry dialog, which is reached from the complain button in initDialog.
     */
    private void initContentDialog() {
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
                // The request is sent only when the field has text; otherwise a toast asks the
                // user to describe the reason.
                if (!TextUtils.isEmpty(neighbor_complaint_content_et.getText().toString())) {
                    initComplaintData();
                } else {
                    ToastUtil.instance().show(getContext(), "请描述投诉原因");
                }
            }
        });
    }

    //进行投诉
    private void initComplaintData() {
        // mInterId comes from the most recent complaint tap, and the text is trimmed before
        // sending.
        final Map map = new HashMap();
        map.put("interId", mInterId);
        map.put("content", neighbor_complaint_content_et.getText().toString().trim());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryComplaint(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                ToastUtil.instance().show(getContext(), "已投诉！感谢您的监督");
                // The field is cleared only on success, so after a failure the dialog closes but
                // the typed text is still there when it reopens.
                neighbor_complaint_content_et.setText("");
                mCustomContentDialog.dismiss();
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                ToastUtil.instance().show(getContext(), "已投诉！感谢您的监督");
                neighbor_complaint_content_et.setText("");
                mCustomContentDialog.dismiss();
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
                mCustomContentDialog.dismiss();
            }
        });
    }

    @Override
    protected IBasePresenter setPresenter() {
        // An empty anonymous BasePresenter meets the base class's requirement; this screen makes
        // its network calls directly.
        return new BasePresenter() {
        };
    }

    /**
     * The first dialog's complain button closes that dialog and opens the text-entry dialog;
     * cancel simply closes it.
     */
    private void initDialog() {
        neighbor_complaint_text = mCustomDialog.findViewById(R.id.neighbor_complaint_text);
        neighbor_complaint_complaint = mCustomDialog.findViewById(R.id.neighbor_complaint_complaint);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The release icon, wired in initViews, opens the new-post screen.
            case R.id.neighbor_release:
                ReleaseActivity.startActivity(getContext());
                break;

        }
    }
}
