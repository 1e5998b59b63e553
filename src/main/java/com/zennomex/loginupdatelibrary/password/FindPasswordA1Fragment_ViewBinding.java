/*
 * Binds the views of a find-password first-step layout to a FindPasswordA1Fragment and sends their
 * events to it. The constructor looks up each required view in source and stores it on the
 * fragment's fields. It attaches click listeners to the next-step, get-captcha and country-code
 * views, and after-text watchers to the account, phone and captcha inputs. Each view that gets a
 * listener, and each watcher, is also kept in a field here so unbind can detach them later. unbind
 * runs at most once after construction; it nulls the fragment's view fields and removes every
 * listener this class added.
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

public class FindPasswordA1Fragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here means unbind already ran, and a second call then throws.
     */
    private FindPasswordA1Fragment target;

    /**
     * view2131427797 through view2131427779 hold the views that received listeners, so unbind can
     * still remove those listeners after it has nulled the fragment's own fields.
     */
    private View view2131427797;
    private View view2131427789;
    private TextWatcher view2131427480TextWatcher;
    private View view2131427480;
    private TextWatcher view2131427489TextWatcher;
    private View view2131427489;
    private TextWatcher view2131427481TextWatcher;
    private View view2131427481;
    private View view2131427779;

    public FindPasswordA1Fragment_ViewBinding(final FindPasswordA1Fragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, quoting the description string, when the layout lacks the
        // id or the view is of another type, so binding stops at the first missing view.
        target.rltAccount = Utils.findRequiredViewAsType(source, R.id.rlt_account, "field 'rltAccount'", RelativeLayout.class);
        target.rltPhone = Utils.findRequiredViewAsType(source, R.id.rlt_phone, "field 'rltPhone'", RelativeLayout.class);
        target.rltCode = Utils.findRequiredViewAsType(source, R.id.rlt_code, "field 'rltCode'", RelativeLayout.class);
        // The view is looked up once and cast separately because it is both the tvNextStep field
        // and the click source passed to onNextStep.
        view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
        target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
        view2131427797 = view;
        // DebouncingOnClickListener ignores a repeat click that lands before the main thread has
        // run its queued re-enable, so a fast double tap reaches onNextStep once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextStep(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
        target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
        view2131427789 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetCaptcha();
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_account, "field 'edtAccount' and method 'onAccountChanged'");
        target.edtAccount = Utils.castView(view, R.id.edt_account, "field 'edtAccount'", EditText.class);
        view2131427480 = view;
        // Only afterTextChanged forwards; the other two callbacks are empty, so onAccountChanged
        // receives the whole edited text after each change, whether typed or set in code.
        view2131427480TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onAccountChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131427480TextWatcher);
        view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edtPhone' and method 'onPhoneChanged'");
        target.edtPhone = Utils.castView(view, R.id.edt_phone, "field 'edtPhone'", EditText.class);
        view2131427489 = view;
        view2131427489TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onPhoneChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131427489TextWatcher);
        // Same watcher pattern as the account field; captcha text goes to onCodeChanged.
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
        // The click calls selectCode with no argument, unlike onNextStep, which receives the
        // clicked view.
        view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
        target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
        view2131427779 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectCode();
            }
        });
    }

    @Override
    public void unbind() {
        FindPasswordA1Fragment target = this.target;
        // Reading target into a local and nulling the field before anything else makes a repeat
        // call fail here instead of reaching the already-null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to the views; fragment code that
        // touches them after unbind will find null.
        target.rltAccount = null;
        target.rltPhone = null;
        target.rltCode = null;
        target.tvNextStep = null;
        target.tvGetCaptcha = null;
        target.edtAccount = null;
        target.edtPhone = null;
        target.edtCaptcha = null;
        target.tvCountryCode = null;

        // Listeners are removed through the stored views rather than the fragment's fields,
        // because those fields were just set to null.
        view2131427797.setOnClickListener(null);
        view2131427797 = null;
        view2131427789.setOnClickListener(null);
        view2131427789 = null;
        ((TextView) view2131427480).removeTextChangedListener(view2131427480TextWatcher);
        // Removal needs the same watcher instance that was added, which is why each watcher was
        // kept in a field.
        view2131427480TextWatcher = null;
        view2131427480 = null;
        ((TextView) view2131427489).removeTextChangedListener(view2131427489TextWatcher);
        view2131427489TextWatcher = null;
        view2131427489 = null;
        ((TextView) view2131427481).removeTextChangedListener(view2131427481TextWatcher);
        view2131427481TextWatcher = null;
        view2131427481 = null;
        view2131427779.setOnClickListener(null);
        view2131427779 = null;
    }
}
