/*
 * Lets a screen report whether it is the sign-in page.
 */
package com.zennomex.baselibrary.activity;

public interface ILoginActivity {
    boolean isLoginPage();
}
