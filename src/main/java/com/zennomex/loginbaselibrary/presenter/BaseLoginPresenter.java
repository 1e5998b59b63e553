/*
 * Drives the login screen by two routes. Password, Microsoft and third-party sign-in are handed to
 * a LoginPresenter built with this object, and the ILoginPresenter callbacks here pass their
 * outcomes straight to the IBaseLoginFragment view. Phone-code login and the GQ role-list login
 * call ApiService directly, run on the io scheduler and report on the main thread. Phone-code
 * login needs the LoginCaptcha from getLoginPhoneCaptcha first. The GQ route keeps the requested
 * account in a field until the reply arrives, then on success writes the role data and the account
 * list to SPConfig.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.GQRoleListBean;
import com.zennomex.baselibrary.bean.GQRoleResponse;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLoginPresenter extends BasePresenter<IBaseLoginFragment> implements ILoginPresenter {
    private static final String TAG = "BaseLoginPresenter";
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * Receives this presenter, which implements ILoginPresenter. The password, Microsoft,
     * third-party and doOtherRequest entry points below only forward to it.
     */
    private LoginPresenter mLogin = new LoginPresenter(this);
    /**
     * Set by getGQRoleList and read when the reply arrives. It holds only the latest name, so if a
     * second request starts before the first answers, the later name is the one saved.
     */
    private String gqAccount;

    private Gson gson = new Gson();

    /**
     * Plain password login: forwards to the four-argument overload with a null captcha and captcha
     * key.
     */
    public void startLogin(String name, String password) {
        startLogin(name, password, null, null);
    }

    public void startMicrosoftLogin(String name, String password) {
        mLogin.startMicrosoftLogin(name, password);
    }

    public void startLogin(String name, String password, String captcha, String captchaKey) {
        mLogin.startLogin(name, password, captcha, captchaKey);
    }

    /**
     * The argument order changes when forwarding: provider moves from first to last, after openId
     * and accessToken.
     */
    public void thirdPartLogin(String provider, String openId, String accessToken) {
        mLogin.thirdPartLogin(openId, accessToken, provider);
    }

    public void doOtherRequest() {
        mLogin.doOtherRequest();
    }

    /**
     * Despite the method name, the value forwarded is the AppVersionResponse, delivered to the
     * view's onAccessToken.
     */
    @Override
    public void onGetAccessToken(AppVersionResponse appVersionResponse) {
        getView().onAccessToken(appVersionResponse);
    }

    @Override
    public void onLoginSuccess() {
        getView().onLoginSuccess();
    }

    @Override
    public void onLoginError(int errorType, String errorCode, String errorMsg, int errorTimes) {
        getView().onLoginError(errorType, errorCode, errorMsg, errorTimes);
    }

    @Override
    public void onUnBindThirdPart(ThirdPartInfo info, String message) {
        getView().onThirdPartUnbind(info, message);
    }

    /**
     * A forbidden device is reported to the view as onDeviceStatus(true).
     */
    @Override
    public void onDeviceForbidden() {
        getView().onDeviceStatus(true);
    }

    /**
     * loginCaptcha must be non-null, because its captchaKey is read at once. It is the object
     * passed to the view by onGetLoginCaptCode. Utils.getRequestBody wraps each value into its own
     * multipart part.
     */
    public void mobileCodeLogin(LoginCaptcha loginCaptcha, String phone, String captcha) {
        apiService.mobileCodeLogin(Utils.getRequestBody("implicit"),
                Utils.getRequestBody("client"),
                Utils.getRequestBody("secret"),
                Utils.getRequestBody(DeviceUtil.getDeviceID()),
                Utils.getRequestBody(phone),
                Utils.getRequestBody("app"),
                Utils.getRequestBody("P"),
                Utils.getRequestBody(captcha),
                Utils.getRequestBody(loginCaptcha.getCaptchaKey()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMobileCodeLoginAccept, this::onMobileCodeLoginError);

    }

    private void onMobileCodeLoginAccept(AccessToken2 token) {
        // getSuccess returns a Boolean, so the null check avoids an unboxing failure. A missing
        // flag is handled as a failed login and shows the server message.
        if (token.getSuccess() != null && token.getSuccess()) {
            getView().onMobileCodeLoginAccept(token);
        } else {
            getView().onMobileCodeLoginError(token.getMessage());
        }
    }

    private void onMobileCodeLoginError(Throwable throwable) {
        // getError turns the throwable into a string array; only the message at index 1 is shown
        // here.
        String[] error = getError(throwable);
        getView().onMobileCodeLoginError(error[1]);
    }

    public void getLoginPhoneCaptcha(String phone, String internationalTelCode) {
        apiService.getLoginPhoneCaptcha(phone, internationalTelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetLoginCaptCode, this::onGetLoginCaptCodeError);
    }

    private void onGetLoginCaptCode(LoginCaptcha captcha) {
        if (captcha.isSuccess()) {
            getView().onGetLoginCaptchaCode(captcha);
        } else {
            getView().onGetLoginCaptCodeError(captcha.getMessage());
        }
    }

    private void onGetLoginCaptCodeError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onGetLoginCaptCodeError(error[1]);
    }

    /**
     * 请求角色列表
     *
     * @param name 账号
     * @param pwd  密码
     */
    public void getGQRoleList(String name, String pwd) {
        // Stored before the request so that onGetGQRoleList can save this account once the server
        // accepts it.
        this.gqAccount = name;
        JSONObject jsonObject = new JSONObject();
        JSONObject requestMap = new JSONObject();
        try {
            requestMap.put("user_name", name);
            // The password is sent as the upper-cased output of Utils.MD5, not as typed.
            requestMap.put("user_password", Utils.MD5(pwd).toUpperCase());
            jsonObject.put("requestParamMap", requestMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // FormBody.create is the static RequestBody.create reached through the subclass, so the
        // body is plain JSON text, not a form.
        RequestBody requestBody = FormBody.create(JSON, jsonObject.toString());

        apiService.getGQRoleList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetGQRoleList, this::onGetGQRoleListError);
    }

    private void onGetGQRoleList(GQRoleResponse response) {
        String payload = response.getPayload();
        // The useful data is a JSON string nested in payload. An empty payload is shown to the
        // user as the generic role error.
        if (StringUtils.isEmpty(payload)) {
            getView().onGQGetRoleListError(Utils.getString(R.string.gq_request_role_error));
            return;
        }
        try {
            GQRoleListBean gqRoleListBean = gson.fromJson(payload, GQRoleListBean.class);
            if (gqRoleListBean == null) {
                getView().onGQGetRoleListError(Utils.getString(R.string.gq_request_role_error));
                return;
            }
            // Result S means success, and F means a plain failure shown with the generic message.
            // Any other value, including null, shows the server's message instead. That message is
            // replaced by the generic text when it mentions ConnectTimeoutException or 503.
            if ("S".equals(gqRoleListBean.getResult())) {
                saveAccount(gqAccount);
                // The whole bean is kept as JSON, and its key fields are also stored under
                // separate SPConfig keys. This lets each field be read without parsing the bean.
                SPConfig.putString("gq_user_info", gson.toJson(gqRoleListBean));
                SPConfig.putString("sp_gq_role_id", gqRoleListBean.getRole_id());
                SPConfig.putString("sp_gq_role_code", gqRoleListBean.getRole_code());
                SPConfig.putString("sp_gq_role_name", gqRoleListBean.getRole_name());
                SPConfig.putString("sp_gq_company_id", gqRoleListBean.getCompany_id());
                SPConfig.putString("sp_gq_user_id", gqRoleListBean.getUser_id());
                SPConfig.putString("sp_gq_access_token", gqRoleListBean.getAccess_token());
                getView().onGQGetRoleListSuccess(gqRoleListBean.getRole_list());
            } else if ("F".equals(gqRoleListBean.getResult())) {
                getView().onGQGetRoleListError(Utils.getString(R.string.gq_request_role_error));
            } else {    //特殊处理message返回
                String message = gqRoleListBean.getMessage();
                if (!StringUtils.isEmpty(message)) {
                    if (message.contains("ConnectTimeoutException") || message.contains("503")) {
                        message = Utils.getString(R.string.gq_request_role_error);
                    }
                }
                getView().onGQGetRoleListError(message);
            }
        } catch (Exception e) {
            getView().onGQGetRoleListError(Utils.getString(R.string.gq_request_role_error));
        }
    }

    private void onGetGQRoleListError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onGQGetRoleListError(error[1]);
    }

    /**
     * Keeps known accounts as one semicolon-separated string and appends only names not already
     * present, matched exactly and case-sensitively. Example: with a;b stored, saving b leaves
     * a;b, saving c gives a;b;c, and an empty store becomes just c.
     */
    private void saveAccount(String account) {
        StringBuilder stringBuilder = new StringBuilder();
        String savedAccounts = SPConfig.getString("gq_save_accounts", "");
        if (!StringUtils.isEmpty(savedAccounts)) {
            stringBuilder.append(savedAccounts);
            String[] split = savedAccounts.split(";");
            boolean hasAccount = false;
            for (int i = 0; i < split.length; i++) {
                if (split[i].equals(account)) {
                    hasAccount = true;
                    break;
                }
            }
            if (!hasAccount) {
                stringBuilder.append(";");
                stringBuilder.append(account);
            }
            SPConfig.putString("gq_save_accounts", stringBuilder.toString());
        } else {
            SPConfig.putString("gq_save_accounts", account);
        }


    }


}
