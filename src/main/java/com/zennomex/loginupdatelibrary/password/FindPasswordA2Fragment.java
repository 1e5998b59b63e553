/*
 * Second step of password recovery by email: the user enters an address, requests a verification
 * code, and submits the code. onBindView shows the keyboard and pre-fills the email from the
 * "account" argument. The bound watchers on the two inputs keep get-captcha and next-step enabled
 * only when their inputs allow it. onGetCaptcha calls the inherited getEmailCaptcha and starts a
 * countdown that locks get-captcha until it ends, and onGetCaptchaError unlocks it early.
 * onNextStep hands the code to checkCaptcha; the requests and their results belong to
 * BaseFindPasswordFragment.
 */
package com.zennomex.loginupdatelibrary.password;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.password.BaseFindPasswordFragment;
import com.zennomex.loginbaselibrary.fragment.password.IBaseFindPasswordFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * @desc :   找回密码 第二步页面
 */
public class FindPasswordA2Fragment extends BaseFindPasswordFragment implements IBaseFindPasswordFragment {
    /**
     * Creates the fragment with no arguments; readArguments reads a Bundle during onBindView, so a
     * caller must set arguments before the fragment is shown.
     */
    public static FindPasswordA2Fragment newInstance() {
        return new FindPasswordA2Fragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_find_password_a2;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @BindView(R2.id.edt_email)
    EditText edtEmail;
    @BindView(R2.id.edt_captcha)
    EditText edtCaptcha;
    @BindView(R2.id.rlt_code)
    RelativeLayout rltCode;
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R2.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R2.id.rlt_email)
    RelativeLayout rltEmail;
    /**
     * Holds the latest countdown; each get-captcha click creates a new one, and it is cancelled on
     * a captcha error or when the view is destroyed.
     */
    private CountDownTimer timer;
    /**
     * Email taken from the "account" argument; it stays null when the Bundle has no such key, and
     * the input is then left empty.
     */
    private String account;

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        showSoftInput(edtEmail);
        readArguments();
        if (account != null) {
            edtEmail.setText(account);
            // Places the cursor after the pre-filled text, for example at index 9 for a
            // 9-character address.
            edtEmail.setSelection(account.length());
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        account = bundle.getString("account");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startAnimate();
    }

    private void startAnimate() {
        // Each view animates to full opacity and zero offset over 300 ms from whatever alpha and
        // translation it starts with; this runs on every onSupportVisible, and once those values
        // are reached, later runs change nothing visible.
        rltEmail.animate().alpha(1).translationX(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        rltCode.animate().alpha(1).translationX(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        tvNextStep.animate().alpha(1).translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
    }

    @OnTextChanged(value = R2.id.edt_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onEmailChanged(Editable editable) {
        // An empty email disables get-captcha, so a code can only be requested for a non-empty
        // address; the format is not checked here.
        if (!StringUtils.isEmpty(editable.toString())) {
            tvGetCaptcha.setEnabled(true);
        } else {
            tvGetCaptcha.setEnabled(false);
        }
        // Recomputed on email edits as well as code edits, since either one can complete or break
        // the pair.
        changeNextStatus();
    }

    @OnTextChanged(value = R2.id.edt_captcha, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCodeChanged(Editable editable) {
        changeNextStatus();
    }

    /**
     * Next step is enabled only while both email and code are non-empty.
     */
    private void changeNextStatus() {
        String email = edtEmail.getText().toString();
        String code = edtCaptcha.getText().toString();
        if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(code)) {
            tvNextStep.setEnabled(true);
        } else {
            tvNextStep.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptcha() {
        // Disabled and made unclickable before the request goes out, so further taps cannot send a
        // second request while the countdown runs.
        tvGetCaptcha.setEnabled(false);
        tvGetCaptcha.setClickable(false);
        getEmailCaptcha(edtEmail.getText().toString());
        // 59999 ms total with a 1000 ms interval: a tick with 59999 ms left shows "59s", and one
        // with 1500 ms left shows "1s", because the integer division truncates.
        timer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                tvGetCaptcha.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label reverts and the button becomes usable again.
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
                tvGetCaptcha.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    public void onGetCaptchaError(int errorType, String code, String msg) {
        // Runs the base handling first, then restores the button at once and cancels the countdown
        // so later ticks do not overwrite the restored label.
        super.onGetCaptchaError(errorType, code, msg);
        tvGetCaptcha.setEnabled(true);
        tvGetCaptcha.setClickable(true);
        tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A countdown still running stops with the view it counts on.
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(View v) {
        // Only the captcha text is passed; the email field is not read here.
        checkCaptcha(edtCaptcha.getText().toString());
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Zero enter and exit values give this fragment's transitions no animation resources,
        // while startAnimate moves the views once the fragment is visible.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }
}
