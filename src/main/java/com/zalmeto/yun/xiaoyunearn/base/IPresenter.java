package com.zalmeto.yun.xiaoyunearn.base;

/**
 * Presenter side of every contract: the screen attaches its view after creating the presenter and
 * detaches it when it is destroyed.
 */
public interface IPresenter<V> {
    void attachView(V view);

    void detachView();
}
