/*
 * Declares what the login module offers through ARouter: a fragment for each login-related screen
 * plus two settings hooks. Default methods leave setGlobalBaseUrl as a no-op and
 * mustStartFromLogin false, so implementations need only supply fragments.
 */
package com.zennomex.loginbaselibrary;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;

/**
 * 登录模块对外提供的页面及配置接口
 */
public interface ILoginProvider extends IProvider {
    /**
     * 登录模块Url设置
     */
default void setGlobalBaseUrl(){}
    BaseFragment getLoginFragment();

    BaseFragment getRegisterFragment();


    BaseFragment getPasswordSetFragment(String account,String lastCheckKey,String captcha);

    BaseFragment getPasswordFindFragment();

    BaseFragment getPasswordResetFragment(String account,String captchaKey,String captcha);

    BaseFragment getGQPasswordResetFragment(String account, String phone);

    BaseFragment getFingerPrintFragment(int type);

    BaseFragment getPatternFragment(int type);

    BaseFragment getThirdPartLoginFragment(ThirdPartInfo info);

    /**
     * FragmentProvider also returns false when no provider is injected, so both cases behave
     * alike.
     */
    default boolean mustStartFromLogin(){
        return false;
    }
}
