/*
 * Connects LoginA0Fragment's views and callbacks for as long as its layout lives. The constructor
 * looks up each view by id and stores it in a field of the fragment. It then attaches one shared
 * click listener to every clickable view, a text watcher to each of the two input fields and a
 * check-change listener to the show-password box. unbind reverses all of this and may run only
 * once; afterwards every view field of the fragment is null. A lookup throws at bind time if its
 * id is missing or the view has another type, so the layout must contain every id used here.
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
 * Binds the views of LoginA0Fragment and its click, text and check callbacks, through ButterKnife's
 * runtime (hand-written in place of a generated binding).
 */
public class LoginA0Fragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the top of unbind uses this to refuse a second call.
     */
    private LoginA0Fragment target;
    /**
     * Kept so that unbind can detach the listener from the same views, including the two policy
     * links that have no field in the fragment.
     */
    private View[] clickViews;
    /**
     * Kept because removeTextChangedListener needs the very watcher instances that were added.
     */
    private TextWatcher edtAccountWatcher, edtPasswordWatcher;

    public LoginA0Fragment_ViewBinding(final LoginA0Fragment target, View source) {
        this.target = target;

        // The text in each call names the field and method the view serves; ButterKnife puts it in
        // the exception it throws when the view is missing or has another type.
        target.tvRegisterPre = Utils.findRequiredViewAsType(source, R.id.tv_register_pre, "field 'tvRegisterPre'", TextView.class);
        target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegist' and method 'onRegister'", TextView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_welcome_msg, "field 'tvWelcomeMsg'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount' and method 'onAccountChanged'", AutoCompleteTextView.class);
        target.ivAccountCancel = Utils.findRequiredViewAsType(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'", ImageView.class);
        target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword' and method 'onPasswordChanged'", EditText.class);
        target.ivPasswordCancel = Utils.findRequiredViewAsType(source, R.id.iv_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'", ImageView.class);
        target.checkBoxHideShow = Utils.findRequiredViewAsType(source, R.id.checkBox_hide_show, "field 'checkBoxHideShow' and method 'onPasswordHideShow'", CheckBox.class);
        target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onForgetPassword'", TextView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'", Button.class);
        target.llThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.ll_third_party_login, "field 'llThirdPartyLogin'", LinearLayout.class);
        // The root container has the id root in this layout.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", RelativeLayout.class);
        target.ivLoginQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivLoginQQ' and method 'loginByQQ'", ImageView.class);
        target.ivLoginWeChat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivLoginWeChat' and method 'loginByWeChat'", ImageView.class);
        target.ivLoginWeibo = Utils.findRequiredViewAsType(source, R.id.iv_weibo, "field 'ivLoginWeibo' and method 'loginByWeiBo'", ImageView.class);
        // The country-code and mobile-code views are specific to this layout and are both
        // clickable.
        target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onCountryCodeClick'", TextView.class);
        target.tvOtherLogin = Utils.findRequiredViewAsType(source, R.id.tv_other_login, "field 'tvOtherLogin'", TextView.class);
        target.tvMobileCode = Utils.findRequiredViewAsType(source, R.id.tv_mobile_code, "field 'tvMobileCode' and method 'onMobileCodeClick'", TextView.class);
        target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
        // One listener serves every clickable view and picks the fragment method by view id.
        // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
        // run the re-enable it posts, so a quick double tap on the login button calls onLogin only
        // once.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int id = v.getId();
                // Some targets take the clicked view and others take no argument, following each
                // fragment method's signature.
                if (id == R.id.tv_register) target.onRegister();
                else if (id == R.id.iv_account_cancel) target.onEditAccountCancel(v);
                else if (id == R.id.iv_password_cancel) target.onPasswordCancel(v);
                else if (id == R.id.tv_forget_password) target.onForgetPassword(v);
                else if (id == R.id.btn_login) target.onLogin(v);
                else if (id == R.id.iv_qq) target.loginByQQ();
                else if (id == R.id.iv_wechat) target.loginByWeChat();
                else if (id == R.id.iv_weibo) target.loginByWeiBo();
                else if (id == R.id.tv_country_code) target.onCountryCodeClick();
                else if (id == R.id.tv_mobile_code) target.onMobileCodeClick(v);
                else if (id == R.id.tv_privacy_policy) target.onPrivacyPolicy(v);
                else if (id == R.id.tv_user_protocol) target.onUserProtocol(v);
            }
        };
        // Order doesn't matter here because doClick dispatches by id; a view in this array whose
        // id is not handled above would get clicks that do nothing.
        clickViews = new View[]{target.tvRegist,
                target.ivAccountCancel,
                target.ivPasswordCancel,
                target.tvForgetPassword,
                target.btnLogin,
                target.ivLoginQQ,
                target.ivLoginWeChat,
                target.ivLoginWeibo,
                target.tvCountryCode,
                target.tvMobileCode,
                Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onPrivacyPolicy'"),
                Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'onUserProtocol'")};
        // All twelve views share the same listener instance.
        for (View view : clickViews) view.setOnClickListener(click);
        // Only afterTextChanged forwards anything, handing the fragment the whole edited text
        // after each change.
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
        // Added after the field is set above, so edtAccount is never null here.
        target.edtAccount.addTextChangedListener(edtAccountWatcher);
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
        // Passes only the new checked state to onPasswordHideShow.
        target.checkBoxHideShow.setOnCheckedChangeListener((button, checked) -> target.onPasswordHideShow(checked));
    }

    @Override
    public void unbind() {
        LoginA0Fragment target = this.target;
        // A second unbind fails at once instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below so the binding holds no reference to the fragment
        // afterwards.
        this.target = null;

        // Removes the shared click listener from every view it was set on, including the two
        // policy links.
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews = null;
        // Must run before edtAccount and edtPassword are nulled below, because the views are
        // reached through those fields.
        target.edtAccount.removeTextChangedListener(edtAccountWatcher);
        target.edtPassword.removeTextChangedListener(edtPasswordWatcher);
        target.checkBoxHideShow.setOnCheckedChangeListener(null);
        // Dropping these references leaves the fragment holding no views from the old layout.
        target.tvRegisterPre = null;
        target.tvRegist = null;
        target.ivLogo = null;
        target.tvWelcomeMsg = null;
        target.tvAccount = null;
        target.edtAccount = null;
        target.ivAccountCancel = null;
        target.tvPassword = null;
        target.edtPassword = null;
        target.ivPasswordCancel = null;
        target.checkBoxHideShow = null;
        target.tvForgetPassword = null;
        target.btnLogin = null;
        target.llThirdPartyLogin = null;
        target.mRootView = null;
        target.ivLoginQQ = null;
        target.ivLoginWeChat = null;
        target.ivLoginWeibo = null;
        target.tvCountryCode = null;
        target.tvOtherLogin = null;
        target.tvMobileCode = null;
        target.darkLayer = null;
    }
}
