package com.zennomex.loginbaselibrary.fragment.password;

import com.zennomex.baselibrary.fragment.IBaseFragment;

/**
 * The new-password page as BasePasswordResetPresenter reports to it.
 */
public interface IBasePasswordResetFragment extends IBaseFragment {
    void onResetPasswordSuccess();

    void onLoginSuccess();

    void onLoginError(int code, String message);

    void onError(int code, String message);
}
