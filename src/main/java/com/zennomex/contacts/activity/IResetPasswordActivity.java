/*
 * Callbacks through which the presenter reports the outcome of a password change, each carrying
 * the server's message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * View of the change-password screen.
 */
public interface IResetPasswordActivity extends IBaseActivity {
    void onResetPasswordSuccess(String message);

    void onResetPasswordError(String message);
}
