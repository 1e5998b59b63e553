/*
 * Callbacks through which the login presenter reports each step of a sign-in to the page: the
 * token, success or failure, an unbound third-party account, a blocked device, the mobile-code
 * sign-in, the login captcha and the GQ role list. Failures carry a message to show, and
 * onLoginError also carries a type, a code and errorTimes.
 */
package com.zennomex.loginbaselibrary.fragment.login;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.GQRoleListBean;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

/**
 * The login page as BaseLoginPresenter reports to it.
 */
public interface IBaseLoginFragment extends IBaseFragment {
    void onAccessToken(AppVersionResponse appVersionResponse);

    void onLoginSuccess();

    void onLoginError(int errorType, String errorCode, String errorMsg, int errorTimes);

    void onThirdPartUnbind(ThirdPartInfo info, String message);

    void onDeviceStatus(boolean forbidden);

    void onMobileCodeLoginAccept(AccessToken2 token);

    void onMobileCodeLoginError(String message);

    void onGetLoginCaptchaCode(LoginCaptcha captcha);

    void onGetLoginCaptCodeError(String message);

    void onGQGetRoleListSuccess(ArrayList<GQRoleListBean.GQRole> roleList);

    void onGQGetRoleListError(String message);
}
