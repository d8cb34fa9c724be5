/*
 * Contract that presenters meet so the base activity and fragment can bind and release a view.
 */
package com.fentato.zexinlejia.base;

public interface IBasePresenter {
    //绑定视图
    void attach(IBaseView view);

    //解绑视图
    void detach();
}
