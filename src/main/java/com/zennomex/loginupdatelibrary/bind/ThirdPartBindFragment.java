/*
 * Links a third-party account to an account of the app. The page's button calls startLogin with
 * the typed account and password. onAccessToken then goes straight to gqLoginPointCut, and
 * onGetAccessToken sends the signed-in token with the stored ThirdPartInfo to the presenter's
 * bindThirdPartInfo. A successful bind runs thirdPartLogin again with the info's provider, openId
 * and token, and its outcome reaches the base class callbacks. Token and bind errors only show a
 * toast. The info is stored in the arguments by newInstance and read back in onBindView.
 */
package com.zennomex.loginupdatelibrary.bind;

import android.os.Bundle;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.loginbaselibrary.fragment.bind.IBaseThirdPartBindFragment;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.presenter.BaseLoginPresenter;
import com.zennomex.loginbaselibrary.presenter.BaseThirdPartPresenter;
import com.zennomex.loginupdatelibrary.R;

/**
 * Binds a third-party account that has no account of the app yet: the user signs in with account
 * and password, the third-party account is bound to it, and the third-party sign-in runs again.
 */
public class ThirdPartBindFragment extends BaseLoginFragment implements IBaseThirdPartBindFragment {
    private ThirdPartInfo info;

    public static ThirdPartBindFragment newInstance(ThirdPartInfo info) {
        ThirdPartBindFragment fragment = new ThirdPartBindFragment();
        Bundle bundle = new Bundle();
        // Stored as Serializable in the arguments, so the info is still there when the fragment is
        // recreated.
        bundle.putSerializable("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseLoginPresenter createPresenter() {
        // Replaces the base page's presenter with BaseThirdPartPresenter, which the casts below
        // depend on.
        return new BaseThirdPartPresenter();
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_bind;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        // Read again on each view binding, so later callbacks use the info of the current
        // arguments.
        info = (ThirdPartInfo) getArguments().getSerializable("info");
        TextView account = getRootView().findViewById(R.id.edt_account);
        TextView password = getRootView().findViewById(R.id.edt_password);
        getRootView().findViewById(R.id.btn_login).setOnClickListener(v ->
                startLogin(account.getText().toString(), password.getText().toString()));
    }

    @Override
    public void onGetAccessToken(AccessToken accessToken) {
        ((BaseThirdPartPresenter) getPresenter()).bindThirdPartInfo(info, accessToken.getAccessToken());
    }

    @Override
    public void onGetTokenError(int errorType, String errorCode, String message, int errorTimes) {
        Toast(message);
    }

    @Override
    public void onBindThirdPartSuccess() {
        // Called directly on the presenter, so no new platform authorization runs; the provider,
        // openId and token saved from the first attempt are reused.
        getPresenter().thirdPartLogin(info.getProvider(), info.getOpenId(), info.getOpenAccessToken());
    }

    @Override
    public void onBindThirdPartError(String message) {
        Toast(message);
    }

    @Override
    public void onAccessToken(AppVersionResponse appVersionResponse) {
        super.onAccessToken(appVersionResponse);
        // Skips getGQUserRoleList, so on this page no role list check runs before the remaining
        // requests.
        gqLoginPointCut();
    }
}
