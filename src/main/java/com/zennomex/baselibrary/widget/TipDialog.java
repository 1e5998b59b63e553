/*
 * Builds a platform AlertDialog with a message and one positive button. The OK colour is applied
 * when the dialog shows, because getButton only returns the button once the dialog has been shown.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zennomex.baselibrary.utils.Utils;

/**
 * A message with one OK button.
 */
public class TipDialog {

    public static class Builder {
        private String content;
        private String okText;
        private int okTextColor;
        private DialogInterface.OnClickListener okListener;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        /** The OK text colour, as a colour resource id. */
        public Builder setOkTextColor(int okTextColor) {
            this.okTextColor = okTextColor;
            return this;
        }

        public Builder setOnOkClickListener(DialogInterface.OnClickListener okListener) {
            this.okListener = okListener;
            return this;
        }

        public AlertDialog build(Activity activity) {
            // Even with a null listener, the button still closes the dialog, since AlertDialog
            // dismisses itself after any button click.
            AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(content).setPositiveButton(okText, okListener).create();
            // okTextColor is resolved as a colour resource on every show.
            dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Utils.getColor(okTextColor)));
            return dialog;
        }
    }
}
