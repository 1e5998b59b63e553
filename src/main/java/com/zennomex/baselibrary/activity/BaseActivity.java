/*
 * The fixed order in onCreate means subclasses can use bound views and getPresenter inside
 * onBindView. If either createPresenter or createView returns null, attaching is skipped and the
 * screen runs without a presenter. onDestroy undoes both the attachment and the ButterKnife
 * binding. The type parameters tie the presenter to the view interface it is given.
 */
package com.zennomex.baselibrary.activity;

import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * MVP activity base: sets the layout, binds ButterKnife, attaches the presenter, then onBindView.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends IBaseActivity> extends SupportActivity {
    private P presenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object layout = setLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            // Any other return, null included, fails here before anything is bound.
            throw new ClassCastException("setLayout() type must be int or view!");
        }
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        V view = createView();
        if (presenter != null && view != null) presenter.attachView(view);
        // A nonzero id names a view that ImmersionBar is given as the status-bar placeholder; the
        // default of 0 skips this step.
        if (setStatusBarView() != 0) {
            ImmersionBar.setStatusBarView(this, findViewById(setStatusBarView()));
        }
        // Dark status-bar text is turned on whenever Utils.isDarkModeStatus reports false for this
        // activity.
        ImmersionBar.with(this).statusBarDarkFont(!Utils.isDarkModeStatus(this)).init();
        onBindView(savedInstanceState);
    }

    protected abstract Object setLayout();

    protected abstract void onBindView(Bundle savedInstanceState);

    protected abstract P createPresenter();

    protected abstract V createView();

    protected int setStatusBarView() {
        return 0;
    }

    protected P getPresenter() {
        return presenter;
    }

    /** Shows or hides the tab bar (the view with id tab_layout), where the layout has one. */
    public void showTabLayout(boolean show) {
        View tabLayout = findViewById(R.id.tab_layout);
        if (tabLayout != null) tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
        if (unbinder != null) unbinder.unbind();
    }
}
