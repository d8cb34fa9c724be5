/*
 * Loads the resident's unpaid bill rows into a checkable list, totals the selected rows, and turns
 * the selection into an order request. initDataList fetches the rows, copies them with every row
 * selected, and then calls count(). count() sums the receipt amounts of the selected rows, stores
 * the rounded total in totalNumber, and syncs the select-all box. The pay button and both order
 * builders read the selection flags from mListData and the totalNumber that count() left behind.
 * After an order succeeds, the total is reset and a refresh reloads the list.
 */
package com.fentato.zexinlejia.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.PropertyPayAdapter;
import com.fentato.zexinlejia.home.bean.OrderNoBean;
import com.fentato.zexinlejia.home.bean.StayPayBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.SmallNumberSpotUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PropertyPayFragment extends BaseLoadFragment implements View.OnClickListener {

    private RecyclerView mPropertyPayRv;
    private ArrayList<StayPayBean.RowsBean> mListData = new ArrayList<>();
    private AppCompatImageView property_pay_default_page;
    private SmartRefreshLayout refreshLayout_property_pay;
    private LinearLayout no_network_reload_ll;
    private CheckBox property_pay_checkBok_all;
    private AppCompatTextView property_pay_go_pay;
    private AppCompatTextView property_pay_total_amount;
    private boolean refreshType;
    private View view_empty;
    private PropertyPayAdapter payAdapter;
    /**
     * Scratch state that each order request rebuilds from scratch: listString and idsList collect
     * the parts, and projectid and strIds hold them joined.
     */
    private String projectid="";
    /**
     * Holds the rounded total that count() wrote last. The pay button compares it with "0.00", and
     * it is sent along with the order.
     */
    private String totalNumber="";
    private String strIds="";
    private List<String> listString = new ArrayList<>();
    private List<String> idsList = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_property_pay;
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    /**
     * Loads the list as soon as the base class initialises data. initDataList uses payAdapter, so
     * it relies on initViews having already created the adapter.
     */
    @Override
    protected void initDate() {
        initDataList();

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {


    }

    @Override
    protected void initViews(View rootView) {

        mPropertyPayRv = rootView.findViewById(R.id.property_pay_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mPropertyPayRv.setLayoutManager(layoutManager);
        // The adapter is given mListData, so rows added to or changed in that list are what it
        // shows once notified.
        payAdapter = new PropertyPayAdapter(getContext(), R.layout.property_pay_item, mListData);
        mPropertyPayRv.setAdapter(payAdapter);
        payAdapter.notifyDataSetChanged();
        property_pay_checkBok_all = rootView.findViewById(R.id.property_pay_checkBok_all);
        property_pay_default_page = rootView.findViewById(R.id.property_pay_default_page);
        refreshLayout_property_pay = rootView.findViewById(R.id.refreshLayout_property_pay);
        no_network_reload_ll = rootView.findViewById(R.id.no_network_reload_ll);
        no_network_reload_ll.setOnClickListener(this);
        property_pay_go_pay = rootView.findViewById(R.id.property_pay_go_pay);
        property_pay_go_pay.setOnClickListener(this);
        property_pay_total_amount = rootView.findViewById(R.id.property_pay_total_amount);
        // Inflated once here and shown by the adapter whenever a load returns no rows.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);

        property_pay_checkBok_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // count() calls setChecked on this box, which also fires this listener. Ignoring
                // changes that were not made by a press keeps such a programmatic update from
                // selecting or deselecting every row.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Copies the header state onto every row, then recomputes the total. When the list
                // is empty, nothing changes.
                if (mListData != null && mListData.size() > 0) {
                    for (StayPayBean.RowsBean rowsBean : mListData) {
                        rowsBean.setSelect(isChecked);

                    }
                    Log.i("cjm666","all");
                    payAdapter.notifyDataSetChanged();
                    count();


                }

            }
        });
        payAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The clicked child is treated as the row's CheckBox, and its new checked state is
                // copied into the bean at that position.
                CheckBox checkBox = (CheckBox) view;
                if (payAdapter.getData() != null && payAdapter.getData().get(position) != null) {
                    payAdapter.getData().get(position).setSelect(checkBox.isChecked());
                    payAdapter.notifyDataSetChanged();
                    Log.i("cjm666","哈师大");
                    // Recounts after each toggle, so the header box becomes checked again only
                    // when every row is selected.
                    if (mListData != null && mListData.size() > 0) {
                        count();

                    }
                }
            }
        });
        refreshLayout_property_pay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initDataList();
            }
        });

    }

    private void initDataList() {
        // Clears the old rows before the request. A failed load therefore leaves the list empty
        // rather than stale.
        mListData.clear();
        payAdapter.notifyDataSetChanged();

        HashMap<String, Object> map = new HashMap<>();
        // The resident is identified by the "userId" preference.
        map.put("residentId", SPrefUtils.get(getContext(), "userId"));
        map.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        String jsonStr = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryStayPay(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<StayPayBean>>() {
                    @Override
                    protected void success(ZXCustomBean<StayPayBean> data) {
                        refreshLayout_property_pay.finishRefresh();
                        List<StayPayBean.RowsBean> rowsBeanList = data.getDatas().getRows();
                        // Builds a fresh bean for each server row and copies only the fields that
                        // are non-null or non-empty, leaving the rest at the bean's defaults.
                        if (rowsBeanList != null && rowsBeanList.size() > 0) {
                            for (int i = 0; i < rowsBeanList.size(); i++) {
                                StayPayBean.RowsBean rowsBean = new StayPayBean.RowsBean();
                                if (rowsBeanList.get(i) != null) {
                                    if (!TextUtils.isEmpty(rowsBeanList.get(i).getChargeStandardName())) {
                                        rowsBean.setChargeStandardName(rowsBeanList.get(i).getChargeStandardName());
                                    }
                                    if (rowsBeanList.get(i).getAmount() != null) {
                                        rowsBean.setAmount(rowsBeanList.get(i).getAmount());
                                    }
                                    if (rowsBeanList.get(i).getActualAmount() != null) {
                                        rowsBean.setActualAmount(rowsBeanList.get(i).getActualAmount());
                                    }
                                    if (!TextUtils.isEmpty(rowsBeanList.get(i).getProjectId())) {
                                        rowsBean.setProjectId(rowsBeanList.get(i).getProjectId());
                                    }
                                    if (!TextUtils.isEmpty(rowsBeanList.get(i).getIds())) {
                                        rowsBean.setIds(rowsBeanList.get(i).getIds());
                                    }
                                    if (rowsBeanList.get(i).getReceiptAmount() != null) {
                                        rowsBean.setReceiptAmount(rowsBeanList.get(i).getReceiptAmount());
                                    }
                                    if (rowsBeanList.get(i).getChargeDate() != null) {
                                        rowsBean.setChargeDate(rowsBeanList.get(i).getChargeDate());
                                    }
                                    if (rowsBeanList.get(i).getBillStartDate() != null) {
                                        rowsBean.setBillStartDate(rowsBeanList.get(i).getBillStartDate());
                                    }
                                    if (rowsBeanList.get(i).getBillEndDate() != null) {
                                        rowsBean.setBillEndDate(rowsBeanList.get(i).getBillEndDate());
                                    }
                                    if (!TextUtils.isEmpty(rowsBeanList.get(i).getProjectName())) {
                                        rowsBean.setProjectName(rowsBeanList.get(i).getProjectName());
                                    }
                                    if (!TextUtils.isEmpty(rowsBeanList.get(i).getRoomName())) {
                                        rowsBean.setRoomName(rowsBeanList.get(i).getRoomName());
                                    }
                                    // Every fetched row starts selected, so the header box and the
                                    // total initially cover the whole list.
                                    rowsBean.setSelect(true);
                                }
                                // A null entry still adds an empty bean, without copied fields or
                                // the select flag set here, so the row count matches the response.
                                mListData.add(rowsBean);
                            }
                        }
                        // With rows present, the total is computed immediately. Otherwise the
                        // shared empty view is shown.
                        if (mListData != null && mListData.size() > 0) {
                            payAdapter.setNewData(mListData);
                            count();
                        } else {
                            payAdapter.setEmptyView(view_empty);
                        }

                        mPropertyPayRv.setAdapter(payAdapter);
                        payAdapter.notifyDataSetChanged();


                    }

                    @Override
                    protected void failed(final String errMsg) {
                        // The refresh indicator is stopped on failure as well, and the server
                        // message is shown as a toast.
                        refreshLayout_property_pay.finishRefresh();
                        ToastUtil.instance().show(getContext(), errMsg);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.property_pay_go_pay:
                // Payment needs at least one row and a nonzero total. Because count() only sets
                // the total after a successful load, before any load the empty totalNumber is not
                // "0.00" and passes this check.
                if (mListData.size() > 0&&!totalNumber.equals("0.00")) {
                    initCreateOrder();
                } else {
                    ToastUtil.instance().show(getContext(), "暂无数据");
                }
                break;
            // The reload area simply repeats the list request.
            case R.id.no_network_reload_ll:
                initDataList();
                break;
        }
    }

    /**
     * Creates an order from the selected rows. Project ids are de-duplicated in first-seen order
     * and joined with ",", and row ids are joined with "#". For example, selected rows with
     * projects P1, P1, P2 and ids a, b, c give projectId "P1,P2" and orderRoom "a#b#c".
     */
    private void initCreateOrder() {
        projectid="";
        strIds="";
        listString.clear();
        idsList.clear();
        HashMap<String,Object> map = new HashMap<>();
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).isSelect()){
                if (!TextUtils.isEmpty(mListData.get(i).getProjectId())) {
                    listString.add(mListData.get(i).getProjectId());
                }
                if (!TextUtils.isEmpty(mListData.get(i).getIds())) {
                    idsList.add(mListData.get(i).getIds());
                }
            }

        }
        // removeDuplicate rewrites listString in place, so after the first call each later call
        // returns the same already-unique list.
        if (removeDuplicate(listString).size()>0){
            for (int i = 0; i < removeDuplicate(listString).size(); i++) {
                if (i == 0) {
                    projectid = removeDuplicate(listString).get(i);
                } else {
                    projectid = projectid + "," + removeDuplicate(listString).get(i);
                }
            }
        }
        if (idsList.size()>0){
            for (int i = 0; i < idsList.size(); i++) {
                if (i == 0) {
                    strIds = idsList.get(i);
                } else {
                    strIds = strIds + "#" + idsList.get(i);
                }
            }

        }
        Log.i("cjm666",projectid);
        Log.i("cjm666",totalNumber);
        Log.i("cjm666",strIds);

        map.put("projectId", projectid);
        // residentId is left out of the request entirely when the preference is empty.
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "userId"))) {
            map.put("residentId", SPrefUtils.get(getContext(), "userId"));
        }
        map.put("orderRoom", strIds);
        String jsonStr = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryCreateOrderApp(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<OrderNoBean>>() {
                    @Override
                    protected void success(ZXCustomBean<OrderNoBean> data) {

                        // Resets the total label and triggers a refresh, whose listener reloads
                        // the list through initDataList.
                        property_pay_total_amount.setText("￥0.00");
                        refreshLayout_property_pay.autoRefresh();

                        // The payment screen opens only when the reply carries an order number. It
                        // receives the total and the row list as they stand at this point.
                        if (!TextUtils.isEmpty(data.getDatas().getOrderNo())) {
                            PayOrderActivity.startActivity(getContext(),data.getDatas().getOrderNo(),totalNumber,mListData);

                        }



                    }

                    @Override
                    protected void failed(final String errMsg) {

                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });


    }

    /**
     * Adds up the selected rows that have a receipt amount, passing each amount through
     * SmallNumberSpotUtils.add, and rounds the sum to two places. For example, three selected rows
     * of which one has a null amount give selectCount 2, so the header box is set unchecked.
     */
    private void count() {
        int selectCount =0;
        Double sum = 0.0;
        Double countSum = 0.0;
        for (StayPayBean.RowsBean rowsBean : mListData) {
            if (rowsBean.isSelect()) {
                if (rowsBean.getReceiptAmount() != null) {
                    countSum = SmallNumberSpotUtils.add(rowsBean.getReceiptAmount());
                    sum = sum + countSum;
                    selectCount = selectCount+1;

                }

            }
        }
        // The header box is checked only when every row was both selected and had an amount. An
        // empty list gives 0 == 0, so the box is checked.
        if (mListData.size()==selectCount){
            property_pay_checkBok_all.setChecked(true);
        }else {
            property_pay_checkBok_all.setChecked(false);
        }
        property_pay_total_amount.setText("￥"+SmallNumberSpotUtils.round(sum,2)+"元");
        // Stores the same rounded value that is displayed, so the pay check and the order use
        // exactly the figure the user sees.
        totalNumber=SmallNumberSpotUtils.round(sum,2);

    }
    /**
     * Builds the same selection strings as initCreateOrder, but also sends the current total as
     * orderPrice and always includes residentId.
     */
    private void initToPay() {
        projectid="";
        strIds="";
        listString.clear();
        idsList.clear();
        HashMap<String,Object> map = new HashMap<>();
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).isSelect()){
                if (!TextUtils.isEmpty(mListData.get(i).getProjectId())) {
                    listString.add(mListData.get(i).getProjectId());
                }
                if (!TextUtils.isEmpty(mListData.get(i).getIds())) {
                    idsList.add(mListData.get(i).getIds());
                }
            }

        }
        if (removeDuplicate(listString).size()>0){
            for (int i = 0; i < removeDuplicate(listString).size(); i++) {
                if (i == 0) {
                    projectid = removeDuplicate(listString).get(i);
                } else {
                    projectid = projectid + "," + removeDuplicate(listString).get(i);
                }
            }
        }
        if (idsList.size()>0){
            for (int i = 0; i < idsList.size(); i++) {
                if (i == 0) {
                    strIds = idsList.get(i);
                } else {
                    strIds = strIds + "#" + idsList.get(i);
                }
            }

        }
        Log.i("cjm666",projectid);
        Log.i("cjm666",totalNumber);
        Log.i("cjm666",strIds);

        map.put("projectId", projectid);
        map.put("residentId", SPrefUtils.get(getContext(), "userId"));
        map.put("orderPrice", totalNumber);
        map.put("orderRoom", strIds);
        String jsonStr = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .queryToPay(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean<OrderNoBean>>() {
                    @Override
                    protected void success(ZXCustomBean<OrderNoBean> data) {

                        property_pay_total_amount.setText("￥0.00");
                        refreshLayout_property_pay.autoRefresh();
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        property_pay_total_amount.setText("￥0.00");
                        refreshLayout_property_pay.autoRefresh();
                    }

                    @Override
                    protected void failed(final String errMsg) {

                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    /**
     * 去除集合中的重复元素
     * @param list 集合
     * @return 去重后的集合
     */
    public static List<String> removeDuplicate(List<String> list)  {
        // A LinkedHashSet drops repeated strings but keeps the order of their first occurrence.
        // The input list is cleared and refilled, and the same list object is returned.
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }
}
