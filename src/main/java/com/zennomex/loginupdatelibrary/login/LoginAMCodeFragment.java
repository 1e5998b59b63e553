/*
 * Signs the user in with a phone number and a code sent to it. onBindView reads the cached country
 * code and wires three clicks: choosing the country code in another activity, asking the presenter
 * for a code, and asking it to log in. A code request's answer arrives through
 * onGetLoginCaptchaCode and is stored, and the login click needs it. After a successful token,
 * onAccessToken runs the base handling and then gqLoginPointCut().
 */
package com.zennomex.loginupdatelibrary.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;

/**
 * Sign-in with a code sent to the phone.
 */
public class LoginAMCodeFragment extends BaseLoginFragment {
    /**
     * Marks the result coming back from the country-code picker in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_COUNTRY_CODE = 0x124;
    private TextView tvCountryCode;
    private EditText edtPhone;
    private EditText edtCaptcha;
    /**
     * Null until a code request answers. The login click uses it and is ignored while it is null.
     */
    private LoginCaptcha loginCaptcha;

    public static LoginAMCodeFragment newInstance() {
        return new LoginAMCodeFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_login_mcode;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        tvCountryCode = getRootView().findViewById(R.id.tv_country_code);
        edtPhone = getRootView().findViewById(R.id.edt_phone);
        edtCaptcha = getRootView().findViewById(R.id.edt_captcha);
        // An empty cached code leaves whatever text the layout gives the field.
        if (!StringUtils.isEmpty(getCacheInterTelCode())) {
            tvCountryCode.setText(getCacheInterTelCode());
        }
        tvCountryCode.setOnClickListener(v -> startActivityForResult(
                new Intent(getActivity(), SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE));
        getRootView().findViewById(R.id.tv_get_captcha).setOnClickListener(v -> getPresenter()
                .getLoginPhoneCaptcha(edtPhone.getText().toString(), tvCountryCode.getText().toString()));
        getRootView().findViewById(R.id.btn_login).setOnClickListener(v -> {
            // Login is sent only after a code has been received, together with the phone and the
            // typed code.
            if (loginCaptcha != null) {
                getPresenter().mobileCodeLogin(loginCaptcha, edtPhone.getText().toString(), edtCaptcha.getText().toString());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and cancelled picks leave the shown code unchanged.
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            tvCountryCode.setText(data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE));
        }
    }

    @Override
    public void onGetLoginCaptchaCode(LoginCaptcha captcha) {
        // Replaces any earlier code, so login always uses the most recent answer.
        loginCaptcha = captcha;
        Toast(captcha.getMessage());
    }

    @Override
    public void onAccessToken(AppVersionResponse appVersionResponse) {
        super.onAccessToken(appVersionResponse);
        gqLoginPointCut();
    }
}
