package com.zennomex.loginbaselibrary.fragment.password;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.GQCaptcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBaseFindPasswordFragment extends IBaseFragment {

    void onGetCaptchaSuccess(Captcha response);

    void onGetCaptchaError(int code, String captchaId, String message);

    default void onGetGQCaptchaSuccess(GQCaptcha gqCaptchaRequest){
    }

    void onCheckCaptchaSuccess(String response);

    default void onCheckGQCaptchaSuccess(GQCaptcha response){
    }

    void onCheckCaptchaError(int code, String message);
}
