/*
 * Walks the user through a forgotten-password reset in two parts. The account and phone fields
 * enable the code button, onGetCaptcha sends the request and starts a 60-second lock on that
 * button, and onNextStep checks the typed code. Edits in any of the three fields call
 * changeStatus, which keeps both buttons in step with what is typed. The countdown is shared
 * between the send, error and destroy paths: an error restores the button at once, and destroying
 * the view stops the countdown.
 */
package com.zennomex.loginupdatelibrary.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.password.BaseFindPasswordFragment;
import com.zennomex.loginbaselibrary.fragment.password.IBaseFindPasswordFragment;
import com.zennomex.loginupdatelibrary.R;

/**
 * Forgot password, GQ way: the GQ account and its phone get a code, the code is checked, then the
 * new password is set. Its views are bound by FindPasswordA1Fragment_ViewBinding.
 */
public class FindPasswordA1Fragment extends BaseFindPasswordFragment implements IBaseFindPasswordFragment {
    /**
     * Marks the result coming back from the country-code picker.
     */
    private static final int REQUEST_CODE_FOR_COUNTRY_CODE = 0x123;
    RelativeLayout rltAccount;
    RelativeLayout rltPhone;
    RelativeLayout rltCode;
    TextView tvNextStep;
    TextView tvGetCaptcha;
    EditText edtAccount;
    EditText edtPhone;
    EditText edtCaptcha;
    TextView tvCountryCode;
    /**
     * Created afresh by each onGetCaptcha and stays null until the first request.
     */
    private CountDownTimer timer;

    public static FindPasswordA1Fragment newInstance() {
        return new FindPasswordA1Fragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_find_password_a1;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Opens the keyboard on the account field as soon as the view is bound.
        showSoftInput(edtAccount);
    }

    void onAccountChanged(Editable editable) {
        changeStatus();
    }

    void onPhoneChanged(Editable editable) {
        changeStatus();
    }

    void onCodeChanged(Editable editable) {
        changeStatus();
    }

    /** The code can be asked for once account and phone are filled, and checked once it is typed. */
    private void changeStatus() {
        // For example, account "a", phone empty and code "1" gives filled false, so both buttons
        // are disabled; typing a phone enables both.
        boolean filled = edtAccount.length() > 0 && edtPhone.length() > 0;
        tvGetCaptcha.setEnabled(filled);
        tvNextStep.setEnabled(filled && edtCaptcha.length() > 0);
    }

    void onGetCaptcha() {
        // The button is locked at once, so it cannot send a second request while this one runs;
        // onFinish unlocks it.
        tvGetCaptcha.setEnabled(false);
        tvGetCaptcha.setClickable(false);
        String phone = edtPhone.getText().toString();
        String code = tvCountryCode.getText().toString();
        // The phone and country code are each passed twice.
        getGQPhoneCaptcha(edtAccount.getText().toString(), phone, code, phone, code);
        // Runs for 59999 ms and ticks every 1000 ms. The first tick shows 59999 / 1000 = 59, so
        // "59s", and the count goes down each second until onFinish restores the label and unlocks
        // the button.
        timer = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCaptcha.setText((int) (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tvGetCaptcha.setText(Utils.getString(R.string.base_get_verification_code));
                tvGetCaptcha.setEnabled(true);
                tvGetCaptcha.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    public void onGetCaptchaError(int errorType, String code, String msg) {
        super.onGetCaptchaError(errorType, code, msg);
        // Stopping the countdown and calling onFinish directly restores the button now instead of
        // after the full minute.
        timer.cancel();
        timer.onFinish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A countdown still running stops with the view it counts on.
        if (timer != null) {
            timer.cancel();
        }
    }

    void onNextStep(View view) {
        // Only the typed code is sent; the account and phone went with the code request.
        checkGQCaptcha(edtCaptcha.getText().toString());
    }

    void selectCode() {
        startActivityForResult(new Intent(getActivity(), SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and cancelled picks leave the shown country code unchanged.
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            tvCountryCode.setText(data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE));
        }
    }
}
