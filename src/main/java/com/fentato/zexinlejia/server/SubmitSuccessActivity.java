/*
 * Shows a submission-success screen whose two back controls both simply finish it. While setting
 * up its views, it posts an ActivityEvaluateEvent to EventBus so that subscribers elsewhere can
 * react to the completed submission.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.server.event.ActivityEvaluateEvent;

import org.greenrobot.eventbus.EventBus;

public class SubmitSuccessActivity extends BaseActivity implements View.OnClickListener{
    private AppCompatTextView submit_success_back2;
    private AppCompatImageView submit_success_back;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_submit_success;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        ActivityEvaluateEvent event = new ActivityEvaluateEvent();
        // Subscribers receive position -1 together with the ActivityEvaluateActivity tag. The
        // event is posted once each time initViews runs, before any view is bound.
        event.setPosition(-1);
        event.setTag("ActivityEvaluateActivity");
        EventBus.getDefault().post(event);

        submit_success_back = findViewById(R.id.submit_success_back);
        submit_success_back.setOnClickListener(this);
        submit_success_back2 = findViewById(R.id.submit_success_back2);
        submit_success_back2.setOnClickListener(this);
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_success_back:
                finish();
                break;
            case R.id.submit_success_back2:
                finish();
                break;
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,SubmitSuccessActivity.class);
        context.startActivity(intent);
    }
}
