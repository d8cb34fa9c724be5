/*
 * Shows a paged list of the user's own posts, loaded ten at a time, with pull-to-refresh,
 * load-more, like/unlike toggling and deletion through a bottom dialog. initViews builds the list,
 * the dialog and the listeners, then calls initData for the first page. Refresh and load-more move
 * utilPage and call initData again, and its callback either replaces or appends rows. The
 * adapter's data list is the shared state: the like and delete callbacks edit it in place by
 * position, and each opening of the dialog rewrites mInterId and the delete listener.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.IPostedAdapter;
import com.fentato.zexinlejia.server.bean.IPostedBean;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.ScreenUtil;
import com.fentato.zexinlejia.utils.UtilPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IPostedActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView i_posted_back;
    private SmartRefreshLayout refreshLayout_i_posted;
    private RecyclerView i_posted_rv;
    private List<IPostedBean.RowsBean> iPostedBeanList;
    private View view_empty;
    private IPostedAdapter ipostedAdapter;
    private AppCompatTextView i_posted_dialog_text;
    private AppCompatTextView i_posted_dialog_delete;
    private CustomDialog mCustomDialog;
    /**
     * Id of the post currently shown in the delete dialog; initDialog overwrites it each time the
     * dialog opens.
     */
    private String mInterId;
    /**
     * Pager whose current page is sent as pageNum; isFirstPage on it decides whether a response
     * replaces or appends rows.
     */
    private UtilPage utilPage = new UtilPage();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_i_posted;
    }

    /**
     * Starts this screen with no extras, since the query takes the project from stored
     * preferences.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IPostedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        iPostedBeanList = new ArrayList<>();
        // Inflated once without a parent and handed to the adapter whenever a load returns no
        // rows.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        //dialog
        mCustomDialog = new CustomDialog(getContext(),
                ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(20),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.i_posted_dialog,
                R.style.pop_anim_style,
                Gravity.BOTTOM, 0);
        // The dialog is built once, as wide as the screen minus 20dp and anchored to the bottom;
        // the back key or a tap outside closes it.
        mCustomDialog.setCancelable(true);
        mCustomDialog.setCanceledOnTouchOutside(true);
        i_posted_back = findViewById(R.id.i_posted_back);
        i_posted_back.setOnClickListener(this);
        refreshLayout_i_posted = findViewById(R.id.refreshLayout_i_posted);
        i_posted_rv = findViewById(R.id.i_posted_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The adapter starts on the empty list, and later loads go through the adapter, so its
        // getData() is the list every listener below reads by position.
        ipostedAdapter = new IPostedAdapter(R.layout.activity_i_posted_item, iPostedBeanList);
        i_posted_rv.setLayoutManager(linearLayoutManager);
        i_posted_rv.setAdapter(ipostedAdapter);
        refreshLayout_i_posted.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to the first page, so initData's callback replaces the list
                // instead of appending to it.
                utilPage.getFirstPage();
                initData();
                refreshLayout_i_posted.finishRefresh();
                refreshLayout_i_posted.finishLoadMore();
            }
        });
        refreshLayout_i_posted.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances the page before requesting it; if that request fails, the
                // failure handler in initData steps it back.
                utilPage.getNextPage();
                initData();
                refreshLayout_i_posted.finishRefresh();
                refreshLayout_i_posted.finishLoadMore();
            }
        });
        ipostedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()){
                    case R.id.i_posted_item_spot_fabulous_group:
                        // The row's current flag picks the request: a liked post sends the cancel
                        // call, an unliked one sends the like call, and each callback flips the
                        // flag and the count.
                        if (ipostedAdapter.getData().get(position).getThumbsUpFlag()){
                            initNotThumbsUpData(ipostedAdapter.getData().get(position).getInterId(),position);
                        }else {
                            initThumbsUpData(ipostedAdapter.getData().get(position).getInterId(),position);
                        }
                        break;
                    case R.id.i_posted_item_delete:
                        // The dialog is shown first and then filled; initDialog sets its text and
                        // rebinds the delete button to this row.
                        mCustomDialog.show();
                        initDialog(position);
                        break;
                     default:
                         break;
                }
            }
        });

        ipostedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping the row itself opens the detail screen for that post's interId.
                DynamicDetailActivity.startActivity(getContext(),ipostedAdapter.getData().get(i).getInterId());
            }
        });
        // Must run after the dialog is built above, because it looks up the text and delete views
        // inside the dialog's layout.
        initDialogView();
        initData();
    }

    private void initDialog(int position) {
        i_posted_dialog_text.setText(ipostedAdapter.getData().get(position).getContent());
        mInterId = ipostedAdapter.getData().get(position).getInterId();
        // Each opening replaces the previous listener, so the button deletes the row last passed
        // to initDialog.
        i_posted_dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDelete(mInterId,position);
            }
        });
    }

    private void initDelete(String interId, int position) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("interId",interId);
        // Both success paths remove the row at the captured position, show a toast and close the
        // dialog; a failure shows the server's message and also closes it.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryDelete(map).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                ipostedAdapter.remove(position);
                ToastUtil.instance().show(getContext(),"删除成功");
                mCustomDialog.dismiss();
            }
            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                ipostedAdapter.remove(position);
                ToastUtil.instance().show(getContext(),"删除成功");
                mCustomDialog.dismiss();
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(),errMsg);
                mCustomDialog.dismiss();
            }
        });
    }

    private void initDialogView() {
        i_posted_dialog_text = mCustomDialog.findViewById(R.id.i_posted_dialog_text);
        i_posted_dialog_delete = mCustomDialog.findViewById(R.id.i_posted_dialog_delete);
    }

    private void initData() {
        HashMap<String,Object> map = new HashMap<>();
        // Asks for the user's own posts of type "0" in the stored project; only pageNum changes
        // between calls.
        map.put("queryMySelf",true);
        map.put("type","0");
        map.put("projectId", SPrefUtils.get(MyApplication.getContext(),"projectId"));
        map.put("pageSize","10");
        map.put("pageNum",utilPage.getCurrentPage());
        // Keeps the page number at request time, so the failure handler can tell whether the pager
        // has moved since.
        final int page = utilPage.getCurrentPage();

        // HTML escaping is off, so characters such as < or = in values go into the JSON body as
        // they are.
        String gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(map);
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, gson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryIPost(body).enqueue(new ZXCustomCallback<ZXCustomBean<IPostedBean>>() {
            @Override
            protected void success(ZXCustomBean<IPostedBean> data) {
                // A null or empty rows list on any page sets the empty view and changes nothing
                // else.
                if (data.getDatas().getRows()!=null&&data.getDatas().getRows().size()>0){
                    if (utilPage.isFirstPage()){
                        ipostedAdapter.replaceData(data.getDatas().getRows());
                        // A page shorter than pageSize 10 counts as the last one: 7 rows ends
                        // load-more with no more data, while exactly 10 keeps load-more enabled
                        // for the next page.
                        if (data.getDatas().getRows().size()<10){
                            refreshLayout_i_posted.finishLoadMoreWithNoMoreData();
                        }else {
                            refreshLayout_i_posted.setEnableLoadMore(true);
                            refreshLayout_i_posted.finishLoadMore();
                        }
                    }else {
                        // Later pages are appended after the rows already shown.
                        ipostedAdapter.addData(data.getDatas().getRows());
                        if (data.getDatas().getRows().size()<10){
                            refreshLayout_i_posted.finishLoadMoreWithNoMoreData();
                        }else {
                            refreshLayout_i_posted.setEnableLoadMore(true);
                            refreshLayout_i_posted.finishLoadMore();
                        }
                    }
                }
                else {
                    ipostedAdapter.setEmptyView(view_empty);
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(),errMsg);
                // A failed load-more steps the page back, so the next attempt asks for it again.
                if (page > 1 && utilPage.getCurrentPage() == page) {
                    utilPage.getPreviousPage();
                }
            }
        });
    }


    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.i_posted_back){
            finish();
        }
    }
    private void initNotThumbsUpData(String interId, int position) {
        // The row object is fetched once before the request, so the callback updates that same
        // object.
        final IPostedBean.RowsBean row = ipostedAdapter.getData().get(position);
        HashMap<String,Object> map = new HashMap<>();
        map.put("interId",interId);
        String gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(map);
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, gson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryCancelThumbsUp(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                // The count is kept as a string: "5" is parsed, lowered to 4 and stored back as
                // "4"; a non-numeric count throws NumberFormatException.
                row.setThumbsUpNum(Integer.valueOf(row.getThumbsUpNum()) - 1 +"");
                row.setThumbsUpFlag(false);
                // Redraws the whole list so the new count and flag appear.
                ipostedAdapter.notifyDataSetChanged();
            }
            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                row.setThumbsUpNum(Integer.valueOf(row.getThumbsUpNum()) - 1 +"");
                row.setThumbsUpFlag(false);
                ipostedAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }
    private void initThumbsUpData(String interId, int position) {
        final IPostedBean.RowsBean row = ipostedAdapter.getData().get(position);
        HashMap<String,Object> map = new HashMap<>();
        map.put("interId",interId);
        String gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(map);
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, gson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryThumbsUp(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                // Mirrors the cancel path: "5" becomes "6" and the flag is set to true.
                row.setThumbsUpNum(Integer.valueOf(row.getThumbsUpNum()) + 1 +"");
                row.setThumbsUpFlag(true);
                ipostedAdapter.notifyDataSetChanged();
            }
            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                row.setThumbsUpNum(Integer.valueOf(row.getThumbsUpNum()) + 1 +"");
                row.setThumbsUpFlag(true);
                ipostedAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }
}
