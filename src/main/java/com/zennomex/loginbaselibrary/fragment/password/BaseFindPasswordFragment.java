/*
 * Runs the forgot-password flow: it asks the presenter for an email or phone captcha, keeps the
 * account and the returned captcha key in fields, and opens a reset page once a code is accepted.
 * On the standard path, checkCaptcha does not contact the presenter. It stores the code and passes
 * the saved key straight to onCheckCaptchaSuccess, so the reset page receives the account, key and
 * code together. On the GQ path, the code goes to the presenter, and on success the GQ reset page
 * opens with the stored GQ account and phone. A captcha request must come before the matching
 * check, because the check reads fields the request set.
 */
package com.zennomex.loginbaselibrary.fragment.password;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.GQCaptcha;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.presenter.BasePasswordFindPresenter;

public abstract class BaseFindPasswordFragment extends BaseFragment<BasePasswordFindPresenter, IBaseFindPasswordFragment> implements IBaseFindPasswordFragment {
    private String mAccount;
    protected String mCaptchaKey;
    private String mCaptcha;
    private String mGQAccount;
    private String mGQPhone;
    private String mInternationalTelCode;

    @Override
    protected BasePasswordFindPresenter createPresenter() {
        return new BasePasswordFindPresenter();
    }

    private void startPasswordResetPage(String captchaKey) {
        // Account, key and code must all be set. If any is null, nothing happens and no message is
        // shown.
        if (mAccount != null && mCaptchaKey != null && mCaptcha != null) {
            start(FragmentProvider.getInstance().getPasswordResetFragment(mAccount, captchaKey, mCaptcha));
        }
    }

    private void startGQPasswordResetPage(String gqAccount, String gqPhone) {
        if (gqAccount != null) {
            start(FragmentProvider.getInstance().getGQPasswordResetFragment(gqAccount, gqPhone));
        }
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

    public void getGQPhoneCaptcha(String gqAccount, String gqPhone, String internationalTelCode, String phoneNumber, String areaCode) {
        // The GQ phone is stored as mAccount and is what the presenter receives as its second
        // argument.
        mAccount = gqPhone;
        mInternationalTelCode = internationalTelCode;
        mGQAccount = gqAccount;
        mGQPhone = gqPhone;
        getPresenter().getGQPhoneCaptcha(gqAccount, mAccount);
    }

    @Override
    public void onGetGQCaptchaSuccess(GQCaptcha gqCaptcha) {
        if (!StringUtils.isEmpty(gqCaptcha.getMessage())){
            Toast(gqCaptcha.getMessage());
        }
    }

    @Override
    public void onGetCaptchaSuccess(Captcha captcha) {
        mCaptchaKey = captcha.getCaptchaKey();
        // A success response with no captcha key is treated as a failure and goes to
        // onGetCaptchaError with code 0. The key field is still overwritten with the empty value.
        if (StringUtils.isEmpty(mCaptchaKey)) {
            onGetCaptchaError(0, captcha.getCode(), captcha.getMessage());
        } else {
            Toast(captcha.getMessage());
        }
    }

    @Override
    public void onGetCaptchaError(int code, String errorCode, String message) {
        Toast(message);
    }

    public void checkCaptcha(String captcha) {
        // The code is not verified here. It is saved and forwarded with the current key, and the
        // call is ignored until a captcha request has produced a key.
        if (captcha != null && mCaptchaKey != null) {
            mCaptcha = captcha;
            onCheckCaptchaSuccess(mCaptchaKey);
        }
    }

    public void checkGQCaptcha(String captcha){
        // Relies on getGQPhoneCaptcha having set mGQAccount and mGQPhone earlier.
        getPresenter().checkGQCaptcha(mGQAccount, mGQPhone, captcha);
    }


    @Override
    public void onCheckGQCaptchaSuccess(GQCaptcha response) {
        dismissLoading();
        // No page opens if mGQAccount is still null.
        startGQPasswordResetPage(mGQAccount, mGQPhone);
    }

    @Override
    public void onCheckCaptchaSuccess( String response) {
        dismissLoading();
        startPasswordResetPage(response);
    }

    @Override
    public void onCheckCaptchaError(int code, String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    protected IBaseFindPasswordFragment createView() {
        return this;
    }
}
