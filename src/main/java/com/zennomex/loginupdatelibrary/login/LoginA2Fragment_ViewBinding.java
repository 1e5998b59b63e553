/*
 * Connects a LoginA2Fragment to the views of its layout. The constructor looks up twenty views by
 * id into the fragment's fields. It then attaches listeners that forward to fragment methods: one
 * shared click listener on ten views, a text watcher on each of the account and password fields,
 * and a checked-change listener on the password visibility box. unbind() reverses this by
 * detaching every listener first and then clearing every field. The constructor needs a source
 * view that already holds all these ids, and unbind() works only once; a second call throws.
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
 * Binds the views of LoginA2Fragment and its click, text and check callbacks, through ButterKnife's
 * runtime (hand-written in place of a generated binding).
 */
public class LoginA2Fragment_ViewBinding implements Unbinder {
    /**
     * Set to the fragment on construction and to null in unbind(), which is how a repeated
     * unbind() is detected.
     */
    private LoginA2Fragment target;
    /**
     * Holds the ten views that share the click listener, so that unbind() can detach the listener
     * from the same views, including the two that have no fragment field.
     */
    private View[] clickViews;
    /**
     * Kept so that unbind() can remove these exact watcher instances, because
     * removeTextChangedListener matches by instance.
     */
    private TextWatcher edtAccountWatcher, edtPasswordWatcher;

    /**
     * Runs in three stages: look up the views, build and attach the click dispatcher, then attach
     * the text and check listeners. Listeners are attached only after every field is set, because
     * each one reads its view from the fragment.
     */
    public LoginA2Fragment_ViewBinding(final LoginA2Fragment target, View source) {
        this.target = target;

        // Each lookup is required: if the id is absent or the view is of another class,
        // ButterKnife throws, and the quoted text names the field and method in that error.
        target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_a2_account, "field 'edtAccount' and method 'onAccountChanged'", AutoCompleteTextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_a2_account, "field 'tvAccount'", TextView.class);
        target.ivAccountCancel = Utils.findRequiredViewAsType(source, R.id.iv_a2_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'", ImageView.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_a2_password, "field 'edtPassword' and method 'onPasswordChanged'", EditText.class);
        target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_a2_password, "field 'tvPassword'", TextView.class);
        target.ivPasswordCancel = Utils.findRequiredViewAsType(source, R.id.iv_a2_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'", ImageView.class);
        target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_a2_regist, "field 'tvRegist' and method 'onRegister'", TextView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_a2_register, "field 'btnLogin' and method 'onLogin'", Button.class);
        target.llThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.ll_a2_third_party_login, "field 'llThirdPartyLogin'", LinearLayout.class);
        target.ivLoginQQ = Utils.findRequiredViewAsType(source, R.id.iv_a2_qq, "field 'ivLoginQQ' and method 'loginByQQ'", ImageView.class);
        target.ivLoginWeibo = Utils.findRequiredViewAsType(source, R.id.iv_a2_weibo, "field 'ivLoginWeibo' and method 'loginByWeiBo'", ImageView.class);
        target.ivLoginWeChat = Utils.findRequiredViewAsType(source, R.id.iv_a2_weixin, "field 'ivLoginWeChat' and method 'loginByWeChat'", ImageView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.fragment_login_a2_root_view, "field 'mRootView'", RelativeLayout.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_a2_logo, "field 'ivLogo'", ImageView.class);
        target.checkBoxHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_a2_hide_show_password, "field 'checkBoxHideShow' and method 'onPasswordHideShow'", CheckBox.class);
        target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_a2_forget_password, "field 'tvForgetPassword' and method 'onForgetPassword'", TextView.class);
        target.tvWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_a2_account_non_vip, "field 'tvWelcomeMsg'", TextView.class);
        target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dl_a2_dark_layer, "field 'darkLayer'", DarkLayer.class);
        target.tvOtherLogin = Utils.findRequiredViewAsType(source, R.id.tv_a2_tour_login, "field 'tvOtherLogin'", TextView.class);
        target.tvRegisterPre = Utils.findRequiredViewAsType(source, R.id.tv_a2_register_pre, "field 'tvRegisterPre'", TextView.class);
        // One debouncing listener serves all ten views and picks the fragment method from the
        // clicked view's id. Some targets receive the view and some take no arguments. An id with
        // no branch does nothing.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_a2_account_cancel) target.onEditAccountCancel(v);
                else if (id == R.id.iv_a2_password_cancel) target.onPasswordCancel(v);
                else if (id == R.id.tv_a2_regist) target.onRegister();
                else if (id == R.id.btn_a2_register) target.onLogin(v);
                else if (id == R.id.iv_a2_qq) target.loginByQQ();
                else if (id == R.id.iv_a2_weibo) target.loginByWeiBo();
                else if (id == R.id.iv_a2_weixin) target.loginByWeChat();
                else if (id == R.id.tv_a2_forget_password) target.onForgetPassword(v);
                else if (id == R.id.tv_a2_privacy) target.onPrivacyPolicy(v);
                else if (id == R.id.tv_a2_user_protocol) target.onUserProtocol(v);
            }
        };
        // The last two views have no fragment field, so they are looked up here only so that they
        // can receive clicks.
        clickViews = new View[]{target.ivAccountCancel,
                target.ivPasswordCancel,
                target.tvRegist,
                target.btnLogin,
                target.ivLoginQQ,
                target.ivLoginWeibo,
                target.ivLoginWeChat,
                target.tvForgetPassword,
                Utils.findRequiredView(source, R.id.tv_a2_privacy, "method 'onPrivacyPolicy'"),
                Utils.findRequiredView(source, R.id.tv_a2_user_protocol, "method 'onUserProtocol'")};
        // The listener is attached after the array is built, so each of the ten views gets the
        // same instance.
        for (View view : clickViews) view.setOnClickListener(click);
        // Only afterTextChanged forwards to the fragment, so the fragment sees the full edited
        // text once per edit. The other two callbacks are left empty.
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
        // Only the new checked state is passed on, not the button.
        target.checkBoxHideShow.setOnCheckedChangeListener((button, checked) -> target.onPasswordHideShow(checked));
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so the field can be cleared at once while the
        // detaching below still reaches the views.
        LoginA2Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed before the fields are nulled, because the removal calls below read
        // the views through the fragment's fields.
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews = null;
        target.edtAccount.removeTextChangedListener(edtAccountWatcher);
        target.edtPassword.removeTextChangedListener(edtPasswordWatcher);
        target.checkBoxHideShow.setOnCheckedChangeListener(null);
        // Clearing every field drops the fragment's references to the views, so it holds none
        // after its view is gone.
        target.edtAccount = null;
        target.tvAccount = null;
        target.ivAccountCancel = null;
        target.edtPassword = null;
        target.tvPassword = null;
        target.ivPasswordCancel = null;
        target.tvRegist = null;
        target.btnLogin = null;
        target.llThirdPartyLogin = null;
        target.ivLoginQQ = null;
        target.ivLoginWeibo = null;
        target.ivLoginWeChat = null;
        target.mRootView = null;
        target.ivLogo = null;
        target.checkBoxHideShow = null;
        target.tvForgetPassword = null;
        target.tvWelcomeMsg = null;
        target.darkLayer = null;
        target.tvOtherLogin = null;
        target.tvRegisterPre = null;
    }
}
