/*
 * Holds access_token, openid, nickname and headimgurl in private fields exposed only by getters;
 * no setter or constructor in this class assigns them.
 */
package com.brileno.app.bean;

public class WeixinBean {
    private String access_token;
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
