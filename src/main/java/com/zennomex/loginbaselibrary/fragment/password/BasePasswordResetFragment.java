/*
 * Submits a new password through the presenter, either with a captcha key and code or, for a GQ
 * account, with its phone. On success it shows a completion dialog and logs in straight away with
 * the same account and password. mAccount and mPassword carry the credentials from the reset call
 * to that automatic login. A successful login routes to the home activity and finishes the host
 * activity. A failed login closes the dialog and shows the message.
 */
package com.zennomex.loginbaselibrary.fragment.password;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image0Dialog;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.presenter.BasePasswordResetPresenter;

public abstract class BasePasswordResetFragment extends BaseFragment<BasePasswordResetPresenter, IBasePasswordResetFragment> implements IBasePasswordResetFragment {
    private String mAccount;
    private String mPassword;
    private Image0Dialog image0Dialog;

    @Override
    protected BasePasswordResetPresenter createPresenter() {
        return new BasePasswordResetPresenter();
    }

    /**
     * The credentials are stored before the request so that onResetPasswordSuccess can log in with
     * them. The spinner shown here is hidden by either the success callback or onError.
     */
    protected void resetPassword(String account, String password, String captchaKey, String captcha) {
        mAccount = account;
        mPassword = password;
        showLoading();
        getPresenter().resetPassword(account, password, captchaKey, captcha);
    }

    protected void resetGQPassword(String account,String gqPhone, String password) {
        mAccount = account;
        mPassword = password;
        showLoading();
        getPresenter().resetGQPassword(account, gqPhone, password);
    }

    @Override
    public void onResetPasswordSuccess() {
        dismissLoading();
        // The dialog is kept in a field because both login callbacks dismiss it. Those callbacks
        // assume this method ran first, since before that the field is null.
        image0Dialog = new Image0Dialog.Builder()
                .setMainImgRes(R.drawable.login_base_accomplish)
                .setSubImgRes(R.drawable.login_base_complete)
                .setMainTitle(Utils.getString(R.string.base_password_set_success))
                .setSubTitle(String.format(Utils.getString(R.string.base_on_login), DeviceUtil.getAppName()))
                .build(getContext());
        image0Dialog.show();
        getPresenter().startLogin(mAccount, mPassword);
    }

    @Override
    public void onLoginSuccess() {
        image0Dialog.dismiss();
        // Navigating home and then finishing the activity means Back cannot return to the reset
        // screens.
        ARouter.getInstance().build("/home/homeactivity").navigation(getActivity());
        getActivity().finish();
    }

    @Override
    public void onLoginError(int code, String message) {
        image0Dialog.dismiss();
        Toast(message);
    }

    @Override
    public void onError(int code, String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    protected IBasePasswordResetFragment createView() {
        return this;
    }
}
