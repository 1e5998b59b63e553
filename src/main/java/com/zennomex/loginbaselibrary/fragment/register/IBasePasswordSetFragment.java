/*
 * Callbacks for the register-password page: the registration result, then the sign-in that follows
 * it; onLoginError and onError each carry a numeric code and a message.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.IBaseFragment;

/**
 * The register password page as BasePasswordSetPresenter reports to it.
 */
public interface IBasePasswordSetFragment extends IBaseFragment {
    void onRegisterSuccess(RegisterResponse response);

    void onAccessToken();

    void onLoginSuccess();

    void onLoginError(int code, String message);

    void onError(int code, String message);
}
