package com.zalmeto.yun.xiaoyunearn.base;

import com.lzy.okgo.OkGo;

/**
 * Holds the attached view. Requests are tagged with the presenter, so detaching cancels them and
 * callbacks that still arrive find mView null.
 */
public class BasePresenter<V> implements IPresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        OkGo.getInstance().cancelTag(this);
    }
}
