/*
 * Runs the login sequence once credentials or third-party tokens are given and reports each
 * outcome to the ILoginPresenter callback. First an access token is fetched by password, by open
 * id and token, or by third-party login. It is stored, and device status and the app update check
 * are requested in parallel. If the device passes, onGetAccessToken fires, and the caller is then
 * expected to call doOtherRequest. That uploads device info, loads user info and, if enabled, an
 * IM token, then connects IM and finally calls onLoginSuccess. The fields below carry results from
 * the merged requests' item handlers to their completion handlers. They are never reset, so a
 * reused instance keeps earlier values until overwritten.
 */
package com.zennomex.loginbaselibrary.presenter;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.bean.UserDeviceStatus;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.RequestBody;

import retrofit2.HttpException;

public class LoginPresenter {

    private static final String TAG = "LoginPresenter";
    /**
     * Receives every outcome: token obtained, unbound account, forbidden device, login error and
     * final success.
     */
    private ILoginPresenter mCallback;

    /**
     * Filled by onPostTokenAccept and read in onPostTokenComplete; a null value there means the
     * device-status request gave nothing.
     */
    private UserDeviceStatus userDeviceStatus;
    private AppVersionResponse appVersionResponse;
    /**
     * Set from user info and the IM token in onAccept. connectIM needs both to connect IM, and
     * needs mUserId to report success at all.
     */
    private String mUserId;
    private String mImToken;

    private ApiService apiService;

    /**
     * Filled by the ARouter injection in the constructor. Every use checks it for null, and
     * without it IM connection and device registration are skipped.
     */
    @Autowired(name = Constants.PATH_SERVICE_MESSAGE)
    IMessageProvider messageProvider;

    /**
     * Key string handed to EncryptionUtils.RSA.encrypt for passwords here and, through a copy, in
     * BaseThirdPartPresenter.
     */
    public static  String Key ="MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJL0JkqsUoK6kt3JyogsgqNp9VDGDp+t3ZAGMbVoMPdHNT2nfiIVh9ZMNHF7g2XiAa8O8AQWyh2PjMR0NiUSVQMCAwEAAQ==" ;

    public LoginPresenter(ILoginPresenter callback) {
        mCallback = callback;
        // Injection must happen before any request so that messageProvider is set when results
        // arrive.
        ARouter.getInstance().inject(this);
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void startLogin(String account, String pass) {
        startLogin(account, pass, null, null);
    }

    public void startLogin(String account, String pass, String captchaCode, String captchaId) {
        //加密
        pass = Utils.MD5(pass).toUpperCase();
        String password = EncryptionUtils.RSA.encrypt(pass, Key);

        RequestBody userBody = Utils.getRequestBody(account);
        RequestBody passBody = Utils.getRequestBody(password);
        RequestBody versionBody = Utils.getRequestBody(DeviceUtil.getAppVersion());
        RequestBody deviceBody = Utils.getRequestBody(DeviceUtil.getDeviceID());

        RequestBody codeBody = null;
        RequestBody captchaIdBody = null;
        // Empty captcha values leave their parts null, and null is what getAccessToken receives
        // for them.
        if(!StringUtils.isEmpty(captchaCode)) {
            codeBody = Utils.getRequestBody(captchaCode);
        }
        if(!StringUtils.isEmpty(captchaId)){
            captchaIdBody = Utils.getRequestBody(captchaId);
        }

        apiService.getAccessToken(userBody, passBody,deviceBody, codeBody, captchaIdBody , versionBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, e -> onLoginError(e));
    }

    public void startMicrosoftLogin(String openId, String openAccessToken) {
        // A second token endpoint taking an open id and open token. Its results go through the
        // same success and error handlers as password login.
        RequestBody openIdBody = Utils.getRequestBody(openId);
        RequestBody openAccessTokenBody = Utils.getRequestBody(openAccessToken);
        RequestBody deviceBody = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody aptarBody = Utils.getRequestBody("aptar");

        apiService.getAccessTokenByMicro(openIdBody, openAccessTokenBody, deviceBody, aptarBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, e -> onLoginError(e));
    }

    void thirdPartLogin(String openId, String openAccessToken, String provider){
        LogUtils.e("LoginPresenteropenID:",openId);
        LogUtils.e("LoginPresenterPROVIDER:",provider);
        // info is captured by the subscriber so an unbound account can be handed back to the
        // callback with its provider details.
        final ThirdPartInfo info = new ThirdPartInfo();
        info.setOpenAccessToken(openAccessToken);
        info.setOpenId(openId);
        info.setProvider(provider);
        RequestBody grantBody = Utils.getRequestBody("implicit");
        RequestBody clientBody = Utils.getRequestBody("client");
        RequestBody secretBody = Utils.getRequestBody("secret");
        RequestBody deviceBody = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody providerBody = Utils.getRequestBody(provider);
        RequestBody openAccessTokenBody = Utils.getRequestBody(openAccessToken);
        RequestBody openIdBody = Utils.getRequestBody(openId);
        RequestBody platformBody = Utils.getRequestBody("android");
        apiService.thirdPartLogin(grantBody, clientBody, secretBody, deviceBody, providerBody, openAccessTokenBody, openIdBody, platformBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> {
                    onThirdPartyLoginSuccess(info, accessToken);
                }, e -> onThirdPartyLoginError(e));
    }

    private void onThirdPartyLoginSuccess(ThirdPartInfo info, AccessToken2 accessToken) {
        // Three outcomes are possible. On success the reply is converted to an AccessToken and
        // goes through the same post-token checks. The code "hoth.social.providerNotBindUser" goes
        // to onUnBindThirdPart. Anything else is a type 0 error with the server message.
        if(accessToken.getSuccess())
            onLoginSuccess(accessToken.convert());
        else if("hoth.social.providerNotBindUser".equals(accessToken.getCode()))
            mCallback.onUnBindThirdPart(info, accessToken.getMessage());
        else
            mCallback.onLoginError(0, null, accessToken.getMessage(), -1);
    }

    private void onThirdPartyLoginError(Throwable e) {
        onLoginError(e);
    }

    /**
     * 登录成功 （获取到 Access Token）
     */
    public void onLoginSuccess(AccessToken accessToken) {
        // The token is stored globally before the follow-up requests, and both failure branches in
        // onPostTokenComplete clear it again.
        Hippius.setAccessToken(accessToken.getAccessToken());
        Observable deviceStatusOb = apiService.getUserDeviceStatus(DeviceUtil.getDeviceID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Observable appUpdateOb;
        String packageName = Hippius.getApplicationContext().getPackageName();
        // Constants.MULTI_TENANT only selects which update endpoint is called; the arguments are
        // the same for both.
        if(Constants.MULTI_TENANT) {
            //多租户
            appUpdateOb = apiService.checkAppUpdate(packageName, DeviceUtil
                    .getAppVersion(), "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            //单租户
            appUpdateOb = apiService.checkAppUpdateOrg(packageName, DeviceUtil
                    .getAppVersion(), "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // mergeArrayDelayError runs both requests together and passes each result as it comes. An
        // error waits until the other request ends, then exactly one of the error or complete
        // handlers runs. Either way onPostTokenComplete runs once.
        Observable.mergeArrayDelayError(appUpdateOb, deviceStatusOb)
                .subscribe(o -> onPostTokenAccept(o), o -> onPostTokenError(o), () -> onPostTokenComplete());
    }

    private void onPostTokenAccept(Object o) {
        // The merged stream is untyped, so results are told apart by class. Anything else is
        // ignored.
        if(o instanceof UserDeviceStatus){
            userDeviceStatus = (UserDeviceStatus) o;
        }else if(o instanceof AppVersionResponse ){
            appVersionResponse = (AppVersionResponse) o;
            // Only "Y" turns the flag on. Null or any other value stores false.
            if("Y".equals(appVersionResponse.getKeyEncrypt())) {
                Hippius.putConfig("encrypt_primary_key", true);
            }else {
                Hippius.putConfig("encrypt_primary_key", false);
            }
        }
    }

    private void onPostTokenError(Object o) {
        // An error counts as completion, and only the device status decides the outcome. If just
        // the update check failed, appVersionResponse may be null and is passed on as it is.
        onPostTokenComplete();
    }

    private void onPostTokenComplete() {
        // A missing or failed device status is checked before the forbidden flag. Both clear the
        // token, but only this path reports error type 3.
        if(userDeviceStatus == null || userDeviceStatus.isFailed()){
            Hippius.clearAccessToken();
            mCallback.onLoginError(3,
                    null, Utils.getString(R.string.base_error_service), -1);
            return;
        }
        if(userDeviceStatus.isForbidden()) {
            Hippius.clearAccessToken();
            mCallback.onDeviceForbidden();
        } else {
            mCallback.onGetAccessToken(appVersionResponse);
        }
    }


    private void onLoginError (Throwable e){
        LogUtils.e(TAG, e.getMessage()+"");
        // Error types match the callback's codes. 0 is an HTTP error, carrying the server code and
        // error count but a local message. A body that cannot be parsed is also type 0, with null
        // code. 2 is a network failure and 3 is anything else. -1 means no error count.
        if (e instanceof HttpException){
            try {
                String errorString = ((HttpException)e).response().errorBody().string();
                com.zennomex.baselibrary.bean.Error error = new Gson().fromJson(errorString, com.zennomex.baselibrary.bean.Error.class);
                mCallback.onLoginError(0, error.getCode(),
                        Utils.getString(R.string.gq_login_error), error.getErrorTimes());
            } catch (Exception e1) {
                e1.printStackTrace();
                mCallback.onLoginError(0, null,
                        Utils.getString(R.string.gq_request_error), -1);
            }
        } else  if(e instanceof ConnectException || e instanceof UnknownHostException ||
                e instanceof NetworkErrorException|| e instanceof SocketTimeoutException){
            mCallback.onLoginError(2, null, Utils.getString(R.string.base_connect_error), -1);
        } else {
            mCallback.onLoginError(3, null,
                    Utils.getString(R.string.base_error_service), -1);
        }
    }

    public void doOtherRequest() {
        // Expects a stored access token from onLoginSuccess. The device upload and user info are
        // always requested, and the IM token request is added only when Constants.IM_ENABLE is
        // set.
        Observable collectDeviceOb = apiService.collectDevice(DeviceInfo.getDeviceInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Observable userInfoOb = apiService.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Observable imTokenOb = apiService.getIMToken("Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Observable requests[];
        if(Constants.IM_ENABLE){
            requests = new Observable[]{collectDeviceOb, userInfoOb, imTokenOb};
        } else {
            requests = new Observable[]{collectDeviceOb, userInfoOb};
        }
        // Errors are delayed until all requests finish. After that either onError or
        // onOtherRequestComplete runs, never both.
        Observable.mergeArrayDelayError(requests)
                .subscribe(o -> onAccept(o), o -> onError(o), () -> onOtherRequestComplete());
    }

    private void decryptUserInfo(UserInfo userInfo) {
        // the server returns the user id encrypted
        String userId = userInfo.getUserId();
        // The user id is replaced in place with what Utils.de returns, so mUserId and SPConfig get
        // that value rather than the server's.
        userId = Utils.de(userId, "iam");
        userInfo.setUserId(userId);
    }

    private void onAccept(Object o) {
        // Results are dispatched by subclass. A failed reply only shows a toast and does not stop
        // the sequence.
        if(o instanceof Response) {
            if(o instanceof DeviceResponse) {
                DeviceResponse deviceResponse = (DeviceResponse) o;
                if (deviceResponse.isFailed()) {
                    Toast.makeText(Hippius.getApplicationContext(), "remote deviceid error", Toast.LENGTH_SHORT).show();
                } else {
                    // The server-issued device id is persisted here. onError reads it again to
                    // re-register even when a later request fails.
                    SPConfig.putString("sp_device_id_from_server", deviceResponse.getDeviceId());
                    SPConfig.putString("app_version", DeviceUtil.getAppVersion());
                    if(messageProvider != null)
                        messageProvider.registerDevice(deviceResponse.getDeviceId());
                }
            }else if(o instanceof UserInfo ) {
                UserInfo userInfo = (UserInfo) o;
                if (userInfo.isFailed()) {
                    Toast.makeText(Hippius.getApplicationContext(), userInfo.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    decryptUserInfo(userInfo);
                    // connectIM reports success only when mUserId is set, so a failed user info
                    // reply leaves the login without a success callback on the completion path.
                    this.mUserId = userInfo.getUserId();
                    SPConfig.putString("sp_userid", userInfo.getUserId());
                }
            } else if(o instanceof IMToken ) {
                IMToken imToken = (IMToken) o;
                // A failed IM token is ignored. mImToken stays as it was, and connectIM then skips
                // the IM connection when it is null.
                if(!imToken.isFailed()){
                    this.mImToken = imToken.getToken();
                    SPConfig.putString("sp_im_tokenJpush", imToken.getToken());
                }
            }
        }
    }

    private void connectIM() {
        // There are three cases. With user id, IM token and provider, IM is connected and success
        // follows whether or not the connection works. With only a user id, success is reported at
        // once. With no user id, nothing is reported.
        if(mUserId != null && mImToken != null && messageProvider != null){
            messageProvider.connectIM(mImToken, mUserId, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    LogUtils.e(TAG, "connect im success");
                    // Posts to the main looper so mCallback runs on the main thread, whatever
                    // thread the provider calls back on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoginSuccess();
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.e(TAG, "connect im error" + msg);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoginSuccess();
                        }
                    });
                }
            });
        }
        else if(mUserId != null){
            onLoginSuccess();
        }
    }

    private void onError(Object o) {
        // The merged stream's error handler is typed as Object, so this forwards only Throwables
        // to the overload below.
        if(o instanceof Throwable){
            onError((Throwable)o);
        }
    }

    private void onError(Throwable e) {
        // Falls back to a user id stored in SPConfig, possibly from an earlier session. With one
        // the flow still tries connectIM, which itself needs mUserId. Without one, the token is
        // blanked and only a toast is shown, with no callback.
        String userId = SPConfig.getString("sp_userid", null);
        if(userId != null) {
            connectIM();
        } else {
            Hippius.setAccessToken("");
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_query_user_msg_error), Toast.LENGTH_SHORT).show();
        }
        if(messageProvider != null ) {
            // Registers the stored device id with the provider even when this run's device upload
            // failed.
            String deviceId = SPConfig.getString("sp_device_id_from_server", null);
            if(deviceId != null)
                messageProvider.registerDevice(deviceId);
        }
    }

    private void onOtherRequestComplete() {
        connectIM();
    }

    private void onLoginSuccess() {
        // The single success exit: the login time in milliseconds is stored before the caller is
        // told.
        SPConfig.putLong("sp_last_login_time", System.currentTimeMillis());
        mCallback.onLoginSuccess();
    }

}
