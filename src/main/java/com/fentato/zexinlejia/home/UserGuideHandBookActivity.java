/*
 * Opens the user handbook screen: startActivity launches it, and everything it shows comes from
 * the activity_hand_book layout, since its view setup, data loading and click handler are empty
 * and its presenter is an anonymous one with no overrides.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;

/**
 * 用户手册
 **/
public class UserGuideHandBookActivity extends BaseActivity implements View.OnClickListener {

    public static void startActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, UserGuideHandBookActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_hand_book;
    }
}
