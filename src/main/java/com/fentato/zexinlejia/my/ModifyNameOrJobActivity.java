/*
 * Lets the user edit either their display name or their job, chosen by the "nameoOrJob" extra
 * ("name" or "job"). initViews fills the field from the value cached in SPrefUtils and sets the
 * title. The save button sends the trimmed text to the resident-update endpoint through
 * initUserInfoName or initUserInfoWork. When a successful reply carries a non-empty new value,
 * that value is posted over EventBus as a MyEventOther and written back to the same preference
 * key, and the screen closes. Any other mode value leaves the field unfilled and makes save do
 * nothing.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.my.bean.UpdataResidentBean;
import com.fentato.zexinlejia.my.eventbus.MyEventOther;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * des:我->修改名字或工作
 */
public class ModifyNameOrJobActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView modify_name_or_job;
    private AppCompatImageView modify_name_or_job_back;
    private AppCompatEditText modify_name_or_job_et;
    private AppCompatTextView modify_name_or_job_save;
    /**
     * Decoded user id; it keeps the last decoded value, and while it is still null the update
     * methods return without sending anything.
     */
    private String userId;
    /**
     * Mode string, "name" or "job"; it selects the prefill, the title and which update method save
     * calls.
     */
    private String mNameoOrJob;

    /**
     * The mode passed here becomes the "nameoOrJob" extra that initViews reads.
     */
    public static void startActivity(Context mContext, String nameoOrJob) {
        Intent intent = new Intent();
        intent.setClass(mContext,ModifyNameOrJobActivity.class);
        intent.putExtra("nameoOrJob",nameoOrJob);
        mContext.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_modify_name_or_job;
    }

    @Override
    protected void initViews() {
        mNameoOrJob = getIntent().getStringExtra("nameoOrJob");

        modify_name_or_job = findViewById(R.id.modify_name_or_job);

        modify_name_or_job_back = findViewById(R.id.modify_name_or_job_back);
        modify_name_or_job_back.setOnClickListener(this);
        modify_name_or_job_et = findViewById(R.id.modify_name_or_job_et);

        modify_name_or_job_save = findViewById(R.id.modify_name_or_job_save);
        modify_name_or_job_save.setOnClickListener(this);
        // Each mode reads, and after a successful save writes, its own preference key: "userName"
        // for the name and "job" for the job.
        if(mNameoOrJob.equals("name")){
            modify_name_or_job_et.setText(SPrefUtils.get(getContext(),"userName"));
            modify_name_or_job.setText("修改名字");
        }else if(mNameoOrJob.equals("job")){
            modify_name_or_job_et.setText(SPrefUtils.get(getContext(),"job"));
            modify_name_or_job.setText("修改工作");
        }

        //editText文本改变监听
        modify_name_or_job_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns: the toast shows on every change that leaves 12 or more characters,
                // for example when typing the 12th character, but this code does not cut the text.
                if(modify_name_or_job_et.length() >= 12){
                    ToastUtil.instance().show(getContext(),"最多十二个字哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.modify_name_or_job_back://返回键
                finish();
                break;
            case R.id.modify_name_or_job_save://保存，此处需要请求网络
                // Blank or whitespace-only input sends nothing and shows no message; otherwise the
                // trimmed text is sent.
                if (!TextUtils.isEmpty(modify_name_or_job_et.getText().toString().trim())){
                    if(mNameoOrJob.equals("name")){
                        initUserInfoName(modify_name_or_job_et.getText().toString().trim());
                    }else if(mNameoOrJob.equals("job")){
                        initUserInfoWork(modify_name_or_job_et.getText().toString().trim());
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Updates only the name: familyId and work go as empty strings, sex is always "1", and no avatar
     * file is attached.
     */
    private void initUserInfoName(String alias) {
        // The stored "id" is URL-safe Base64; it is decoded to bytes and turned into a string with
        // the platform default charset. If the preference is empty, a userId decoded on an earlier
        // save is reused.
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "id"))) {
            userId = new String(Base64.decode(SPrefUtils.get(getContext(), "id"), Base64.URL_SAFE));
        }
        if (userId == null) {
            return;
        }
        RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"),userId);
        RequestBody familyIdNetMap = RequestBody.create(MediaType.parse("multipart/form-data"),"");
        RequestBody residentNameNetMap = RequestBody.create(MediaType.parse("multipart/form-data"),alias);
        RequestBody sexNetMap  = RequestBody.create(MediaType.parse("multipart/form-data"),"1");
        RequestBody workNetMap = RequestBody.create(MediaType.parse("multipart/form-data"),"");
        MultipartBody.Part residentAvatar = null;

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).updateResident(id,familyIdNetMap,residentNameNetMap,sexNetMap,workNetMap,residentAvatar)
                .enqueue(new ZXCustomCallback<ZXCustomBean<UpdataResidentBean>>() {
            @Override
            protected void success(ZXCustomBean<UpdataResidentBean> data) {
                // The server message is shown whenever present, whether or not the update is then
                // applied locally.
                if(data.getMsg() != null){
                    ToastUtil.instance().show(getContext(),data.getMsg());
                }
                // Only a non-empty name in the reply counts as done; otherwise the screen stays
                // open with just the toast. The event carries the new name tagged
                // "ModifyNameOrJobActivityname", so subscribers can tell a name change from a job
                // change.
                if(!TextUtils.isEmpty(data.getDatas().getName())){
                    EventBus.getDefault().post(new MyEventOther(data.getDatas().getName(),"ModifyNameOrJobActivityname"));
                    // The cache is updated so the next prefill of this screen shows the new name.
                    SPrefUtils.put(getContext(), "userName", data.getDatas().getName());
                    finish();
                }

            }

            @Override
            protected void failed(String errMsg) {
                // On failure the screen stays open with the entered text still in place.
                ToastUtil.instance().show(getContext(),errMsg);
            }
        });
    }

    /**
     * Mirrors initUserInfoName for the job: the entered text goes in the work part, the name and
     * familyId parts are empty, sex is "1" and no avatar is attached.
     */
    private void initUserInfoWork(String alias) {
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "id"))) {
            userId = new String(Base64.decode(SPrefUtils.get(getContext(), "id"), Base64.URL_SAFE));
        }
        if (userId == null) {
            return;
        }
        RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"),userId);
        RequestBody familyIdNetMap = RequestBody.create(MediaType.parse("multipart/form-data"),"");
        RequestBody residentNameNetMap = RequestBody.create(MediaType.parse("multipart/form-data"),"");
        RequestBody sexNetMap  = RequestBody.create(MediaType.parse("multipart/form-data"),"1");
        RequestBody workNetMap = RequestBody.create(MediaType.parse("multipart/form-data"),alias);
        MultipartBody.Part residentAvatar = null;

        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).updateResident(id,familyIdNetMap,residentNameNetMap,sexNetMap,workNetMap,residentAvatar)
                .enqueue(new ZXCustomCallback<ZXCustomBean<UpdataResidentBean>>() {
                    @Override
                    protected void success(ZXCustomBean<UpdataResidentBean> data) {
                        if(data.getMsg() != null){
                            ToastUtil.instance().show(getContext(),data.getMsg());
                        }
                        // Same completion rule as the name update, but keyed on the returned job
                        // and tagged "ModifyNameOrJobActivityjob" before the "job" preference is
                        // written and the screen closes.
                        if(!TextUtils.isEmpty(data.getDatas().getJob())){
                            EventBus.getDefault().post(new MyEventOther(data.getDatas().getJob(),"ModifyNameOrJobActivityjob"));
                            SPrefUtils.put(getContext(), "job", data.getDatas().getJob());
                            finish();
                        }

                    }

                    @Override
                    protected void failed(String errMsg) {
                        ToastUtil.instance().show(getContext(),errMsg);
                    }
                });
    }
}
