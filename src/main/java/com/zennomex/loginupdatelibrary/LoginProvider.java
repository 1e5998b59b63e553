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

/**
 * The login pages of this library; the login page variant is the string resource login_style
 * (A0, A1 or A2).
 */
@Route(path = "/loginupdate/provider")
public class LoginProvider implements ILoginProvider {

    @Override
    public void init(Context context) {
    }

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
            default:
                return LoginA0Fragment.newInstance();
        }
    }

    @Override
    public BaseFragment getRegisterFragment() {
        return null;
    }

    @Override
    public BaseFragment getPasswordSetFragment(String account, String lastCheckKey, String captcha) {
        return null;
    }

    @Override
    public BaseFragment getPasswordFindFragment() {
        return null;
    }

    @Override
    public BaseFragment getPasswordResetFragment(String account, String captchaKey, String captcha) {
        return null;
    }

    @Override
    public BaseFragment getGQPasswordResetFragment(String account, String phone) {
        return null;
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
        return ThirdPartBindFragment.newInstance(info);
    }
}
