/*
 * Immutable account and password pair, serialised into preferences as part of the saved-account
 * lists.
 */
package com.lormevan.login.bean;

import java.io.Serializable;

/**
 * 已保存的登录账号
 */
public class User implements Serializable {
    /**
     * Fixed so that stored lists still read back after recompiling with the same fields.
     */
    private static final long serialVersionUID = 1L;
    private final String account;
    private final String password;

    public User(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
