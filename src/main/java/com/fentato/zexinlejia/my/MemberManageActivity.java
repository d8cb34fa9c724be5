/*
 * Shows one room's family members as a paged list and lets the user remove a member or open the
 * add-member screen. The room id arrives as the "roomid" extra. initDate loads page 1,
 * pull-to-refresh reloads page 1, and load-more asks for the next page while fewer rows are shown
 * than the server total. Every page request goes through initMemBerManage, whose reply fills the
 * shared mList that backs the adapter. Deleting a member or receiving an "AddMemberActivity" event
 * calls autoRefresh, which runs the refresh listener and reloads from page 1. EventBus
 * registration in initViews is undone in onDestroy.
 */
package com.fentato.zexinlejia.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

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
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.adapter.MemberManageAdapter;
import com.fentato.zexinlejia.my.bean.FamilyListBean;
import com.fentato.zexinlejia.my.eventbus.MyEventOther;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.MyDialog;
import com.fentato.zexinlejia.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:我->成员管理
 */
public class MemberManageActivity extends BaseActivity implements View.OnClickListener {

    private MemberManageAdapter adapter;

    private RecyclerView member_manage_rv;
    private AppCompatImageView member_manage_back;
    private AppCompatTextView member_manage_add_member;
    private SmartRefreshLayout refreshLayout_member_manage;
    private int mPageNumber = 1;//当前页码值，如果是刷新item为1
    /**
     * While true, each initMemBerManage reply clears mList before adding its rows. It stays true
     * after a refresh until load-more sets it false.
     */
    private boolean refreshType;
    private View view_empty;
    private String mRoomId;
    private List<FamilyListBean.RowsBean> mList = new ArrayList<>();
    /**
     * Member count reported by the latest page reply; load-more compares the adapter's item count
     * with it to decide whether another page exists.
     */
    private int total;

    /**
     * Opens the screen for the given room; the id is stored under "roomid", the key that initViews
     * and onClick read back.
     */
    public static void startActivity(Context mContext, String id) {
        Intent intent = new Intent();
        intent.setClass(mContext,MemberManageActivity.class);
        intent.putExtra("roomid",id);
        mContext.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_member_manage;
    }

    @Override
    protected void initViews() {
        // Registered here so MindAccess can receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mRoomId = getIntent().getStringExtra("roomid");
        member_manage_rv = findViewById(R.id.member_manage_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter wraps mList itself, so rows that initMemBerManage adds to mList are the rows
        // the adapter shows.
        adapter = new MemberManageAdapter(getContext(),R.layout.member_manage_item,mList);
        member_manage_rv.setLayoutManager(manager);

        //空布局
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);

        // The empty layout above is inflated once and reused; initMemBerManage installs it as the
        // adapter's empty view when a reply leaves mList with no rows.
        refreshLayout_member_manage = findViewById(R.id.refreshLayout_member_manage);
        member_manage_back = findViewById(R.id.member_manage_back);
        member_manage_back.setOnClickListener(this);
        member_manage_add_member = findViewById(R.id.member_manage_add_member);
        member_manage_add_member.setOnClickListener(this);

        //刷新
        refreshLayout_member_manage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Set before the call so the reply clears the old rows; page 1 is requested no
                // matter how many pages were loaded.
                refreshType = true;
                initMemBerManage(1);
                // Ends the refresh animation right away instead of waiting for the reply; the
                // success and failure callbacks also finish it.
                refreshlayout.finishRefresh();
            }
        });
        //加载更多
        refreshLayout_member_manage.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = false;
                // Example: with total 25 and 20 rows shown after pages 1 and 2, mPageNumber
                // becomes 3 and page 3 is requested; with 25 of 25 shown the footer switches to
                // its no-more-data state.
                if(adapter.getItemCount() < total){
                    initMemBerManage(++mPageNumber);
                    refreshLayout.finishLoadMore();
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        //点击条目里的删除，弹出确认框
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any clickable child view in a row opens the delete confirmation for that row's
                // position.
                myDialog( position );

            }
        });

    }

    /**
     * Sends a JSON body with the member's family-record id and resident id to the unlink endpoint,
     * then reloads the list from page 1 so the removed row disappears.
     */
    private void initDeleteList(String familyId,String residentid) {

        Map<String, String> map = new HashMap<>();
        map.put("familyId", familyId);
        map.put("residentId", residentid);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryUnrelate(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                refreshLayout_member_manage.autoRefresh();
            }

            @Override
            public void successTip(String stringTip) {
                // Calls the base handler first, then refreshes just as success does.
                super.successTip(stringTip);
                refreshLayout_member_manage.autoRefresh();
            }



            @Override
            protected void failed(String errMsg) {
                // On failure the list is left unchanged and only the error text is shown.
                ToastUtil.instance().show(getContext(), errMsg);

            }
        });
    }
    @Override
    protected void initDate() {
        // The first load runs with refreshType still false, so nothing is cleared; mList is empty
        // at this point anyway.
        initMemBerManage(1);
    }

    private void initMemBerManage(int pageNo) {
        // Captured when the request is sent, so a later refresh or load-more that changes
        // refreshType cannot change how this reply is applied.
        final boolean clearList = refreshType;
        // Keeps mPageNumber equal to the page actually requested; the failure callback rolls it
        // back if needed.
        mPageNumber = pageNo;
        Map<String, String> map = new HashMap<>();
        map.put("roomId",mRoomId);
        map.put("pageNumber", mPageNumber + "");
        // Page size is fixed at 10 and, like every value in this body, is sent as a JSON string.
        map.put("pageSize", 10 + "");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryFamilyListPage(body).enqueue(new ZXCustomCallback<ZXCustomBean<FamilyListBean>>() {
            @Override
            protected void success(ZXCustomBean<FamilyListBean> data) {
                refreshLayout_member_manage.finishRefresh();
                refreshLayout_member_manage.finishLoadMore();
                // Each reply overwrites total, so the load-more check always uses the latest
                // server count.
                total = data.getDatas().getTotal();
                List<FamilyListBean.RowsBean> rows = data.getDatas().getRows();

                if(clearList){
                    mList.clear();
                }
                if (rows != null){
                    for (int i = 0; i<rows.size();i++){
                        // Each row is copied into a fresh RowsBean that carries only the name,
                        // relation, expiry date, id and resident id; any other field of the reply
                        // is dropped.
                        FamilyListBean.RowsBean rowsBean = new FamilyListBean.RowsBean();
                        rowsBean.setName(rows.get(i).getName());
                        rowsBean.setRelation(rows.get(i).getRelation());
                        rowsBean.setExpireDate(rows.get(i).getExpireDate());
                        rowsBean.setId(rows.get(i).getId());
                        rowsBean.setResidentId(rows.get(i).getResidentId());
                        mList.add(rowsBean);
                    }
                }

                // With rows present the adapter is given mList again; with none, the shared empty
                // view is shown instead.
                if(mList.size() > 0){
                    adapter.setNewData(mList);
                } else {
                    adapter.setEmptyView(view_empty);
                }

                // The adapter is attached here on the first response; initViews never attaches it.
                if (member_manage_rv.getAdapter() != adapter) {
                    member_manage_rv.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {
                //一旦失败，立即把刷新和加载停止
                refreshLayout_member_manage.finishRefresh();
                refreshLayout_member_manage.finishLoadMore();
                // Rolls back a failed load-more so the next attempt asks for the same page; for
                // example, a failed page 3 puts mPageNumber back to 2. The mPageNumber check skips
                // the rollback when a newer request has already changed it, and page 1 is never
                // rolled back.
                if (pageNo > 1 && mPageNumber == pageNo) {
                    mPageNumber = pageNo - 1;
                }
                ToastUtil.instance().show(getContext(), errMsg);

            }
        });
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }
    //获取状态栏高度
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name; if no such resource exists
        // the identifier is 0 and the method returns 0 pixels.
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MindAccess(MyEventOther myEvent) {
        // Only the "AddMemberActivity" message reloads the list; other MyEventOther messages are
        // ignored.
        if (myEvent.getStrMsg().equals("AddMemberActivity")) {
            //刷新
            refreshLayout_member_manage.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.member_manage_back://返回键
                finish();
                break;
            case R.id.member_manage_add_member://添加成员
                // Passes on the same room id this screen was started with.
                String id = getIntent().getStringExtra("roomid");
                AddMemberActivity.startActivity(getContext(),id);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded so onDestroy does not unregister a subscriber that was never registered.
        if(EventBus.getDefault().isRegistered(this)){

            EventBus.getDefault().unregister(this);

        }

    }

    private void myDialog(int position) {

        //////////////////////////////弹框的位置以及大小//////////////////////////////
        final MyDialog bgSetDialog = new MyDialog(getContext());
        View dialogContent = bgSetDialog.createView(getContext(), R.layout.dialog_layout);
        bgSetDialog.setContentView(dialogContent);
        Window dialogWindow = bgSetDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Both sides are taken from the screen width: on a 1080-pixel-wide screen the dialog is
        // 1026 by 324 pixels, lifted 60 pixels above the bottom edge.
        layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.95);
        layoutParams.height = (int) (ScreenUtil.getScreenWidth() * 0.30);
        layoutParams.y = 60;
        dialogWindow.setAttributes(layoutParams);
        bgSetDialog.show();
        TextView tvQuxiao = dialogContent.findViewById(R.id.tvQuxiao);
        TextView tvQueDing = dialogContent.findViewById(R.id.tvQueDing);
        // The shared dialog layout's confirm button is relabelled "删除" (delete) for this use.
        tvQueDing.setText( "删除" );

        tvQuxiao.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgSetDialog.dismiss();
            }
        } );

        tvQueDing.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgSetDialog.dismiss();
                // Reads the row at the position captured when the dialog opened and uses its id
                // and resident id for the unlink request.
                initDeleteList(adapter.getData().get(position).getId(),adapter.getData().get(position).getResidentId());

            }
        } );

    }

}
