/*
 * Presenter for the password-reset screen, with two reset paths and a follow-up login.
 * resetPassword sends account, new password, captcha key and code as separate arguments.
 * resetGQPassword instead posts a JSON body built from user name, phone and password. Both run off
 * the main thread and report back on it, becoming either onResetPasswordSuccess or onError(type,
 * message) on the view. The owned LoginPresenter calls back into this class through
 * ILoginPresenter. Only login success and login error reach the view, after onGetAccessToken has
 * run LoginPresenter.doOtherRequest.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.GQCaptcha;
import com.zennomex.baselibrary.bean.GQCaptchaResponse;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.fragment.password.IBasePasswordResetFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class BasePasswordResetPresenter extends BasePresenter<IBasePasswordResetFragment> implements ILoginPresenter{

    private static final String TAG = "BasePasswordResetPresen";

    /**
     * Built with this presenter as its callback, so login results come back through the
     * ILoginPresenter overrides at the end of this class.
     */
    private LoginPresenter loginPresenter = new LoginPresenter(this);
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private Gson gson = new Gson();

    public void resetPassword(String account, String newPassword, String captchaKey, String captcha) {
         // The request runs on the io scheduler and results are observed on the Android main
         // thread, so both handlers can touch the view directly.
         apiService.resetPassword(account, newPassword, captchaKey, captcha)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(response ->
                 onResetPasswordSuccess(response),
                 e -> onError(e));
    }

    public void resetGQPassword(String userName, String phoneNum, String pwd) {
        // The body sent has the shape {"requestParamMap": {user_name, cell_phone, new_password,
        // operation_type: "change_pwd"}}.
        JSONObject allParams = new JSONObject();
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("user_name",userName);
            requestParams.put("cell_phone",phoneNum);
            requestParams.put("new_password",pwd);
            requestParams.put("operation_type","change_pwd");
            allParams.put("requestParamMap",requestParams);

        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever had been
            // added so far.
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = FormBody.create(JSON, allParams.toString());
        // Despite the endpoint's name, its answer is handled as the result of the password change
        // in onResetGQPasswordSuccess.
        apiService.getGQForgetPasswordCaptcha(requestBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(gqCaptchaResponse -> onResetGQPasswordSuccess(gqCaptchaResponse), e -> onError(e));
    }

    private void onResetGQPasswordSuccess(GQCaptchaResponse response) {
        // An answer that comes after the page has gone has no view to report to.
        if (getView() == null) return;
        // Only status "200" is read further. A null response or any other status becomes error
        // type 1 with the generic service message.
        if(response != null && "200".equals(response.getStatus())){
            String payload = response.getPayload();
            if(StringUtils.isEmpty(payload)) {
                getView().onError(1, Utils.getString(R.string.base_error_service));
                return;
            }
            // The payload is itself a JSON string, parsed by Gson into GQCaptcha, and a result of
            // "S" means the change succeeded.
            GQCaptcha gqCaptcha = gson.fromJson(payload, GQCaptcha.class);
            if(gqCaptcha == null) {
                getView().onError(1, Utils.getString(R.string.base_error_service));
                return;
            }
            if("S".equals(gqCaptcha.getResult())) {
                getView().onResetPasswordSuccess();
            }else {
                String msg = gqCaptcha.getMessage();
                // Messages that mention ConnectTimeoutException are swapped for the local
                // request-error text. Any other message, empty or null included, is passed to the
                // view as it is.
                if (!StringUtils.isEmpty(msg)&&msg.contains("ConnectTimeoutException")){
                    msg = Utils.getString(R.string.gq_request_error);
                }
                getView().onError(1, msg);
            }
        }
        else
            getView().onError(1, Utils.getString(R.string.base_error_service));
    }

    private void onResetPasswordSuccess(Response<com.zennomex.baselibrary.dto.Response> response) {
        if (getView() == null) return;
        // An error status comes with no body too; it is an error, not a success.
        if (!response.isSuccessful()) {
            onError(new HttpException(response));
        } else if (response.body() == null) {
            // A successful status with no body, as with a 204 reply, is treated as success.
            getView().onResetPasswordSuccess();
        } else {
            com.zennomex.baselibrary.dto.Response r = response.body();
            // A 2xx body can still carry a failure flag. That case reports type 0 with the
            // server's own message.
            if (r.isFailed()) {
                getView().onError(0, r.getMessage());
            } else {
                getView().onResetPasswordSuccess();
            }
        }
    }

    private void onError(Throwable e) {
        if (getView() == null) return;
        e.printStackTrace();
        // getError from BasePresenter yields {type, message}. The type is parsed with
        // Integer.valueOf, so it must be a numeric string or a NumberFormatException is thrown
        // here.
        String[] msg = getError(e);
        getView().onError(Integer.valueOf(msg[0]), msg[1]);
    }

    public void startLogin(String account, String pass) {
        // Uses LoginPresenter's two-argument login, which sends no captcha and hashes and encrypts
        // the password before sending.
        loginPresenter.startLogin(account, pass);
    }

    @Override
    public void onGetAccessToken(AppVersionResponse appVersionResponse) {
        // Called once the token is stored and the device check has passed. doOtherRequest then
        // fetches device, user and IM data before onLoginSuccess is reached.
        loginPresenter.doOtherRequest();
    }

    @Override
    public void onUnBindThirdPart(ThirdPartInfo info, String message) {

    }

    @Override
    public void onLoginSuccess() {
        if (getView() == null) return;
        getView().onLoginSuccess();
    }

    @Override
    public void onLoginError(int errorType, String errorCode, String errorMsg, int errorTimes) {
        if (getView() == null) return;
        // The server error code and the error count are dropped, and the view gets only the type
        // and message.
        getView().onLoginError(errorType, errorMsg);
    }

    @Override
    public void onDeviceForbidden() {

    }
}
