/*
 * A fragment that shows a paged list of paid-bill records for the stored resident and project,
 * fetched ten at a time from the queryPaidSeeDetail endpoint. Becoming visible, pull-to-refresh,
 * the first load and the reload tap each request page 1, while pulling up requests the next page.
 * All of these go through initDataList, which records the requested page in mPageNumber and sends
 * the request. The success callback compares its own page with mPageNumber, so only the reply to
 * the latest request updates mListData, the list the adapter shares by reference. Tapping a child
 * view in a row opens the order detail screen for that row.
 */
package com.fentato.zexinlejia.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.PropertyPayTwoAdapter;
import com.fentato.zexinlejia.home.bean.PaidSeeDetailBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PropertyPayTwoFragment extends BaseLoadFragment implements View.OnClickListener {


    /**
     * Backing list given to the adapter when it is built; it is cleared and refilled in place, so
     * the adapter always sees the same list object.
     */
    private List<PaidSeeDetailBean> mListData = new ArrayList<>();
    private RecyclerView mPropertyPayRv;
    private PropertyPayTwoAdapter payAdapter;
    private AppCompatImageView property_pay_two_default_page;//默认页
    private SmartRefreshLayout refreshLayout_property_pay_two;
    /**
     * When true, initDataList empties the list before sending. Visibility and pull-to-refresh set
     * it true, load-more sets it false, and the reload tap leaves it unchanged.
     */
    private boolean refreshType;
    /**
     * Page last requested. Replies for any other page are ignored, and a failed load-more moves it
     * back one page.
     */
    private int mPageNumber = 1;
    private LinearLayout no_network_reload_ll;//加载失败会重试


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshType = true;
            mPageNumber = 1;
            initDataList(1);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_property_pay_two;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    private View view_empty;//空数据显示占位图

    @Override
    protected void initViews(View view) {
        // Placeholder that the adapter shows when page 1 comes back empty.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        mPropertyPayRv = view.findViewById(R.id.property_pay_two_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mPropertyPayRv.setLayoutManager(manager);
        payAdapter = new PropertyPayTwoAdapter(getContext(),R.layout.property_pay_two_item, mListData);
        mPropertyPayRv.setAdapter(payAdapter);
        payAdapter.notifyDataSetChanged();
        property_pay_two_default_page = view.findViewById(R.id.property_pay_two_default_page);

        no_network_reload_ll = view.findViewById(R.id.no_network_reload_ll);
        no_network_reload_ll.setOnClickListener(this);
        refreshLayout_property_pay_two = view.findViewById(R.id.refreshLayout_property_pay_two);
        //刷新
        refreshLayout_property_pay_two.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout_property_pay_two.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout_property_pay_two.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshType = true;
                mPageNumber = 1;
                initDataList(1);
                refreshlayout.resetNoMoreData();
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout_property_pay_two.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = false;
                mPageNumber++;
                initDataList(mPageNumber);
            }
        });
        payAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到订单信息详情页面
                PaidSeeDetailBean paidSeeBean = payAdapter.getData().get(position);
                if (paidSeeBean != null) {
                    OrderDetailActivity.startActivity(getContext(), paidSeeBean);
                }
            }
        });

    }

    @Override
    protected void initDate() {
        initDataList(1);
    }

    private ArrayList<PaidSeeDetailBean.DetailListBean> detailList = new ArrayList<>();

    /**
     * Sends one page request; the callback captures number and checks it against mPageNumber when
     * the reply arrives.
     */
    private void initDataList(int number) {
        if (refreshType) {
            mListData.clear();
            if (payAdapter != null) {
                payAdapter.notifyDataSetChanged();
            }
        }
        // Marks this as the latest request so an older one still in flight is dropped. E.g.
        // load-more asks for page 3, then a refresh asks for page 1; the page-3 reply sees
        // mPageNumber 1 and returns without touching the list.
        mPageNumber = number;
        HashMap<String, Object> params = new HashMap<>();
        // Ids come from shared preferences; the page size of 10 matches the below-10 check that
        // ends paging.
        params.put("residentId", SPrefUtils.get(getContext(), "userId"));
        params.put("projectId", SPrefUtils.get(getContext(), "projectId"));
        params.put("pageSize", "10");
        params.put("pageNumber", number + "");
        // Parameters go out as a JSON body, with page size and page number sent as strings.
        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().
                createRetroManager(ZeXinLeJiaInterface.class)
                .queryPaidSeeDetail(requestBody)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<PaidSeeDetailBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<PaidSeeDetailBean> data) {
                        // A reply for a page other than the one last requested is dropped.
                        if (number != mPageNumber) {
                            return;
                        }
                        List<PaidSeeDetailBean> datas = data.getDatas();
                        // A null datas list leaves both the list and the footer state untouched.
                        if (datas != null) {
                            // Page 1 replaces the list; later pages append to it.
                            if (mPageNumber == 1) {
                                mListData.clear();
                                mListData.addAll(datas);
                                payAdapter.notifyDataSetChanged();
                                if (mListData.size() > 0) {
                                    payAdapter.setNewData(mListData);
                                } else {
                                    payAdapter.setEmptyView(view_empty);
                                }

                                // A short page means there is nothing more: 7 rows marks the
                                // footer as no-more-data, while 10 rows keeps load-more enabled.
                                if (datas.size() < 10) {
                                    refreshLayout_property_pay_two.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout_property_pay_two.setEnableLoadMore(true);
                                    refreshLayout_property_pay_two.finishLoadMore();
                                }
                            } else {
                                // Appends the page; the empty-view branch below is reached only
                                // when both the list and this page are empty.
                                mListData.addAll(datas);
                                if (mListData.size() > 0) {
                                    payAdapter.setNewData(mListData);
                                } else {
                                    payAdapter.setEmptyView(view_empty);
                                }
                                payAdapter.notifyDataSetChanged();
                                if (datas.size() < 10) {
                                    refreshLayout_property_pay_two.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout_property_pay_two.setEnableLoadMore(true);
                                    refreshLayout_property_pay_two.finishLoadMore();
                                }
                            }
                        }

                    }
                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                        if (number > 1 && number == mPageNumber) {
                            mPageNumber = number - 1;
                            refreshLayout_property_pay_two.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        // The retry tap reloads page 1 without setting refreshType, so the list is replaced only
        // when the reply arrives.
        if (view.getId() == R.id.no_network_reload_ll) {
            initDataList(1);
        }
    }
}
