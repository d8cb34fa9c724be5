/*
 * Shows the signed-in user's reported work orders as a paged list. Each page is fetched with a
 * JSON POST through Retrofit and shown by a BaseQuickAdapter inside a SmartRefreshLayout that
 * supports pull-to-refresh and load-more. Each row offers cancel (behind a confirmation dialog),
 * evaluate and urge actions, and tapping a row opens the detail screen. A scroll listener records
 * the first visible row and its pixel offset so the list can be put back there after a row's state
 * changes locally. EventBus, registered in initViews and unregistered in onDestroy, brings in
 * updates from the detail and evaluation screens.
 */
package com.fentato.zexinlejia.home.qianding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.qdadapter.QDReportRecordAdapter;
import com.fentato.zexinlejia.home.qdbean.QDReportRecordBean;
import com.fentato.zexinlejia.home.qdeventbus.QdReportDetailListEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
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

import retrofit2.Call;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class QDReportRecordActivity extends BaseActivity implements View.OnClickListener{
    //上报纪录
    private AppCompatImageView qd_report_record_back;
    private RecyclerView qd_report_record_rv;
    private LinearLayoutManager linearLayoutManager;
    private QDReportRecordAdapter qdReportRecordAdapter;
    private List<QDReportRecordBean> qdReportRecordBeans = new ArrayList<>();
    private CustomDialog customDialog;
    private AppCompatImageView qd_dialog_cancel_img;
    private AppCompatTextView qd_dialog_cancel_text;
    private AppCompatTextView qd_dialog_confirm_text;
    /**
     * Order id of the row whose cancel button was tapped last, or "" when that row has no id. It
     * is read only when the dialog's confirm button calls initCancelData.
     */
    private String mCancelId;
    private SmartRefreshLayout qd_report_record_rv_group;
    private AppCompatTextView qd_report_record_create;
    private View view_empty;
    /**
     * Adapter position and top pixel offset of the first visible row, captured when the scroll
     * state changes. They are later passed to scrollToPositionWithOffset to restore the view.
     * lastPosition is also handed to the detail screen and overwritten by onEventMainContent.
     */
    private int lastPosition = 0;
    private int lastOffset = 0;
    /**
     * Adapter index of the row being cancelled. The cancel callbacks read it when the response
     * arrives, not when the request was sent.
     */
    private int mPosition = 0;
    /**
     * Page cursor for the list. Refresh resets it, load-more advances it, initRecordListDate sends
     * its current page, and isFirstPage decides whether results replace or append.
     */
    private UtilPage utilPage = new UtilPage();
    /**
     * Plain explicit intent with no extras; the list is loaded entirely from stored preferences.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QDReportRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Registration happens before any row can open the detail or evaluation screens, so their
        // events are not missed. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The dialog is built first so customDialog is non-null by the time any cancel button can
        // call show().
        initDialog();
        qd_report_record_back = findViewById(R.id.qd_report_record_back);
        qd_report_record_back.setOnClickListener(this);
        qd_report_record_rv = findViewById(R.id.qd_report_record_rv);
        // Inflated once with no parent. success attaches it to the adapter only when a response
        // carries no rows.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        linearLayoutManager = new LinearLayoutManager(this);
        qd_report_record_rv.setLayoutManager(linearLayoutManager);
        qdReportRecordAdapter = new QDReportRecordAdapter(getContext(), R.layout.activity_qd_report_record_item);
        qd_report_record_rv.setAdapter(qdReportRecordAdapter);
        qd_report_record_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For a vertical LinearLayoutManager this child is the topmost attached row, and
                // its getTop() is negative when partly scrolled off. For example, row 7 pushed up
                // by 40 px gives lastPosition 7 and lastOffset -40, which
                // scrollToPositionWithOffset later reproduces.
                View topView = linearLayoutManager.getChildAt(0);//获取可视的第一个view
                if (topView != null) {
                    //获取与该view的顶部的偏移量
                    lastOffset = topView.getTop();
                    //得到该View的数组位置
                    lastPosition = linearLayoutManager.getPosition(topView);

                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        qdReportRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.qd_record_btn_cancel:
                        // Cancelling only stores the id and position and opens the dialog; no
                        // request is sent until confirm is tapped.
                        if (qdReportRecordAdapter.getData() != null && qdReportRecordAdapter.getData().get(position).getId() != null){
                            mCancelId = qdReportRecordAdapter.getData().get(position).getId();
                        }else {
                            mCancelId = "";
                        }
                        mPosition = position;
                        customDialog.show();
                        break;
                    case R.id.qd_record_btn_evaluate:
                        if (qdReportRecordAdapter.getData().get(position).getId() != null){
                            String mMyId = qdReportRecordAdapter.getData().get(position).getId();
                            AppCompatTextView qd_record_btn_evaluate = (AppCompatTextView) view;
                            // The screen opened depends on the button text the adapter rendered:
                            // the view-evaluation label opens the read-only page, the evaluate-now
                            // label opens the form. Any other text does nothing.
                            if (qd_record_btn_evaluate.getText().toString().trim().equals("查看评价")){
                                QDSeeServerEvaluateActivity.startActivity(getContext(),mMyId);
                            }else if (qd_record_btn_evaluate.getText().toString().trim().equals("立即评价")){
                                // The evaluation form needs both the order id and informSpaceId;
                                // if informSpaceId is null the tap is ignored.
                                if (qdReportRecordAdapter.getData().get(position).getInformSpaceId() != null) {
                                    String mInformSpaceId = qdReportRecordAdapter.getData().get(position).getInformSpaceId();
                                    QDServerEvaluateActivity.startActivity(getContext(),mMyId,mInformSpaceId);
                                }
                            }
                        }
                        break;
                    case R.id.qd_record_btn_reminder:
                        // Urging is sent only when both id and memo are present, since both go
                        // into the request.
                        if (qdReportRecordAdapter.getData().get(position).getId() != null && qdReportRecordAdapter.getData().get(position).getMemo() != null){
                            String mId = qdReportRecordAdapter.getData().get(position).getId();
                            String mMemo = qdReportRecordAdapter.getData().get(position).getMemo();
                            initReminderData(mId,mMemo);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        qdReportRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the row position and lastPosition along. onEventMainContent later reads a
                // position and lastPosition from QdReportDetailListEvent to mark that row and
                // restore the scroll.
                if (qdReportRecordAdapter.getData().get(position).getId() != null){
                    QDReportDetailActivity.startActivity(getContext(),qdReportRecordAdapter.getData().get(position).getId(),position,lastPosition);
                }else {
                    ToastUtil.instance().show(getContext(),"id null");
                }
            }
        });
        qd_report_record_rv_group = findViewById(R.id.qd_report_record_rv_group);
        qd_report_record_rv_group.setRefreshHeader(new ClassicsHeader(getContext()));
        qd_report_record_rv_group.setRefreshFooter(new ClassicsFooter(getContext()));

        qd_report_record_rv_group.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the cursor first makes success replace the list instead of appending.
                // finishRefresh below closes the header at once, while the request is still
                // running.
                utilPage.getFirstPage();
                initRecordListDate();
                refreshLayout.finishRefresh();
            }
        });
        qd_report_record_rv_group.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is not closed here; the success or failed callback of
                // initRecordListDate closes it.
                utilPage.getNextPage();
                initRecordListDate();
            }
        });
        qd_report_record_create = findViewById(R.id.qd_report_record_create);
        qd_report_record_create.setOnClickListener(this);

    }

    private void initDialog() {
        //取消自定义弹框
        customDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(80), WRAP_CONTENT, R.layout.qd_dialog_cancel_show, R.style.pop_anim_style, Gravity.CENTER, 0);
        //不可取消
        customDialog.setCancelable(false);
        //点击外部不可消失
        customDialog.setCanceledOnTouchOutside(false);

        qd_dialog_cancel_img = customDialog.findViewById(R.id.qd_dialog_cancel_img);
        qd_dialog_cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog sends nothing. mCancelId and mPosition stay set until the
                // next cancel tap overwrites them.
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
                // Confirm does not dismiss the dialog itself; each callback of initCancelData
                // dismisses it, so it stays up while the request runs.
                initCancelData();
            }
        });
    }

    @Override
    protected void initDate() {
        // The first list request uses utilPage's initial page, and the visit report is sent
        // alongside it.
        initRecordListDate();
        initBuryingPoint();

    }

    private void initBuryingPoint() {
        // Fire-and-forget report of this screen visit. Room, resident and phone come from
        // SPrefUtils, and both callbacks ignore the outcome.
        Map<String,String> mMap = new HashMap<>();
        mMap.put("roomId", SPrefUtils.get(MyApplication.getContext(),"roomId"));
        mMap.put("residentId", SPrefUtils.get(MyApplication.getContext(),"residentId"));
        mMap.put("clickType","3");
        mMap.put("phone", SPrefUtils.get(getContext(),"user_phone"));
        mMap.put("clientType", "2");

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(mMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);

        Call<ZXCustomBean> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBuryingPoint(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean>() {

            @Override
            protected void success(ZXCustomBean data) {

            }

            @Override
            protected void failed(String errMsg) {
            }
        }) ;
    }
    @Override
    protected BasePresenter setPresenter() {
        // Empty presenter; this screen makes its network calls directly.
        return new BasePresenter() {};
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.qd_report_record_back: //返回
                finish();
                break;
            case R.id.qd_report_record_create: //我要上报
                QDReportRepairActivity.startActivity(getContext());
                break;
            default:
                break;

        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_qd_report_record;
    }


    private void initRecordListDate() {
        // Builds the list filter as a flat string map. Lists such as communityIds and states are
        // sent as single comma-separated strings, and the user phone fills both informPhone and
        // informUserName.
        Map<String,String> mMap = new HashMap<>();
        mMap.put("informType","0");
        mMap.put("informPhone",SPrefUtils.get(getContext(),"user_phone"));
        mMap.put("informUserName",SPrefUtils.get(getContext(),"user_phone"));
        mMap.put("communityIds","10002,10008");
        mMap.put("informCommunityName","IOT专\u2f64社区");
        mMap.put("tenantId","999999999");
        mMap.put("sources","S009,S017,S018,S019");
        mMap.put("orderTypeIds","1479289346966163458,1483313340500004865");
        mMap.put("orderDetailTypeIds","1479289466210226178,1483319233505513474");
        mMap.put("orderDetailTypeId","");
        mMap.put("isLastProgress","true");
        mMap.put("states","0,1,2,3,4,5");
        // This must agree with the literal 10 in success, where a page shorter than 10 rows is
        // treated as the last one.
        mMap.put("pageSize","10");

        mMap.put("pageNumber",utilPage.getCurrentPage()+"");
        mMap.put("projectId", SPrefUtils.get(getContext(),"projectId"));
        Gson gson = new Gson();
        String json =gson.toJson(mMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);

        Call<ZXCustomBean<QDReportRecordBean>> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryReportRecord(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean<QDReportRecordBean>>() {

            @Override
            protected void success(ZXCustomBean<QDReportRecordBean> data) {

                // Non-empty page: the first page replaces the data and later pages append. A full
                // page of 10 keeps load-more enabled; 7 rows marks the end, so the footer stops
                // asking.
                if (data.getDatas().getRows() != null && data.getDatas().getRows().size() >0){
                    List<QDReportRecordBean.RowsBean> rows = data.getDatas().getRows();
                    if (utilPage.isFirstPage()) {
                        qdReportRecordAdapter.replaceData(rows);
                        if (rows.size() < 10) {
                            qd_report_record_rv_group.finishLoadMoreWithNoMoreData();//设置之后不能加载更多
                        } else {
                            qd_report_record_rv_group.setEnableLoadMore(true);
                            qd_report_record_rv_group.finishLoadMore();
                        }
                    } else {
                        qdReportRecordAdapter.addData(rows);
                        if (rows.size() < 10) {
                            qd_report_record_rv_group.finishLoadMoreWithNoMoreData();//设置之后不能加载更多
                        } else {
                            qd_report_record_rv_group.setEnableLoadMore(true);
                            qd_report_record_rv_group.finishLoadMore();
                        }
                    }
                }else {
                    // Null or empty rows: a first page clears the list, while a later page keeps
                    // the rows already loaded. In both cases the empty view is set and load-more
                    // is turned off.
                    if (utilPage.isFirstPage()) {
                        qdReportRecordAdapter.replaceData(new ArrayList<QDReportRecordBean.RowsBean>());
                    }
                    qdReportRecordAdapter.setEmptyView(view_empty);
                    //没有数据时结束加载更多
                    qd_report_record_rv_group.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            protected void failed(String errMsg) {
                 // Both indicators are closed because either refresh or load-more could have
                 // started this call. The page cursor is left where onLoadMore moved it.
                 ToastUtil.instance().show(getContext(),errMsg);
                 qd_report_record_rv_group.finishLoadMore();
                 qd_report_record_rv_group.finishRefresh();

            }
        }) ;
    }
    /***
     * 催单
     */
    private void initReminderData(String mId, String mMemo) {
        // Sends the order id and memo with the user phone as modifier. On success the server's
        // message is toasted when present.
        Map<String,String> mMap = new HashMap<>();
        mMap.put("orderId", mId);
        mMap.put("memo", mMemo);
        mMap.put("modifiedUserName",SPrefUtils.get(getContext(),"user_phone"));

        Gson gson = new Gson();
        String json =gson.toJson(mMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);

        Call<ZXCustomBean> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryOrderUrging(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean>() {

            @Override
            protected void success(ZXCustomBean data) {
                if (data.getMsg() != null){
                    ToastUtil.instance().show(getContext(),data.getMsg());
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(),errMsg);
            }
        }) ;
    }

    /**
     * 工单取消
     */
    private void initCancelData() {
        // Reads mCancelId and mPosition as they are when confirm is tapped. informSpaceId is added
        // only when the row has one.
        Map<String,String> mMap = new HashMap<>();
        mMap.put("orderId", mCancelId);
        mMap.put("modifiedUserPhone",SPrefUtils.get(getContext(),"user_phone"));
        mMap.put("modifiedUserName",SPrefUtils.get(getContext(),"user_phone"));
        mMap.put("tenantId","999999999");
        // mPosition must still be a valid index into the adapter data at this point.
        if (qdReportRecordAdapter.getData().get(mPosition).getInformSpaceId() != null) {
            mMap.put("informSpaceId",qdReportRecordAdapter.getData().get(mPosition).getInformSpaceId());
        }
        Gson gson = new Gson();
        String json =gson.toJson(mMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);

        Call<ZXCustomBean> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryOrderClose(body);
        call.enqueue(new ZXCustomCallback<ZXCustomBean>() {

            @Override
            protected void success(ZXCustomBean data) {
                // The row is updated locally to state "5" instead of refetching the list. The
                // redraw can move the view, so the scroll position saved by the listener is
                // restored afterwards.
                customDialog.dismiss();
                if (data.getMsg() != null){
                    ToastUtil.instance().show(getContext(),data.getMsg());
                }
                qdReportRecordAdapter.getData().get(mPosition).setState("5");
                qdReportRecordAdapter.notifyItemChanged(mPosition);
                linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
            }

            @Override
            public void successTip(String stringTip) {
                // When ZXCustomCallback reports through successTip, the same local update is
                // applied and the tip text is toasted.
                super.successTip(stringTip);
                customDialog.dismiss();
                ToastUtil.instance().show(getContext(),stringTip);
                qdReportRecordAdapter.getData().get(mPosition).setState("5");
                qdReportRecordAdapter.notifyItemChanged(mPosition);
                linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
            }

            @Override
            protected void failed(String errMsg) {
                // On failure the whole list is reloaded: autoRefresh triggers the onRefresh
                // listener, which resets the page and fetches again.
                ToastUtil.instance().show(getContext(),errMsg);
                customDialog.dismiss();
                qd_report_record_rv_group.autoRefresh();
            }
        }) ;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainContent(QdReportDetailListEvent messageEvent) {
        //详情页取消工单后更新列表状态
        if (!TextUtils.isEmpty(messageEvent.getStrMsg()) && messageEvent.getStrMsg().equals("QDReportDetailActivity")){
            // Takes lastPosition from the event but keeps this screen's own lastOffset. Then it
            // marks the row at the event's position with the same state "5" that a local cancel
            // sets.
            lastPosition = messageEvent.getLastPosition();
            qdReportRecordAdapter.getData().get(messageEvent.getPosition()).setState("5");
            qdReportRecordAdapter.notifyItemChanged(messageEvent.getPosition());
            linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecordContent(String messageEvent) {
        //评价完成后刷新列表
        if (!TextUtils.isEmpty(messageEvent) && messageEvent.equals("QDServerEvaluateActivity")){
            // autoRefresh runs the onRefresh listener, so the list restarts from the first page
            // and shows the new evaluation state.
            qd_report_record_rv_group.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
