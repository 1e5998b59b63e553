/*
 * Supplies the login module's pages to whatever looks up this provider at the ARouter path
 * /loginupdate/provider. The login_style string resource selects the page variant: "A1" and "A2"
 * choose their own login pages, and any other value falls back to A0. The find-password page is
 * the A2 one only when the style is "A2". The remaining getters build their page from the
 * arguments they receive, and the bind page gets the ThirdPartInfo of the third-party account
 * being linked.
 */
package com.zennomex.loginupdatelibrary;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.ILoginProvider;
import com.zennomex.loginupdatelibrary.bind.ThirdPartBindFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.login.LoginA1Fragment;
import com.zennomex.loginupdatelibrary.login.LoginA2Fragment;
import com.zennomex.loginupdatelibrary.password.FindPasswordA1Fragment;
import com.zennomex.loginupdatelibrary.password.FindPasswordA2Fragment;
import com.zennomex.loginupdatelibrary.password.GQPasswordResetAFragment;
import com.zennomex.loginupdatelibrary.password.PasswordResetFragment;
import com.zennomex.loginupdatelibrary.register.PasswordSetFragment;
import com.zennomex.loginupdatelibrary.register.RegisterFragment;

/**
 * The login pages of this library; the login page variant is the string resource login_style
 * (A0, A1 or A2), and A2 (email) has the email way of finding a password.
 */
@Route(path = "/loginupdate/provider")
public class LoginProvider implements ILoginProvider {

    @Override
    public void init(Context context) {
    }

    /**
     * Read from resources each time it is needed rather than cached in a field.
     */
    private static String style() {
        return Utils.getString(R.string.login_style);
    }

    @Override
    public BaseFragment getLoginFragment() {
        switch (style()) {
            case "A1":
                return LoginA1Fragment.newInstance();
            case "A2":
                return LoginA2Fragment.newInstance();
            // Any value other than "A1" or "A2", for example "A0", gives the A0 login page.
            default:
                return LoginA0Fragment.newInstance();
        }
    }

    @Override
    public BaseFragment getRegisterFragment() {
        return RegisterFragment.newInstance();
    }

    @Override
    public BaseFragment getPasswordSetFragment(String account, String lastCheckKey, String captcha) {
        return PasswordSetFragment.newInstance(account, lastCheckKey);
    }

    @Override
    public BaseFragment getPasswordFindFragment() {
        // Example: with "A0" or "A1" this returns FindPasswordA1Fragment; only "A2" returns
        // FindPasswordA2Fragment.
        return "A2".equals(style()) ? FindPasswordA2Fragment.newInstance() : FindPasswordA1Fragment.newInstance();
    }

    @Override
    public BaseFragment getPasswordResetFragment(String account, String captchaKey, String captcha) {
        // The account, captcha key and captcha are handed to the new-password page unchanged.
        return PasswordResetFragment.newInstance(account, captchaKey, captcha);
    }

    @Override
    public BaseFragment getGQPasswordResetFragment(String account, String phone) {
        return GQPasswordResetAFragment.newInstance(account, phone);
    }

    @Override
    public BaseFragment getFingerPrintFragment(int type) {
        return null;
    }

    @Override
    public BaseFragment getPatternFragment(int type) {
        return null;
    }

    @Override
    public BaseFragment getThirdPartLoginFragment(ThirdPartInfo info) {
        // The bind page reads the provider, openId and token from this info to retry the
        // third-party sign-in after binding.
        return ThirdPartBindFragment.newInstance(info);
    }
}
