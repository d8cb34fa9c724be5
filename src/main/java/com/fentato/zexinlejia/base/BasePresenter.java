/*
 * Keeps the attached view, typed as V, between attach and detach.
 */
package com.fentato.zexinlejia.base;

public class BasePresenter<V extends IBaseView> implements IBasePresenter {
    private V mView;

    @Override
    @SuppressWarnings("unchecked")
    public void attach(IBaseView view) {
        // The cast is unchecked, so a view of the wrong type is not caught here and fails only
        // where the result of getView is used as V.
        mView = (V) view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    //解绑后为null
    public V getView() {
        return mView;
    }
}
