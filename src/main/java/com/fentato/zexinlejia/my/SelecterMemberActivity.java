/*
 * Shows a bottom-anchored picker panel with a fixed list of five member relation labels on a
 * wheel, and reports the label the user picks. initViews sizes the window and wires the two
 * buttons, then initDate fills the wheel. The field mSelecterText is shared by the default set-up,
 * the wheel listener and the confirm click. Confirming posts a MyEventOther carrying that label on
 * the default EventBus and closes the screen; cancelling closes it without posting anything.
 */
package com.fentato.zexinlejia.my;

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
import com.fentato.zexinlejia.my.eventbus.MyEventOther;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelecterMemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden in initViews and shown only once setUserHouseDataSuccess has a non-empty list to put
     * on it.
     */
    private WheelView select_member_rv;

    /**
     * Label currently chosen. It starts as the first list entry and is replaced only by non-empty
     * labels reported by the wheel.
     */
    private String mSelecterText;

    private List<String> mStringList;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelecterMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_selecter_member;
    }

    @Override
    protected void initViews() {

        setDialogWidthOrHeight();

        select_member_rv = findViewById(R.id.select_member_rv);
        // Kept hidden until setUserHouseDataSuccess fills the list, so an empty wheel is never
        // shown.
        select_member_rv.setVisibility(View.GONE);

        AppCompatTextView select_member_cancel = findViewById(R.id.select_member_cancel);
        select_member_cancel.setOnClickListener(this);

        AppCompatTextView select_member_define = findViewById(R.id.select_member_define);
        select_member_define.setOnClickListener(this);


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
            case R.id.select_member_cancel:
                finish();
                break;
            case R.id.select_member_define:
                // Sends whatever label is held at this moment; if the wheel was never scrolled,
                // this is the default first entry.
                EventBus.getDefault().post(new MyEventOther(mSelecterText));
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
        // 去掉内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, height fitted to content and gravity at the bottom make the activity window
        // sit as a panel across the foot of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    /**
     * Needs initViews to have run first, because it reads select_member_rv. With the fixed
     * five-entry list the size check always passes.
     */
    public void setUserHouseDataSuccess() {

        mStringList = new ArrayList<>();
        mStringList.add("配偶");
        mStringList.add("子女");
        mStringList.add("父母");
        mStringList.add("租户");
        mStringList.add("其他");

        if (mStringList.size() > 0) {

            select_member_rv.setVisibility(View.VISIBLE);

            // Seeds the selection before the listener is attached, so confirming without scrolling
            // still sends the item shown at index 0.
            initDefaultData(mStringList);

            //设置是否循环滚动
            select_member_rv.setCyclic(false);
            select_member_rv.setAdapter(new ArrayWheelAdapter<>(mStringList));
            select_member_rv.setAlphaGradient(false);
            select_member_rv.setCurrentItem(0);
            select_member_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The wheel index maps straight into the list: index 2 gives the third label.
                    // An empty label would be ignored, keeping the previous choice.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
