/*
 * Final step of the password reset: the user types a new password for the account shown on screen
 * and submits it. newInstance stores the account and phone in the arguments, and onBindView reads
 * them back and fills the tip, button and account labels. A bound watcher on the password input
 * enables the reset button only for passwords that pass the length and character checks. The click
 * handler passes account, phone and password to the inherited resetGQPassword, which, along with
 * its results, belongs to BasePasswordResetFragment.
 */
package com.zennomex.loginupdatelibrary.password;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.WarnView;
import com.zennomex.loginbaselibrary.fragment.password.BasePasswordResetFragment;
import com.zennomex.loginbaselibrary.fragment.password.IBasePasswordResetFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * @desc :  重置密码
 */
public class GQPasswordResetAFragment extends BasePasswordResetFragment implements IBasePasswordResetFragment {

    @BindView(R2.id.rlt_tip)
    RelativeLayout rltTip;
    @BindView(R2.id.edt_password)
    EditText edtPassword;
    @BindView(R2.id.rlt_password)
    RelativeLayout rltPassword;
    @BindView(R2.id.tv_reset_password)
    TextView tvPasswordReset;
    @BindView(R2.id.warn_view)
    WarnView warnView;
    @BindView(R2.id.tv_password_tip)
    TextView tvPasswordTip;
    @BindView(R2.id.tv_current_account)
    TextView tvCurrentAccount;

    /**
     * Arguments are the only way account and phone reach the instance; getArgs reads them back
     * under the same keys in onBindView.
     */
    public static GQPasswordResetAFragment newInstance(String account, String phone) {
        GQPasswordResetAFragment fragment = new GQPasswordResetAFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT, account);
        bundle.putString(PHONE, phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shared keys for writing and reading the arguments Bundle; changing only one side would leave
     * account and phone null.
     */
    private static final String ACCOUNT = "account";
    private static final String PHONE = "phone";
    private String account;
    private String phone;

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_password_reset_a;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        showSoftInput(edtPassword);
        // Arguments are read before tvCurrentAccount is filled, because that label shows the
        // account field.
        getArgs(getArguments());
        // Both strings are format patterns that take the app name as their argument.
        tvPasswordTip.setText(String.format(Utils.getString(R.string.base_password_use), DeviceUtil.getAppName()));
        tvPasswordReset.setText(String.format(Utils.getString(R.string.base_enter_app), DeviceUtil.getAppName()));
        tvCurrentAccount.setText(account);
    }

    private void getArgs(Bundle arguments) {
        account = arguments.getString(ACCOUNT);
        phone = arguments.getString(PHONE);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startAnimate();
    }

    private void startAnimate() {
        // The two containers and the button animate to full opacity and zero offset over 300 ms
        // each time the fragment becomes visible, starting from whatever values they hold.
        rltTip.animate().alpha(1).translationX(0).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
        rltPassword.animate().alpha(1).translationX(0).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
        tvPasswordReset.animate().alpha(1).translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
    }

    /**
     * Reset is enabled only for 6 to 20 characters with at least one ASCII letter and one digit.
     * For example, "abc123" passes, "abcdef" fails with no digit, and "ab12" fails at length 4.
     */
    @OnTextChanged(value = R2.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable editable) {
        String password = editable.toString();
        boolean matchLetter = password.matches(".*[a-zA-Z].*");
        boolean matchDigit = password.matches(".*[0-9].*");
        // Both length bounds are inclusive: 6 and 20 characters pass, while 5 and 21 fail even
        // with a letter and a digit.
        if (password.length() >= 6 && password.length() <= 20 && matchLetter && matchLetter && matchDigit) {
            tvPasswordReset.setEnabled(true);
        } else {
            tvPasswordReset.setEnabled(false);
        }

    }

    @OnClick(R2.id.tv_reset_password)
    void onPasswordReset(View v) {
        // The keyboard is hidden before the request is sent; the password is read at click time,
        // so it is the text whose last edit set the button state.
        hideSoftInput();
        String password = edtPassword.getText().toString();
        resetGQPassword(account, phone, password);
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Zero enter and exit values give the transition no animation resources of its own;
        // startAnimate supplies the visible movement.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }
}
