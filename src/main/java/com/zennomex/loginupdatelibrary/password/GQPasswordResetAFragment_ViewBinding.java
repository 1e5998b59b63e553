/*
 * Binds the password-reset layout's views to a GQPasswordResetAFragment. The constructor assigns
 * the required views to the fragment's fields. It wires a debounced click on the reset button to
 * onPasswordReset and an after-text watcher on the password input to onPasswordChanged, keeping
 * that view and the watcher so unbind can detach them. unbind may run only once; it clears every
 * field it set on the fragment, including warnView and tvCurrentAccount, which get no listener.
 */
package com.zennomex.loginupdatelibrary.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.WarnView;
import com.zennomex.loginupdatelibrary.R;

public class GQPasswordResetAFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a repeat call is detected.
     */
    private GQPasswordResetAFragment target;

    /**
     * Only the reset button and the password input carry listeners, so only they and the watcher
     * are kept here.
     */
    private View view2131427810;
    private TextWatcher view2131427488TextWatcher;
    private View view2131427488;

    public GQPasswordResetAFragment_ViewBinding(final GQPasswordResetAFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type makes the lookup throw with its description string, so
        // the layout must contain every view listed here.
        target.rltTip = Utils.findRequiredViewAsType(source, R.id.rlt_tip, "field 'rltTip'", RelativeLayout.class);
        target.rltPassword = Utils.findRequiredViewAsType(source, R.id.rlt_password, "field 'rltPassword'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reset_password, "field 'tvPasswordReset' and method 'onPasswordReset'");
        target.tvPasswordReset = Utils.castView(view, R.id.tv_reset_password, "field 'tvPasswordReset'", TextView.class);
        view2131427810 = view;
        // Debounced, so a fast double tap sends a single call to onPasswordReset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPasswordReset(v);
            }
        });
        target.warnView = Utils.findRequiredViewAsType(source, R.id.warn_view, "field 'warnView'", WarnView.class);
        target.tvPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_password_tip, "field 'tvPasswordTip'", TextView.class);
        // edt_password is wired to onPasswordChanged, which validates the password length and
        // characters.
        view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onPasswordChanged'");
        target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", EditText.class);
        view2131427488 = view;
        // Only afterTextChanged forwards, so onPasswordChanged re-checks the whole text after
        // every edit.
        view2131427488TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onPasswordChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131427488TextWatcher);
        // Bound without a listener; the fragment only writes the account into it.
        target.tvCurrentAccount = Utils.findRequiredViewAsType(source, R.id.tv_current_account, "field 'tvCurrentAccount'", TextView.class);
    }

    @Override
    public void unbind() {
        GQPasswordResetAFragment target = this.target;
        // Throws on a second call, before any field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rltTip = null;
        target.rltPassword = null;
        target.tvPasswordReset = null;
        target.warnView = null;
        target.tvPasswordTip = null;
        target.edtPassword = null;
        target.tvCurrentAccount = null;

        // Listeners are removed through the kept references, because the fragment's fields are
        // already null.
        view2131427810.setOnClickListener(null);
        view2131427810 = null;
        ((TextView) view2131427488).removeTextChangedListener(view2131427488TextWatcher);
        view2131427488TextWatcher = null;
        view2131427488 = null;
    }
}
