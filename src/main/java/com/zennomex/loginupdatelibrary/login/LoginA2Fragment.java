/*
 * Drives an email-and-password login screen. It binds its views, restores a cached account, and
 * fills an autocomplete dropdown from a history of past accounts. The login button is enabled only
 * while both fields hold text. Tapping login checks that the account is an email, disables the
 * button and hands off to the base class. The button is turned back on after a failed login, a
 * role-list error or a captcha error. Once an access token arrives, the entered credentials are
 * used to fetch a role list: one role is stored at once, several open a non-cancelable bottom
 * sheet, and each path ends in gqLoginPointCut.
 */
package com.zennomex.loginupdatelibrary.login;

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
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 登录界面
 */
public class LoginA2Fragment extends BaseLoginFragment implements IBaseLoginFragment {

    @BindView(R2.id.edt_a2_account)
    AutoCompleteTextView edtAccount;

    @BindView(R2.id.tv_a2_account)
    TextView tvAccount;

    @BindView(R2.id.iv_a2_account_cancel)
    ImageView ivAccountCancel;

    @BindView(R2.id.edt_a2_password)
    EditText edtPassword;

    @BindView(R2.id.tv_a2_password)
    TextView tvPassword;

    @BindView(R2.id.iv_a2_password_cancel)
    ImageView ivPasswordCancel;

    @BindView(R2.id.tv_a2_regist)
    TextView tvRegist;

    @BindView(R2.id.btn_a2_register)
    Button btnLogin;

    @BindView(R2.id.ll_a2_third_party_login)
    LinearLayout llThirdPartyLogin;

    @BindView(R2.id.iv_a2_qq)
    ImageView ivLoginQQ;

    @BindView(R2.id.iv_a2_weibo)
    ImageView ivLoginWeibo;

    @BindView(R2.id.iv_a2_weixin)
    ImageView ivLoginWeChat;

    @BindView(R2.id.fragment_login_a2_root_view)
    RelativeLayout mRootView;

    @BindView(R2.id.iv_a2_logo)
    ImageView ivLogo;

    @BindView(R2.id.checkbox_a2_hide_show_password)
    CheckBox checkBoxHideShow;

    @BindView(R2.id.tv_a2_forget_password)
    TextView tvForgetPassword;

    @BindView(R2.id.tv_a2_account_non_vip)
    TextView tvWelcomeMsg;

    @BindView(R2.id.dl_a2_dark_layer)
    DarkLayer darkLayer;

    @BindView(R2.id.tv_a2_tour_login)
    TextView tvOtherLogin;

    @BindView(R2.id.tv_a2_register_pre)
    TextView tvRegisterPre;
    

    public static LoginA2Fragment newInstance() {
        return new LoginA2Fragment();
    }

    @Override
    public String getLoginAccount() {
        return edtAccount.getText().toString();
    }

    @Override
    protected void onLoginComplete(boolean success) {
        if(!success) {
            btnLogin.setEnabled(true);
            btnLogin.setEnabled(true);
        } else {
            cacheLoginInfo(edtAccount.getText().toString(), edtPassword.getText().toString());
        }
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        // A dark background takes precedence: text and icons turn white, and the device dark-mode
        // overlay is then never shown, so the two treatments do not stack.
        if(isDarkBackground()) {
            setDarkIcon();
        } else if(Utils.isDarkModeStatus(getContext())) {
            darkLayer.setVisibility(View.VISIBLE);
        }
        edtAccount.requestFocus();
        edtAccount.setSelection(edtAccount.getText().length());
        tvForgetPassword.setVisibility(isForgetPasswordEnable() ? View.VISIBLE : View.GONE);
        // A non-null cached account replaces any text in the field and the cursor moves to its
        // end; an empty string still passes this check and clears the field.
        String cacheAccount = getCacheAccount();
        if (cacheAccount != null) {
            edtAccount.setText(cacheAccount);
            edtAccount.setSelection(cacheAccount.length());
        }
        String autoAccount = SPConfig.getString("gq_save_accounts",""); //历史登录账户 多个账户使用 “;” 分隔
        if(!StringUtils.isEmpty(autoAccount)) {
            String[] accounts = autoAccount.split(";");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), com.zennomex.loginupdatelibrary.R.layout.support_simple_spinner_dropdown_item, accounts);
            edtAccount.setAdapter(adapter);
            // A threshold of 1 filters suggestions after one typed character, and the focus
            // listener opens the full list as soon as the field gains focus.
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

        // These two visibilities are set unconditionally, whatever the background or cached state.
        ivLogo.setVisibility(View.VISIBLE);
        tvWelcomeMsg.setVisibility(View.GONE);
        initThirdPartyLogin();
    }

    private void initThirdPartyLogin() {
        // Hiding the container hides every provider icon, whatever each provider's own flag says.
        llThirdPartyLogin.setVisibility(isThirdPartLoginEnable()?View.VISIBLE:View.GONE);
        ivLoginQQ.setVisibility(isQQLoginEnable()?View.VISIBLE:View.GONE);
        ivLoginWeChat.setVisibility(isWeChatLoginEnable()?View.VISIBLE:View.GONE);
        ivLoginWeibo.setVisibility(isWeiboLoginEnable()?View.VISIBLE:View.GONE);
    }


    @Override
    protected void clearAccount() {
        edtAccount.setText("");
    }

    @Override
    public void onDeviceStatus(boolean forbidden) {
        // Whatever forbidden is, after the base handling the stored "sp_login_account" value is
        // blanked and both fields are emptied.
        super.onDeviceStatus(forbidden);
        SPConfig.putString("sp_login_account", "");
        edtAccount.setText("");
        edtPassword.setText("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touching a field makes it focusable in touch mode again, which also restores plain
        // focusability removed below; returning false leaves the touch unconsumed so the field
        // still handles it normally.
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

        // With an empty account, focus starts on the account field. Otherwise the account field is
        // made unfocusable so the password field takes focus and a returning user can type the
        // password straight away.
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
        return R.layout.loginupdate_fragment_login_a2;
    }

    @OnClick(R2.id.tv_a2_regist)
    public void onRegister() {
        startRegisterPage();
    }

    @OnClick(R2.id.tv_a2_forget_password)
    void onForgetPassword(View view) {
        startForgetPage();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment becomes visible, taking the root from whatever alpha and
        // offset it has to full opacity and its resting position.
        startAnimate();
    }

    private void startAnimate() {
        // Fades and slides over 300 ms with a decelerating curve.
        mRootView.animate().alpha(1f).translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
    }


    @OnClick(R2.id.iv_a2_weibo)
    void loginByWeiBo() {
        startLoginByWeiBo();
    }

    @OnClick(R2.id.iv_a2_weixin)
    void loginByWeChat() {
        startLoginByWeChat();
    }

    @OnClick(R2.id.iv_a2_qq)
    void loginByQQ() {
        startLoginByQQ();
    }

    @OnClick(R2.id.tv_a2_privacy)
    void onPrivacyPolicy(View view) {
        startPrivacy();
    }
    @OnClick(R2.id.tv_a2_user_protocol)
    void onUserProtocol(View view) {
        startUserProtocol();
    }


    @OnClick(R2.id.btn_a2_register)
    void onLogin(View view) {
        String account =edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        if(!Utils.isEmail(account)) {
            Toast(Utils.getString(R.string.base_check_email_tip));
            return;
        }

        btnLogin.setEnabled(false);
        startLogin(account, password);
    }

    @Override
    public void onAccessToken(AppVersionResponse body) {
        super.onAccessToken(body);
        getGQUserRoleList(edtAccount.getText().toString(),edtPassword.getText().toString());
    }

    @OnTextChanged(value = R2.id.edt_a2_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable s) {
        if (s.toString().length() > 0) {
            tvAccount.setVisibility(View.VISIBLE);
            ivAccountCancel.setVisibility(View.VISIBLE);
        } else {
            tvAccount.setVisibility(View.INVISIBLE);
            ivAccountCancel.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    @OnClick(R2.id.iv_a2_account_cancel)
    void onEditAccountCancel(View v) {
        edtAccount.setText("");
    }

    @OnClick(R2.id.iv_a2_password_cancel)
    void onPasswordCancel(View v) {
        edtPassword.setText("");
    }

    @OnTextChanged(value = R2.id.edt_a2_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable s) {
        if (s.toString().length() > 0) {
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

    @OnCheckedChanged(R2.id.checkbox_a2_hide_show_password)
    void onPasswordHideShow(boolean isChecked) {
        edtPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        edtPassword.setSelection(edtPassword.length());
    }


    /**
     * Whitespace counts as text, so a single space in each field enables the button.
     */
    private void changeLoginBtnStatus() {
        String account =edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        if(account.length() > 0 && password.length() > 0) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator animator = super.onCreateFragmentAnimator();
        animator.setEnter(0);
        animator.setExit(0);
        return animator;
    }
    /**
     * Used as the login button text color on dark backgrounds; Color.parseColor reads it as an
     * ARGB hex string.
     */
    public static String COLOR_BLUE = "#FF1F8CEB";

    private void setDarkIcon() {
        tvRegist.setTextColor(Color.WHITE);
        tvAccount.setTextColor(Color.WHITE);
        edtAccount.setTextColor(Color.WHITE);
        tvPassword.setTextColor(Color.WHITE);
        edtPassword.setTextColor(Color.WHITE);
        tvWelcomeMsg.setTextColor(Color.WHITE);
        tvRegisterPre.setTextColor(Color.WHITE);
        // 0x80FFFFFF is white at about half opacity, which keeps the hints dimmer than the white
        // input text.
        edtAccount.setHintTextColor(0x80FFFFFF);
        edtPassword.setHintTextColor(0x80FFFFFF);
        btnLogin.setBackgroundResource(R.drawable.loginupdate_login_button_background_color_selecter_blue);
        btnLogin.setTextColor(Color.parseColor(COLOR_BLUE));
        tvForgetPassword.setTextColor(Color.WHITE);
        ivLoginQQ.setImageResource(R.drawable.loginupdate_login_iv_qq_white);
        ivLoginWeChat.setImageResource(R.drawable.loginupdate_login_iv_weixin_white);
        ivLoginWeibo.setImageResource(R.drawable.loginupdate_login_iv_weibo_white);
        tvOtherLogin.setTextColor(Color.WHITE);
    }

    /**
     * Built once and reused; each later role list only replaces its items.
     */
    private BottomSheetListDialog roleListDialog;
    /**
     * Holds the list behind the dialog, so a click position can be mapped back to a role.
     */
    private ArrayList<GQRoleListBean.GQRole> mGQRoleList;
    @Override
    public void onGQGetRoleListSuccess(ArrayList<GQRoleListBean.GQRole> roleList) {
        // A null or empty list skips role choice and continues straight to gqLoginPointCut.
        // Exactly one role is stored without asking the user.
        if (roleList != null && roleList.size() > 0) {
            if (roleList.size() == 1) {
                SPConfig.putString("sp_gq_role_id", roleList.get(0).getCode());
                SPConfig.putString("sp_gq_role_code", roleList.get(0).getRole_code());
                SPConfig.putString("sp_gq_role_name", roleList.get(0).getCode_name());
                gqLoginPointCut();
                return;
            }
            mGQRoleList = roleList;
            // The labels follow list order, which onRoleItemClick relies on when it indexes
            // mGQRoleList by position.
            String[] items = new String[roleList.size()];
            for (int i = 0; i < roleList.size(); i++) {
                items[i] = roleList.get(i).getCode_name();
            }

            //要求弹框
            if (roleListDialog == null) {
                String[] genders = {Utils.getString(R.string.base_male), Utils.getString((R.string.base_female))};
                roleListDialog = new BottomSheetListDialog(getActivity(), items, this::onRoleItemClick);
            }
            // setItems runs even right after construction, so a reused dialog always shows the
            // current list. Making it non-cancelable forces the user to pick a role before login
            // can go on.
            roleListDialog.setItems(items);
            roleListDialog.setCancelable(false);
            roleListDialog.show();
            return;
        }
        gqLoginPointCut();
    }


    @Override
    public void onGQGetRoleListError(String errorMsg) {
        // Re-enables the button after the base handling so login can be tried again.
        super.onGQGetRoleListError(errorMsg);
        btnLogin.setEnabled(true);
    }

    @Override
    public void onGetLoginCaptCodeError(String errorMsg) {
        // Re-enables the button so the user can try again after a captcha request fails.
        btnLogin.setEnabled(true);
    }

    /**
     * The position indexes mGQRoleList, because the dialog items were set from that list in the
     * same order. The chosen role's code, role code and name are stored before login continues.
     */
    public void onRoleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is closed first, then the role at the clicked position is stored under the
        // same three keys as the single-role path.
        roleListDialog.dismiss();
        SPConfig.putString("sp_gq_role_id", mGQRoleList.get(position).getCode());
        SPConfig.putString("sp_gq_role_code", mGQRoleList.get(position).getRole_code());
        SPConfig.putString("sp_gq_role_name", mGQRoleList.get(position).getCode_name());
        gqLoginPointCut();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still on screen is dismissed and its reference dropped; a dialog that is
        // already hidden stays referenced.
        if(roleListDialog!=null&&roleListDialog.isShowing()){
            roleListDialog.dismiss();
            roleListDialog = null;
        }
    }
}
