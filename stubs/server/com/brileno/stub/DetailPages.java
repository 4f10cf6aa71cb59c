/*
 * Detail/* of the shop server stand-in: the web pages the app opens in WebActivity (rules, privacy,
 * ads, banners, notices, join...) answered as tiny HTML on GET, and Detail/noticeinfo posted by
 * the app (getMsgUrl) answered as JSON. Opening a notice marks it read.
 */
package com.brileno.stub;

import com.brileno.stub.ShopServer.Req;
import com.brileno.stub.State.Notice;

import static com.brileno.stub.ShopServer.NOT_FOUND;
import static com.brileno.stub.ShopServer.obj;

class DetailPages {

    static String page(ShopServer srv, String action, Req r) {
        String title;
        String body;
        switch (action) {
            case "noticeinfo": {
                Notice n = notice(r);
                title = n == null ? "消息" : n.title;
                body = n == null ? "消息不存在" : n.content;
                break;
            }
            case "slide": title = "活动详情"; body = "活动 " + r.get("slideId"); break;
            case "guang": title = "广告"; body = srv.state.settings.guanggao_title; break;
            case "deal": title = "用户协议"; body = "用户协议"; break;
            case "yinsi": title = "隐私政策"; body = "隐私政策"; break;
            case "tui_rule": title = "退款规则"; body = "退款规则"; break;
            case "rule": title = "平台规则"; body = "平台规则"; break;
            case "zhizhao": title = "营业执照"; body = "营业执照"; break;
            case "intro": title = "关于我们"; body = "关于我们"; break;
            case "join": title = "商家入驻"; body = "商家入驻"; break;
            case "kefu": title = "客服"; body = "客服电话 400-000-0000"; break;
            case "share": title = "邀请好友"; body = "邀请码 " + r.get("invite"); break;
            case "huodong": title = "特荐活动"; body = "特荐活动"; break;
            default: title = action; body = action;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }

    /** Object {noticeId, title, content, create_time}: {noticeId} (marks the notice read). */
    static Object info(String action, Req r) {
        if (!action.equals("noticeinfo")) {
            return NOT_FOUND;
        }
        Notice n = notice(r);
        if (n == null) {
            throw new ShopServer.Fail("消息不存在");
        }
        return obj("noticeId", n.noticeId, "title", n.title, "content", n.content, "create_time", n.create_time);
    }

    private static Notice notice(Req r) {
        if (r.member == null) {
            return null;
        }
        for (Notice n : r.member.notices) {
            if (n.noticeId.equals(r.get("noticeId"))) {
                n.read = true;
                return n;
            }
        }
        return null;
    }
}
