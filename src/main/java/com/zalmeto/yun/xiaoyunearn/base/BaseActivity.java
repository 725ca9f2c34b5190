package com.zalmeto.yun.xiaoyunearn.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

/**
 * Base of every screen: sets the layout, binds the views, creates the presenter and attaches this
 * screen to it, then calls initData. Also hosts the root fragments of a tabbed screen.
 */
public abstract class BaseActivity<P extends IPresenter> extends FragmentActivity {
    protected P mPresenter;

    public abstract int getLayout();

    public abstract void initData();

    public abstract void initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
        initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initData();
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String msg) {
        ToastUtil.showShort(msg);
    }

    /**
     * Adds all fragments to the container and shows only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitNow();
    }

    /**
     * Shows one fragment and hides the other; the same fragment twice leaves it shown.
     */
    public void showHideFragment(Fragment show, Fragment hide) {
        if (show == hide) {
            return;
        }
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
    }

    public void onBackPressedSupport() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
