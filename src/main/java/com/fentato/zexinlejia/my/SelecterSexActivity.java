/*
 * Shows a bottom-anchored two-entry wheel picker for sex and, on confirm, both broadcasts the
 * chosen label and sends it to the server. The selected label lives in mSelecterText, which is
 * seeded with the first entry and then updated by the wheel listener. The confirm click posts a
 * MyEvent with the label, maps the label to a code in mSelecterSex, calls initUserInfoSex to
 * enqueue an asynchronous multipart update request, and closes the screen. Server replies are
 * reported only as toasts.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.bean.UpdataResidentBean;
import com.fentato.zexinlejia.my.eventbus.MyEvent;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SelecterSexActivity extends BaseActivity implements View.OnClickListener {

    private WheelView select_sex_rv;

    private String mSelecterText;
    /**
     * Code sent to the server: "1" for "男" and "2" for "女". It is set back to "0" in onDestroy.
     */
    private String mSelecterSex;

    private List<String> mStringList;
    private MultipartBody.Part part;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelecterSexActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_sex;
    }

    @Override
    protected void initViews() {

        setDialogWidthOrHeight();

        //获取控件的LinearLayout
        LinearLayout select_sex_group = findViewById(R.id.select_sex_group);

        select_sex_rv = findViewById(R.id.select_sex_rv);
        // Hidden until setUserHouseDataSuccess has a non-empty list, at which point it is made
        // visible.
        select_sex_rv.setVisibility(View.GONE);


        AppCompatTextView select_sex_cancel = findViewById(R.id.select_sex_cancel);
        select_sex_cancel.setOnClickListener(this);

        AppCompatTextView select_sex_define = findViewById(R.id.select_sex_define);
        select_sex_define.setOnClickListener(this);


    }

    @Override
    protected void initDate() {

        setUserHouseDataSuccess();
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_sex_cancel:
                finish();
                break;
            case R.id.select_sex_define:
                // The event carries the label text rather than the numeric code, and it is posted
                // before the server request is built.
                EventBus.getDefault().post(new MyEvent(mSelecterText));

                // mSelecterText is seeded with the first entry and is only ever replaced by list
                // entries, so one of these two branches matches. For example, picking index 1
                // gives "女", which sets the code to "2".
                if (mSelecterText.equals("男")){
                    mSelecterSex = "1";
                }else if (mSelecterText.equals("女")){
                    mSelecterSex = "2";
                }

                initUserInfoSex(mSelecterSex);

                // Closes without waiting for the reply. The request enqueued above completes in
                // the background and reports only through toasts.
                finish();
                break;
        }
    }

    /*
     *  定义 Activity 的宽高和所在位置
     * */
    private void setDialogWidthOrHeight() {
        Window window = this.getWindow();
        // 紧贴底部，左右为默认值。
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, height fitted to content and bottom gravity turn the window into a panel
        // across the foot of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    public void setUserHouseDataSuccess() {

        mStringList = new ArrayList<>();
        mStringList.add("男");
        mStringList.add("女");

        if (mStringList.size() > 0) {

            select_sex_rv.setVisibility(View.VISIBLE);

            // Gives mSelecterText a value before any scroll happens, so the confirm click always
            // has a label to compare and post.
            initDefaultData(mStringList);

            //设置是否循环滚动
            select_sex_rv.setCyclic(false);
            select_sex_rv.setAdapter(new ArrayWheelAdapter<>(mStringList));
            select_sex_rv.setAlphaGradient(false);
            select_sex_rv.setCurrentItem(0);

            select_sex_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The index maps directly into the two-entry list, so 0 gives "男" and 1 gives
                    // "女". An empty label would leave the previous choice in place.
                    String selectText = mStringList.get(index);
                    if (!TextUtils.isEmpty(selectText)){
                        mSelecterText = selectText;
                    }
                }
            });
        }
    }

    private void initDefaultData(List<String> stringList) {
        if (stringList.size() > 0) {
            //默认设置第一个
            mSelecterText = stringList.get(0);
        }
    }

    /**
     * Builds each text field as a multipart/form-data body: the stored user id, the sex code, and
     * empty strings for the name, phone and remaining field. It then enqueues updateResident with
     * these parts and a null final argument.
     */
    private void initUserInfoSex(String sex) {

        HashMap<String, String> params = new HashMap<>();

        // The user id is stored Base64 URL-safe encoded in preferences under "id". It is decoded
        // to plain text here before being sent.
        byte[] decode = Base64.decode(SPrefUtils.get(getContext(), "id"), Base64.URL_SAFE);
        String decodeStr = new String(decode);

        RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"), decodeStr);

        // Every field other than the id and sex goes out as an empty string.
        RequestBody residentName = RequestBody.create(MediaType.parse("multipart/form-data"), "");

        RequestBody phone = RequestBody.create(MediaType.parse("multipart/form-data"), "");

        RequestBody sexBody = RequestBody.create(MediaType.parse("multipart/form-data"), sex);

        RequestBody air_resident = RequestBody.create(MediaType.parse("multipart/form-data"), "");

        part = MultipartBody.Part.createFormData("imageFile", Uri.parse("").getPath(), new RequestBody() {

            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {

            }
        });

        Call<ZXCustomBean<UpdataResidentBean>> call = RetrofitManager.getInstance()
                .createRetroManager(ZeXinLeJiaInterface.class)
                .updateResident(id, residentName, phone, sexBody, air_resident, null);

        // The callbacks only give feedback: a non-null server message on success, the tip text, or
        // the error text on failure.
        call.enqueue(new ZXCustomCallback<ZXCustomBean<UpdataResidentBean>>() {
            @Override
            protected void success(ZXCustomBean<UpdataResidentBean> bean) {
                if (bean.getMsg() != null) {
                    ToastUtil.instance().show(getContext(), bean.getMsg());
                }
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                ToastUtil.instance().show(getContext(), stringTip);
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and resets the code to "0".
        mSelecterSex = "0";
    }
}
