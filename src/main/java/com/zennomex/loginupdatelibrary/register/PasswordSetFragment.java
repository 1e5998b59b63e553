/*
 * Takes the password for a new account and submits the registration. newInstance stores the
 * account and the last check key in the arguments, and the next-step click sends them to
 * register() together with the typed password.
 */
package com.zennomex.loginupdatelibrary.register;

import android.os.Bundle;
import android.widget.TextView;

import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.loginbaselibrary.fragment.register.BasePasswordSetFragment;
import com.zennomex.loginupdatelibrary.R;

/**
 * Register, last step: the password of the new account, then the user is signed in.
 */
public class PasswordSetFragment extends BasePasswordSetFragment {

    public static PasswordSetFragment newInstance(String account, String lastCheckKey) {
        PasswordSetFragment fragment = new PasswordSetFragment();
        Bundle bundle = new Bundle();
        // The order is fixed: account at 0, check key at 1. onBindView reads the values by these
        // positions.
        bundle.putStringArray("register", new String[]{account, lastCheckKey});
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_password;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String[] register = getArguments().getStringArray("register");
        TextView password = getRootView().findViewById(R.id.edt_password);
        // The key is passed first and the account second. The account also goes into the
        // RegisterInfo, with null in its middle field.
        getRootView().findViewById(R.id.tv_next_step).setOnClickListener(v ->
                register(register[1], register[0], new RegisterInfo(register[0], null, password.getText().toString())));
    }
}
