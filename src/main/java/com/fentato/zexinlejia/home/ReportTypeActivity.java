/*
 * Lets the user pick a report category from a wheel shown in a window pinned to the bottom of the
 * screen. initDate asks the presenter for categories; setPropertyTypeSuccess fills the wheel with
 * their names and preselects the first. Each selection stores the name in mSelecterText and the
 * matching code in preferences under "eventCategoryId". Confirm posts a HomeMessageEvent with the
 * name and the tag "report" and closes; cancel closes without posting.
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
import com.fentato.zexinlejia.home.bean.ReportTypeBean;
import com.fentato.zexinlejia.home.contract.ReportTypeContract;
import com.fentato.zexinlejia.home.eventbus.HomeMessageEvent;
import com.fentato.zexinlejia.home.presenter.ReportTypePresenter;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportTypeActivity extends BaseActivity<ReportTypeContract.Presenter> implements View.OnClickListener, ReportTypeContract.View {

    private WheelView reporty_type_rv;
    private AppCompatTextView reporty_type_cancel;
    private AppCompatTextView reporty_type_define;
    private List<String> mStringList;
    /**
     * Null until categories arrive, so confirming before then posts a null name.
     */
    private String mSelecterText;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ReportTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_reporty_type;
    }

    @Override
    protected void initViews() {
        setDialogWidthOrHeight();
        reporty_type_rv = findViewById(R.id.reporty_type_rv);
        reporty_type_cancel = findViewById(R.id.reporty_type_cancel);
        reporty_type_cancel.setOnClickListener(this);
        reporty_type_define = findViewById(R.id.reporty_type_define);
        reporty_type_define.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        mPresenter.requestPropertyType();

    }

    @Override
    protected ReportTypeContract.Presenter setPresenter() {
        return new ReportTypePresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reporty_type_cancel:
                finish();
                break;
            case R.id.reporty_type_define:
                // The matching code is already in preferences from the selection, so only the name
                // travels in the event.
                EventBus.getDefault().post(new HomeMessageEvent(mSelecterText, "report"));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPropertyTypeSuccess(ReportTypeBean dataSuccess) {
        mStringList = new ArrayList<>();
        for (int i = 0; i < dataSuccess.getDatas().getCategoryList().size(); i++) {
            mStringList.add(dataSuccess.getDatas().getCategoryList().get(i).getName());
        }
        // With no categories the wheel gets no adapter and mSelecterText stays null.
        if (mStringList.size() > 0) {
            // The wheel starts at index 0, so the first category's name and code are stored here
            // rather than left to the listener.
            initDefaultData(dataSuccess.getDatas().getCategoryList());
            reporty_type_rv.setCyclic(false);
            reporty_type_rv.setAdapter(new ArrayWheelAdapter<>(mStringList));
            reporty_type_rv.setAlphaGradient(false);
            reporty_type_rv.setCurrentItem(0);
            reporty_type_rv.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    mSelecterText = mStringList.get(index);
                    if (!TextUtils.isEmpty(mSelecterText)) {
                        // Every category whose name matches writes its code, so with duplicate
                        // names the last match wins.
                        for (int i = 0; i < dataSuccess.getDatas().getCategoryList().size(); i++) {
                            if (dataSuccess.getDatas().getCategoryList().get(i).getName().equals(mSelecterText)) {
                                SPrefUtils.put(getContext(), "eventCategoryId", dataSuccess.getDatas().getCategoryList().get(i).getCode());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setPropertyTypeFail() {

    }

    private void initDefaultData(List<ReportTypeBean.DatasBean.CategoryListBean> categoryList) {
        if (categoryList.size() > 0 && mStringList.size() > 0) {
            mSelecterText = mStringList.get(0);
            if (!TextUtils.isEmpty(mSelecterText)) {
                if (categoryList.get(0).getName().equals(mSelecterText)) {
                    SPrefUtils.put(getContext(), "eventCategoryId", categoryList.get(0).getCode());
                }
            }
        }
    }

    /**
     * Called first in initViews: it removes the decor padding and makes the window full width, as
     * tall as its content, and anchored to the bottom.
     */
    private void setDialogWidthOrHeight() {
        Window dialogWindow = getWindow();
        View viewDialog = dialogWindow.getDecorView();
        viewDialog.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams;
        layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);
    }
}
