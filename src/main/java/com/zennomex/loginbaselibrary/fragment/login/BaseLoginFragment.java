/*
 * Runs the shared sign-in flow for the login pages and gives subclasses hooks to change it. A
 * password sign-in goes through the presenter's startLogin. A third-party sign-in first goes
 * through the UMeng platform authorization, then through the presenter's thirdPartLogin. Whichever
 * started last sets the thirdPartLogin flag. That flag decides whether getGQUserRoleList asks for
 * the GQ role list or jumps straight to gqLoginPointCut, which starts the remaining requests. The
 * presenter reports back through the IBaseLoginFragment callbacks here: success opens the home
 * activity and closes this one, and each failure calls onLoginComplete(false) and shows a toast.
 * Account, remember-password and telephone code are kept in SPConfig.
 */
package com.zennomex.loginbaselibrary.fragment.login;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.GQRoleListBean;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.presenter.BaseLoginPresenter;
import com.zennomex.loginbaselibrary.presenter.LoginPresenter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base of the login pages: the sign-in steps (token, GQ role list, the requests after sign-in,
 * home), the cached account, the page switches (a page may override them) and the links to the
 * other login pages.
 */
public abstract class BaseLoginFragment extends BaseFragment<BaseLoginPresenter, IBaseLoginFragment> implements IBaseLoginFragment {
    /**
     * True while the running sign-in started from a third-party platform; getGQUserRoleList reads
     * it to skip the role list request that needs a password.
     */
    private boolean thirdPartLogin;

    /**
     * Subclasses may return a subclass of BaseLoginPresenter, as the bind page does, to add
     * requests of their own.
     */
    @Override
    protected BaseLoginPresenter createPresenter() {
        return new BaseLoginPresenter();
    }

    /**
     * The page itself is the view the presenter reports to, so the IBaseLoginFragment callbacks
     * below are called on this object.
     */
    @Override
    protected IBaseLoginFragment createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }

    /**
     * Subclasses return what the user typed; this empty default reaches the find-password page in
     * startForgetPage as an empty account.
     */
    public String getLoginAccount() {
        return "";
    }

    /**
     * Hook called with false on each failure path here and with true just before going to the home
     * page; empty by default.
     */
    protected void onLoginComplete(boolean success) {
    }

    protected void clearAccount() {
    }

    protected boolean isDarkBackground() {
        return false;
    }

    protected boolean isForgetPasswordEnable() {
        return true;
    }

    protected boolean isThirdPartLoginEnable() {
        return true;
    }

    protected boolean isQQLoginEnable() {
        return true;
    }

    protected boolean isWeChatLoginEnable() {
        return true;
    }

    protected boolean isWeiboLoginEnable() {
        return true;
    }

    protected boolean isMobileCodeLoginEnable() {
        return true;
    }

    /**
     * The last saved account, or null when none has been saved.
     */
    protected String getCacheAccount() {
        return SPConfig.getString("sp_login_account", null);
    }

    /** The password saved at registration, only while remember-password is on. */
    protected String getCachePassword() {
        return SPConfig.getBoolean("sp_remember_password", false) ? SPConfig.getString("sp_login_password", null) : null;
    }

    /**
     * Defaults to an empty string rather than null, so callers get text even before any code has
     * been saved.
     */
    protected String getCacheInterTelCode() {
        return SPConfig.getString("sp_inter_tel_code", "");
    }

    /** Saves the account, and its password under the account's key while remember-password is on. */
    protected void cacheLoginInfo(String account, String password) {
        SPConfig.putString("sp_login_account", account);
        if (SPConfig.getBoolean("sp_remember_password", false)) {
            // The key is the account string itself, so each account keeps its own entry, and
            // turning remember-password off removes only that account's entry.
            SPConfig.putString(account, password);
        } else {
            SPConfig.remove(account);
        }
    }

    protected void cacheInterTelCode(String code) {
        SPConfig.putString("sp_inter_tel_code", code);
    }

    protected void startRegisterPage() {
        start(FragmentProvider.getInstance().getRegisterFragment());
    }

    protected void startForgetPage() {
        BaseFragment fragment = FragmentProvider.getInstance().getPasswordFindFragment();
        Bundle bundle = new Bundle();
        // Prefills the find-password page with whatever getLoginAccount returns at the moment of
        // the tap.
        bundle.putString("account", getLoginAccount());
        fragment.setArguments(bundle);
        start(fragment);
    }

    protected void startPrivacy() {
        ProtocolActivity.startActivity(getContext(), ProtocolActivity.LOGIN_PAGE_PRIVACY);
    }

    protected void startUserProtocol() {
        ProtocolActivity.startActivity(getContext(), ProtocolActivity.MINE_USER_SERVICE);
    }

    protected void startLoginByQQ() {
        startThirdPartLogin(SHARE_MEDIA.QQ, "qq");
    }

    protected void startLoginByWeChat() {
        startThirdPartLogin(SHARE_MEDIA.WEIXIN, "wechat");
    }

    protected void startLoginByWeiBo() {
        startThirdPartLogin(SHARE_MEDIA.SINA, "weibo");
    }

    /**
     * Asks the UMeng SDK for the user's info on the given platform. Only a completed authorization
     * continues the sign-in; an error only shows its message, and a cancel does nothing. The
     * provider string ("qq", "wechat" or "weibo") goes to the presenter together with the uid and
     * access token taken from the result map.
     */
    private void startThirdPartLogin(SHARE_MEDIA platform, String provider) {
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Set before the presenter call, so that when the flow later reaches
                // getGQUserRoleList the password-based role list request is skipped.
                thirdPartLogin = true;
                getPresenter().thirdPartLogin(provider, data.get("uid"), data.get("accessToken"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast(t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    protected void startLogin(String name, String password) {
        // Cleared so that a password sign-in after an earlier third-party attempt still runs the
        // GQ role list check.
        thirdPartLogin = false;
        getPresenter().startLogin(name, password);
    }

    /** The GQ role list checks the password; a third-party sign-in has none and goes straight on. */
    protected void getGQUserRoleList(String account, String password) {
        if (thirdPartLogin) {
            gqLoginPointCut();
        } else {
            getPresenter().getGQRoleList(account, password);
        }
    }

    /**
     * The last step before the requests that follow a sign-in; subclasses can override it to add
     * their own step before doOtherRequest or in place of it.
     */
    protected void gqLoginPointCut() {
        getPresenter().doOtherRequest();
    }

    @Override
    public void onAccessToken(AppVersionResponse appVersionResponse) {
    }

    @Override
    public void onLoginSuccess() {
        onLoginComplete(true);
        // Opens the home activity through its ARouter path, then finishes this activity so that
        // Back does not return to the login screen.
        ARouter.getInstance().build("/home/homeactivity").navigation(getActivity());
        getActivity().finish();
    }

    @Override
    public void onLoginError(int errorType, String errorCode, String errorMsg, int errorTimes) {
        onLoginComplete(false);
        Toast(errorMsg);
    }

    @Override
    public void onThirdPartUnbind(ThirdPartInfo info, String message) {
        // Opens the bind page with the third-party info so that the user can link that account to
        // an account of the app.
        start(FragmentProvider.getInstance().getThirdPartFragment(info));
    }

    @Override
    public void onDeviceStatus(boolean forbidden) {
        // Reports the sign-in as failed and shows the device-forbidden text.
        onLoginComplete(false);
        Toast(getString(R.string.login_device_forbidden));
    }

    /** Hands the token to the same steps as a password sign-in. */
    @Override
    public void onMobileCodeLoginAccept(AccessToken2 token) {
        new LoginPresenter(getPresenter()).onLoginSuccess(token.convert());
    }

    @Override
    public void onMobileCodeLoginError(String message) {
        onLoginComplete(false);
        Toast(message);
    }

    @Override
    public void onGetLoginCaptchaCode(LoginCaptcha captcha) {
    }

    @Override
    public void onGetLoginCaptCodeError(String message) {
        Toast(message);
    }

    @Override
    public void onGQGetRoleListSuccess(ArrayList<GQRoleListBean.GQRole> roleList) {
        // The role list itself isn't used here; its success only lets the flow go on to the
        // remaining requests.
        gqLoginPointCut();
    }

    /** The sign-in stops here, so the token it got is dropped. */
    @Override
    public void onGQGetRoleListError(String message) {
        Hippius.clearAccessToken();
        onLoginComplete(false);
        Toast(message);
    }
}
