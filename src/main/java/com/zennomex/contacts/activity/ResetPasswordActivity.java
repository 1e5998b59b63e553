/*
 * Change-password screen. The submit button passes both fields' text to
 * ResetPasswordPresenter.resetPassword, and the presenter reports back through
 * onResetPasswordSuccess or onResetPasswordError.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.contacts.R;
import com.zennomex.contacts.presenter.ResetPasswordPresenter;

/**
 * Change password: the current and the new one, sent on submit; the server's message is shown.
 */
public class ResetPasswordActivity extends BaseActivity<ResetPasswordPresenter, IResetPasswordActivity> implements IResetPasswordActivity {
    /**
     * Both fields are read only when submit is tapped.
     */
    private EditText edtOldPassword;
    private EditText edtNewPassword;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        // The flag is needed when starting from a non-Activity context, because Android then
        // requires a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.contacts_activity_reset_password;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        edtOldPassword = findViewById(R.id.edt_old_password);
        edtNewPassword = findViewById(R.id.edt_new_password);
        // The text is sent as typed, empty strings included; this screen does no checking.
        findViewById(R.id.btn_submit).setOnClickListener(v -> getPresenter().resetPassword(
                edtOldPassword.getText().toString(), edtNewPassword.getText().toString()));
    }

    @Override
    protected ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    protected IResetPasswordActivity createView() {
        return this;
    }

    @Override
    public void onResetPasswordSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // The screen closes only on success; on error it stays with the fields filled so the user
        // can try again.
        finish();
    }

    @Override
    public void onResetPasswordError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
