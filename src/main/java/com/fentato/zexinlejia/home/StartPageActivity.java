/*
 * Splash screen that waits 500 ms after its views are set up, then opens MainActivity and finishes
 * itself so back does not return here.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;

public class StartPageActivity extends BaseActivity {

    /**
     * Starts the splash screen from any Context, with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, StartPageActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int setLayoutId() {
        return R.layout.activity_start_page;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

        Log.i("cjm666","启动页");
        // A Handler made with no Looper binds to the calling thread's Looper. The Runnable is
        // never removed, so MainActivity still opens even if this screen closes within 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.startActivity(getContext());
                finish();
            }
        },500);

    }



    @Override
    protected void initDate() {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }
}
