/*
 * Login/* handlers of the shop server stand-in: splash ad, register, password / phone-code /
 * WeChat log-in, WeChat phone binding and password reset. Log-ins answer the Account shape
 * (UserApi.account).
 */
package com.brileno.stub;

import com.brileno.stub.ShopServer.Fail;
import com.brileno.stub.ShopServer.Req;
import com.brileno.stub.State.Member;

import static com.brileno.stub.ShopServer.NOT_FOUND;
import static com.brileno.stub.ShopServer.OK;
import static com.brileno.stub.ShopServer.obj;

class LoginApi implements ShopServer.Api {
    private final ShopServer srv;

    LoginApi(ShopServer srv) {
        this.srv = srv;
    }

    private State st() {
        return srv.state;
    }

    @Override
    public Object call(String action, Req r) {
        switch (action) {
            case "guanggao": return guanggao();
            case "regist": return regist(r);
            case "passLogin": return passLogin(r);
            case "telLogin": return telLogin(r);
            case "weiLogin": return weiLogin(r);
            case "weiTel": return weiTel(r);
            case "reset": return reset(r);
            default: return NOT_FOUND;
        }
    }

    /** GGBean {title, image_path} (the splash ad; WelcomActivity loads it under app/). */
    private Object guanggao() {
        return obj("title", st().settings.guanggao_title, "image_path", st().settings.guanggao_image);
    }

    private static String tel(Req r) {
        String tel = r.get("tel").isEmpty() ? r.get("phone") : r.get("tel");
        if (!tel.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        return tel;
    }

    private static String password(Req r) {
        return r.get("password").isEmpty() ? r.get("pass") : r.get("password");
    }

    private Member create(String tel, String invite) {
        Member m = new Member();
        m.memberId = st().newId();
        m.tel = tel;
        m.nickName = tel == null ? "微信用户" : "用户" + tel.substring(7);
        m.password = "";
        m.create_time = State.now();
        m.inviter = st().member(invite) == null ? "" : invite;
        st().members.add(m);
        return m;
    }

    /** Object (the new member's Account): {tel, password, invite?}. */
    private Object regist(Req r) {
        String tel = tel(r);
        if (password(r).length() < 6) {
            throw new Fail("密码至少6位");
        }
        if (st().memberByTel(tel) != null) {
            throw new Fail("该手机号已注册");
        }
        Member m = create(tel, r.get("invite"));
        m.password = password(r);
        return srv.userApi.account(m);
    }

    /** Account: {tel, password}; the password must match. */
    private Object passLogin(Req r) {
        Member m = st().memberByTel(tel(r));
        if (m == null) {
            throw new Fail("该手机号未注册");
        }
        if (m.password == null || m.password.isEmpty() || !m.password.equals(password(r))) {
            throw new Fail("密码错误");
        }
        return srv.userApi.account(m);
    }

    /** Account: {tel} (the code is checked by the SMS service on the phone); a new phone number
     *  makes a new member. */
    private Object telLogin(Req r) {
        String tel = tel(r);
        Member m = st().memberByTel(tel);
        if (m == null) {
            m = create(tel, r.get("invite"));
        }
        return srv.userApi.account(m);
    }

    /** Account: {code} (exchanged for the openid through State.wxCodes; or {openid}), nickname?,
     *  headimgurl?; an unknown openid makes a member without a phone, answered with tel "" and
     *  status 2 (bind a phone with weiTel). */
    private Object weiLogin(Req r) {
        String openid = r.get("code").isEmpty() ? r.get("openid") : st().wxCodes.remove(r.get("code"));
        if (openid == null || openid.isEmpty()) {
            throw new Fail("微信登录失败");
        }
        Member m = st().memberByOpenid(openid);
        if (m != null) {
            return srv.userApi.account(m);
        }
        m = create(null, "");
        m.tel = "";
        m.openid = openid;
        if (!r.get("nickname").isEmpty()) {
            m.nickName = r.get("nickname");
        }
        m.image_head = r.get("headimgurl");
        return srv.userApi.account(m);
    }

    /** Account: {tel, memberId (the WeChat member) or openid}: binds the phone. When the phone
     *  already has a member, the WeChat login moves to that member, which is answered. */
    private Object weiTel(Req r) {
        String tel = tel(r);
        Member w = r.member;
        if (w == null) {
            w = st().memberByOpenid(r.get("openid"));
        }
        if (w == null) {
            throw new Fail("请重新登录");
        }
        Member owner = st().memberByTel(tel);
        if (owner == null || owner == w) {
            w.tel = tel;
            return srv.userApi.account(w);
        }
        owner.openid = w.openid;
        if (w.orders.isEmpty() && w.cart.isEmpty() && (w.tel == null || w.tel.isEmpty())) {
            st().members.remove(w);
        }
        return srv.userApi.account(owner);
    }

    /** Object (no data): {tel, password}: sets a new log-in password. */
    private Object reset(Req r) {
        Member m = st().memberByTel(tel(r));
        if (m == null) {
            throw new Fail("该手机号未注册");
        }
        if (password(r).length() < 6) {
            throw new Fail("密码至少6位");
        }
        m.password = password(r);
        return OK;
    }
}
