/*
 * Gives fragments the same presenter binding as the activity base, but tied to the view's life
 * rather than the fragment's. The layout is inflated in onCreateView, and the presenter is created
 * and attached in onViewCreated and detached in onDestroyView. A fragment can lose and rebuild its
 * view while it stays alive, so setPresenter and the init hooks run again on each rebuild.
 */
package com.fentato.zexinlejia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * 视图创建后：presenter绑定 -> initLayout -> initViews -> initDate
 */
public abstract class BaseLoadFragment<P extends IBasePresenter> extends Fragment implements IBaseView {
    protected P mPresenter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; the container only
        // supplies layout parameters.
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh presenter is made for each view, so state held by the old presenter does not
        // survive a view rebuild.
        mPresenter = setPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        initLayout(savedInstanceState);
        // The inflated root is handed in so subclasses can find child views without calling
        // getView.
        initViews(view);
        initDate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

    protected abstract int setLayoutId();

    protected abstract void initLayout(Bundle savedInstanceState);

    protected abstract void initViews(View view);

    protected abstract void initDate();

    protected abstract P setPresenter();
}
