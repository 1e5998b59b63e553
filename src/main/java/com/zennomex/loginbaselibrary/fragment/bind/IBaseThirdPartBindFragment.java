package com.zennomex.loginbaselibrary.fragment.bind;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;

/**
 * The page that binds a third-party account to an account of the app.
 */
public interface IBaseThirdPartBindFragment extends IBaseLoginFragment {
    void onGetAccessToken(AccessToken accessToken);

    void onGetTokenError(int errorType, String errorCode, String message, int errorTimes);

    void onBindThirdPartSuccess();

    void onBindThirdPartError(String message);
}
