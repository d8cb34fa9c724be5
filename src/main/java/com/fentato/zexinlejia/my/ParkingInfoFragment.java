/*
 * Lists the parking records for the saved user in a RecyclerView, fetched once while the views are
 * built. initViews binds the adapter to mCarInfoBeans, hides the add-car button and calls
 * initParkingDate. initParkingDate posts the user id and, on success, swaps in the returned list
 * or shows the empty layout. Tapping the add-car button opens CarExamineActivity.
 */
package com.fentato.zexinlejia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.my.adapter.ParkingInfoAdapter;
import com.fentato.zexinlejia.my.bean.CarInfoBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ParkingInfoFragment extends BaseLoadFragment implements View.OnClickListener {
    private AppCompatTextView mCarInfoAddCar;
    private RecyclerView mCarInfoRv;
    private ParkingInfoAdapter mAdapter;
    /**
     * Starts empty for the adapter; a successful reply replaces it with the server's list rather
     * than appending.
     */
    private List<CarInfoBean> mCarInfoBeans = new ArrayList<>();

    private View view_emp;
    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {

        };
    }

    protected int setLayoutId() {
        return R.layout.fragment_car_info;
    }

    @Override
    protected void initViews(View view) {
        // Inflated without a parent so the adapter can attach it as its empty view later.
        view_emp = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        mCarInfoRv = view.findViewById(R.id.car_info_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mAdapter = new ParkingInfoAdapter(R.layout.parking_info_item, mCarInfoBeans);
        mCarInfoRv.setLayoutManager(manager);
        mCarInfoRv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mCarInfoAddCar = view.findViewById(R.id.car_info_add_car);
        // Hidden at start, so its click listener only matters if other code makes it visible.
        mCarInfoAddCar.setVisibility(View.GONE);
        mCarInfoAddCar.setOnClickListener(this);
        // Data is loaded here, at view setup, because initDate is left empty.
        initParkingDate();
    }

    @Override
    protected void initDate() {

    }

    private void initParkingDate(){
        Map<String, Object> mapParkingAll = new HashMap<String, Object>();
        // The preference stored under "userId" is sent under the request name resident_id.
        mapParkingAll.put("resident_id", SPrefUtils.get(getContext(), "userId"));
        Gson gson = new Gson();
        String json = gson.toJson(mapParkingAll);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryParkingInfo(body).enqueue(new ZXCustomCallback<ZXCustomListBean<CarInfoBean>>(){
            @Override
            protected void success(ZXCustomListBean<CarInfoBean> carInfoBeanZXCustomListBean) {
                if(carInfoBeanZXCustomListBean.getDatas()!=null && carInfoBeanZXCustomListBean.getDatas().size()>0){
                    // The field is reassigned to the response list, so the field and the adapter
                    // share that list from here on.
                    mCarInfoBeans = carInfoBeanZXCustomListBean.getDatas();
                    mAdapter.setNewData(mCarInfoBeans);
                    mCarInfoRv.setAdapter(mAdapter);
                }else{
                    // A null or empty list shows the empty layout instead of rows.
                    mAdapter.setEmptyView(view_emp);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.car_info_add_car) {
            CarExamineActivity.startActivity(getContext());
        }
    }

}
