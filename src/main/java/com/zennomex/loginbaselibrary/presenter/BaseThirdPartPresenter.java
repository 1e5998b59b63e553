/*
 * Presenter for the screen that binds a third-party account to an existing one, built on
 * BaseLoginPresenter. The view first logs in with account and password. The password is
 * RSA-encrypted with LoginPresenter.Key, and the raw AccessToken goes straight back to the view.
 * The caller then passes that token to bindThirdPartInfo with the provider, open id and open
 * access token. Bind results and login errors are turned into view callbacks, with login errors
 * classified by numbered type.
 */
package com.zennomex.loginbaselibrary.presenter;

import android.accounts.NetworkErrorException;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.fragment.bind.IBaseThirdPartBindFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.RequestBody;

import retrofit2.HttpException;

public class BaseThirdPartPresenter extends BaseLoginPresenter{

    private static final String TAG = "BaseThirdPartPresenter";

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * Copied once from LoginPresenter.Key when the class is initialised, so both presenters
     * encrypt with the same key string.
     */
    private static String Key = LoginPresenter.Key;

    @Override
    public void startLogin(String account, String pass) {
        // The two-argument form sends no captcha, so both captcha arguments are null.
        startLogin(account, pass, null, null);
    }

    @Override
    public void startLogin(String account, String pass, String captchaCode, String captchaId) {
        //加密
        String password = EncryptionUtils.RSA.encrypt(pass, Key);

        RequestBody userBody = Utils.getRequestBody(account);
        RequestBody passBody = Utils.getRequestBody(password);
        RequestBody deviceBody = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody versionBody = Utils.getRequestBody(DeviceUtil.getAppVersion());
        RequestBody codeBody = null;
        RequestBody captchaIdBody = null;
        // Captcha parts are built only for non-empty values; otherwise null is passed to
        // getAccessToken in their place.
        if(!StringUtils.isEmpty(captchaCode)) {
            codeBody = Utils.getRequestBody(captchaCode);
        }
        if(!StringUtils.isEmpty(captchaId)){
            captchaIdBody = Utils.getRequestBody(captchaId);
        }

        apiService.getAccessToken(userBody, passBody, deviceBody, codeBody, captchaIdBody , versionBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> onLoginSuccess(accessToken), e -> onLoginError(e));
    }

    @Override
    public IBaseThirdPartBindFragment getView() {
        // Narrows the base view type so the token and bind callbacks of IBaseThirdPartBindFragment
        // can be called.
        return (IBaseThirdPartBindFragment) super.getView();
    }

    private void onLoginSuccess(AccessToken accessToken){
        // Hands the token to the view as it is, with none of the device-status or app-update
        // checks that LoginPresenter.onLoginSuccess makes.
        getView().onGetAccessToken(accessToken);
    }

    private void onLoginError (Throwable e){
        // Error types are numbered here. 0 is an HTTP error whose body parsed into code, message
        // and error count. 1 is an HTTP error whose body could not be read or parsed. 2 is a
        // network failure. 3 is anything else. Types 1 to 3 pass -1 as the error count.
        if (e instanceof HttpException){
            try {
                String errorString = ((HttpException)e).response().errorBody().string();
                com.zennomex.baselibrary.bean.Error error = new Gson().fromJson(errorString, com.zennomex.baselibrary.bean.Error.class);
                getView().onGetTokenError(0, error.getCode(), error.message, error.getErrorTimes());
            } catch (Exception exception) {
                exception.printStackTrace();
                // The "" + prefix turns a null exception message into the text "null" instead of
                // passing null.
                getView().onGetTokenError(1, null, ""+e.getMessage(), -1);
            }
        } else if(e instanceof ConnectException || e instanceof UnknownHostException ||
                e instanceof NetworkErrorException|| e instanceof SocketTimeoutException){
            getView().onGetTokenError(2, null,
                    Utils.getString(R.string.base_connect_error), -1);
        } else {
            getView().onGetTokenError(3, null, Utils.getString(R.string.base_unknown_error), -1);
        }
    }

    public void bindThirdPartInfo(ThirdPartInfo info, String token) {
        // Only the device id and the three ThirdPartInfo values vary. Grant type, client, secret
        // and platform are fixed literals, and the access token travels as a separate argument.
        RequestBody grantBody = Utils.getRequestBody("implicit");
        RequestBody clientBody = Utils.getRequestBody("client");
        RequestBody secretBody = Utils.getRequestBody("secret");
        RequestBody deviceBody = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody providerBody = Utils.getRequestBody(info.getProvider());
        RequestBody openAccessTokenBody = Utils.getRequestBody(info.getOpenAccessToken());
        RequestBody openIdBody = Utils.getRequestBody(info.getOpenId());
        RequestBody platformBody = Utils.getRequestBody("android");

        apiService.bindThirdPart(token, grantBody, clientBody, secretBody, deviceBody
                , providerBody, openAccessTokenBody, openIdBody, platformBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> onBindThirdSuccess(accessToken), e -> onBindThirdError(e));
    }

    private void onBindThirdSuccess(AccessToken2 accessToken) {
        // The success flag in the reply decides the outcome, and a failure shows the server's
        // message.
        if(accessToken.getSuccess())
            getView().onBindThirdPartSuccess();
        else
           getView().onBindThirdPartError(accessToken.getMessage());
    }

    private void onBindThirdError(Throwable e) {
        // getError returns {type, message}; only the message is shown, and the exception message
        // is also logged.
        String[] error = getError(e);
        getView().onBindThirdPartError(error[1]);
        LogUtils.e(TAG,"--------"+e.getMessage());
    }
}
