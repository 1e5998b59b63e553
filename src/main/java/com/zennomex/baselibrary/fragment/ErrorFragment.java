/*
 * A fragment that only shows the base_fragment_error layout. It binds nothing and supplies no
 * presenter or view.
 */
package com.zennomex.baselibrary.fragment;

import android.os.Bundle;

import com.zennomex.baselibrary.R;

/**
 * Shown in place of a page whose provider is missing.
 */
public class ErrorFragment extends BaseFragment<BasePresenter<IBaseFragment>, IBaseFragment> {

    /**
     * Takes no arguments, so every instance is the same.
     */
    public static ErrorFragment newInstance() {
        return new ErrorFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_fragment_error;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }

    @Override
    protected BasePresenter<IBaseFragment> createPresenter() {
        // The page has no presenter, so this returns null.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
