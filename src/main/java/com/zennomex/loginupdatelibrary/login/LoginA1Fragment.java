/*
 * Drives a login screen: it fills the account and password fields from cached values and from a
 * semicolon-separated list of saved accounts, and it passes the typed credentials to the base
 * class's startLogin. Butter Knife binds the views and sends clicks, text changes and checkbox
 * changes to the annotated methods. The text-change handlers enable the login button only while
 * both fields hold text. onLogin disables the button, and the completion and error callbacks
 * enable it again. After onAccessToken the role list is requested; one role is stored at once,
 * while several are offered in a bottom-sheet dialog whose click handler reads the shared
 * mGQRoleList before calling gqLoginPointCut.
 */
package com.zennomex.loginupdatelibrary.login;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.bean.GQRoleListBean;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A1 登录页面
 */

public class LoginA1Fragment extends BaseLoginFragment implements IBaseLoginFragment {

    /**
     * Colour string that setDarkIcon parses for the login button text on a dark background. It is
     * public static and not final, so other code can reassign it.
     */
    public static String COLOR_BLUE = "#FF1F8CEB";
    @BindView(R2.id.rl_root_view)
    RelativeLayout mRootView;
    @BindView(R2.id.iv_logo)
    ImageView ivLogo;
    @BindView(R2.id.cb_rememberPassword)
    CheckBox cbRememberPassword;

    @BindView(R2.id.edt_account)
    AutoCompleteTextView edtAccount;
    @BindView(R2.id.edt_password)
    EditText edtPassword;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.tv_password)
    TextView tvPassword;
    @BindView(R2.id.tv_regist)
    TextView tvRegist;
    @BindView(R2.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @BindView(R2.id.iv_password_cancel)
    ImageView ivPasswordCancel;
    @BindView(R2.id.checkbox_hide_show)
    CheckBox checkBoxHideShow;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    @BindView(R2.id.tv_forgetPassword)
    TextView tvForgetPassword;
    @BindView(R2.id.ll_thirdPartyLogin)
    LinearLayout llThirdPartyLogin;
    @BindView(R2.id.tv_welcomeMsg)
    TextView tvWelcomeMsg;
    @BindView(R2.id.ll_container)
    LinearLayout llContainer;
    @BindView(R2.id.iv_loginQQ)
    ImageView ivLoginQQ;
    @BindView(R2.id.iv_loginWeChat)
    ImageView ivLoginWeChat;
    @BindView(R2.id.iv_loginWeibo)
    ImageView ivLoginWeibo;
    @BindView(R2.id.tv_otherLogin)
    TextView tvOtherLogin;
    /**
     * Made visible in onBindView only when the background is not dark but the system reports dark
     * mode.
     */
    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;

    /**
     * Created on the first response with several roles and reused after that. Its item clicks go
     * to onRoleItemClick, which indexes mGQRoleList by the clicked position.
     */
    private BottomSheetListDialog roleListDialog;
    /**
     * Roles from the latest response with several roles. Dialog positions match this list because
     * roleNames is built from it in the same order.
     */
    private ArrayList<GQRoleListBean.GQRole> mGQRoleList;
    public static LoginA1Fragment newInstance() {
        return new LoginA1Fragment();
    }

    @Override
    public String getLoginAccount() {
        // Returns the raw field text without trimming, so an empty field gives an empty string.
        return edtAccount.getText().toString();
    }


    @Override
    protected void onLoginComplete(boolean success) {
        // Both branches re-enable the button that onLogin disabled. Only a successful login hands
        // the current field contents to cacheLoginInfo.
        if (!success) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(true);
            //cache the user's account and password
            cacheLoginInfo(edtAccount.getText().toString(), edtPassword.getText().toString());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        // A dark background takes precedence: the white restyling is applied, and the dark layer
        // is shown only in the other case, when system dark mode is on.
        if (isDarkBackground()) {
            setDarkIcon();
        } else if (Utils.isDarkModeStatus(getContext())) {
            darkLayer.setVisibility(View.VISIBLE);
        }
        edtAccount.requestFocus();
        edtAccount.setSelection(edtAccount.getText().length());
        llContainer.setVisibility(View.GONE);
        tvForgetPassword.setVisibility(View.VISIBLE);
        // The order matters. Setting the account text fires onAccountChanged, which may overwrite
        // the password with the value stored under that account. A non-null cached password set
        // afterwards then replaces it.
        String account = getCacheAccount();
        if (account != null) {
            edtAccount.setText(account);
            edtAccount.setSelection(account.length());
        }
        String password = getCachePassword();
        if (password != null) {
            edtPassword.setText(password);
            edtPassword.setSelection(password.length());
        }
        cbRememberPassword.setChecked(SPConfig.getBoolean("sp_remember_password", false));
        // Saved accounts are kept as one string split on ";", so "u1;u2" gives two dropdown
        // entries. A threshold of 1 suggests matches after one typed character, and the focus
        // listener shows the whole list as soon as the field gains focus.
        String accounts = SPConfig.getString("gq_save_accounts", "");
        if (!StringUtils.isEmpty(accounts)) {
            String[] strings = accounts.split(";");
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, strings);
            edtAccount.setAdapter(adapter);
            edtAccount.setThreshold(1);
            edtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        edtAccount.showDropDown();
                    }
                }
            });
        }
        ivLogo.setVisibility(View.VISIBLE);
        tvWelcomeMsg.setVisibility(View.GONE);
        initThirdPartyLogin();
    }

    private void initThirdPartyLogin() {
        // The container and each provider icon are switched separately from the base-class flags,
        // so an icon can be visible inside a hidden container.
        llThirdPartyLogin.setVisibility(isThirdPartLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginQQ.setVisibility(isQQLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeChat.setVisibility(isWeChatLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeibo.setVisibility(isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void clearAccount() {
        // Setting the text fires onAccountChanged, which also empties the password field and
        // disables the login button.
        edtAccount.setText("");
    }


    @Override
    public void onDeviceStatus(boolean forbidden) {
        // Empties the stored value under "sp_login_account" and both fields. Clearing the account
        // also runs onAccountChanged.
        super.onDeviceStatus(forbidden);
        SPConfig.putString("sp_login_account", "");
        edtAccount.setText("");
        edtPassword.setText("");
    }

    @SuppressWarnings("unused")
    private void showTip(String content) {
        // Content that StringUtils.isEmpty reports as empty shows no dialog.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        new TipDialog.Builder()
                .setContent(content)
                .setOkText(Utils.getString(com.zennomex.baselibrary.R.string.base_ok))
                .setOkTextColor(R.color.login_page_color)
                .setOnOkClickListener(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .build(getActivity())
                .show();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A field made unfocusable below becomes focusable again on touch, so a tap can still
        // focus it. Returning false lets the normal touch handling go on.
        edtAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edtAccount.setFocusableInTouchMode(true);
                return false;
            }
        });
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edtPassword.setFocusableInTouchMode(true);
                return false;
            }
        });

        // This runs after onBindView has filled in any cached account. An empty account puts focus
        // on the account field and makes the password field unfocusable; otherwise the password
        // field gets focus.
        if (StringUtils.isEmpty(edtAccount.getText().toString())) {
            edtAccount.setFocusable(true);
            edtPassword.setFocusable(false);
            edtAccount.setFocusableInTouchMode(true);
            edtAccount.requestFocus();

        } else {
            edtAccount.setFocusable(false);
            edtPassword.setFocusable(true);
            edtPassword.setFocusableInTouchMode(true);
            edtPassword.requestFocus();
        }


    }

    @Override
    protected Object setLayout() {
        // The layout resource id is returned as an Object for the base class to inflate.
        return R.layout.loginupdate_fragment_login_a1;
    }


    @OnClick(R2.id.tv_regist)
    public void onRegister() {
        startRegisterPage();
    }

    @OnClick(R2.id.tv_forgetPassword)
    void onForgetPassword(View view) {
        startForgetPage();
    }

    @OnClick(R2.id.ll_rememberPassword)
    void onRememberPassword() {
        // Tapping the row flips the checkbox and saves the new state under "sp_remember_password",
        // the same key onBindView reads to restore it.
        if (cbRememberPassword.isChecked()) {
            cbRememberPassword.setChecked(false);
            SPConfig.putBoolean("sp_remember_password", false);
        } else {
            cbRememberPassword.setChecked(true);
            SPConfig.putBoolean("sp_remember_password", true);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to visibility. If the root view is already at full alpha and zero
        // offset, the animation shows no change.
        startAnimate();
    }

    private void startAnimate() {
        // The root view moves to alpha 1 and translationY 0 over 300 ms, slowing down near the
        // end.
        mRootView.animate().alpha(1).translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
    }

    @OnClick(R2.id.iv_loginWeibo)
    void loginByWeiBo() {
        startLoginByWeiBo();
    }

    @OnClick(R2.id.iv_loginWeChat)
    void loginByWeChat() {
        startLoginByWeChat();
    }

    @OnClick(R2.id.iv_loginQQ)
    void loginByQQ() {
        startLoginByQQ();
    }

    @OnClick(R2.id.tv_privacyPolicy)
    void onPrivacyPolicy(View view) {
        startPrivacy();
    }

    @OnClick(R2.id.tv_userProtocol)
    void onUserProtocol(View view) {
        startUserProtocol();
    }

    @OnClick(R2.id.btn_login)
    void onLogin(View view) {
        // The button is disabled before startLogin to block repeated taps. It is enabled again by
        // onLoginComplete, onGQGetRoleListError and onGetLoginCaptCodeError.
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        btnLogin.setEnabled(false);
        startLogin(account, password);
    }

    @OnTextChanged(value = R2.id.edt_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable editable) {
        // With text present, the account text itself is used as the SPConfig key. A non-empty
        // value stored there fills the password field; otherwise the field is cleared. Each typed
        // character repeats this lookup with the partial account, and setting the password text
        // also fires onPasswordChanged.
        String account = editable.toString();
        if (account.length() > 0) {
            tvAccount.setVisibility(View.VISIBLE);
            ivAccountCancel.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(SPConfig.getString(account, ""))) {
                edtPassword.setText(SPConfig.getString(account, ""));
            } else {
                edtPassword.setText("");
            }
        } else {
            tvAccount.setVisibility(View.INVISIBLE);
            ivAccountCancel.setVisibility(View.GONE);
            edtPassword.setText("");
        }
        changeLoginBtnStatus();
    }

    @OnClick(R2.id.iv_account_cancel)
    void onEditAccountCancel(View view) {
        edtAccount.setText("");
    }

    @OnClick(R2.id.iv_password_cancel)
    void onPasswordCancel(View view) {
        edtPassword.setText("");
    }

    @OnTextChanged(value = R2.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable editable) {
        // The label, clear icon and show/hide toggle appear only while the password has text. The
        // hidden label uses INVISIBLE so it keeps its space, while the icons use GONE.
        if (editable.toString().length() > 0) {
            tvPassword.setVisibility(View.VISIBLE);
            ivPasswordCancel.setVisibility(View.VISIBLE);
            checkBoxHideShow.setVisibility(View.VISIBLE);
        } else {
            tvPassword.setVisibility(View.INVISIBLE);
            ivPasswordCancel.setVisibility(View.GONE);
            checkBoxHideShow.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    @OnCheckedChanged(R2.id.checkbox_hide_show)
    void onPasswordHideShow(boolean checked) {
        // Changing the input type can move the cursor, so the selection is put back at the end of
        // the text.
        edtPassword.setInputType(checked
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtPassword.setSelection(edtPassword.length());
    }

    private void changeLoginBtnStatus() {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        // For example, account "a" with an empty password disables the button; both non-empty
        // enables it.
        if ((account.length() > 0 && password.length() > 0)) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    private void setDarkIcon() {
        // Dark-background restyle: text turns white, and the cancel, visibility, login-button and
        // third-party drawables are swapped for their white or blue variants.
        tvRegist.setTextColor(Color.WHITE);
        tvAccount.setTextColor(Color.WHITE);
        edtAccount.setTextColor(Color.WHITE);
        tvPassword.setTextColor(Color.WHITE);
        edtPassword.setTextColor(Color.WHITE);
        tvWelcomeMsg.setTextColor(Color.WHITE);
        edtAccount.setHintTextColor(0x80ffffff);
        edtPassword.setHintTextColor(0x80ffffff);
        ivAccountCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        ivPasswordCancel.setImageResource(R.drawable.login_eipa_cancel_white);
        checkBoxHideShow.setBackgroundResource(R.drawable.logineipa_checkbox_visible_invisible_white);
        btnLogin.setBackgroundResource(R.drawable.loginupdate_login_button_background_color_selecter_blue);
        btnLogin.setTextColor(Color.parseColor(COLOR_BLUE));
        tvForgetPassword.setTextColor(Color.WHITE);
        ivLoginQQ.setImageResource(R.drawable.loginupdate_login_iv_qq_white);
        ivLoginWeChat.setImageResource(R.drawable.loginupdate_login_iv_weixin_white);
        ivLoginWeibo.setImageResource(R.drawable.loginupdate_login_iv_weibo_white);
        tvOtherLogin.setTextColor(Color.WHITE);
    }

    @Override
    public void onAccessToken(AppVersionResponse appVersionResponse) {
        super.onAccessToken(appVersionResponse);
        // The base handler runs first. Then the role list is requested with the current text of
        // both fields, and the result arrives in onGQGetRoleListSuccess or onGQGetRoleListError.
        getGQUserRoleList(edtAccount.getText().toString(), edtPassword.getText().toString());
    }

    @Override
    public void onGQGetRoleListSuccess(ArrayList<GQRoleListBean.GQRole> roles) {
        // A null or empty list goes straight to gqLoginPointCut. Exactly one role is stored under
        // the three role keys with no dialog. Two or more roles, for example three, fill a
        // three-element roleNames array for the dialog.
        if (roles != null && roles.size() > 0) {
            if (roles.size() == 1) {
                SPConfig.putString("sp_gq_role_id", roles.get(0).getCode());
                SPConfig.putString("sp_gq_role_code", roles.get(0).getRole_code());
                SPConfig.putString("sp_gq_role_name", roles.get(0).getCode_name());
                gqLoginPointCut();
            } else {
                mGQRoleList = roles;
                String[] roleNames = new String[roles.size()];
                for (int i = 0; i < roles.size(); i ++) {
                    roleNames[i] = roles.get(i).getCode_name();
                }
                // The dialog is built once and then gets fresh items through setItems on later
                // responses. It is not cancelable, so the user has to pick a role to continue.
                if (roleListDialog == null) {
                    String[] genders = new String[]{Utils.getString(R.string.base_male), Utils.getString(R.string.base_female)};
                    roleListDialog =
                            new BottomSheetListDialog(getActivity(), roleNames, this::onRoleItemClick);
                }
                roleListDialog.setItems(roleNames);
                roleListDialog.setCancelable(false);
                roleListDialog.show();
            }
        } else {
            gqLoginPointCut();
        }
    }

    @Override
    public void onGQGetRoleListError(String error) {
        // Re-enables the button after the base class has handled the error, so the user can try
        // again.
        super.onGQGetRoleListError(error);
        btnLogin.setEnabled(true);
    }

    @Override
    public void onGetLoginCaptCodeError(String msg) {
        btnLogin.setEnabled(true);
    }

    /**
     * The position indexes mGQRoleList. The same three keys are written as in the single-role
     * path, and then the flow goes on with gqLoginPointCut.
     */
    public void onRoleItemClick(AdapterView<?> parent, View view, int position, long id) {
        roleListDialog.dismiss();
        SPConfig.putString("sp_gq_role_id", mGQRoleList.get(position).getCode());
        SPConfig.putString("sp_gq_role_code", mGQRoleList.get(position).getRole_code());
        SPConfig.putString("sp_gq_role_name", mGQRoleList.get(position).getCode_name());
        gqLoginPointCut();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
      // The dialog is dismissed and its reference dropped only if it is showing at destruction.
      if (roleListDialog != null && roleListDialog.isShowing()) {
            roleListDialog.dismiss();
            roleListDialog = null;
        }
    }
}
