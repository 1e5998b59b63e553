/*
 * Collects the new password after an emailed code and submits it. newInstance packs the account,
 * code key and code into the arguments, and onBindView wires the submit click that passes them on
 * together with the typed password to resetPassword.
 */
package com.zennomex.loginupdatelibrary.password;

import android.os.Bundle;
import android.widget.TextView;

import com.zennomex.loginbaselibrary.fragment.password.BasePasswordResetFragment;
import com.zennomex.loginupdatelibrary.R;

/**
 * The new password after an email code: sent with the code, then the user is signed in.
 */
public class PasswordResetFragment extends BasePasswordResetFragment {

    public static PasswordResetFragment newInstance(String account, String captchaKey, String captcha) {
        PasswordResetFragment fragment = new PasswordResetFragment();
        Bundle bundle = new Bundle();
        // The order is fixed: account at 0, code key at 1, code at 2. onBindView reads the values
        // by these positions.
        bundle.putStringArray("reset", new String[]{account, captchaKey, captcha});
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_password;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String[] reset = getArguments().getStringArray("reset");
        TextView password = getRootView().findViewById(R.id.edt_password);
        // The password is read at click time, so the current text is sent; the order is account,
        // password, key, code.
        getRootView().findViewById(R.id.tv_next_step).setOnClickListener(v ->
                resetPassword(reset[0], password.getText().toString(), reset[1], reset[2]));
    }
}
