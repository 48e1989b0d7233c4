/*
 * Holds one user's fields as text. ApiClient.send fills them from an answer and leaves absent ones
 * null; MobileBinder changes the mobile after a bind.
 */
package com.android.sdk.lg.port;

/**
 * A platform user as the server answers it; money is the platform-coin balance, as text.
 */
public class UserBean {
    private String userId;
    private String account;
    private String token;
    private String mobile;
    private String money;

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getMoney() { return money; }

    public void setMoney(String money) { this.money = money; }

    @Override
    public String toString() {
        // The token is left out of this text, so logging a user does not print it.
        return "UserBean{userId=" + userId + ", account=" + account + ", mobile=" + mobile + ", money=" + money + "}";
    }
}
