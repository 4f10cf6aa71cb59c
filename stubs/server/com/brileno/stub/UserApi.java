/*
 * User/* handlers of the shop server stand-in (member info, wallet, addresses, orders and
 * payment, refunds, favourites, coupons, notices, uploads, reviews, supplier applications), plus
 * Index/addOrder. Each handler says which app bean shape its data has.
 */
package com.brileno.stub;

import com.brileno.stub.ShopServer.Fail;
import com.brileno.stub.ShopServer.Raw;
import com.brileno.stub.ShopServer.Req;
import com.brileno.stub.State.Address;
import com.brileno.stub.State.Area;
import com.brileno.stub.State.CartLine;
import com.brileno.stub.State.CashRecord;
import com.brileno.stub.State.CouponKind;
import com.brileno.stub.State.Favourite;
import com.brileno.stub.State.HeldCoupon;
import com.brileno.stub.State.Member;
import com.brileno.stub.State.Notice;
import com.brileno.stub.State.Order;
import com.brileno.stub.State.OrderLine;
import com.brileno.stub.State.Product;
import com.brileno.stub.State.Spec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.brileno.stub.ShopServer.NOT_FOUND;
import static com.brileno.stub.ShopServer.OK;
import static com.brileno.stub.ShopServer.need;
import static com.brileno.stub.ShopServer.obj;
import static com.brileno.stub.ShopServer.page;
import static com.brileno.stub.State.money;
import static com.brileno.stub.State.moneyText;
import static com.brileno.stub.State.now;

class UserApi implements ShopServer.Api {
    private final ShopServer srv;

    UserApi(ShopServer srv) {
        this.srv = srv;
    }

    private State st() {
        return srv.state;
    }

    @Override
    public Object call(String action, Req r) {
        switch (action) {
            case "index": return account(need(r));
            case "set": return set();
            case "nameChange": return nameChange(r);
            case "headChange": return headChange(r);
            case "uploadImage": return uploadImage(r);
            case "paypassChange": return paypassChange(r);
            case "cashlist": return cashlist(r);
            case "addRecharge": return addRecharge(r);
            case "noticeList": return noticeList(r);
            case "noticeCount": return noticeCount(r);
            case "productCollect": return productCollect(r);
            case "orderNotice": return orderNotice(r);
            case "addressList": return addressList(r);
            case "addaddress": return saveAddress(r, true);
            case "saveaddress": return saveAddress(r, false);
            case "deladdress": return delAddress(r);
            case "setdefault": return setDefault(r);
            case "addApply": return addApply(r);
            case "orderList": return orderList(r);
            case "orderInfo":
            case "orderTuiInfo": return orderDetail(r);
            case "orderpay": return orderpay(r);
            case "quxiao": return quxiao(r);
            case "deleteOrder": return deleteOrder(r);
            case "shouhuo": return shouhuo(r);
            case "tuikuan": return tuikuan(r);
            case "canceltui": return canceltui(r);
            case "myquan": return myquan(r);
            case "quan": return quan(r);
            case "addquan": return addquan(r);
            case "myspread": return myspread(r);
            case "productComment": return productComment(r);
            default: return NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- member

    static final List<String> DAISONG = Arrays.asList("2", "11", "12");
    static final List<String> PEISONG = Arrays.asList("3", "4", "21", "30");

    static boolean paidNotReceived(String status) {
        return DAISONG.contains(status) || PEISONG.contains(status);
    }

    /** Account {id, memberId, tel, nickName, sex, image_head, reason, status (1 = ready, 2 = WeChat
     *  account without a phone), current, wallet, shareurl, wallet_password ("1" when a pay password
     *  is set, "" when not; the password itself is never sent), kefu, daifu, daisong, peisong, tui,
     *  notice_count (unread notices)} plus invite_code (the memberId, as ShareCouponActivity shows). */
    Map<String, Object> account(Member m) {
        int daifu = 0, daisong = 0, peisong = 0, tui = 0, unread = 0;
        for (Order o : m.orders) {
            if (o.order_status.equals("1")) {
                daifu++;
            } else if (DAISONG.contains(o.order_status)) {
                daisong++;
            } else if (PEISONG.contains(o.order_status)) {
                peisong++;
            } else if (o.order_status.equals("7") && (o.refund_status.equals("1") || o.refund_status.equals("2"))) {
                tui++;
            }
        }
        for (Notice n : m.notices) {
            if (!n.read) {
                unread++;
            }
        }
        long id = Long.parseLong(m.memberId);
        return obj("id", id, "memberId", id, "tel", m.tel == null ? "" : m.tel, "nickName", m.nickName,
                "sex", m.sex, "image_head", m.image_head, "reason", "",
                "status", m.tel == null || m.tel.isEmpty() ? 2 : 1, "current", 1,
                "wallet", m.wallet, "shareurl", srv.site() + "putao/api.php/Detail/share/invite/" + m.memberId,
                "wallet_password", m.pay_password.isEmpty() ? "" : "1", "kefu", srv.site() + "putao/api.php/Detail/kefu",
                "daifu", daifu, "daisong", daisong, "peisong", peisong, "tui", tui, "notice_count", unread,
                "invite_code", m.memberId);
    }

    /** SettingBean {mianfei, song_money, qisong} plus peisong (delivery fee) and manjian (= mianfei). */
    private Object set() {
        State.Settings s = st().settings;
        return obj("mianfei", s.mianfei, "song_money", s.song_money, "qisong", s.qisong,
                "peisong", s.peisong, "manjian", s.mianfei);
    }

    /** Object (no data): {nickName} (also nickname or name). */
    private Object nameChange(Req r) {
        Member m = need(r);
        String name = r.get("nickName");
        if (name.isEmpty()) {
            name = r.get("nickname").isEmpty() ? r.get("name") : r.get("nickname");
        }
        if (name.isEmpty()) {
            throw new Fail("请输入昵称");
        }
        m.nickName = name;
        return OK;
    }

    /** Result<String>: multipart with one file part; data = the stored image path, which becomes
     *  the member's image_head. */
    private Object headChange(Req r) {
        Member m = need(r);
        String path = store(r);
        m.image_head = path;
        return path;
    }

    private String store(Req r) {
        if (r.files.isEmpty()) {
            throw new Fail("请选择图片");
        }
        byte[] bytes = r.files.values().iterator().next();
        String path = "Uploads/upload/" + st().newId() + ".png";
        st().uploads.put(path, bytes);
        return path;
    }

    /** Upload (putao/ or shop/ api.php/User/uploadImage, no login needed): multipart with one file
     *  part (any name). The reply has image_path at the top level (what ThActivity and
     *  ShopApplyActivity read from the raw body) and data = the same path (Result<String>). */
    private Object uploadImage(Req r) {
        String path = store(r);
        return new Raw(obj("status", 1, "info", "上传成功", "image_path", path, "data", path));
    }

    /** Object (no data): {password}: stores the pay password (6 digits). */
    private Object paypassChange(Req r) {
        Member m = need(r);
        String pw = r.get("password");
        if (!pw.matches("\\d{6}")) {
            throw new Fail("请设置6位数字支付密码");
        }
        m.pay_password = pw;
        return OK;
    }

    // ---------------------------------------------------------------- wallet

    /** PageData<WalletRechargeBean> {cashId (int), create_time, content, amount, type}, newest first. */
    private Object cashlist(Req r) {
        Member m = need(r);
        List<Object> rows = new ArrayList<>();
        for (CashRecord c : m.cash) {
            rows.add(0, obj("cashId", c.cashId, "create_time", c.create_time, "content", c.content,
                    "amount", c.amount, "type", c.type));
        }
        return page(rows, r.page());
    }

    /** RechargeWalletBean {pay_method (echoed: 1 Alipay, 2 WeChat), alipay, weixin}: {pay_method,
     *  amount}; stores a pending recharge, credits nothing. */
    private Object addRecharge(Req r) {
        Member m = need(r);
        BigDecimal amount = money(r.get("amount"));
        if (amount.signum() <= 0) {
            throw new Fail("请输入充值金额");
        }
        String method = r.get("pay_method");
        if (!method.equals("1") && !method.equals("2")) {
            throw new Fail("请选择支付方式");
        }
        State.Recharge recharge = new State.Recharge();
        recharge.rechargeId = st().newId();
        recharge.amount = moneyText(amount);
        recharge.pay_method = method;
        m.recharges.add(recharge);
        String trade = "R" + recharge.rechargeId;
        return obj("pay_method", Integer.parseInt(method),
                "alipay", method.equals("1") ? alipay(trade, amount) : "",
                "weixin", method.equals("2") ? weixin(trade) : null);
    }

    static String alipay(String trade, BigDecimal amount) {
        return "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + "{\"out_trade_no\":\"" + trade + "\",\"total_amount\":\"" + moneyText(amount) + "\"}&sign=stub";
    }

    /** PayParams {appid, partnerid, prepayid, noncestr, timestamp (long), sign, out_trade_no, package, url} */
    static Map<String, Object> weixin(String trade) {
        return obj("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + trade,
                "noncestr", "n" + trade, "timestamp", System.currentTimeMillis() / 1000, "sign", "stub",
                "out_trade_no", trade, "package", "Sign=WXPay", "url", "");
    }

    // ---------------------------------------------------------------- notices

    /** PageData<MessageBean> {noticeId, type, title, content, create_time, is_read ("1" read, "0"
     *  unread)}: {type? ("0" shop, "1" coupon; absent = all), page}, newest first. */
    private Object noticeList(Req r) {
        Member m = need(r);
        List<Object> rows = new ArrayList<>();
        for (Notice n : m.notices) {
            if (r.get("type").isEmpty() || r.get("type").equals(n.type)) {
                rows.add(0, obj("noticeId", n.noticeId, "type", n.type, "title", n.title, "content", n.content,
                        "create_time", n.create_time, "is_read", n.read ? "1" : "0"));
            }
        }
        return page(rows, r.page());
    }

    /** InformBean {notice_count (unread type 0), notice_count1 (unread type 1)}. */
    private Object noticeCount(Req r) {
        Member m = need(r);
        int shopUnread = 0, couponUnread = 0;
        for (Notice n : m.notices) {
            if (!n.read && n.type.equals("0")) {
                shopUnread++;
            } else if (!n.read && n.type.equals("1")) {
                couponUnread++;
            }
        }
        return obj("notice_count", shopUnread, "notice_count1", couponUnread);
    }

    /** PageData<LogBean> {noticeId, orderId, order_number, status (1 on its way, 2 delivered, 3
     *  received), address, product_list[ProductBean]}: one row per paid order, newest first. */
    private Object orderNotice(Req r) {
        Member m = need(r);
        List<Object> rows = new ArrayList<>();
        for (Order o : m.orders) {
            String s = o.order_status.equals("4") ? "2" : paidNotReceived(o.order_status) ? "1"
                    : o.order_status.equals("5") ? "3" : null;
            if (s != null) {
                rows.add(0, obj("noticeId", o.orderId, "orderId", o.orderId, "order_number", o.order_number,
                        "status", s, "address", o.address == null ? "" : o.address.area + o.address.address,
                        "product_list", lines(o)));
            }
        }
        return page(rows, r.page());
    }

    // ---------------------------------------------------------------- favourites

    /** PageData<CollectionBean> {list_img, productId, product_name, sell_price, product_collect
     *  (how many members keep it), collectId}, newest first. */
    private Object productCollect(Req r) {
        Member m = need(r);
        List<Object> rows = new ArrayList<>();
        for (Favourite f : m.favourites) {
            Product p = st().product(f.productId);
            if (p == null) {
                continue;
            }
            int n = 0;
            for (Member o : st().members) {
                for (Favourite g : o.favourites) {
                    n += g.productId.equals(p.productId) ? 1 : 0;
                }
            }
            rows.add(obj("list_img", p.list_img, "productId", p.productId, "product_name", p.product_name,
                    "sell_price", p.specs.get(0).sell_price, "product_collect", String.valueOf(n),
                    "collectId", f.collectId));
        }
        return page(rows, r.page());
    }

    // ---------------------------------------------------------------- addresses

    /** AddressBean {addressId, is_default ("2" = default), quId, trueName, area, tel, address, name
     *  (the area's name)} */
    Map<String, Object> address(Address a) {
        Area q = st().area(a.quId);
        return obj("addressId", a.addressId, "is_default", a.is_default, "quId", a.quId, "trueName", a.trueName,
                "area", a.area, "tel", a.tel, "address", a.address, "name", q == null ? "" : q.name);
    }

    /** List<AddressBean> (a bare list): {page?}, pages of 10. */
    private Object addressList(Req r) {
        Member m = need(r);
        List<Object> out = new ArrayList<>();
        for (Address a : m.addresses) {
            out.add(address(a));
        }
        return page(out, r.page()).get("data");
    }

    /** Object (no data). addaddress {trueName, tel, area, address, quId, is_default} or just {quId}
     *  (MySiteListActivity: name, phone and place come from the member and the area);
     *  saveaddress {addressId, ...}. is_default is stored as sent; "2" makes it the only default. */
    private Object saveAddress(Req r, boolean add) {
        Member m = need(r);
        Area q = st().area(r.get("quId"));
        if (q == null) {
            throw new Fail("请选择小区");
        }
        Address a;
        if (add) {
            a = new Address();
            a.addressId = st().newId();
            a.is_default = m.addresses.isEmpty() ? "2" : "1";
        } else {
            a = address(m, r.get("addressId"));
        }
        boolean full = r.fields.containsKey("trueName");
        if (full && (r.get("trueName").isEmpty() || r.get("tel").isEmpty() || r.get("address").isEmpty())) {
            throw new Fail("请填写完整地址信息");
        }
        a.quId = q.quId;
        a.trueName = full ? r.get("trueName") : m.nickName;
        a.tel = full ? r.get("tel") : m.tel;
        a.area = full ? r.get("area") : q.address;
        a.address = full ? r.get("address") : q.name;
        if (!r.get("is_default").isEmpty()) {
            a.is_default = r.get("is_default");
        }
        if (add) {
            m.addresses.add(a);
        }
        if (a.is_default.equals("2")) {
            makeDefault(m, a);
        }
        return OK;
    }

    static Address address(Member m, String addressId) {
        for (Address a : m.addresses) {
            if (a.addressId.equals(addressId)) {
                return a;
            }
        }
        throw new Fail("地址不存在");
    }

    static void makeDefault(Member m, Address a) {
        for (Address x : m.addresses) {
            x.is_default = x == a ? "2" : "1";
        }
    }

    /** Object (no data): {addressId}. */
    private Object delAddress(Req r) {
        Member m = need(r);
        m.addresses.remove(address(m, r.get("addressId")));
        return OK;
    }

    /** Object (no data): {addressId}. */
    private Object setDefault(Req r) {
        Member m = need(r);
        makeDefault(m, address(m, r.get("addressId")));
        return OK;
    }

    /** Object (no data): {trueName, tel, company_name, account, yewu, image_path1, image_path2,
     *  baojia}; stored in State.applications (a member is not required). */
    private Object addApply(Req r) {
        if (r.get("trueName").isEmpty() || r.get("tel").isEmpty() || r.get("company_name").isEmpty()) {
            throw new Fail("请填写全部信息");
        }
        State.Application a = new State.Application();
        a.memberId = r.member == null ? "" : r.member.memberId;
        for (Map.Entry<String, String> e : r.fields.entrySet()) {
            if (!Arrays.asList("TIMESTAMP", "device", "memberId", "parameter").contains(e.getKey())) {
                a.fields.put(e.getKey(), e.getValue());
            }
        }
        st().applications.add(a);
        return OK;
    }

    // ---------------------------------------------------------------- orders

    /** ProductBean rows of an order (plus orderId, is_comment, refund_status: "-1" none, "0"
     *  applying, "1" refunded, "2" refused). */
    List<Object> lines(Order o) {
        List<Object> out = new ArrayList<>();
        for (OrderLine l : o.lines) {
            out.add(obj("productId", l.productId, "list_img", l.list_img, "product_name", l.product_name,
                    "specs_name", l.specs_name, "sell_price", l.sell_price, "num", String.valueOf(l.num),
                    "manjian", "", "is_tejia", "1", "qiang_num", "0", "xian_num", "0",
                    "orderId", o.orderId, "is_comment", l.is_comment, "refund_status", lineRefund(o)));
        }
        return out;
    }

    static String lineRefund(Order o) {
        if (!o.order_status.equals("7")) {
            return "-1";
        }
        return o.refund_status.equals("4") ? "1" : o.refund_status.equals("3") ? "2" : "0";
    }

    static Order order(Member m, String orderId) {
        for (Order o : m.orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    /** PageData<OrderBean> {orderId, orders_total, order_status, refund_status, freight,
     *  product_list}: {page, order_status?}: absent = all, 1 unpaid, 2 = 2/11/12, 3 = 3/4/21/30,
     *  7 refunds, others exact; newest first. */
    private Object orderList(Req r) {
        Member m = need(r);
        String f = r.get("order_status");
        List<Object> rows = new ArrayList<>();
        for (Order o : m.orders) {
            String s = o.order_status;
            boolean in = f.isEmpty() || f.equals(s) || (f.equals("2") && DAISONG.contains(s))
                    || (f.equals("3") && PEISONG.contains(s));
            if (in) {
                rows.add(0, obj("orderId", o.orderId, "orders_total", o.orders_total, "order_status", s,
                        "refund_status", o.refund_status, "freight", o.freight, "product_list", lines(o)));
            }
        }
        return page(rows, r.page());
    }

    /** OrderDetilBean {order_status, refund_status, orderId, orders_total, youhui, reason, freight,
     *  address{name,tel,address,trueName,area}, song_time, order_number, create_time, pay_time,
     *  tuiapply_time, tui_time, take_time, product_list, like} (orderInfo and orderTuiInfo); the times
     *  that OrderDetilActivity formats (create, pay, song, take) go out as epoch seconds. */
    private Object orderDetail(Req r) {
        Member m = need(r);
        Order o = order(m, r.get("orderId"));
        Address a = o.address;
        Area q = a == null ? null : st().area(a.quId);
        return obj("order_status", o.order_status, "refund_status", o.refund_status, "orderId", o.orderId,
                "orders_total", o.orders_total, "youhui", o.youhui, "reason", o.reason, "freight", o.freight,
                "address", a == null ? null : obj("name", q == null ? "" : q.name, "tel", a.tel,
                        "address", a.address, "trueName", a.trueName, "area", a.area),
                "song_time", secs(o.song_time), "order_number", o.order_number, "create_time", secs(o.create_time),
                "pay_time", secs(o.pay_time), "tuiapply_time", o.tuiapply_time, "tui_time", o.tui_time,
                "take_time", secs(o.take_time), "product_list", lines(o), "like", srv.indexApi.likes(m, null, 6));
    }

    /** A stored "yyyy-MM-dd HH:mm..." time as epoch seconds (what the order detail reads through
     *  TimeUtil.getStrTime); "" when there is none. */
    static String secs(String time) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000);
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** PayBean {pay_method (echoed: 1 balance, 2 Alipay, 3 WeChat, as PayActivity branches), alipay,
     *  weixin}: Index/addOrder {addressId, orders_total, jian, cartIds, leave_word, pay_method,
     *  recordId (held coupon), wallet_password, pei_date, pei_time}. The total is computed here as
     *  ConfirmOrderActivity does: lines (num*price, minus jian where the line reaches man), minus
     *  the coupon, plus the delivery fee unless above mianfei. The lines leave the cart, stock and
     *  coupon are taken. Balance payment checks the pay password and wallet first and marks the
     *  order paid (status 2); Alipay/WeChat leave it unpaid (status 1) and answer the pay info. */
    Object addOrder(Req r) {
        Member m = need(r);
        String method = r.get("pay_method");
        if (!Arrays.asList("1", "2", "3").contains(method)) {
            throw new Fail("请选择支付方式");
        }
        List<CartLine> lines = new ArrayList<>();
        for (String id : IndexApi.ids(r.get("cartIds"))) {
            lines.add(IndexApi.cartLine(m, id));
        }
        if (lines.isEmpty()) {
            throw new Fail("请选择结算商品");
        }
        Address a = address(m, r.get("addressId"));
        Order o = new Order();
        BigDecimal goods = BigDecimal.ZERO;
        for (CartLine l : lines) {
            Product p = st().product(l.productId);
            Spec s = State.spec(p, l.specsId);
            if (l.num > s.store_count) {
                throw new Fail(p.product_name + " 库存不足");
            }
            goods = goods.add(st().lineTotal(p, s, l.num));
            OrderLine ol = new OrderLine();
            ol.productId = p.productId;
            ol.specsId = s.specsId;
            ol.product_name = p.product_name;
            ol.specs_name = s.specs_name;
            ol.sell_price = s.sell_price;
            ol.list_img = p.list_img;
            ol.num = l.num;
            o.lines.add(ol);
        }
        if (goods.compareTo(money(st().settings.qisong)) < 0) {
            throw new Fail("满" + st().settings.qisong + "起送");
        }
        HeldCoupon coupon = null;
        BigDecimal total = goods;
        if (!r.get("recordId").isEmpty()) {
            for (HeldCoupon h : m.coupons) {
                if (h.recordId.equals(r.get("recordId"))) {
                    coupon = h;
                }
            }
            CouponKind k = coupon == null ? null : st().couponKind(coupon.quanId);
            if (k == null || coupon.used || !st().couponFits(k, lines)) {
                throw new Fail("优惠券不可用");
            }
            total = total.subtract(money(k.money));
            o.youhui = moneyText(money(k.money));
        }
        BigDecimal freight = total.compareTo(money(st().settings.mianfei)) > 0 ? BigDecimal.ZERO
                : money(st().settings.peisong);
        total = total.add(freight);
        if (method.equals("1")) {
            payByWallet(m, r.get("wallet_password"), total);
        }
        o.orderId = st().newId();
        o.order_number = "2024" + o.orderId;
        o.goods_total = moneyText(goods);
        o.freight = moneyText(freight);
        o.orders_total = moneyText(total);
        o.recordId = coupon == null ? "" : coupon.recordId;
        o.addressId = a.addressId;
        o.address = copy(a);
        o.leave_word = r.get("leave_word");
        o.song_time = (r.get("pei_date") + " " + r.get("pei_time")).trim();
        o.create_time = now();
        o.order_status = "1";
        o.pay_method = method;
        for (CartLine l : lines) {
            State.spec(st().product(l.productId), l.specsId).store_count -= l.num;
            st().product(l.productId).sales += l.num;
        }
        m.cart.removeAll(lines);
        if (coupon != null) {
            coupon.used = true;
        }
        m.orders.add(o);
        return pay(m, o, method);
    }

    private static Address copy(Address a) {
        Address c = new Address();
        c.addressId = a.addressId;
        c.quId = a.quId;
        c.trueName = a.trueName;
        c.tel = a.tel;
        c.area = a.area;
        c.address = a.address;
        c.is_default = a.is_default;
        return c;
    }

    private void payByWallet(Member m, String password, BigDecimal total) {
        if (m.pay_password.isEmpty()) {
            throw new Fail("请设置6位支付密码");
        }
        if (!m.pay_password.equals(password)) {
            throw new Fail("支付密码错误");
        }
        if (money(m.wallet).compareTo(total) < 0) {
            throw new Fail("可用余额不足");
        }
    }

    /** Balance: lowers the wallet, records it, marks the order paid. Others: pay info only. */
    private Object pay(Member m, Order o, String method) {
        if (method.equals("1")) {
            m.wallet = moneyText(money(m.wallet).subtract(money(o.orders_total)));
            CashRecord c = new CashRecord();
            c.cashId = Integer.parseInt(st().newId());
            c.create_time = now();
            c.content = "余额支付订单" + o.order_number;
            c.amount = "-" + o.orders_total;
            c.type = "3";
            m.cash.add(c);
            o.order_status = "2";
            o.pay_time = now();
        }
        return obj("pay_method", Integer.parseInt(method),
                "alipay", method.equals("2") ? alipay(o.order_number, money(o.orders_total)) : "",
                "weixin", method.equals("3") ? weixin(o.order_number) : null);
    }

    /** PayBean: {pay_method, orderId, wallet_password}: pays an unpaid order. */
    private Object orderpay(Req r) {
        Member m = need(r);
        Order o = order(m, r.get("orderId"));
        String method = r.get("pay_method");
        if (!o.order_status.equals("1")) {
            throw new Fail("订单状态已改变");
        }
        if (!Arrays.asList("1", "2", "3").contains(method)) {
            throw new Fail("请选择支付方式");
        }
        if (method.equals("1")) {
            payByWallet(m, r.get("wallet_password"), money(o.orders_total));
        }
        o.pay_method = method;
        return pay(m, o, method);
    }

    /** Object (no data): {orderId}: an unpaid order becomes cancelled (6); stock and coupon return. */
    private Object quxiao(Req r) {
        Member m = need(r);
        Order o = order(m, r.get("orderId"));
        if (!o.order_status.equals("1")) {
            throw new Fail("该订单不能取消");
        }
        o.order_status = "6";
        for (OrderLine l : o.lines) {
            Product p = st().product(l.productId);
            Spec s = p == null ? null : State.spec(p, l.specsId);
            if (s != null) {
                s.store_count += l.num;
            }
        }
        for (HeldCoupon h : m.coupons) {
            if (h.recordId.equals(o.recordId)) {
                h.used = false;
            }
        }
        return OK;
    }

    /** Object (no data): {orderId}: done (5), cancelled (6) or a closed refund (7 with 3/4). */
    private Object deleteOrder(Req r) {
        Member m = need(r);
        Order o = order(m, r.get("orderId"));
        boolean closed = o.order_status.equals("5") || o.order_status.equals("6")
                || (o.order_status.equals("7") && (o.refund_status.equals("3") || o.refund_status.equals("4")));
        if (!closed) {
            throw new Fail("该订单不能删除");
        }
        m.orders.remove(o);
        return OK;
    }

    /** Object (no data): {orderId}: a paid, not yet received order becomes done (5). */
    private Object shouhuo(Req r) {
        Member m = need(r);
        Order o = order(m, r.get("orderId"));
        if (!paidNotReceived(o.order_status)) {
            throw new Fail("该订单不能确认收货");
        }
        o.order_status = "5";
        o.take_time = now();
        return OK;
    }

    /** Object (no data): {orderId, reason, tui_word, is_shou, images}: a paid order becomes a
     *  refund under review (7 / refund_status 1); a Refund is recorded. */
    private Object tuikuan(Req r) {
        Member m = need(r);
        Order o = order(m, r.get("orderId"));
        if (!paidNotReceived(o.order_status) && !o.order_status.equals("5")) {
            throw new Fail("该订单不能申请退款");
        }
        if (r.get("reason").isEmpty()) {
            throw new Fail("请选择退款原因");
        }
        o.before_refund = o.order_status;
        o.order_status = "7";
        o.refund_status = "1";
        o.reason = r.get("reason");
        o.tui_word = r.get("tui_word");
        o.images = r.get("images");
        o.is_shou = r.get("is_shou");
        o.tuiapply_time = now();
        State.Refund refund = new State.Refund();
        refund.refundId = st().newId();
        refund.orderId = o.orderId;
        refund.memberId = m.memberId;
        refund.reason = o.reason;
        refund.tui_word = o.tui_word;
        refund.images = o.images;
        refund.is_shou = o.is_shou;
        refund.create_time = o.tuiapply_time;
        st().refunds.add(refund);
        return OK;
    }

    /** Object (no data): {orderId} (or order_id): a refund under review is withdrawn; the order
     *  gets back its status from before the refund. */
    private Object canceltui(Req r) {
        Member m = need(r);
        Order o = order(m, r.get("orderId").isEmpty() ? r.get("order_id") : r.get("orderId"));
        if (!o.order_status.equals("7") || !(o.refund_status.equals("1") || o.refund_status.equals("2"))) {
            throw new Fail("该订单不能取消退款");
        }
        o.order_status = o.before_refund.isEmpty() ? "2" : o.before_refund;
        o.refund_status = "0";
        for (State.Refund refund : st().refunds) {
            if (refund.orderId.equals(o.orderId)) {
                refund.status = "0";
            }
        }
        return OK;
    }

    // ---------------------------------------------------------------- coupons

    /** PageData<CouponBean> {man_use, money, type, style_name, stop_time, is_ok ("1" usable with
     *  the given cart lines, "2" not), recordId}: {page, cartIds ("" or "null" = no check)}; the
     *  member's unused coupons. */
    private Object myquan(Req r) {
        Member m = need(r);
        List<CartLine> lines = IndexApi.cartLines(m, r.get("cartIds"));
        List<Object> rows = new ArrayList<>();
        for (HeldCoupon h : m.coupons) {
            CouponKind k = st().couponKind(h.quanId);
            if (h.used || k == null) {
                continue;
            }
            State.Category c = st().category(k.styleId);
            boolean ok = lines.isEmpty() || st().couponFits(k, lines);
            rows.add(obj("man_use", k.man_use, "money", k.money, "type", String.valueOf(k.type),
                    "style_name", c == null ? "全场" : c.style_name, "stop_time", k.stop_time,
                    "is_ok", ok ? "1" : "2", "recordId", h.recordId));
        }
        return page(rows, r.page());
    }

    /** List<ShareCouponBean> {quanId (int), name, money, type (int: 1 general)}: coupons the member
     *  can still claim (all of them when not logged in). */
    private Object quan(Req r) {
        List<Object> out = new ArrayList<>();
        for (CouponKind k : st().couponKinds) {
            if (r.member == null || held(r.member, k.quanId) == null) {
                out.add(obj("quanId", k.quanId, "name", k.name, "money", k.money, "type", k.type));
            }
        }
        return out;
    }

    static HeldCoupon held(Member m, int quanId) {
        for (HeldCoupon h : m.coupons) {
            if (h.quanId == quanId) {
                return h;
            }
        }
        return null;
    }

    /** Object (no data): {quanId}: claims one coupon; a coupon notice (type 1) is added. */
    private Object addquan(Req r) {
        Member m = need(r);
        CouponKind k;
        try {
            k = st().couponKind(Integer.parseInt(r.get("quanId")));
        } catch (NumberFormatException e) {
            k = null;
        }
        if (k == null) {
            throw new Fail("优惠券不存在");
        }
        if (held(m, k.quanId) != null) {
            throw new Fail("您已领取过该优惠券");
        }
        HeldCoupon h = new HeldCoupon();
        h.recordId = st().newId();
        h.quanId = k.quanId;
        m.coupons.add(h);
        Notice n = new Notice();
        n.noticeId = st().newId();
        n.type = "1";
        n.title = "优惠券到账";
        n.content = "您领取了" + k.name + "（" + k.money + "元）";
        n.create_time = now();
        m.notices.add(n);
        return OK;
    }

    /** SpreadBean {quan (coupons held), count (members invited), list[{memberId, tel, create_time}]} */
    private Object myspread(Req r) {
        Member m = need(r);
        List<Object> list = new ArrayList<>();
        for (Member o : st().members) {
            if (m.memberId.equals(o.inviter)) {
                String tel = o.tel == null || o.tel.length() < 11 ? String.valueOf(o.tel)
                        : o.tel.substring(0, 3) + "****" + o.tel.substring(7);
                list.add(obj("memberId", o.memberId, "tel", tel, "create_time", o.create_time));
            }
        }
        return obj("quan", String.valueOf(m.coupons.size()), "count", String.valueOf(list.size()), "list", list);
    }

    // ---------------------------------------------------------------- reviews

    /** Object (no data): multipart {productId, orderId, parent_order_id, grade (1-5), content,
     *  memberId, images0..n files}: stores a review; the order line becomes is_comment "1". */
    private Object productComment(Req r) {
        Member m = need(r);
        Product p = st().product(r.get("productId"));
        if (p == null) {
            throw new Fail("商品不存在");
        }
        if (!r.get("grade").matches("[1-5]")) {
            throw new Fail("请选择评分");
        }
        if (r.get("content").isEmpty()) {
            throw new Fail("请输入评价内容");
        }
        State.Comment c = new State.Comment();
        c.commentId = st().newId();
        c.productId = p.productId;
        c.orderId = r.get("orderId").isEmpty() ? r.get("parent_order_id") : r.get("orderId");
        c.memberId = m.memberId;
        c.nickName = m.nickName;
        c.avatar = m.image_head;
        c.grade = r.get("grade");
        c.content = r.get("content");
        c.create_time = now();
        for (byte[] img : r.files.values()) {
            String path = "Uploads/comment/" + st().newId() + ".png";
            st().uploads.put(path, img);
            c.images.add(path);
        }
        st().comments.add(c);
        for (Order o : m.orders) {
            if (o.orderId.equals(c.orderId) || o.orderId.equals(r.get("parent_order_id"))) {
                for (OrderLine l : o.lines) {
                    if (l.productId.equals(p.productId)) {
                        l.is_comment = "1";
                    }
                }
            }
        }
        return OK;
    }
}
