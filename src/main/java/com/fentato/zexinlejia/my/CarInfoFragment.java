/*
 * Lists the signed-in resident's cars from the server in a RecyclerView, lets each row be deleted
 * through a child-view click, and opens CarExamineActivity from the add button. The adapter is
 * built once over the field list, and each load swaps in the server's list. A delete removes the
 * row only after the server replies with a success tip. The fragment registers with EventBus when
 * its views are built and unregisters in onDestroyView, and a matching MyCarEvent triggers a
 * reload.
 */
package com.fentato.zexinlejia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.adapter.CarInfoAdapter;
import com.fentato.zexinlejia.my.bean.CarInfoBean;
import com.fentato.zexinlejia.my.eventbus.MyCarEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Called as BaseLoadFragment's hooks. initViews does all setup and starts the first load, while
 * initLayout and initDate are empty here.
 */
public class CarInfoFragment extends BaseLoadFragment implements View.OnClickListener {
    private RecyclerView mCarInfoRv;
    private List<CarInfoBean> mCarInfoBeans = new ArrayList<>();
    private CarInfoAdapter mAdapter;
    private ConstraintLayout car_info_group;
    private AppCompatTextView mCarInfoAddCar;
    private View view_emp;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_car_info;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View v) {
        EventBus.getDefault().register(this);
        // Inflated once with no parent so it can be handed to the adapter later, and attached only
        // when a load returns no cars.
        view_emp = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        car_info_group = v.findViewById(R.id.car_info_group);
        mCarInfoRv = v.findViewById(R.id.car_info_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter starts over the empty field list, so the list shows nothing until
        // initCarDate's callback calls setNewData.
        mAdapter = new CarInfoAdapter(R.layout.car_info_item, mCarInfoBeans);
        mCarInfoRv.setLayoutManager(layoutManager);
        mCarInfoRv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mCarInfoAddCar = v.findViewById(R.id.car_info_add_car);
        mCarInfoAddCar.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose id is null ignore the click. The position is passed on so the success
                // callback can remove that same row.
                if (mAdapter.getData().get(position).getId() != null) {
                    deleteCarInfo(mAdapter.getData().get(position).getId(), position);
                }
            }
        });
        initCarDate();
    }

    /**
     * Posts the JSON body {"id": id} to the delete endpoint. The row is removed and a toast shows
     * the server's tip in successTip, not in success. A failure only shows the error message, and
     * the list stays unchanged.
     */
    private void deleteCarInfo(String id, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        // This RequestBody.create overload encodes the JSON string as UTF-8 under the given media
        // type.
        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), strJson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryDeleteParkingInfo(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {

                    @Override
                    protected void success(ZXCustomBean data) {

                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        ToastUtil.instance().show(getContext(), stringTip);
                        mAdapter.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(), errMsg);
                    }
                });
    }

    /**
     * Requests the car list with user_type fixed to "2" and resident_id read from preferences
     * under "userId". It runs on first view setup and again after each matching MyCarEvent.
     */
    private void initCarDate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_type", "2");
        map.put("resident_id", SPrefUtils.get(getContext(), "userId"));
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), strJson);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryCarInfo(body)
                .enqueue(new ZXCustomCallback<ZXCustomListBean<CarInfoBean>>() {
                    @Override
                    protected void success(ZXCustomListBean<CarInfoBean> data) {
                        // A null or empty result only attaches the empty view. The else branch
                        // does not replace the adapter's current data.
                        if (data.getDatas() != null && data.getDatas().size() > 0) {
                            // The field is pointed at the server list so the field and the adapter
                            // hold the same list object.
                            mCarInfoBeans = data.getDatas();
                            mAdapter.setNewData(mCarInfoBeans);
                            mCarInfoRv.setAdapter(mAdapter);
                        } else {
                            mAdapter.setEmptyView(view_emp);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void failed(String errMsg) {

                    }
                });
    }

    /**
     * Pairs with the register call in initViews, so events stop reaching this fragment once its
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_info_add_car:
                // The add button opens the car registration screen. Any refresh afterwards depends
                // on a MyCarEvent coming back.
                CarExamineActivity.startActivity(getContext());
                break;
        }
    }

    /**
     * MAIN thread mode keeps adapter updates on the UI thread. Only an event whose text equals
     * this exact message triggers a reload, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyContent(MyCarEvent messageEvent) {
        if (messageEvent.getStrMsg().equals("添加车辆成功")) {
            initCarDate();
        }
    }

}
