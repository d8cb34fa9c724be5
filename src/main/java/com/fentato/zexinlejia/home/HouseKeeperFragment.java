/*
 * Lists the service staff for the project, building and room saved in preferences, and opens a
 * call screen when the user taps an entry that has a phone number. initContactSteward fetches the
 * list on first data load and again each time the fragment is shown after being hidden. A
 * non-empty response replaces the adapter data. No data or a failed request empties the adapter
 * and shows a shared empty view.
 */
package com.fentato.zexinlejia.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.CallPhoneHousekeeperActivity;
import com.fentato.zexinlejia.server.adapter.ContactStewardAdapter;
import com.fentato.zexinlejia.server.bean.SearchfwUserBean;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 功能描述：管家的数据的fragment
 */
public class HouseKeeperFragment  extends BaseLoadFragment implements View.OnClickListener{
    private RecyclerView housekeeper_list_rv;
    private ContactStewardAdapter contactStewardAdapter;//联系管家的适配器
    /**
     * Starts as the empty list handed to the adapter; a successful load replaces this reference
     * with the response's list.
     */
    private List<SearchfwUserBean> user_alllist = new ArrayList<>();//服务对象
    /**
     * Inflated once and reused as the adapter's empty view after every empty or failed load.
     */
    private View  view_empty;//缺入数据是加载

    /**
     * Fires when a show or hide transaction toggles this fragment; each time it becomes visible
     * the list is fetched again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);//item之间切换的时候调用的方法
        if (!hidden){//false代表onResume
            initContactSteward();
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_house_keeper;
    }

    @Override
    protected void initViews(@NonNull View view) {
        housekeeper_list_rv = view.findViewById(R.id.housekeeper_list_rv);
        // Built around the initial empty list; later loads swap data through setNewData.
        contactStewardAdapter = new ContactStewardAdapter(getContext(),R.layout.contact_steward_item,user_alllist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        housekeeper_list_rv.setLayoutManager(linearLayoutManager);
        // Inflated with no parent, so it can be attached later as the adapter's empty view.
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        housekeeper_list_rv.setAdapter(contactStewardAdapter);
        contactStewardAdapter.notifyDataSetChanged();
        contactStewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Reads the adapter's current data, so the position matches the row shown; entries
                // without a phone number do nothing.
                if (!TextUtils.isEmpty(contactStewardAdapter.getData().get(position).getPhone())){
                    CallPhoneHousekeeperActivity.startActivity(getContext(),contactStewardAdapter.getData().get(position).getPhone());

                }
            }
        });

    }

    @Override
    protected void initDate() {
        initContactSteward();
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 联系管家的菜单
     */
    private void  initContactSteward(){
        // The filter keys are project_id, buildingId and roomId from preferences, plus a fixed
        // user_type of "2".
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("project_id", SPrefUtils.get(getContext(), "projectId"));
        paramsMap.put("user_type", "2");
        paramsMap.put("buildingId", SPrefUtils.get(getContext(), "buildId"));
        paramsMap.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        String strEntity = new GsonBuilder().disableHtmlEscaping().create().toJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager( ZeXinLeJiaInterface.class);
        Call<ZXCustomListBean<SearchfwUserBean>> messageBeanCall = zeXinLeJiaInterface.querySearchfwUser(body);

        messageBeanCall.enqueue(new ZXCustomCallback<ZXCustomListBean<SearchfwUserBean>>() {

            @Override
            protected void success(ZXCustomListBean<SearchfwUserBean> response) {
                // A null list and an empty list both clear the rows and show the empty view.
                if (response.getDatas()!=null&&response.getDatas().size()>0){
                    user_alllist =response.getDatas();
                    contactStewardAdapter.setNewData(user_alllist);
                }else {
                    contactStewardAdapter.setNewData(null);
                    contactStewardAdapter.setEmptyView(view_empty);
                }

            }

            @Override
            protected void failed(String errMsg) {
                // A failed request also clears the rows, so entries from an earlier load are not
                // left on screen.
                contactStewardAdapter.setNewData(null);
                contactStewardAdapter.setEmptyView(view_empty);
            }
        });
    }




}
