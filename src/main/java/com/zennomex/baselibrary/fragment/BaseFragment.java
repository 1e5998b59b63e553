/*
 * A base fragment that builds a presenter and a view contract once per instance, attaches them on
 * each view creation and detaches them in onDestroyView. The layout comes from setLayout as a
 * resource id or a ready View, and is bound with ButterKnife before the subclass's onBindView
 * runs. It also handles the immersive status bar, a permission check and a delayed loading dialog.
 */
package com.zennomex.baselibrary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.ProgressDialog;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * description:Base Fragment
 */

public abstract class BaseFragment<P extends BasePresenter<V>, V extends IBaseFragment> extends SupportFragment {
    private static final String TAG = "BaseFragment";

    private Activity mActivity;
    private View rootView;
    private P presenter;
    private V view;
    private ProgressDialog progressDialog;
    private Handler progressHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so attaching to a non-Activity context throws
        // ClassCastException.
        mActivity = (Activity) context;
        hideSoftInput();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter and view survive view destruction. Only attachView is repeated when the
        // view is recreated, and it is skipped if either factory returns null.
        if (presenter == null)
            this.presenter = createPresenter();
        if (view == null)
            this.view = createView();
        if (this.presenter != null && this.view != null) {   //initial v and presenter
            presenter.attachView(this.view);
        }

        // setLayout is called up to three times, so it should return the same kind of value on
        // every call. Any type other than Integer or View throws.
        if (setLayout() instanceof Integer) {
            rootView = inflater.inflate((Integer) setLayout(), container, false);
        } else if (setLayout() instanceof View) {
            rootView = (View) setLayout();
        } else {
            throw new ClassCastException("setLayout() type must be int or view!");
        }

        // Binding happens before onBindView so that injected views are ready when the subclass
        // initializes.
        ButterKnife.bind(this, rootView);
        onBindView(savedInstanceState);
        return rootView;
    }

    /**
     * Before Android M every permission is granted at install, so it returns true. Otherwise it
     * stops at the first permission not granted. An empty argument list returns true.
     */
    protected boolean hasPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(Hippius.getApplicationContext(), permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar view is only looked up when a subclass returns a non-zero id from
        // setStatusBarView.
        if (isImmersionBarEnabled() && setStatusBarView()!=0) {
            LogUtils.e(TAG, "==============");
            View statusBar = view.findViewById(setStatusBarView());
            ImmersionBar.setStatusBarView(mActivity, statusBar);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    /**
     * 获取设置的布局
     *
     * @return 布局id或View
     */
    protected abstract Object setLayout();

    /**
     * 绑定View
     *
     * @param savedInstanceState
     */
    protected abstract void onBindView(Bundle savedInstanceState);

    protected abstract P createPresenter(); //创建presenter

    protected abstract V createView(); //创建view

    /**
     * 是否可以实现沉浸式，
     *
     * @return 默认开启
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(!Utils.isDarkModeStatus(getContext()))
                .init();
    }

    /**
     * 使用沉浸式状态栏时指定的  fitsSystemWindow view
     *
     * @return 默认返回0
     */
    protected int setStatusBarView() {
        return 0;
    }

    protected View getRootView() {
        return rootView;
    }

    protected P getPresenter() {
        return presenter;
    }

    protected void Toast(String msg) {
        Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog only appears after 200 ms, so a dismissLoading within that time removes the
     * pending runnable and nothing flashes on screen. Each call posts another runnable, and
     * removeCallbacks removes all of them.
     */
    protected void showLoading() {
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressHandler.postDelayed(progressRunnable, 200);
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.show();
        }
    };

    /**
     * Handles both states: a show still pending and a dialog already visible.
     */
    protected void dismissLoading() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideSoftInput() {
        super.hideSoftInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e(TAG, "onDestroyView");
        if (presenter != null) {
            presenter.detachView();
        }
        // A loading dialog still pending or showing goes with the view.
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "onDestory");
        super.onDestroy();
        // ImmersionBar state for this fragment is released after the superclass teardown.
        ImmersionBar.with(this).destroy();
    }
}
