/*
 * Shows a bottom-anchored, full-width panel with one property phone number and up to two
 * building-manager numbers, and dials whichever row the user taps. initDate sends three JSON POSTs
 * through RetrofitManager, each built from values stored in SPrefUtils: one fetches the property
 * number, one fetches the building managers, and one records a click event whose reply is ignored.
 * The success callbacks store the numbers in phoneOne, phoneTwo and phoneThree and write them into
 * the text views assigned in initViews. A tap passes the matching field to applyPermission, which
 * does nothing while that field is still null or empty; otherwise it asks for READ_PHONE_STATE
 * through PermissionX and, once granted, opens the dialer.
 */
package com.fentato.zexinlejia.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.bean.SearchfwUserBean;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EmergencyHelpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * property_phone, building_phone and building_phone_two are tappable rows; help_cancel closes
     * the screen.
     */
    private AppCompatTextView property_phone, building_phone, building_phone_two,help_cancel;
    /**
     * phoneOne holds the property number, phoneTwo the first building manager and phoneThree the
     * second; each stays null until its response arrives.
     */
    private String phoneOne,phoneTwo,phoneThree;

    public static void startActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, EmergencyHelpActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initViews() {
        // Called before the views are looked up, so the window is sized as a bottom panel from the
        // start.
        setDialogWidthOrHeight();
        property_phone = findViewById(R.id.property_phone);
        property_phone.setOnClickListener(this);
        building_phone = findViewById(R.id.building_phone);
        building_phone.setOnClickListener(this);
        building_phone_two = findViewById(R.id.building_phone_two);
        building_phone_two.setOnClickListener(this);
        help_cancel = findViewById(R.id.help_cancel);
        help_cancel.setOnClickListener(this);

    }

    @Override
    protected void initDate() {
        initServerPhone();
        initServerPeople();
        initBuryingPoint();

    }

    /**
     * Sends a click record (room, resident, click type, phone, client type); both callbacks are
     * empty, so success and failure look the same to the user.
     */
    private void initBuryingPoint() {
        Map<String,Object> objectMap = new HashMap<>();
        objectMap.put("roomId",SPrefUtils.get(MyApplication.getContext(),"roomId"));
        objectMap.put("residentId",SPrefUtils.get(MyApplication.getContext(),"residentId"));
        objectMap.put("clickType","4");//紧急求助
        objectMap.put("phone",SPrefUtils.get(getContext(),"user_phone"));
        objectMap.put("clientType","2");//安卓
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String requestString = gson.toJson(objectMap);
        // Wraps the JSON text as the request body with a UTF-8 JSON content type, so the server
        // receives raw JSON rather than form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestString);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryBuryingPoint(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    /**
     * Asks for the building managers of the stored project, user type, building and room.
     */
    private void initServerPeople() {
        Map<String, Object> mapSearchfwUser = new HashMap<String, Object>();
        mapSearchfwUser.put("project_id", SPrefUtils.get(getContext(), "projectId"));
        mapSearchfwUser.put("user_type", SPrefUtils.get(getContext(), "user_type"));
        mapSearchfwUser.put("buildingId",  SPrefUtils.get(getContext(), "buildId"));
        mapSearchfwUser.put("roomId",  SPrefUtils.get(getContext(), "roomId"));
        Gson gson = new Gson();
        String requestString = gson.toJson(mapSearchfwUser);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestString);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .querySearchfwUser(requestBody).enqueue(new ZXCustomCallback<ZXCustomListBean<SearchfwUserBean>>() {
            @Override
            protected void success(ZXCustomListBean<SearchfwUserBean> data) {
                List<SearchfwUserBean> datas = data.getDatas();
                // A null or empty list leaves both manager rows showing their layout text, and
                // their taps do nothing.
                if (datas != null && datas.size() > 0){
                    // Only the first two entries are used: with three entries, index 0 fills
                    // building_phone, index 1 fills building_phone_two, and index 2 is ignored.
                    if (datas.size() >= 2){
                        phoneThree = data.getDatas().get(1).getPhone();
                        building_phone_two.setText("楼栋管家   " +data.getDatas().get(1).getPhone() );
                        phoneTwo = data.getDatas().get(0).getPhone();
                        building_phone.setText("楼栋管家   " +data.getDatas().get(0).getPhone() );
                    }else{
                        phoneTwo = data.getDatas().get(0).getPhone();
                        building_phone.setText("楼栋管家   " +data.getDatas().get(0).getPhone() );
                    }

                }
            }

            @Override
            protected void failed(String errMsg) {
                // Shows the failure message as a toast; the phone fields stay null.
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    private void initServerPhone() {
        Map<String, Object> mapServerPhone = new HashMap<String, Object>();
        mapServerPhone.put("project_id", SPrefUtils.get(getContext(), "projectId"));
        Gson gson = new Gson();
        String requestString = gson.toJson(mapServerPhone);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestString);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryServerPhone(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                // The response's datas field is cast to String and kept for dialling; the label
                // below shows the same value after a fixed prefix.
                phoneOne = ((String) data.getDatas());
                property_phone.setText("物业电话   " + data.getDatas());
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {};
    }

    @Override
    public void onClick(View v) {
        // No default branch, so clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.property_phone:
                applyPermission(phoneOne);
                break;
            case R.id.building_phone:
                applyPermission(phoneTwo);
                break;
            case R.id.building_phone_two:
                applyPermission(phoneThree);
                break;
            case R.id.help_cancel:
              finish();
              break;
        }
    }
    private void applyPermission(String phone) {
        // Guards taps made before a response has filled the number, or made after a response that
        // returned none.
        if (phone == null || phone.isEmpty()) {
            return;
        }
        //申请读取电话状态权限
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_PHONE_STATE)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        // Shown when the user has denied the permission before, explaining why it
                        // is needed before asking again.
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        // Shown when the permission can no longer be requested in-app, pointing
                        // the user to the app settings.
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            // ACTION_DIAL with a tel: URI opens the dialer with the number filled
                            // in; the user still has to press call.
                            Uri data = Uri.parse("tel:" + phone);
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(data);
                            getContext().startActivity(intent);
                        } else {
                            // The denied list is joined through List.toString, so the toast reads
                            // like "[android.permission.READ_PHONE_STATE]".
                            ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                        }
                    }
                });
    }
    /**
     * 设置弹窗宽高
     */
    private void setDialogWidthOrHeight() {
        // Clearing the decor view's padding lets the MATCH_PARENT width reach both screen edges;
        // then the height wraps the content and gravity pins the window to the bottom.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);


    }
}
