/*
 * Callbacks the find-password presenter uses to report captcha request and check results to its
 * view. The two GQ callbacks have empty default bodies, so an implementer that does not use that
 * flow can leave them out.
 */
package com.zennomex.loginbaselibrary.fragment.password;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.GQCaptcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBaseFindPasswordFragment extends IBaseFragment {

    void onGetCaptchaSuccess(Captcha response);

    void onGetCaptchaError(int code, String errorCode, String message);

    default void onGetGQCaptchaSuccess(GQCaptcha gqCaptcha){
    }

    void onCheckCaptchaSuccess(String response);

    default void onCheckGQCaptchaSuccess(GQCaptcha response){
    }

    void onCheckCaptchaError(int code, String message);
}
