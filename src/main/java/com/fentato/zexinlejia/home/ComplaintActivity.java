/*
 * Lets the user write a complaint, choose its type and attach images, then submit it through the
 * presenter. The type label and its numeric code arrive as a HomeMessageEvent over EventBus after
 * the type selector is opened, and images arrive from PictureSelector in onActivityResult.
 * Submitting checks the text and the type, shows the loading dialog and calls addComplaint with
 * the images, the trimmed text and the type code. The presenter then calls back
 * setAddComplaintSuccess or setAddComplaintFail. On success a "complaintsuccess" string is posted
 * on EventBus and the screen closes.
 */
package com.fentato.zexinlejia.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.ComplaintAdapter;
import com.fentato.zexinlejia.home.contract.ComplaintContract;
import com.fentato.zexinlejia.home.eventbus.HomeMessageEvent;
import com.fentato.zexinlejia.home.presenter.ComplaintPresenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComplaintActivity extends BaseActivity<ComplaintContract.Presenter>
        implements View.OnClickListener, ComplaintContract.View {
    private AppCompatImageView complaint_back;//back按钮
    private AppCompatTextView complaint_type;//请选择
    private EditText complaint_content;//投诉输入框
    private ComplaintAdapter complaintAdapter;//适配器
    private RecyclerView complaint_rv;//图片显示
    /**
     * Images from the latest picker result; each OK picker result replaces them, and this same
     * list goes to the presenter on submit.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//图片List
    private LoadingDailog mDialog;//加载中
    private AppCompatImageView mComplaint_get_into;
    private MultipartBody.Part part;
    private String mStrMsg;
    /**
     * Type code sent with the complaint: 0, 1 or 2 for the three known labels, and -1 until a
     * matching label has arrived.
     */
    private int mMsg = -1;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ComplaintActivity.class));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    protected void initViews() {
        // Registration must come before the type selector can post its event, and it is paired
        // with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        //添加按钮
        AppCompatTextView complaint_submit = findViewById(R.id.complaint_submit);
        // Sizes the spacer view to the system status bar height so the layout starts below the
        // bar.
        findViewById(R.id.status_bar_fix).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(this)));
        //加载中
        mDialog = new LoadingDailog.Builder(this).
                setMessage("\u52a0\u8f7d\u4e2d...").
                setCancelable(true).
                setCancelOutside(false).
                create();
        //初始化控件
        inits();
        //点击监听
        onClick();
        //加限制条件
        restraintText(complaint_submit);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected ComplaintContract.Presenter setPresenter() {
        return new ComplaintPresenter() {
        };
    }

    /**
     * @Description : 方法描述：初始化控件
     */
    private void inits() {
        //图片
        complaint_rv = findViewById(R.id.complaint_rv);
        complaintAdapter = new ComplaintAdapter();
        complaintAdapter.setActivity(this);
        // Three-column grid for the picked images; the adapter starts empty until a picker result
        // comes in.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        complaint_rv.setLayoutManager(manager);
        List<LocalMedia> list = new ArrayList<>();
        complaintAdapter.setListData(list);
        complaint_rv.setAdapter(complaintAdapter);
        complaint_type = findViewById(R.id.complaint_type);
        complaint_type.setOnClickListener(this);
        //内容描述
        AppCompatTextView content_describe = findViewById(R.id.content_describe);
        //在后面添加  * 星号
        SpannableStringBuilder builder = new SpannableStringBuilder("\u5185\u5bb9\u63cf\u8ff0*");
        // The text is four characters plus "*", so the span from 4 to length (5) covers only the
        // trailing asterisk, drawn red with no underline.
        builder.setSpan(new TextPrivacyClick(), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content_describe.setText(builder);
    }

    /**
     * Span for the asterisk: it recolours the text and shows a toast when clicked.
     */
    private class TextPrivacyClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getContext().getResources().getColor(R.color.bg_red));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            Toast.makeText(getContext(), "\u70b9\u4e86\u9690\u79c1\u653f\u7b56", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @Description : 方法描述：点击事件
     */
    private void onClick() {
        //返回
        complaint_back = findViewById(R.id.complaint_back);
        complaint_back.setOnClickListener(this);
    }

    /**
     * @Description : 方法描述：文本框限制条件
     * @param : TextView tv：添加
     */
    private void restraintText(AppCompatTextView tv) {
        //添加按钮点击
        tv.setOnClickListener(this);
        //提示框
        complaint_content = findViewById(R.id.complaint_content);
        complaint_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any character, spaces included, switches the submit button to the filled
                // background; whitespace-only text is still rejected on submit because it is
                // trimmed there.
                if (charSequence.length() > 0) {
                    tv.setBackgroundResource(R.drawable.login_bg_finish);
                } else {
                    tv.setBackgroundResource(R.drawable.login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The list is cleared for every OK result before the request code is checked; only the
            // picker request refills it.
            selectList.clear();
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The picker result replaces the earlier selection rather than adding to it.
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(list);
                complaintAdapter.setListData(selectList);
                complaintAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @Description : 方法描述：沉浸式的状态栏
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;

        // Looks up the platform's status_bar_height dimension; if that resource is not found,
        // resId is 0 and the method returns 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0)
            result = activity.getResources().getDimensionPixelSize(resId);

        return result;
    }

    /**
     * @Description : 方法描述：点击效果
     * @param : v   点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaint_back:
                finish();
                break;
            //添加
            case R.id.complaint_submit:
                //输入框
                String content = complaint_content.getText().toString().trim();
                //请选择
                String type = complaint_type.getText().toString().trim();
                //判断
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.instance().show(getContext(), "\u8bf7\u8f93\u5165\u5185\u5bb9");
                    return;
                }
                // If the label still equals this fixed literal, no type has been chosen. The
                // content check runs first, so only one toast appears at a time.
                if (type.equals("\u8bf7\u9009\u62e9")) {
                    ToastUtil.instance().show(getContext(), "\u8bf7\u9009\u62e9\u7c7b\u578b");
                    return;
                }
                //加载显示
                mDialog.show();
                // mMsg can still be -1 here if the event label matched none of the three known
                // labels.
                mPresenter.addComplaint(selectList, content, mMsg);
                Log.i("mListData", mMsg + "" );
                break;
            case R.id.complaint_type:
                // The chosen type comes back as a HomeMessageEvent that onEventMainContent
                // handles, not as an activity result.
                SelecterComplaintActivity.startActivity(getContext());
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setAddComplaintSuccess() {
        //加载影藏
        mDialog.dismiss();
        //通知列表刷新
        EventBus.getDefault().post("complaintsuccess");
        ComplaintActivity.this.finish();
    }

    @Override
    public void setAddComplaintFail() {
        //加载影藏
        mDialog.dismiss();
        // The screen stays open with its input kept, so the user can submit again.
        ToastUtil.instance().show(getContext(), "\u63d0\u4ea4\u5931\u8d25");
    }

    /**
     * 触摸任意位置输入框都被隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN, and the event is still passed on to super, so the touched view
        // receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isHideInput(view, ev)) {
                HideSoftInput(view.getWindowToken());
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. For example, an edit box at (40,200) of size 600x120 gives false for a touch
     * at (100,250) and true for (100,400). The strict comparisons make a touch exactly on an edge
     * count as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    // 隐藏软键盘
    private void HideSoftInput(IBinder token) {
        // A null token, such as from a detached view, is skipped.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Runs on the main thread because it sets view text. A label other than the three known ones
     * is shown but leaves mMsg at its earlier value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainContent(HomeMessageEvent homeMessageEvent) {
        mStrMsg = homeMessageEvent.getStrMsg();
        complaint_type.setText(mStrMsg);
        if (mStrMsg.equals("\u6295\u8bc9")) {
            mMsg = 0;
        }
        if (mStrMsg.equals("\u5efa\u8bae")) {
            mMsg = 1;
        }
        if (mStrMsg.equals("\u8868\u626c")) {
            mMsg = 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded so that a second teardown does not throw.
        mMsg = -1;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
