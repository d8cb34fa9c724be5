package com.fentato.zexinlejia.base;

//不带具体presenter类型的fragment
public abstract class BaseFragment extends BaseLoadFragment<IBasePresenter> {
}
