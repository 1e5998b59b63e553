package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;

/**
 * What LoginPresenter reports back to the presenter that uses it.
 */
public interface ILoginPresenter {
    void onGetAccessToken(AppVersionResponse appVersionResponse);

    void onLoginSuccess();

    void onLoginError(int errorType, String errorCode, String errorMsg, int errorTimes);

    void onUnBindThirdPart(ThirdPartInfo info, String message);

    void onDeviceForbidden();
}
