/*
 * Callbacks for sending a register code and checking it; a passed check hands over the
 * lastCheckKey that the registration request later takes.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

/**
 * The register page as BaseRegisterPresenter reports to it.
 */
public interface IBaseRegisterFragment extends IBaseFragment {
    void onGetCaptchaSuccess(Captcha response);

    void onGetCaptchaError(int code, String errorCode, String message);

    void onCheckCaptchaSuccess(String lastCheckKey);

    void onCheckCaptchaError(int code, String message);
}
