/*
 * Shows a bottom-anchored picker dialog whose wheel holds three fixed category labels, and reports
 * the chosen label over EventBus. initViews sizes the window and wires the two buttons, and
 * initDate fills the wheel. The wheel's listener keeps mSelecterText in step with the scrolled
 * item. Confirm posts a HomeMessageEvent carrying mSelecterText and closes; cancel closes without
 * posting.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.home.eventbus.HomeMessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 投诉建议
 * */
public class SelecterComplaintActivity extends BaseActivity implements View.OnClickListener {

    private WheelView select_complaint_rv;
    /**
     * The label the confirm button sends. It is seeded from index 0 before any scroll, so
     * confirming without touching the wheel still sends the first label.
     */
    private String mSelecterText;
    private List<String> mStringList;

    /**
     * Starts the picker with no extras; everything it shows is built in initDate.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelecterComplaintActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_complaint;
    }

    @Override
    protected void initViews() {
        setDialogWidthOrHeight();
        select_complaint_rv = findViewById(R.id.select_complaint_rv);
        //取消
        AppCompatTextView select_complaint_cancel = findViewById(R.id.select_complaint_cancel);
        select_complaint_cancel.setOnClickListener(this);
        //确定
        AppCompatTextView select_complaint_define = findViewById(R.id.select_complaint_define);
        select_complaint_define.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        setComplaintDataSuccess();
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_complaint_cancel:
                finish();
                break;
            case R.id.select_complaint_define:
                // Posts before finish, so the event goes out even though this activity is closing;
                // the text is whatever the wheel last reported, or the default first label.
                EventBus.getDefault().post(new HomeMessageEvent(mSelecterText));
                finish();
                break;
        }
    }

    /**
     * Turns the activity window into a bottom sheet. Zero decor padding and MATCH_PARENT width let
     * it reach both screen edges, WRAP_CONTENT height keeps it only as tall as its layout, and
     * BOTTOM gravity pins it to the bottom.
     */
    private void setDialogWidthOrHeight() {
        //获取对话框当前的参数值
        Window window = this.getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;//设置为底部显示
        window.setAttributes(lp);
    }

    public void setComplaintDataSuccess() {

        mStringList = new ArrayList<>();
        mStringList.add("建议");
        mStringList.add("投诉");
        mStringList.add("表扬");

        // Always true here, since three labels were just added; the guard keeps initDefaultData's
        // get(0) from failing on an empty list.
        if (mStringList.size() > 0) {
            initDefaultData(mStringList);

            select_complaint_rv.setCyclic(false);
            select_complaint_rv.setAdapter(new ArrayWheelAdapter<String>(mStringList));
            select_complaint_rv.setAlphaGradient(false);
            // Index 0 matches the value initDefaultData stored, so the shown item and
            // mSelecterText agree before any scroll.
            select_complaint_rv.setCurrentItem(0);
            select_complaint_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The wheel index lines up with mStringList because the adapter was built from
                    // the same list; an empty label leaves the previous choice in place.
                    String selectedItem = mStringList.get(index);
                    if (!TextUtils.isEmpty(selectedItem)) {
                        mSelecterText = selectedItem;
                    }
                }
            });
        }
    }

    private void initDefaultData(List<String> mStringList) {
        String selectedItem = mStringList.get(0);
        if (!TextUtils.isEmpty(selectedItem)) {
            mSelecterText = selectedItem;
        }
    }
}
