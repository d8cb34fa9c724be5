/*
 * Lists the people returned by querySearchfwUser for the saved project and lets the user call one
 * of them. initViews binds an initially empty ContactStewardAdapter and prepares a shared
 * empty-state view, and initDate posts a JSON request with the stored projectId and user_type "2".
 * A non-empty result replaces the list; an empty result or a failure clears it and shows the empty
 * view, with a toast on failure. Tapping a row that has a phone number opens
 * CallPhoneHousekeeperActivity with that number.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.ContactStewardAdapter;
import com.fentato.zexinlejia.server.bean.SearchfwUserBean;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 联系管家的界面
 */
public class ContactStewardActivity extends BaseActivity implements View.OnClickListener {

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContactStewardActivity.class);
        context.startActivity(intent);
    }

    private RecyclerView housekeeper_list_rv;

    private AppCompatImageView housekeeper_list_back;
    private ContactStewardAdapter contactStewardAdapter;
    /**
     * Inflated once without a parent and reused as the adapter's empty view for both the empty and
     * the failed result.
     */
    private View view_empty;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_contact_steward;
    }

    @Override
    protected void initViews() {

        housekeeper_list_back = findViewById(R.id.housekeeper_list_back);
        housekeeper_list_back.setOnClickListener(this);

        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);

        housekeeper_list_rv = findViewById(R.id.housekeeper_list_rv);
        // Starts with no data; rows arrive only from initContactSteward.
        contactStewardAdapter = new ContactStewardAdapter(getContext(), R.layout.contact_steward_item, null);
        //LinearLayoutManager管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置管理器
        housekeeper_list_rv.setLayoutManager(layoutManager);
        housekeeper_list_rv.setAdapter(contactStewardAdapter);
        contactStewardAdapter.notifyDataSetChanged();

        contactStewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose phone is null or empty ignore the tap, so this screen never opens the
                // call window with a blank number.
                if (!TextUtils.isEmpty(contactStewardAdapter.getData().get(position).getPhone())) {

                    CallPhoneHousekeeperActivity.startActivity(getContext(), contactStewardAdapter.getData().get(position).getPhone());
                }
            }
        });
    }

    @Override
    protected void initDate() {
        initContactSteward();
    }

    private void initContactSteward() {

        HashMap<String, Object> objectHashMap = new HashMap<>();

        // With a stored projectId of "P1", the body becomes {"project_id":"P1","user_type":"2"}.
        objectHashMap.put("project_id", SPrefUtils.get(getContext(), "projectId"));//保存的项目id
        objectHashMap.put("user_type", "2");

        // disableHtmlEscaping keeps characters such as <, > and = literal in the JSON instead of
        // writing them as Unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonStr = gson.toJson(objectHashMap);
        RequestBody bodyParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).querySearchfwUser(bodyParams).enqueue(new ZXCustomCallback<ZXCustomListBean<SearchfwUserBean>>() {
            @Override
            protected void success(ZXCustomListBean<SearchfwUserBean> data) {

                // Both a null list and an empty list fall through to the empty-state branch.
                if (data.getDatas()!=null&&data.getDatas().size()>0){
                    contactStewardAdapter.setNewData(data.getDatas());
                }else{
                    // setNewData(null) empties the adapter before the empty view is attached, so
                    // no rows from an earlier load remain.
                    contactStewardAdapter.setNewData(null);
                    contactStewardAdapter.setEmptyView(view_empty);
                }
            }

            @Override
            protected void failed(String errMsg) {
                // A failure is handled like an empty result, plus a toast with the error text.
                contactStewardAdapter.setNewData(null);
                contactStewardAdapter.setEmptyView(view_empty);
                ToastUtil.instance().show(getContext(), errMsg);
            }



        });
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.housekeeper_list_back:
                finish();
                break;
        }
    }
}
