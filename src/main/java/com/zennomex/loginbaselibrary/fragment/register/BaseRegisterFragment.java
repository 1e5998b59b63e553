/*
 * Runs the first step of registration. It requests an email or phone captcha, records the account
 * and the returned key, and sends the user's code to the presenter for checking. It then opens the
 * password-set page with the account, the code and the key returned by the check. Here the code is
 * checked through the presenter, and a response without a key is not treated as an error.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.presenter.BaseRegisterPresenter;

public abstract class BaseRegisterFragment extends BaseFragment<BaseRegisterPresenter, IBaseRegisterFragment> implements IBaseRegisterFragment {
    private String mAccount;
    protected String mCaptchaKey;
    private String mCaptcha;
    private String mInternationalTelCode;

    protected void startPasswordSetPage(String lastCheckKey) {
        // lastCheckKey is the value returned by a successful check. mAccount and mCaptcha were
        // already confirmed non-null in checkCaptcha.
        start(FragmentProvider.getInstance().getPasswordSetFragment(mAccount, lastCheckKey, mCaptcha));
    }

    public void getEmailCaptcha(String account) {
        mAccount = account;
        getPresenter().getEmailCaptcha(account);
    }

    public void getPhoneCaptcha(String account, String internationalTelCode, String secondCheckKey, String secondCheckValue) {
        mAccount = account;
        mInternationalTelCode = internationalTelCode;
        getPresenter().getPhoneCaptcha(account, internationalTelCode, secondCheckKey, secondCheckValue);
    }

    @Override
    protected BaseRegisterPresenter createPresenter() {
        return new BaseRegisterPresenter();
    }

    @Override
    public void onGetCaptchaSuccess(Captcha response) {
        // The key is stored without validation. If it is null, a later checkCaptcha does nothing.
        mCaptchaKey = response.getCaptchaKey();
        Toast(response.getMessage());
    }

    @Override
    public void onGetCaptchaError(int code, String errorCode, String message) {
        Toast(message);
    }

    public void checkCaptcha(String captcha) {
        // The call is ignored until a captcha request has returned a key. The spinner shown here
        // is hidden by both check callbacks.
        if (captcha != null && mCaptchaKey != null && mAccount != null) {
            showLoading();
            mCaptcha = captcha;
            getPresenter().checkCaptcha(mCaptchaKey, captcha);
        }
    }

    @Override
    public void onCheckCaptchaSuccess(String response) {
        dismissLoading();
        startPasswordSetPage(response);
    }

    @Override
    public void onCheckCaptchaError(int code, String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    protected IBaseRegisterFragment createView() {
        return this;
    }
}
