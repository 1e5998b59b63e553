/*
 * Drives a phone-number-and-password login screen built on BaseLoginFragment, restoring the last
 * account and country code, checking input and handing a "code-number" identifier plus password to
 * the base login flow. Callbacks from the base class then run in order: onLoginComplete caches the
 * credentials, onAccessToken asks for the role list, and onGQGetRoleListSuccess stores one chosen
 * role in SPConfig before calling gqLoginPointCut. The login button is disabled while a request is
 * in flight and re-enabled by the completion, role-list error and captcha error callbacks or by
 * any text edit. The country code sets the account length limit, both on restore and after the
 * picker activity returns.
 */
package com.zennomex.loginupdatelibrary.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.GQRoleListBean;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Description:登录页.
 */
public class LoginA0Fragment extends BaseLoginFragment implements IBaseLoginFragment {

    private static final String TAG = "LoginA0Fragment";
    /**
     * Request code for the country-code picker; onActivityResult only acts when the returned code
     * equals this same field.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 0x123;
    @BindView(R2.id.tv_register_pre)
    TextView tvRegisterPre;
    @BindView(R2.id.tv_register)
    TextView tvRegist;
    @BindView(R2.id.iv_logo)
    ImageView ivLogo;
    @BindView(R2.id.tv_welcome_msg)
    TextView tvWelcomeMsg;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.edt_account)
    AutoCompleteTextView edtAccount;
    @BindView(R2.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @BindView(R2.id.tv_password)
    TextView tvPassword;
    @BindView(R2.id.edt_password)
    EditText edtPassword;
    @BindView(R2.id.iv_password_cancel)
    ImageView ivPasswordCancel;
    @BindView(R2.id.checkBox_hide_show)
    CheckBox checkBoxHideShow;
    @BindView(R2.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R2.id.btn_login)
    Button btnLogin;
    @BindView(R2.id.ll_third_party_login)
    LinearLayout llThirdPartyLogin;
    @BindView(R2.id.root)
    RelativeLayout mRootView;
    @BindView(R2.id.iv_qq)
    ImageView ivLoginQQ;
    @BindView(R2.id.iv_wechat)
    ImageView ivLoginWeChat;
    @BindView(R2.id.iv_weibo)
    ImageView ivLoginWeibo;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.tv_other_login)
    TextView tvOtherLogin;
    @BindView(R2.id.tv_mobile_code)
    TextView tvMobileCode;
    /**
     * Parsed by setDarkIcon for the login button text on a dark background.
     */
    public static String COLOR_BLUE = "#FF1F8CEB";
    @BindView(R2.id.dark_layer)
    DarkLayer darkLayer;

    public static LoginA0Fragment newInstance() {
        return new LoginA0Fragment();
    }

    @Override
    public String getLoginAccount() {
        // Returns the bare account text, without the country-code prefix that onLogin adds before
        // calling startLogin.
        return edtAccount.getText().toString();
    }

    @Override
    protected void onLoginComplete(final boolean success) {

        // Views are only touched on the UI thread; both branches re-enable the button, but only a
        // success caches the account, password and current country code through the base-class
        // helpers.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!success) {
                    btnLogin.setEnabled(true);
                    return;
                }
                btnLogin.setEnabled(true);
                cacheLoginInfo(edtAccount.getText().toString(), edtPassword.getText().toString());
                cacheInterTelCode(tvCountryCode.getText().toString());
            }
        });
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);

        // A dark background switches texts and icons to white; otherwise, if the system is in dark
        // mode, the overlay layer is shown instead.
        if (isDarkBackground()) {
            setDarkIcon();
        } else if (Utils.isDarkModeStatus(getContext())) {
            darkLayer.setVisibility(View.VISIBLE);
        }

        edtAccount.requestFocus();
        // Puts the cursor after any text already in the field.
        edtAccount.setSelection(edtAccount.getText().length());

        tvForgetPassword.setVisibility(isForgetPasswordEnable() ? View.VISIBLE : View.GONE);

        //缓存账号不为空时，自动填充账号
        String cacheAccount = getCacheAccount();
        // Only null is skipped; a cached empty string still sets the field and places the cursor
        // at position 0.
        if (cacheAccount != null) {
            edtAccount.setText(cacheAccount);
            edtAccount.setSelection(cacheAccount.length());
        }

        //获取上次登录的区号
        String intertelCode = getCacheInterTelCode();
        // An empty cached code leaves the code already shown by the layout in place.
        if (!StringUtils.isEmpty(intertelCode)) {
            tvCountryCode.setText(intertelCode);
        }

        // The length limit follows the code shown after restore: for "+86" input stops at 11
        // characters, for any other code at 100. setFilters replaces the whole filter array, and
        // onActivityResult applies the same rule when the code changes.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }

        String accounts = SPConfig.getString("gq_save_accounts", "");
        // Saved accounts form one semicolon-separated string, so "a;b" gives two suggestions; with
        // no saved accounts the field gets no adapter and no focus listener.
        if (!StringUtils.isEmpty(accounts)) {
            String[] accountArr = accounts.split(";");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, accountArr);
            edtAccount.setAdapter(adapter);
            // A threshold of 1 filters suggestions after the first typed character, and the focus
            // listener below opens the list as soon as the field gains focus.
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

    @Override
    protected void clearAccount() {
        edtAccount.setText("");
    }

    private void initThirdPartyLogin() {
        // The container and each entry are toggled separately, so an entry flagged as enabled
        // still stays hidden when the container is GONE.
        llThirdPartyLogin.setVisibility(isThirdPartLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginQQ.setVisibility(isQQLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeChat.setVisibility(isWeChatLoginEnable() ? View.VISIBLE : View.GONE);
        ivLoginWeibo.setVisibility(isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
        tvMobileCode.setVisibility(isMobileCodeLoginEnable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeviceStatus(boolean forbidden) {
        // Whatever the forbidden flag is, the stored account key and both input fields are cleared
        // after the base handling.
        super.onDeviceStatus(forbidden);
        //清空账号与密码
        SPConfig.putString("sp_login_account", "");
        edtAccount.setText("");
        edtPassword.setText("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These listeners restore touch focus to a field that the block below made non-focusable;
        // returning false lets the normal touch handling, and so focusing and typing, go on.
        edtAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtAccount.setFocusableInTouchMode(true);
                return false;
            }
        });
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtPassword.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Focus goes to the account field when it is still empty at this point, otherwise to the
        // password field; the other field is made non-focusable until it is touched.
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
    public void initImmersionBar() {
        // Dark status-bar icons and text are used only on a light background, so they stay
        // readable.
        ImmersionBar.with(this).statusBarDarkFont(!isDarkBackground()).init();
    }

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_fragment_login_a0;
    }

    @OnClick(R2.id.tv_register)
    public void onRegister() {
        // Delegates to the base class, like the forget-password, privacy, user-protocol and
        // third-party entries below.
        startRegisterPage();
    }

    /**
     * 忘记密码
     */
    @OnClick(R2.id.tv_forget_password)
    void onForgetPassword(View view) {
        startForgetPage();
    }

    @OnClick(R2.id.tv_mobile_code)
    void onMobileCodeClick(View view) {
        start(LoginAMCodeFragment.newInstance());
    }

    /**
     * 隐私政策
     */
    @OnClick(R2.id.tv_privacy_policy)
    void onPrivacyPolicy(View view) {
        startPrivacy();
    }

    /**
     * 用户协议
     */
    @OnClick(R2.id.tv_user_protocol)
    void onUserProtocol(View view) {
        startUserProtocol();
    }

    /**
     * 国家区号
     */
    @OnClick(R2.id.tv_country_code)
    void onCountryCodeClick() {
        // The chosen code comes back in onActivityResult under
        // SelectInternationalCodeActivity.INTERNATIONAL_CODE.
        startActivityForResult(new Intent(getActivity(), SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Replays the entrance animation each time the fragment becomes visible.
        startAnimate();
    }

    private void startAnimate() {
        // Animates the root back to full opacity and zero vertical offset over 300 ms, slowing
        // down toward the end.
        mRootView.animate().alpha(1)
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @OnClick(R2.id.iv_weibo)
    void loginByWeiBo() {
        startLoginByWeiBo();
    }

    @OnClick(R2.id.iv_wechat)
    void loginByWeChat() {
        startLoginByWeChat();
    }

    @OnClick(R2.id.iv_qq)
    void loginByQQ() {
        startLoginByQQ();
    }

    /**
     * 账号密码登录
     */
    @OnClick(R2.id.btn_login)
    void onLogin(View view) {

        String current_tv_country_code = tvCountryCode.getText().toString();
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();

        // The account must pass Utils.isInteger; if it fails a toast is shown and the button stays
        // enabled, so the user can correct it.
        if (!Utils.isInteger(account)) {
            Toast(Utils.getString(R.string.base_check_phone_tip));
            return;
        }
        // Disabled to block repeat taps while the request runs; onLoginComplete,
        // onGQGetRoleListError and onGetLoginCaptCodeError turn it back on.
        btnLogin.setEnabled(false);

        // The code and number are joined by a hyphen, for example "+86" and "12345" give
        // "+86-12345".
        startLogin(current_tv_country_code + "-" + account, password);
    }

    @Override
    public void onAccessToken(AppVersionResponse versionBean) {
        super.onAccessToken(versionBean);
        // Reads the fields again, so the role request uses whatever the inputs hold when the token
        // arrives.
        getGQUserRoleList(edtAccount.getText().toString(), edtPassword.getText().toString());
    }

    @OnTextChanged(value = R2.id.edt_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable editable) {
        // INVISIBLE keeps the label's space in the layout while the field is empty, whereas the
        // clear icon is removed with GONE.
        if (editable.toString().length() > 0) {
            tvAccount.setVisibility(View.VISIBLE);
            ivAccountCancel.setVisibility(View.VISIBLE);
        } else {
            tvAccount.setVisibility(View.INVISIBLE);
            ivAccountCancel.setVisibility(View.GONE);
        }
        // Any edit re-evaluates the button, which can re-enable it even while a login is pending.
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
        // The visibility toggle follows the same rule as the clear icon: shown only while the
        // password is non-empty.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another request code or a cancelled picker are ignored, leaving the current
        // code and length limit unchanged.
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            String intertelCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(intertelCode);
            //地区选中中国时，手机号为11位，其它地区则最多100位
            if ("+86".equals(intertelCode)) {
                edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
        }
    }

    @OnCheckedChanged(R2.id.checkBox_hide_show)
    void onPasswordHideShow(boolean isVisiblePassword) {
        // A checked box shows the password as plain text and an unchecked one masks it; the cursor
        // is then moved back to the end.
        edtPassword.setInputType(isVisiblePassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtPassword.setSelection(edtPassword.length());
    }


    private void changeLoginBtnStatus() {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        // Enabled only when both fields hold at least one character; format is checked later in
        // onLogin.
        if (account.length() > 0 && password.length() > 0) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Zero for both enter and exit means no transition animation for this fragment.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    /**
     * Recolors texts, hints, icons and the button for a dark background; called once from
     * onBindView when isDarkBackground is true.
     */
    private void setDarkIcon() {
        tvRegist.setTextColor(Color.WHITE);
        tvAccount.setTextColor(Color.WHITE);
        edtAccount.setTextColor(Color.WHITE);
        tvPassword.setTextColor(Color.WHITE);
        edtPassword.setTextColor(Color.WHITE);
        tvWelcomeMsg.setTextColor(Color.WHITE);
        tvRegisterPre.setTextColor(Color.WHITE);
        tvCountryCode.setTextColor(Color.WHITE);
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

    /**
     * Built lazily by onGQGetRoleListSuccess and dismissed in onDestroy.
     */
    private BottomSheetListDialog roleListDialog;
    /**
     * Holds the last list shown in the dialog, so that onRoleItemClick can map a position back to
     * a role.
     */
    private ArrayList<GQRoleListBean.GQRole> mGQRoleList;

    @Override
    public void onGQGetRoleListSuccess(ArrayList<GQRoleListBean.GQRole> roleList) {
        // An empty or null list goes straight to gqLoginPointCut; a single role is stored without
        // asking; two or more open a list that cannot be cancelled, so a role must be picked.
        if (roleList != null && roleList.size() > 0) {
            if (roleList.size() == 1) {
                // The same three keys are written by onRoleItemClick, so later code reads one role
                // however it was chosen.
                SPConfig.putString("sp_gq_role_id", roleList.get(0).getCode());
                SPConfig.putString("sp_gq_role_code", roleList.get(0).getRole_code());
                SPConfig.putString("sp_gq_role_name", roleList.get(0).getCode_name());
                gqLoginPointCut();
            } else {
                mGQRoleList = roleList;
                String[] roleName = new String[roleList.size()];
                for (int i = 0; i < roleList.size(); i++) {
                    roleName[i] = roleList.get(i).getCode_name();
                }
                // The dialog is built on first use and reused afterwards with this list's names; a
                // picked position indexes mGQRoleList, whose order matches roleName.
                if (roleListDialog == null) {
                    String[] genders = {Utils.getString(R.string.base_male), Utils.getString(R.string.base_female)};
                    roleListDialog = new BottomSheetListDialog(getActivity(), roleName, this::onRoleItemClick);
                }
                roleListDialog.setItems(roleName);
                roleListDialog.setCancelable(false);
                roleListDialog.show();
            }

        } else {
            gqLoginPointCut();
        }
    }

    @Override
    public void onGQGetRoleListError(String message) {
        super.onGQGetRoleListError(message);
        // Re-enables the button so the user can retry after the role request fails.
        btnLogin.setEnabled(true);
    }

    @Override
    public void onGetLoginCaptCodeError(String msg) {
        btnLogin.setEnabled(true);
    }

    public void onRoleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mGQRoleList, which onGQGetRoleListSuccess sets before the dialog is
        // shown.
        roleListDialog.dismiss();
        SPConfig.putString("sp_gq_role_id", mGQRoleList.get(position).getCode());
        SPConfig.putString("sp_gq_role_code", mGQRoleList.get(position).getRole_code());
        SPConfig.putString("sp_gq_role_name", mGQRoleList.get(position).getCode_name());
        gqLoginPointCut();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed and dropped only if it is still on screen when the fragment is
        // destroyed.
        if (null != roleListDialog && roleListDialog.isShowing()) {
            roleListDialog.dismiss();
            roleListDialog = null;
        }
    }
}
