/*
 * Requests a register code by email or by phone, then checks the code the user typed. Each request
 * runs on an IO thread and delivers its result on the main thread. For each step, a response the
 * server marks as failed and a thrown error both end in that step's error callback on the page. A
 * passed check yields the lastCheckKey that the registration request takes.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.loginbaselibrary.fragment.register.IBaseRegisterFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The register page's codes: sent by email or phone for the "register" business type, then
 * checked for the key the registration needs.
 */
public class BaseRegisterPresenter extends BasePresenter<IBaseRegisterFragment> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getEmailCaptcha(String email) {
        apiService.getEmailCaptcha(email, "register")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaSuccess, this::onGetCaptchaError);
    }

    public void getPhoneCaptcha(String phone, String internationalTelCode, String secondCheckKey, String secondCheckValue) {
        // secondCheckKey and secondCheckValue go to the API unchanged, together with the phone
        // number and its telephone code.
        apiService.getPhoneCaptcha(phone, internationalTelCode, "register", secondCheckKey, secondCheckValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaSuccess, this::onGetCaptchaError);
    }

    private void onGetCaptchaSuccess(Captcha captcha) {
        if (!captcha.isFailed()) {
            getView().onGetCaptchaSuccess(captcha);
        } else {
            // A failure from the server is reported with code 0, the server's code and the
            // server's message.
            getView().onGetCaptchaError(0, captcha.getCode(), captcha.getMessage());
        }
    }

    private void onGetCaptchaError(Throwable throwable) {
        String[] error = getError(throwable);
        // A thrown error has no server code, so null takes its place; the numeric code comes from
        // the first entry of getError's result.
        getView().onGetCaptchaError(Integer.valueOf(error[0]), null, error[1]);
    }

    public void checkCaptcha(String captchaKey, String captcha) {
        apiService.checkCaptcha(captchaKey, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckCaptchaSuccess, this::onCheckCaptchaError);
    }

    private void onCheckCaptchaSuccess(CaptchaCheckResponse response) {
        if (!response.isFailed()) {
            // Only the lastCheckKey goes to the page; it is the key that
            // BasePasswordSetPresenter.register later sends with the registration.
            getView().onCheckCaptchaSuccess(response.getLastCheckKey());
        } else {
            getView().onCheckCaptchaError(0, response.getMessage());
        }
    }

    private void onCheckCaptchaError(Throwable throwable) {
        // As with the captcha request, getError supplies the code at index 0 and the message at
        // index 1.
        String[] error = getError(throwable);
        getView().onCheckCaptchaError(Integer.valueOf(error[0]), error[1]);
    }
}
