/*
 * Sends the registration and then reuses a LoginPresenter for the sign-in that follows. This
 * presenter acts as that LoginPresenter's ILoginPresenter, so sign-in results arrive in the
 * overrides here and are passed on to the page. The page calls register first and, after
 * onRegisterSuccess, calls startLogin; doOtherRequest runs the requests that follow a sign-in.
 * Network work runs on an IO thread, and each result is delivered on the Android main thread,
 * where the view is touched.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.fragment.register.IBasePasswordSetFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers the new user, then signs the user in through LoginPresenter.
 */
public class BasePasswordSetPresenter extends BasePresenter<IBasePasswordSetFragment> implements ILoginPresenter {
    /**
     * Built with this presenter as its listener, so LoginPresenter's results come back through the
     * ILoginPresenter methods below.
     */
    private LoginPresenter loginPresenter = new LoginPresenter(this);
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void register(String lastCheckKey, RegisterInfo info) {
        apiService.registerUser(lastCheckKey, info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegister, this::onError);
    }

    private void onRegister(RegisterResponse response) {
        if (response.isFailed()) {
            // A response that the server marks as failed is reported with code 0 and the server's
            // own message.
            getView().onError(0, response.getMessage());
        } else {
            getView().onRegisterSuccess(response);
        }
    }

    private void onError(Throwable throwable) {
        // getError splits the throwable into a code string at index 0, which is parsed to an int
        // here, and a message at index 1.
        String[] error = getError(throwable);
        getView().onError(Integer.valueOf(error[0]), error[1]);
    }

    public void startLogin(String account, String password) {
        loginPresenter.startLogin(account, password);
    }

    public void doOtherRequest() {
        loginPresenter.doOtherRequest();
    }

    @Override
    public void onGetAccessToken(AppVersionResponse appVersionResponse) {
        getView().onAccessToken();
    }

    @Override
    public void onLoginSuccess() {
        getView().onLoginSuccess();
    }

    @Override
    public void onLoginError(int errorType, String errorCode, String errorMsg, int errorTimes) {
        // The page's onLoginError takes only a code and a message, so errorCode and errorTimes are
        // not passed on.
        getView().onLoginError(errorType, errorMsg);
    }

    @Override
    public void onUnBindThirdPart(ThirdPartInfo info, String message) {
    }

    @Override
    public void onDeviceForbidden() {
        // A blocked device is reported as a login error with type 3 and the device-forbidden text.
        getView().onLoginError(3, Utils.getString(R.string.login_device_forbidden));
    }
}
