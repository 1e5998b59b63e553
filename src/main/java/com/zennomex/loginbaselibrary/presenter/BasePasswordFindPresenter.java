/*
 * Runs the captcha steps of password recovery by two routes. The standard route asks for an email
 * or phone code with business type password, then checks it and gives the view a lastCheckKey. The
 * GQ route posts JSON to one endpoint for both sending and verifying, told apart by
 * operation_type. All requests run on the io scheduler and report on the main thread to
 * IBaseFindPasswordFragment. Error callbacks carry an int type: 0 when the server answers with a
 * failure, 3 when the reply or its payload is missing, and the number from getError for transport
 * failures.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.GQCaptcha;
import com.zennomex.baselibrary.bean.GQCaptchaResponse;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.loginbaselibrary.fragment.password.IBaseFindPasswordFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 找回密码流程中的密码presenter
 */

public class BasePasswordFindPresenter extends BasePresenter<IBaseFindPasswordFragment> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private Gson gson = new Gson();

    /**
     * 获取邮箱验证码
     *
     * @param email 邮箱地址
     */
    public void getEmailCaptcha(String email) {
        // Email and phone requests share onGetCaptchaSuccess and onGetCaptchaError, so the view
        // receives the same callbacks whichever channel was used.
        apiService.getEmailCaptcha(email, "password")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaSuccess, this::onGetCaptchaError);

    }

    public void getGQPhoneCaptcha(String userName, String phone) {
        JSONObject jsonObject = new JSONObject();
        JSONObject requestMap = new JSONObject();
        try {
            requestMap.put("user_name", userName);
            requestMap.put("cell_phone", phone);
            // This operation_type makes the shared endpoint send an SMS code; checkGQCaptcha sends
            // a different value to verify it.
            requestMap.put("operation_type", "sms_verify_code");
            jsonObject.put("requestParamMap", requestMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = FormBody.create(JSON, jsonObject.toString());
        apiService.getGQForgetPasswordCaptcha(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetGQCaptchaSuccess, this::onGetGQCaptchaError);
    }

    private void onGetGQCaptchaSuccess(GQCaptchaResponse response) {
        // Status is compared as the string 200. A null reply or any other status is reported as
        // type 3.
        if (response != null && "200".equals(response.getStatus())) {
            String payload = response.getPayload();
            if (StringUtils.isEmpty(payload)) {
                getView().onGetCaptchaError(3, "0", "response is null");
                return;
            }
            // A malformed payload makes Gson throw. The exception is not caught here, so RxJava's
            // lambda observer passes it to onGetGQCaptchaError.
            GQCaptcha gqCaptcha = gson.fromJson(payload, GQCaptcha.class);
            if (gqCaptcha == null) {
                getView().onGetCaptchaError(3, "0", "response is null");
                return;
            }
            if ("S".equals(gqCaptcha.getResult())) {
                getView().onGetGQCaptchaSuccess(gqCaptcha);
            } else {
                // The server refused the request: reported as type 0 and code 0, with the
                // payload's own message.
                getView().onGetCaptchaError(0, "0", gqCaptcha.getMessage());
            }
        } else {
            getView().onGetCaptchaError(3, "0", "response is null");
        }
    }

    private void onGetGQCaptchaError(Throwable throwable) {
        String[] error = getError(throwable);
        // error[0] is parsed as an int, so it must be a numeric string. The code is null here,
        // unlike the 0 used for server refusals.
        getView().onGetCaptchaError(Integer.valueOf(error[0]), null, error[1]);
    }

    /**
     * 验证验证码是否正确
     */
    public void checkGQCaptcha(String userName, String phone, String code) {
        JSONObject jsonObject = new JSONObject();
        JSONObject requestMap = new JSONObject();
        try {
            requestMap.put("user_name", userName);
            requestMap.put("cell_phone", phone);
            // Adds the entered code and switches operation_type to verification; the rest of the
            // body matches getGQPhoneCaptcha.
            requestMap.put("verify_code", code);
            requestMap.put("operation_type", "verify_code_check");
            jsonObject.put("requestParamMap", requestMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = FormBody.create(JSON, jsonObject.toString());
        apiService.getGQForgetPasswordCaptcha(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGQCheckCaptchaSuccess, this::onGQCheckCaptchaError);
    }

    private void onGQCheckCaptchaSuccess(GQCaptchaResponse response) {
        // Makes the same checks as onGetGQCaptchaSuccess, but reports through onCheckCaptchaError,
        // which takes no code argument.
        if (response != null && "200".equals(response.getStatus())) {
            String payload = response.getPayload();
            if (StringUtils.isEmpty(payload)) {
                getView().onCheckCaptchaError(3, "response is null");
                return;
            }
            GQCaptcha gqCaptcha = gson.fromJson(payload, GQCaptcha.class);
            if (gqCaptcha == null) {
                getView().onCheckCaptchaError(3, "response is null");
                return;
            }
            if ("S".equals(gqCaptcha.getResult())) {
                getView().onCheckGQCaptchaSuccess(gqCaptcha);
            } else {
                getView().onCheckCaptchaError(0, gqCaptcha.getMessage());
            }
        } else {
            getView().onCheckCaptchaError(3, "response is null");
        }
    }

    private void onGQCheckCaptchaError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onCheckCaptchaError(Integer.valueOf(error[0]), error[1]);
    }

    /**
     * 获取手机验证码
     *
     * @param phone                手机号
     * @param internationalTelCode 国际地区代码
     */
    public void getPhoneCaptcha(String phone, String internationalTelCode, String secondCheckKey, String secondCheckValue) {
        // Following the ApiService mapping, secondCheckKey is sent as the captcha query value and
        // secondCheckValue as captchaKey.
        apiService.getPhoneCaptcha(phone, internationalTelCode, "password", secondCheckKey, secondCheckValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaSuccess, this::onGetCaptchaError);
    }

    private void onGetCaptchaSuccess(Captcha captcha) {
        if (!captcha.isFailed()) {
            getView().onGetCaptchaSuccess(captcha);
        } else {
            // Unlike the GQ route, this passes the server's own code on together with the message.
            getView().onGetCaptchaError(0, captcha.getCode(), captcha.getMessage());
        }
    }

    private void onGetCaptchaError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onGetCaptchaError(Integer.valueOf(error[0]), null, error[1]);
    }

    /**
     * 校验验证码是否正确
     *
     * @param captchaKey 验证码key
     * @param captcha    经用户输入后的验证码
     */
    public void checkCaptcha(String captchaKey, String captcha) {
        // Uses the two-argument checkCaptcha, which sends no account.
        apiService.checkCaptcha(captchaKey, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckCaptchaSuccess, this::onCheckCaptchaError);

    }

    private void onCheckCaptchaSuccess(CaptchaCheckResponse response) {
        if (!response.isFailed()) {
            // The lastCheckKey from a passed check is the only value the view receives here.
            getView().onCheckCaptchaSuccess(response.getLastCheckKey());
        } else {
            getView().onCheckCaptchaError(0, response.getMessage());
        }
    }

    private void onCheckCaptchaError(Throwable throwable) {
        String[] error = getError(throwable);
        // Same error shape as the send step, but without a code.
        getView().onCheckCaptchaError(Integer.valueOf(error[0]), error[1]);
    }

}
