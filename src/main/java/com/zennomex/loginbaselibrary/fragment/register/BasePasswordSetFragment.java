/*
 * Completes registration by sending the registration info with the last check key, showing a
 * success dialog and then logging in with the new credentials. When the presenter reports an
 * access token, follow-up requests continue only if this account has already accepted the privacy
 * protocol. Otherwise the token is held in a field, cleared globally, and the protocol screen
 * opens. Accepting restores the token and records consent for the account. Declining closes the
 * dialog and pops back to the previous fragment. After a successful login, the account and
 * password are saved to preferences before going home.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image0Dialog;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.presenter.BasePasswordSetPresenter;

public abstract class BasePasswordSetFragment extends BaseFragment<BasePasswordSetPresenter, IBasePasswordSetFragment> implements IBasePasswordSetFragment {
    private String mAccount;
    private String mPassword;
    Image0Dialog image0Dialog;
    private String accessToken;

    @Override
    protected BasePasswordSetPresenter createPresenter() {
        return new BasePasswordSetPresenter();
    }

    protected void register(String lastCheckKey, String account, RegisterInfo info) {
        mAccount = account;
        // The password comes from the registration info, so the automatic login uses exactly what
        // was registered.
        mPassword = info.getPassword();
        showLoading();
        getPresenter().register(lastCheckKey, info);
    }

    @Override
    public void onRegisterSuccess(RegisterResponse response) {
        dismissLoading();
        image0Dialog = new Image0Dialog.Builder()
                .setMainImgRes(R.drawable.login_base_accomplish)
                .setSubImgRes(R.drawable.login_base_complete)
                .setMainTitle(Utils.getString(R.string.base_register_success))
                .setSubTitle(String.format(Utils.getString(R.string.base_on_login), DeviceUtil.getAppName()))
                .build(getContext());
        image0Dialog.show();
        getPresenter().startLogin(mAccount, mPassword);
    }

    @Override
    public void onAccessToken() {
        // Consent is stored per account. For example, account "user1" reads key
        // "sp_agree_privacyuser1". The default of false means an account with no stored flag is
        // always shown the protocol.
        boolean agreePrivacy = SPConfig.getBoolean("sp_agree_privacy" + mAccount, false);
        if (agreePrivacy) {
            getPresenter().doOtherRequest();
        } else {
            // Hold the token back until the user accepts the privacy protocol
            accessToken = Hippius.getAccessToken();
            // Clearing the global token pauses authenticated requests until the user answers. The
            // saved copy is put back only on acceptance.
            Hippius.setAccessToken(null);
            // Request code 21 must match the checks in onActivityResult.
            ProtocolActivity.startActivityForResult(this, ProtocolActivity.LOGIN_PRIVACY, 21);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            SPConfig.putBoolean("sp_agree_privacy" + mAccount, true);
            // The token is restored before doOtherRequest so the follow-up requests run with it.
            Hippius.setAccessToken(accessToken);
            getPresenter().doOtherRequest();
        } else if (requestCode == 21) {
            dismissLoading();
            image0Dialog.dismiss();
            // image0Dialog is set in onRegisterSuccess, which happens before the token callback in
            // this flow, so it is present here.
            popTo(getPreFragment().getClass(), true);
        }
    }

    @Override
    public void onLoginSuccess() {
        // The credentials are saved before navigating away. Subclasses can change where they go by
        // overriding cacheLoginInfo.
        cacheLoginInfo(mAccount, mPassword);
        image0Dialog.dismiss();
        ARouter.getInstance().build("/home/homeactivity").navigation(getActivity());
        getActivity().finish();
    }

    protected void cacheLoginInfo(String account, String password) {
        SPConfig.putString("sp_login_account", account);
        SPConfig.putString("sp_login_password", password);
    }

    @Override
    public void onLoginError(int code, String message) {
        image0Dialog.dismiss();
        Toast(message);
    }

    @Override
    public void onError(int code, String message) {
        // Hides the spinner started in register when the presenter reports a failed request.
        dismissLoading();
        Toast(message);
    }

    @Override
    protected IBasePasswordSetFragment createView() {
        return this;
    }
}
