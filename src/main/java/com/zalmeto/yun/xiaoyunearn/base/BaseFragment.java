/*
 * Base for fragments that are shown and hidden as tabs. onCreateView inflates getLayout, and
 * onViewCreated binds the views, has the subclass create mPresenter, attaches this fragment and
 * then calls initData. onSupportVisible fires from whichever of onResume or onHiddenChanged comes
 * last, once the tab is both resumed and not hidden.
 */
package com.zalmeto.yun.xiaoyunearn.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the home tabs: inflates the layout, binds the views, creates and attaches the presenter,
 * then calls initData. onSupportVisible runs whenever the tab comes into view.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment {
    protected P mPresenter;

    public abstract int getLayout();

    public abstract void initData();

    public abstract void initPresenter();

    public abstract void showError(String msg);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself; passing
        // container still gives the root its layout params.
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // initPresenter must assign mPresenter before the attach below; if it leaves it null,
        // attaching is skipped but initData still runs.
        initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs hidden by showHideFragment are resumed too; isHidden keeps them from reporting
        // visible.
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab unhidden before it is resumed waits for onResume, so it fires once.
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    public void onSupportVisible() {
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached with the view, not the fragment, because a recreated view
        // attaches again in onViewCreated.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }
}
