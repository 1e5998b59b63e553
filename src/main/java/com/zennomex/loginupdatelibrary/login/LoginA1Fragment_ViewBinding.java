/*
 * Connects LoginA1Fragment's views and callbacks for as long as its layout lives. The constructor
 * stores each view found by id in a field of the fragment. It then gives the clickable views one
 * shared listener, gives the two input fields a text watcher each and gives the show-password box
 * a check listener; unbind removes these and nulls the fields. Compared with the A0 binding, this
 * layout has a remember-password row and a container but no country-code or mobile-code views, and
 * most of its ids are camelCase. Any missing id or wrong view type throws while binding.
 */
package com.zennomex.loginupdatelibrary.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.loginupdatelibrary.R;

/**
 * Binds the views of LoginA1Fragment and its click, text and check callbacks, through ButterKnife's
 * runtime (hand-written in place of a generated binding).
 */
public class LoginA1Fragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then rejects any further call.
     */
    private LoginA1Fragment target;
    /**
     * The views that get the shared click listener, kept so unbind can detach it from each one.
     */
    private View[] clickViews;
    /**
     * The exact watcher instances, which removeTextChangedListener needs in order to take them off
     * again.
     */
    private TextWatcher edtAccountWatcher, edtPasswordWatcher;

    public LoginA1Fragment_ViewBinding(final LoginA1Fragment target, View source) {
        this.target = target;

        // The root container is rl_root_view in this layout; like every lookup here, it throws if
        // the id is absent or the view is not a RelativeLayout.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'mRootView'", RelativeLayout.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        // The checkbox gets no listener of its own; taps on the ll_rememberPassword row call
        // onRememberPassword instead.
        target.cbRememberPassword = Utils.findRequiredViewAsType(source, R.id.cb_rememberPassword, "field 'cbRememberPassword'", CheckBox.class);
        target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount' and method 'onAccountChanged'", AutoCompleteTextView.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword' and method 'onPasswordChanged'", EditText.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
        target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist' and method 'onRegister'", TextView.class);
        target.ivAccountCancel = Utils.findRequiredViewAsType(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'", ImageView.class);
        target.ivPasswordCancel = Utils.findRequiredViewAsType(source, R.id.iv_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'", ImageView.class);
        // The show-password box's id here is checkbox_hide_show, in lower case.
        target.checkBoxHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_hide_show, "field 'checkBoxHideShow' and method 'onPasswordHideShow'", CheckBox.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'", Button.class);
        target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetPassword, "field 'tvForgetPassword' and method 'onForgetPassword'", TextView.class);
        target.llThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.ll_thirdPartyLogin, "field 'llThirdPartyLogin'", LinearLayout.class);
        target.tvWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_welcomeMsg, "field 'tvWelcomeMsg'", TextView.class);
        // llContainer exists only in this layout and has no listener.
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.ivLoginQQ = Utils.findRequiredViewAsType(source, R.id.iv_loginQQ, "field 'ivLoginQQ' and method 'loginByQQ'", ImageView.class);
        target.ivLoginWeChat = Utils.findRequiredViewAsType(source, R.id.iv_loginWeChat, "field 'ivLoginWeChat' and method 'loginByWeChat'", ImageView.class);
        target.ivLoginWeibo = Utils.findRequiredViewAsType(source, R.id.iv_loginWeibo, "field 'ivLoginWeibo' and method 'loginByWeiBo'", ImageView.class);
        target.tvOtherLogin = Utils.findRequiredViewAsType(source, R.id.tv_otherLogin, "field 'tvOtherLogin'", TextView.class);
        target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
        // One debounced listener for all clickable views; while an earlier click is still waiting
        // for its re-enable on the main thread, further clicks are ignored, so one tap cannot
        // start two sign-ins.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_regist) target.onRegister();
                else if (id == R.id.iv_account_cancel) target.onEditAccountCancel(v);
                else if (id == R.id.iv_password_cancel) target.onPasswordCancel(v);
                else if (id == R.id.btn_login) target.onLogin(v);
                else if (id == R.id.tv_forgetPassword) target.onForgetPassword(v);
                else if (id == R.id.iv_loginQQ) target.loginByQQ();
                else if (id == R.id.iv_loginWeChat) target.loginByWeChat();
                else if (id == R.id.iv_loginWeibo) target.loginByWeiBo();
                else if (id == R.id.ll_rememberPassword) target.onRememberPassword();
                else if (id == R.id.tv_privacyPolicy) target.onPrivacyPolicy(v);
                else if (id == R.id.tv_userProtocol) target.onUserProtocol(v);
            }
        };
        // doClick dispatches by id, so the order of this array has no effect; it only has to list
        // every view that needs the listener.
        clickViews = new View[]{target.tvRegist,
                target.ivAccountCancel,
                target.ivPasswordCancel,
                target.btnLogin,
                target.tvForgetPassword,
                target.ivLoginQQ,
                target.ivLoginWeChat,
                target.ivLoginWeibo,
                Utils.findRequiredView(source, R.id.ll_rememberPassword, "method 'onRememberPassword'"),
                Utils.findRequiredView(source, R.id.tv_privacyPolicy, "method 'onPrivacyPolicy'"),
                Utils.findRequiredView(source, R.id.tv_userProtocol, "method 'onUserProtocol'")};
        // All eleven views share the same listener instance.
        for (View view : clickViews) view.setOnClickListener(click);
        // The before and during hooks stay empty; after each edit the whole text is forwarded to
        // onAccountChanged.
        edtAccountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onAccountChanged(s);
            }
        };
        target.edtAccount.addTextChangedListener(edtAccountWatcher);
        // Same pattern for the password field, forwarding to onPasswordChanged.
        edtPasswordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onPasswordChanged(s);
            }
        };
        target.edtPassword.addTextChangedListener(edtPasswordWatcher);
        // Forwards only the new checked state to onPasswordHideShow.
        target.checkBoxHideShow.setOnCheckedChangeListener((button, checked) -> target.onPasswordHideShow(checked));
    }

    @Override
    public void unbind() {
        LoginA1Fragment target = this.target;
        // Calling unbind twice throws instead of acting on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null first, so the binding no longer refers to the fragment once unbind returns.
        this.target = null;

        // Detaches the click listener, the remember-password row and the policy links included,
        // before the array itself is dropped.
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews = null;
        // Must come before edtAccount and edtPassword are set to null, because the views are
        // reached through those fields.
        target.edtAccount.removeTextChangedListener(edtAccountWatcher);
        target.edtPassword.removeTextChangedListener(edtPasswordWatcher);
        target.checkBoxHideShow.setOnCheckedChangeListener(null);
        // Nulling the fields leaves the fragment holding no views from the layout that was
        // unbound.
        target.mRootView = null;
        target.ivLogo = null;
        target.cbRememberPassword = null;
        target.edtAccount = null;
        target.edtPassword = null;
        target.tvAccount = null;
        target.tvPassword = null;
        target.tvRegist = null;
        target.ivAccountCancel = null;
        target.ivPasswordCancel = null;
        target.checkBoxHideShow = null;
        target.btnLogin = null;
        target.tvForgetPassword = null;
        target.llThirdPartyLogin = null;
        target.tvWelcomeMsg = null;
        target.llContainer = null;
        target.ivLoginQQ = null;
        target.ivLoginWeChat = null;
        target.ivLoginWeibo = null;
        target.tvOtherLogin = null;
        target.darkLayer = null;
    }
}
