/*
 * Drives the profile tab: it shows the user's name, masked-or-formatted phone, avatar and five
 * certification badges, and sends row taps to other screens. Avatar and badges are first drawn in
 * initViews from values cached in SPrefUtils. initDate, and onHiddenChanged whenever the fragment
 * becomes visible again, then fire two requests: initUserDetailApp writes the returned profile
 * back into SPrefUtils and redraws name, phone and badges, while initServerPhone fills
 * propertyPhone for the butler row. EventBus messages from other screens refresh the avatar or
 * name; registration happens in initViews and is undone in onDestroyView, so the two calls must
 * stay paired.
 */
package com.fentato.zexinlejia.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseLoadFragment;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.MyHourseActivity;
import com.fentato.zexinlejia.home.NewsListActivity;
import com.fentato.zexinlejia.my.bean.UserDetailAppBean;
import com.fentato.zexinlejia.my.eventbus.MyEventOther;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.CallPhoneHousekeeperActivity;
import com.fentato.zexinlejia.utils.PhoneUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the shared click listener for the car, family, system, house and butler rows, which
 * all pass through the binding check in onClick.
 */
public class MyFragment extends BaseLoadFragment implements View.OnClickListener{

    private ConstraintLayout my_user_info_group;
    private ConstraintLayout my_car_info_iv_group;
    private ConstraintLayout my_family_manager_info_iv_group;
    private ConstraintLayout my_set_up_cl;
    private ConstraintLayout my_system_cl;
    private ConstraintLayout my_view_group;
    private ConstraintLayout my_butler_cl;

    private AppCompatImageView my_photo;

    private AppCompatTextView my_name;
    private AppCompatTextView my_phone;
    private AppCompatTextView my_butler_tv;

    /**
     * Starts as an empty string rather than null, so the TextUtils.isEmpty test in onClick covers
     * the not-yet-loaded case.
     */
    private String propertyPhone="";

    /**
     * The five badge views below show either a certified or a not-certified drawable, chosen from
     * cached flags in initViews and again in initUserDetailApp.
     */
    private AppCompatImageView car_certified;

    private AppCompatImageView garage_certified;

    private AppCompatImageView face_certified;

    private AppCompatImageView identity_certified;

    private AppCompatImageView house_certified;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            initUserDetailApp();
            initServerPhone();
        }
    }

    @Override
    public void onDestroyView() {
        // Balances the register call in initViews; if the view is recreated, initViews registers
        // again, and EventBus rejects registering an already-registered subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initViews(View view) {
        //注册事件
        EventBus.getDefault().register(this);

        my_user_info_group = view.findViewById(R.id.my_user_info_group);
        // The user-info and settings rows use their own listeners, so they open their screens even
        // when the binding check in onClick would redirect other rows.
        my_user_info_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDataActivity.startActivity(getContext());
            }
        });

        my_car_info_iv_group=view.findViewById(R.id.my_car_info_iv_group);
        my_car_info_iv_group.setOnClickListener(this);

        my_photo = view.findViewById(R.id.my_photo);

        // The avatar URL is BASE_DOMAIN_NAME concatenated with the cached relative path; the
        // default head image shows while loading and the result is cropped to a circle.
        Glide.with(getContext()).load(Constant.BASE_DOMAIN_NAME+SPrefUtils.get(getContext(),"headImgUrl")).placeholder(R.drawable.default_head).circleCrop().into(my_photo);

        my_set_up_cl = view.findViewById(R.id.my_set_up_cl);
        my_set_up_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.startActivity(getContext());
            }
        });

        my_name = view.findViewById(R.id.my_name);
        my_phone = view.findViewById(R.id.my_phone);

        my_system_cl = view.findViewById(R.id.my_system_cl);
        my_system_cl.setOnClickListener(this);

        my_view_group = view.findViewById(R.id.my_view_group);
        my_view_group.setOnClickListener(this);

        my_family_manager_info_iv_group = view.findViewById(R.id.my_family_manager_info_iv_group);
        my_family_manager_info_iv_group.setOnClickListener(this);

        identity_certified = view.findViewById(R.id.identity_certified);
        // The identity badge depends on whether a card image path is stored, not on a status flag:
        // an empty value means not certified.
        if (TextUtils.isEmpty(SPrefUtils.get(getContext(),"cardImagePath"))){
            identity_certified.setImageResource(R.drawable.identity_not_certified);
        }else {
            identity_certified.setImageResource(R.drawable.identity_certified);
        }

        house_certified = view.findViewById(R.id.house_certified);

        car_certified = view.findViewById(R.id.car_certified);

        garage_certified = view.findViewById(R.id.garage_certified);

        face_certified = view.findViewById(R.id.face_certified);

        // Each flag counts as certified only when the stored value is exactly "1"; any other value
        // shows the not-certified image. These badges are set here from cached values, and
        // initUserDetailApp sets them again after storing new statuses.
        if (SPrefUtils.get(getContext(),"faceStatus").equals("1")){
            face_certified.setImageResource(R.drawable.face_certified);
        }else {
            face_certified.setImageResource(R.drawable.face_not_certified);
        }
        if (SPrefUtils.get(getContext(),"carStatus").equals("1")){
            car_certified.setImageResource(R.drawable.car_certified);
        }else {
            car_certified.setImageResource(R.drawable.car_not_certified);
        }
        if (SPrefUtils.get(getContext(),"roomStatus").equals("1")){
            house_certified.setImageResource(R.drawable.house_certified);
        }else {
            house_certified.setImageResource(R.drawable.house_not_certified);
        }
        if (SPrefUtils.get(getContext(),"parkingStatus").equals("1")){
            garage_certified.setImageResource(R.drawable.garage_certified);
        }else {
            garage_certified.setImageResource(R.drawable.garage_not_certified);
        }
        my_butler_cl = view.findViewById(R.id.my_butler_cl);
        my_butler_cl.setOnClickListener(this);
        my_butler_tv = view.findViewById(R.id.my_butler_tv);
    }

    @Override
    protected void initDate() {
        initUserDetailApp();
        initServerPhone();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // When the cached isbinding value is "1", every row routed here opens BinDingHouseActivity
        // instead of its own screen, and the switch below is skipped.
        if (SPrefUtils.get(getContext(),"isbinding").equals("1")){
            BinDingHouseActivity.startActivity(getContext());
            return;
        }
        // Ids not listed fall through and do nothing.
        switch (view.getId()){
            case R.id.my_car_info_iv_group:
                CarInfoActivity.startActivity(getContext());
                break;
            case R.id.my_family_manager_info_iv_group:
                MyPassHouseActivity.startActivity(getContext());
                break;
            case R.id.my_system_cl:
                NewsListActivity.startActivity(getContext());
                break;
            case R.id.my_view_group:
                MyHourseActivity.startActivity(getContext());
                break;
            case R.id.my_butler_cl:
                // propertyPhone is set only by a successful initServerPhone. Until then, or if the
                // server sent an empty value, the fixed number is passed, the same one failed()
                // displays.
                if (!TextUtils.isEmpty(propertyPhone)){
                    CallPhoneHousekeeperActivity.startActivity(getContext(),propertyPhone);
                }else {
                    CallPhoneHousekeeperActivity.startActivity(getContext(),"4000-000-000");
                }
                break;
        }
    }

    private void initUserDetailApp(){
        // Builds a JSON object from three cached values plus client_type fixed at "2"; Gson
        // serializes the map, so key order in the body follows HashMap iteration.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("residentId", SPrefUtils.get(getContext(),"residentId"));
        hashMap.put("isFamily", SPrefUtils.get(getContext(),"isFamily"));
        hashMap.put("deviceId", SPrefUtils.get(getContext(),"deviceId"));
        hashMap.put("client_type","2");
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The call is asynchronous; the fragment may be hidden or its view destroyed before a
        // callback runs.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryUserDetailApp(body).enqueue(new ZXCustomCallback<ZXCustomBean<UserDetailAppBean>>() {
            @Override
            protected void success(ZXCustomBean<UserDetailAppBean> data) {
                // Stops here when the fragment is detached or its view is gone, since the code
                // below needs a Context for SPrefUtils and live views for setText.
                if (getContext() == null || getView() == null) return;
                UserDetailAppBean datas = data.getDatas();
                SPrefUtils.put(getContext(),"id",datas.getId());
                SPrefUtils.put(getContext(),"userName",datas.getName());
                // When the server returns no name, the name field shows the cached phone number
                // instead.
                if (TextUtils.isEmpty(SPrefUtils.get(getContext(),"userName"))){
                    my_name.setText(SPrefUtils.get(getContext(),"user_phone"));
                }else {
                    my_name.setText( SPrefUtils.get(getContext(),"userName"));
                }
                SPrefUtils.put(getContext(),"type",datas.getType());
                SPrefUtils.put(getContext(),"user_phone",datas.getUser_phone());
                // The phone shown is the newly stored value passed through
                // PhoneUtils.getStarMobile.
                my_phone.setText(PhoneUtils.getStarMobile(SPrefUtils.get(getContext(),"user_phone")));
                SPrefUtils.put(getContext(),"gender",datas.getGender());
                SPrefUtils.put(getContext(),"open_id",datas.getDeviceId());
                SPrefUtils.put(getContext(),"education",datas.getEducation());
                SPrefUtils.put(getContext(),"job",datas.getJob());
                SPrefUtils.put(getContext(),"user_type",datas.getUser_type());
                SPrefUtils.put(getContext(),"head_img_url",datas.getHead_img_url());
                SPrefUtils.put(getContext(),"deviceId",datas.getDeviceId());
                SPrefUtils.put(getContext(),"client_type",datas.getClient_type());
                SPrefUtils.put(getContext(),"model",datas.getModel());
                SPrefUtils.put(getContext(),"version",datas.getVersion());
                SPrefUtils.put(getContext(),"faceStatus",datas.getFaceStatus());
                SPrefUtils.put(getContext(),"carStatus",datas.getCarStatus());
                SPrefUtils.put(getContext(),"roomStatus",datas.getRoomStatus());
                SPrefUtils.put(getContext(),"parkingStatus",datas.getParkingStatus());
                SPrefUtils.put(getContext(),"residentId",datas.getResidentId());
                // Null and empty paths are both stored as "", so the stored value is always a
                // string and the badge test below treats both cases alike.
                if (TextUtils.isEmpty(datas.getCardImagePath())){
                    SPrefUtils.put(getContext(),"cardImagePath","");
                }else {
                    SPrefUtils.put(getContext(),"cardImagePath",datas.getCardImagePath());
                }
                // Redraws the badges with the same rules as initViews, reading back the values
                // just stored, so a tap-free refresh reflects new server statuses.
                identity_certified.setImageResource(TextUtils.isEmpty(SPrefUtils.get(getContext(),"cardImagePath")) ? R.drawable.identity_not_certified : R.drawable.identity_certified);
                face_certified.setImageResource(SPrefUtils.get(getContext(),"faceStatus").equals("1") ? R.drawable.face_certified : R.drawable.face_not_certified);
                car_certified.setImageResource(SPrefUtils.get(getContext(),"carStatus").equals("1") ? R.drawable.car_certified : R.drawable.car_not_certified);
                house_certified.setImageResource(SPrefUtils.get(getContext(),"roomStatus").equals("1") ? R.drawable.house_certified : R.drawable.house_not_certified);
                garage_certified.setImageResource(SPrefUtils.get(getContext(),"parkingStatus").equals("1") ? R.drawable.garage_certified : R.drawable.garage_not_certified);
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    private void initServerPhone(){
        // The body is a JSON object with the single key project_id taken from the cached
        // projectId.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("project_id",SPrefUtils.get(getContext(),"projectId"));
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryServerPhone(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {

            @Override
            protected void success(ZXCustomBean data) {
                // The payload is read as a plain String through an untyped ZXCustomBean, and the
                // same value is shown after the "物业电话" label.
                propertyPhone = (String) data.getDatas();
                my_butler_tv.setText("物业电话   "+data.getDatas());
            }

            @Override
            protected void failed(String errMsg) {
                // On failure propertyPhone keeps its previous value, so taps fall back to the same
                // fixed number if it was never set.
                my_butler_tv.setText("物业电话   4000-000-000");
            }
        });
    }

    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyContent(String messageEvent){
        // EventBus delivers by parameter type, so String posts arrive here and MyEventOther posts
        // reach the overload below. Only the "UserDataActivity" message reloads the avatar from
        // the cached path; other strings are ignored.
        if (!TextUtils.isEmpty(messageEvent)) {
            if (messageEvent.equals("UserDataActivity")) {
                Glide.with(getContext()).load(Constant.BASE_DOMAIN_NAME+SPrefUtils.get(getContext(),"headImgUrl")).placeholder(R.drawable.default_head).circleCrop().into(my_photo);
            }
        }
    }

    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyContent(MyEventOther messageEvent){
        // strMsg2 works as a tag: only "ModifyNameOrJobActivityname" updates the name, using
        // strMsg converted to text by the empty-string concatenation.
        if (!TextUtils.isEmpty(messageEvent.getStrMsg2())) {
            if (messageEvent.getStrMsg2().equals("ModifyNameOrJobActivityname")) {
                my_name.setText(""+messageEvent.getStrMsg());
            }
        }
    }
}
