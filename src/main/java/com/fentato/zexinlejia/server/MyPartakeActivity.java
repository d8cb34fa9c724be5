/*
 * Shows the current resident's joined activities as a list loaded from the server in pages of ten.
 * initViews sets up the list, pull-to-refresh, load-more and the row click handlers, then loads
 * the first page. initMyPartakeData posts residentId, projectId and the page number held by
 * utilPage, then either replaces or appends rows, depending on whether utilPage is on its first
 * page. Tapping a row's child view branches on the row's sub-status to open a cancel dialog, the
 * evaluation viewer or the evaluation form. The activity registers with EventBus in initViews and
 * unregisters in onDestroy; in between, an evaluation event updates one row and restores the saved
 * scroll position.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.MyPartakeAdapter;
import com.fentato.zexinlejia.server.bean.ActivityListBean;
import com.fentato.zexinlejia.server.event.ActivityEvaluateEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPartakeActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView my_partake_back;
    private SmartRefreshLayout refreshLayout_my_partake;
    private RecyclerView my_partake_rv;
    /**
     * Backing list handed to the adapter at construction; later changes go through the adapter's
     * replaceData, addData and setNewData.
     */
    private List<ActivityListBean.RowsBean> activityList = new ArrayList<>();
    private MyPartakeAdapter myPartakeAdapter;
    private View view_empty;
    /**
     * Shared page counter: refresh, load-more and a successful cancel move it before calling
     * initMyPartakeData, which reads it, and the failure handler may step it back.
     */
    private UtilPage utilPage = new UtilPage();
    private LinearLayoutManager linearLayoutManager;

    /**
     * Assigned on each initDialog call; setCancelDate's callbacks re-enable
     * qd_dialog_confirm_text, so they rely on initDialog having run first.
     */
    private AppCompatTextView qd_dialog_cancel_text,qd_dialog_confirm_text;
    private AppCompatTextView qd_dialog_content;
    private AppCompatImageView qd_dialog_cancel_img;
    private CustomDialog customDialog;
    /**
     * lastPosition and lastOffset hold the adapter position and top pixel offset of the first
     * visible row, updated whenever the scroll state changes.
     */
    private int lastPosition = 0;
    private int lastOffset = 0;

    /**
     * Starts the screen with no extras; the list is chosen by the ids stored in SPrefUtils.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyPartakeActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_partake;
    }

    @Override
    protected void initViews() {
        // Pairs with the isRegistered check in onDestroy.
        EventBus.getDefault().register(this);
        // Dialog width is the screen width minus 80dp in pixels; for example, a 1080 px screen at
        // density 3 gives 1080 - 240 = 840 px.
        customDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.qd_dialog_cancel_show,
                R.style.pop_anim_style, Gravity.CENTER, 0);
        // Back presses and outside touches do not close it, so only the close icon, the cancel
        // text or a successful cancel request dismiss it.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        // Inflated once with no parent and reused as the empty view whenever the first page
        // returns no rows.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        refreshLayout_my_partake = findViewById(R.id.refreshLayout_my_partake);
        my_partake_rv = findViewById(R.id.my_partake_rv);
        //设置适配器
        myPartakeAdapter = new MyPartakeAdapter(R.layout.activity_my_list_item, activityList);
        linearLayoutManager = new LinearLayoutManager(this);
        //设置RecycleView管理器
        my_partake_rv.setLayoutManager(linearLayoutManager);
        my_partake_rv.setAdapter(myPartakeAdapter);
        myPartakeAdapter.notifyDataSetChanged();
        my_partake_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Child 0 is the topmost attached row, and its top can be negative when it is
                // partly scrolled off; for example, row 5 pushed 30 px above the edge gives
                // lastPosition 5 and lastOffset -30.
                View topView = linearLayoutManager.getChildAt(0);
                if (topView != null) {
                    lastOffset = topView.getTop();
                    lastPosition = linearLayoutManager.getPosition(topView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        my_partake_back = findViewById(R.id.my_partake_back);
        my_partake_back.setOnClickListener(this);
        refreshLayout_my_partake.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page first makes the success handler take its first-page branch
                // and replace the rows instead of appending.
                utilPage.getFirstPage();
                initMyPartakeData();
                // The indicators are closed as soon as the request is queued; the success handler
                // later sets the load-more state from the result.
                refreshLayout_my_partake.finishRefresh();
                refreshLayout_my_partake.finishLoadMore();
            }
        });
        refreshLayout_my_partake.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page; if the request fails, the failure handler steps it back.
                utilPage.getNextPage();
                initMyPartakeData();
                refreshLayout_my_partake.finishRefresh();
                refreshLayout_my_partake.finishLoadMore();
            }
        });
        myPartakeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with a null id ignore taps.
                if(myPartakeAdapter.getData().get(position).getId()!=null){
                    ActivityDetailActivity.startActivity(
                            getContext(),
                            myPartakeAdapter.getData().get(position).getId());
                }
            }
        });
        myPartakeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the status strings "2", "3" and "4" trigger an action; any other status, or
                // a null id, does nothing.
                if(myPartakeAdapter.getData().get(position).getSubActivityStatus()!=null){
                    String status = myPartakeAdapter.getData().get(position).getSubActivityStatus();
                    if(status.equals("2")){
                        if(myPartakeAdapter.getData().get(position).getId()!=null){
                            initDialog(myPartakeAdapter.getData().get(position).getId());
                        }
                    }else if(status.equals("3")){
                        if(myPartakeAdapter.getData().get(position).getId()!=null){
                            ActivitySeeEvaluateActivity.startActivity(
                                    getContext(),
                                    myPartakeAdapter.getData().get(position).getId());
                        }
                    }else if(status.equals("4")){
                        if(myPartakeAdapter.getData().get(position).getId()!=null){
                            // The row position is passed along so the returning
                            // ActivityEvaluateEvent can name the row that onEventNewsContent
                            // updates.
                            ActivityEvaluateActivity.startActivity(
                                    getContext(),
                                    myPartakeAdapter.getData().get(position).getId(),position);
                        }
                    }
                }
            }
        });
        //页面数据初始化
        initMyPartakeData();
    }

    /**
     * Posts a JSON body with activityId and residentId to queryCancelSingUp. Both callbacks
     * re-enable the confirm button, so it can be pressed again after either outcome.
     */
    private void setCancelDate(String id) {
        Map<String, Object> options = new HashMap<>();
        options.put("activityId",id);
        options.put("residentId",
                SPrefUtils.get(getContext(), "residentId"));
        Gson gson = new Gson();
        String param = gson.toJson(options);
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), param);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryCancelSingUp(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {
                    @Override
                    protected void success(ZXCustomBean data) {
                        qd_dialog_confirm_text.setEnabled(true);
                        // A null message leaves the dialog open and the list unchanged; otherwise
                        // the list reloads from page one, the message is shown and the dialog
                        // closes.
                        if(data.getMsg()!=null){
                            utilPage.getFirstPage();
                            initMyPartakeData();
                            ToastUtil.instance().show(getContext(),data.getMsg());
                            customDialog.dismiss();
                        }
                    }
                    @Override
                    protected void failed(String errMsg) {
                        qd_dialog_confirm_text.setEnabled(true);
                        ToastUtil.instance().show(getContext(),errMsg);
                    }
                });
    }

    /**
     * 初始化我的参加数据
     * 首次进入初始化数据
     * 刷新数据初始化
     */
    private void initMyPartakeData() {
        Map<String, Object> options = new HashMap<>();
        options.put("residentId",
                SPrefUtils.get(getContext(), "residentId"));
        options.put("projectId",
                SPrefUtils.get(getContext(), "projectId"));
        options.put("pageNum",utilPage.getCurrentPage());
        // This 10 matches the threshold the success handler uses to detect the last page.
        options.put("pageSize","10");
        // Captures the page at request time, so the failure handler can tell whether another call
        // has moved the counter since.
        final int page = utilPage.getCurrentPage();
        Gson gson = new Gson();
        String param = gson.toJson(options);
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), param);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryMyActivityList(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomBean<ActivityListBean>>() {
                    @Override
                    protected void success(ZXCustomBean<ActivityListBean> data) {
                        //处理我的参加活动列表
                        ActivityListBean activityListBean = data.getDatas();
                        // With 7 rows, the list is marked as having no more data. With exactly 10,
                        // load-more stays enabled; if the next page then comes back empty, the
                        // branch below ends load-more.
                        if(activityListBean.getRows()!=null&&activityListBean.getRows().size()>0){
                            if(utilPage.isFirstPage()){
                                myPartakeAdapter.replaceData(activityListBean.getRows());
                                if (activityListBean.getRows().size() < 10) {
                                    refreshLayout_my_partake.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout_my_partake.setEnableLoadMore(true);
                                    refreshLayout_my_partake.finishLoadMore();
                                }
                            }else{
                                myPartakeAdapter.addData(activityListBean.getRows());
                                if (activityListBean.getRows().size() < 10) {
                                    refreshLayout_my_partake.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout_my_partake.setEnableLoadMore(true);
                                    refreshLayout_my_partake.finishLoadMore();
                                }
                            }
                        }else if(!utilPage.isFirstPage()){
                            refreshLayout_my_partake.finishLoadMoreWithNoMoreData();
                        }else{
                            // With no rows on the first page, the adapter data is
                            // cleared and the shared empty view is shown.
                            myPartakeAdapter.setNewData(null);
                            myPartakeAdapter.setEmptyView(view_empty);
                        }
                    }
                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(),errMsg);
                        // A failed load-more steps the page back, so the next attempt asks for it again.
                        if (page > 1 && utilPage.getCurrentPage() == page) {
                            // Example: page 3 fails while the counter is still 3, so it drops to
                            // 2. If a refresh has meanwhile reset it to 1, the comparison fails
                            // and the counter is left alone.
                            utilPage.getPreviousPage();
                        }
                    }
                });
    }

    @Override
    protected BasePresenter setPresenter() {
        // Empty anonymous presenter; this screen makes its network calls directly.
        return new BasePresenter() {
        };
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener.
        int vid = v.getId();
        if (vid == R.id.my_partake_back) {
            finish();
        }
    }

    /**
     * Shows the dialog, then looks up its views and rebinds their listeners on every call, so the
     * confirm listener uses the id of the row tapped most recently.
     */
    private void initDialog(String id) {
        customDialog.show();
        qd_dialog_content = customDialog.findViewById(R.id.qd_dialog_content);
        qd_dialog_content.setText("确认取消当前活动报名吗？");
        qd_dialog_cancel_img = customDialog.findViewById(R.id.qd_dialog_cancel_img);
        qd_dialog_cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        qd_dialog_cancel_text = customDialog.findViewById(R.id.qd_dialog_cancel_text);
        qd_dialog_cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        qd_dialog_confirm_text = customDialog.findViewById(R.id.qd_dialog_confirm_text);
        qd_dialog_confirm_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeated taps while the request is outstanding;
                // setCancelDate's callbacks enable it again.
                qd_dialog_confirm_text.setEnabled(false);
                setCancelDate(id);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewsContent(ActivityEvaluateEvent evaluateEvent) {
        // Only events tagged "ActivityEvaluateActivity" with a position other than -1 are handled.
        if(!TextUtils.isEmpty(evaluateEvent.getTag())
                &&evaluateEvent.getTag().equals("ActivityEvaluateActivity")){
            if(evaluateEvent.getPosition()!=-1){
                // Sets the row in place to status "3" with its matching label, so a later tap on
                // that row opens the evaluation viewer instead of the form; notifyItemChanged
                // redraws just that row.
                myPartakeAdapter.getData().get(evaluateEvent.getPosition()).setSubActivityStatus("3");
                myPartakeAdapter.getData().get(evaluateEvent.getPosition()).setSubActivityStatusCN("查看评价");
                myPartakeAdapter.notifyItemChanged(evaluateEvent.getPosition());
                // Restores the row and pixel offset recorded by the scroll listener.
                linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
