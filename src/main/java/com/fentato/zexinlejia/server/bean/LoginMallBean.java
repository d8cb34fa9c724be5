/*
 * Holds an access token and a refresh token, both read-only strings.
 */
package com.fentato.zexinlejia.server.bean;

public class LoginMallBean {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
