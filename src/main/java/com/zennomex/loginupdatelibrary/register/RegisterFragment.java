/*
 * Starts registration with an email address. One click asks for a code sent to the typed address,
 * and the other checks the typed code; both read the field text at click time, and the steps that
 * follow are handled by the base class.
 */
package com.zennomex.loginupdatelibrary.register;

import android.os.Bundle;
import android.widget.TextView;

import com.zennomex.loginbaselibrary.fragment.register.BaseRegisterFragment;
import com.zennomex.loginupdatelibrary.R;

/**
 * Register, first step: an email address gets a code, the code is checked, then the password is set.
 */
public class RegisterFragment extends BaseRegisterFragment {

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_find_password_a2;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        TextView email = getRootView().findViewById(R.id.edt_email);
        TextView captcha = getRootView().findViewById(R.id.edt_captcha);
        // Each click sends the field's current text, so an edit between the two clicks is picked
        // up.
        getRootView().findViewById(R.id.tv_get_captcha).setOnClickListener(v -> getEmailCaptcha(email.getText().toString()));
        getRootView().findViewById(R.id.tv_next_step).setOnClickListener(v -> checkCaptcha(captcha.getText().toString()));
    }
}
