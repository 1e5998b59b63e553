package com.zennomex.baselibrary.dto;

/**
 * A new user: the account (an email address or a phone number) and the password.
 */
public class RegisterInfo {
    private String account;
    private String internationalTelCode;
    private String password;

    public RegisterInfo(String account, String internationalTelCode, String password) {
        this.account = account;
        this.internationalTelCode = internationalTelCode;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
