/*
 * Gives every activity a fixed startup sequence in onCreate and ties an optional presenter to the
 * activity's life. The presenter from setPresenter is attached right after the layout is set and
 * detached in onDestroy. Subclasses supply the layout id, the presenter and the three init hooks.
 */
package com.fentato.zexinlejia.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 顺序：布局 -> presenter绑定 -> initLayout -> initViews -> initDate
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // Attaching before the init hooks means initLayout, initViews and initDate can already
        // call into the presenter.
        mPresenter = setPresenter();
        // A subclass that returns null from setPresenter runs with no presenter, and both attach
        // and detach are skipped.
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        initLayout(savedInstanceState);
        initViews();
        initDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaching here lets the presenter drop its reference to the finished activity.
            mPresenter.detach();
        }
    }

    public Context getContext() {
        return this;
    }

    protected abstract int setLayoutId();

    protected abstract void initLayout(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initDate();

    protected abstract P setPresenter();
}
