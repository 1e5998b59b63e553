/*
 * Hands out login-module fragments and service providers obtained through ARouter dependency
 * injection, falling back to ErrorFragment.newInstance() when a provider or fragment is missing.
 * One lazily created instance injects the three @Autowired fields on construction. Some getters
 * repeat the injection when their field is still null, so a provider that was not available at
 * first can be picked up later. The fragment getters delegate to the login provider's matching
 * method and return the error fragment instead of null.
 */
package com.zennomex.loginbaselibrary;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.communication.IIntuneProvider;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.ErrorFragment;
import com.zennomex.baselibrary.utils.LogUtils;

/**
 * 通过ARouter注入的登录模块Provider获取各页面Fragment，获取不到时返回ErrorFragment
 */
public class FragmentProvider {
    private static final String TAG = "FragmentProvider";
    @Autowired
    ILoginProvider iLoginProvider;

    @Autowired
    IMicroLoginProvider iMicroLoginProvider;

    @Autowired
    IIntuneProvider iIntuneProvider;

    /**
     * Private so that only SingletonHolder creates the object; injection therefore runs once at
     * creation and again only through the retrying getters.
     */
    private FragmentProvider() {
        ARouter.getInstance().inject(this);
    }

    /**
     * The holder class is initialized on the first call only, and JVM class initialization ensures
     * a single instance even when several threads call this at once.
     */
    public static FragmentProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Retries injection when the field is still null, but may still return null if no provider is
     * found.
     */
    public ILoginProvider getLoginProvider() {
        if (iLoginProvider == null) {
            ARouter.getInstance().inject(this);
        }
        return iLoginProvider;
    }

    public BaseFragment getRegisterFragment() {
        // Unlike getLoginFragment this does not retry injection, so it relies on the field having
        // been filled earlier; the same holds for the other fragment getters except
        // getLoginFragment.
        if (null != iLoginProvider) {
            BaseFragment fragment = iLoginProvider.getRegisterFragment();
            if (null != fragment) {
                return fragment;
            }

        }
        return ErrorFragment.newInstance();
    }

    public BaseFragment getPasswordSetFragment(String account, String lastCheckKey, String captcha) {
        if (null != iLoginProvider) {
            BaseFragment fragment = iLoginProvider.getPasswordSetFragment(account, lastCheckKey, captcha);
            if (null != fragment) {
                return fragment;
            }

        }
        return ErrorFragment.newInstance();
    }

    public BaseFragment getPasswordFindFragment() {
        if (null != iLoginProvider) {
            BaseFragment fragment = iLoginProvider.getPasswordFindFragment();
            if (null != fragment) {
                return fragment;
            }

        }
        return ErrorFragment.newInstance();
    }

    public BaseFragment getPasswordResetFragment(String account, String captchaKey, String captcha) {
        if (null != iLoginProvider) {
            BaseFragment fragment = iLoginProvider.getPasswordResetFragment(account, captchaKey, captcha);
            if (null != fragment) {
                return fragment;
            }

        }
        return ErrorFragment.newInstance();
    }

    public BaseFragment getGQPasswordResetFragment(String account, String phone) {
        if (null != iLoginProvider) {
            BaseFragment fragment = iLoginProvider.getGQPasswordResetFragment(account, phone);
            if (null != fragment) {
                return fragment;
            }

        }
        return ErrorFragment.newInstance();
    }

    public BaseFragment getLoginFragment() {
        // Retries injection first, then logs under TAG which step produced the result, provider
        // missing, fragment missing or fragment found.
        if (iLoginProvider == null) {
            ARouter.getInstance().inject(this);
        }
        if (iLoginProvider != null) {
            LogUtils.e(TAG, "iLoginProvider is not null");
            BaseFragment fragment = iLoginProvider.getLoginFragment();
            if (null != fragment) {
                LogUtils.e(TAG, "fragment is not null");
                return fragment;
            } else {
                LogUtils.e(TAG, "fragment is null");
            }
        }else {
            LogUtils.e(TAG, "iLoginProvider is null");
        }
        return ErrorFragment.newInstance();
    }

    public BaseFragment getFingerprintFragment(int type) {
        if (null != iLoginProvider) {
            BaseFragment fragment = iLoginProvider.getFingerPrintFragment(type);
            if (null != fragment) {
                return fragment;
            }

        }
        return ErrorFragment.newInstance();
    }

    public BaseFragment getPatternFragment(int type) {
        if (null != iLoginProvider) {
            BaseFragment fragment = iLoginProvider.getPatternFragment(type);
            if (null != fragment) {
                return fragment;
            }

        }
        return ErrorFragment.newInstance();
    }


    public BaseFragment getThirdPartFragment(ThirdPartInfo info) {
        if (null != iLoginProvider) {
            BaseFragment fragment = iLoginProvider.getThirdPartLoginFragment(info);
            if (null != fragment) {
                return fragment;
            }

        }
        return ErrorFragment.newInstance();
    }

    /**
     * Without a provider the answer is false, the same as the interface's default.
     */
    public boolean mustStartFromLogin() {
        if (null != iLoginProvider) {
            return iLoginProvider.mustStartFromLogin();
        }
        return false;
    }

    /**
     * Does nothing when no login provider was injected.
     */
    public void setGlobalBaseUrl() {
        if(null != iLoginProvider){
            iLoginProvider.setGlobalBaseUrl();
        }
    }

    public IMicroLoginProvider getMicroLoginProvider() {
        if (iMicroLoginProvider == null) {
            ARouter.getInstance().inject(this);
        }
        return iMicroLoginProvider;
    }

    public IIntuneProvider getIntuneProvider() {
        if (iIntuneProvider == null) {
            ARouter.getInstance().inject(this);
        }
        return iIntuneProvider;
    }

    private static class SingletonHolder {
        private static FragmentProvider instance = new FragmentProvider();
    }
}
