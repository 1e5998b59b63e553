/*
 * Binds the email-recovery layout's views to a FindPasswordA2Fragment and sends their events to
 * it. The constructor finds each required view in source and assigns it to the fragment's fields.
 * It attaches debounced click listeners to next-step and get-captcha, and after-text watchers on
 * the email and captcha inputs that call onEmailChanged and onCodeChanged. The views with
 * listeners and the two watchers are kept here, so unbind, called at most once, can null the
 * fragment's fields and detach everything it attached.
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

import com.zennomex.loginupdatelibrary.R;

public class FindPasswordA2Fragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what makes a second unbind call throw.
     */
    private FindPasswordA2Fragment target;

    /**
     * These fields keep the views that received listeners, because unbind clears the fragment's
     * own references before it removes the listeners.
     */
    private View view2131427797;
    private View view2131427789;
    private TextWatcher view2131427487TextWatcher;
    private View view2131427487;
    private TextWatcher view2131427481TextWatcher;
    private View view2131427481;

    public FindPasswordA2Fragment_ViewBinding(final FindPasswordA2Fragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, quoting its description string, if the layout lacks the id or the
        // view has another type, so every view here must exist in the layout.
        target.rltEmail = Utils.findRequiredViewAsType(source, R.id.rlt_email, "field 'rltEmail'", RelativeLayout.class);
        target.rltCode = Utils.findRequiredViewAsType(source, R.id.rlt_code, "field 'rltCode'", RelativeLayout.class);
        // One lookup serves both the tvNextStep field and the click wiring to onNextStep, which
        // receives the clicked view.
        view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
        target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
        view2131427797 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextStep(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
        target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
        view2131427789 = view;
        // Debounced like the next-step click, so a fast double tap reaches onGetCaptcha once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetCaptcha();
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'onEmailChanged'");
        target.edtEmail = Utils.castView(view, R.id.edt_email, "field 'edtEmail'", EditText.class);
        view2131427487 = view;
        // Only afterTextChanged forwards, handing onEmailChanged the whole Editable after every
        // edit, typed or set in code.
        view2131427487TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onEmailChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131427487TextWatcher);
        // Captcha edits go to onCodeChanged, which only recomputes the next-step state.
        view = Utils.findRequiredView(source, R.id.edt_captcha, "field 'edtCaptcha' and method 'onCodeChanged'");
        target.edtCaptcha = Utils.castView(view, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
        view2131427481 = view;
        view2131427481TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onCodeChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131427481TextWatcher);
    }

    @Override
    public void unbind() {
        FindPasswordA2Fragment target = this.target;
        // Fails on a repeat call before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment's view fields stay null until a new binding is
        // made.
        target.rltEmail = null;
        target.rltCode = null;
        target.tvNextStep = null;
        target.tvGetCaptcha = null;
        target.edtEmail = null;
        target.edtCaptcha = null;

        // Listeners come off through the kept references, since the fragment's fields were cleared
        // just above.
        view2131427797.setOnClickListener(null);
        view2131427797 = null;
        view2131427789.setOnClickListener(null);
        view2131427789 = null;
        ((TextView) view2131427487).removeTextChangedListener(view2131427487TextWatcher);
        // Removal needs the exact watcher instance that was added, which is why each one was
        // stored.
        view2131427487TextWatcher = null;
        view2131427487 = null;
        ((TextView) view2131427481).removeTextChangedListener(view2131427481TextWatcher);
        view2131427481TextWatcher = null;
        view2131427481 = null;
    }
}
