/*
 * The shop server stand-in's in-memory state (part of ShopServer). Seeded from
 * com/brileno/stub/data/shop.json (settings, areas, categories, products, ads, coupons, flash sale,
 * topics, reviews) and members.json (members with their addresses, cart, orders, favourites,
 * coupons, notices, wallet records). All fields are public so tests can read and change them.
 */
package com.brileno.stub;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    public static class Settings {
        public String peisong;      // delivery fee
        public String mianfei;      // free delivery above this total (MANJIAN)
        public String qisong;       // minimum order (QISONG)
        public String song_money;
        public String peisong_intro, mianfei_intro, qisong_intro;
        public String guanggao_title, guanggao_image;
        public String zt_image;
    }

    public static class Area {
        public String quId, name, address, image_path;
        public double lat, lng;
    }

    public static class Category {
        public String styleId, style_name, image_path, head_image;
        public List<Category> children = new ArrayList<>();
    }

    public static class Spec {
        public String specsId, specs_name, sell_price;
        public int store_count;
    }

    public static class Product {
        public String productId, product_name, styleId1, styleId2, list_img, intro;
        public String is_tejia = "1";   // "1" = ordinary, "2" = special offer
        public String man = "0", jian = "0";
        public boolean renqi, like;
        public int sales;
        public int xian_num, qiang_num; // flash sale: amount offered, amount sold (xian_num 0 = not in the sale)
        public List<String> images = new ArrayList<>();
        public List<Spec> specs = new ArrayList<>();
    }

    public static class Slide {
        public String slideId, image_path, href_type, productId = "", styleId = "";
    }

    public static class Topic {
        public String zhuanId, image_index, image_info, title, name;
        public List<String> productIds = new ArrayList<>();
    }

    /** A coupon the shop hands out (User/quan, User/addquan). type 1 = any goods, 2 = one category. */
    public static class CouponKind {
        public int quanId, type;
        public String name, money, man_use, styleId = "", stop_time;
    }

    public static class Comment {
        public String commentId, productId, orderId, memberId, nickName, avatar, grade, content, create_time;
        public List<String> images = new ArrayList<>();
    }

    public static class Address {
        public String addressId, quId, trueName, tel, area, address;
        public String is_default = "1"; // "2" = default (ConfirmOrderActivity, MyAddressListAdapter)
    }

    public static class CartLine {
        public String cartId, productId, specsId;
        public int num;
    }

    public static class OrderLine {
        public String productId, specsId, product_name, specs_name, sell_price, list_img;
        public int num;
        public String is_comment = "0";
    }

    public static class Order {
        public String orderId, order_number;
        /** 1 unpaid, 2 to deliver, 3 delivering, 4 delivered, 5 done, 6 cancelled, 7 refund (see refund_status). */
        public String order_status;
        /** 0 none, 1 under review, 2 agreed, 3 refused, 4 refunded. */
        public String refund_status = "0";
        public String before_refund = "";
        public String orders_total, goods_total, freight = "0.00", youhui = "0.00";
        public String recordId = "", addressId = "", leave_word = "", pay_method = "";
        public String song_time = "", create_time = "", pay_time = "", take_time = "", tuiapply_time = "", tui_time = "";
        public String reason = "", tui_word = "", images = "", is_shou = "";
        public Address address;
        public List<OrderLine> lines = new ArrayList<>();
    }

    public static class Favourite {
        public String collectId, productId;
    }

    public static class HeldCoupon {
        public String recordId;
        public int quanId;
        public boolean used;
    }

    /** type "0" shop notices, "1" coupon notices. */
    public static class Notice {
        public String noticeId, type, title, content, create_time;
        public boolean read;
    }

    /** A wallet record; type 1 WeChat, 2 Alipay, 3 balance payment. amount is signed. */
    public static class CashRecord {
        public int cashId;
        public String create_time, content, amount, type;
    }

    /** A recharge started by User/addRecharge; nothing is credited until paid (never, here). */
    public static class Recharge {
        public String rechargeId, amount, pay_method, status = "0";
    }

    public static class Member {
        public String memberId, tel, password, nickName, sex = "0", image_head = "";
        /** The balance-payment password; "" = not set. */
        public String pay_password = "";
        public String wallet = "0.00";
        public String openid = "", inviter = "", create_time = "";
        public List<Address> addresses = new ArrayList<>();
        public List<CartLine> cart = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public List<Favourite> favourites = new ArrayList<>();
        public List<HeldCoupon> coupons = new ArrayList<>();
        public List<Notice> notices = new ArrayList<>();
        public List<CashRecord> cash = new ArrayList<>();
        public List<Recharge> recharges = new ArrayList<>();
    }

    /** A supplier application (User/addApply): the posted fields plus memberId. */
    public static class Application {
        public String memberId;
        public Map<String, String> fields = new LinkedHashMap<>();
    }

    public static class Refund {
        public String refundId, orderId, memberId, reason, tui_word, images, is_shou, create_time;
        public String status = "1"; // 1 under review, 0 cancelled
    }

    static class Shop {
        Settings settings;
        List<Area> areas;
        List<Category> categories;
        List<Product> products;
        List<Slide> slides;
        List<CouponKind> coupons;
        List<Topic> topics;
        List<Comment> comments;
        List<String> miaoshaSlides;
    }

    public Settings settings;
    public List<Area> areas;
    public List<Category> categories;
    public List<Product> products;
    public List<Slide> slides;
    public List<CouponKind> couponKinds;
    public List<Topic> topics;
    public List<Comment> comments;
    public List<String> miaoshaSlides;
    public List<Member> members;
    public List<Application> applications;
    public List<Refund> refunds;
    /** Uploaded files by the path answered for them (served back by GET). */
    public Map<String, byte[]> uploads;
    /** WeChat log-in codes -> openid, as WeChat's code exchange would answer them; a test plays
     *  WeChat by putting a code here, and Login/weiLogin uses each code once. */
    public Map<String, String> wxCodes;
    /** The flash sale runs from reset() for two hours. */
    public long miaoshaStart;
    private int nextId;

    public void reset() {
        Shop shop = read("data/shop.json", new TypeToken<Shop>() { });
        settings = shop.settings;
        areas = shop.areas;
        categories = shop.categories;
        products = shop.products;
        slides = shop.slides;
        couponKinds = shop.coupons;
        topics = shop.topics;
        comments = shop.comments;
        miaoshaSlides = shop.miaoshaSlides;
        members = read("data/members.json", new TypeToken<List<Member>>() { });
        applications = new ArrayList<>();
        refunds = new ArrayList<>();
        uploads = new LinkedHashMap<>();
        wxCodes = new LinkedHashMap<>();
        miaoshaStart = System.currentTimeMillis();
        nextId = 5000;
    }

    private static <T> T read(String name, TypeToken<T> type) {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return ShopServer.GSON.fromJson(in, type.getType());
        } catch (Exception e) {
            throw new RuntimeException("cannot read seed " + name, e);
        }
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    // ---- look-ups ----

    public Member member(String memberId) {
        if (memberId == null || memberId.isEmpty()) {
            return null;
        }
        for (Member m : members) {
            if (m.memberId.equals(memberId)) {
                return m;
            }
        }
        return null;
    }

    public Member memberByTel(String tel) {
        for (Member m : members) {
            if (tel != null && tel.equals(m.tel)) {
                return m;
            }
        }
        return null;
    }

    public Member memberByOpenid(String openid) {
        if (openid == null || openid.isEmpty()) {
            return null;
        }
        for (Member m : members) {
            if (openid.equals(m.openid)) {
                return m;
            }
        }
        return null;
    }

    public Product product(String productId) {
        for (Product p : products) {
            if (p.productId.equals(productId)) {
                return p;
            }
        }
        return null;
    }

    public Area area(String quId) {
        for (Area a : areas) {
            if (a.quId.equals(quId)) {
                return a;
            }
        }
        return null;
    }

    public Category category(String styleId) {
        for (Category c : categories) {
            if (c.styleId.equals(styleId)) {
                return c;
            }
            for (Category k : c.children) {
                if (k.styleId.equals(styleId)) {
                    return k;
                }
            }
        }
        return null;
    }

    public CouponKind couponKind(int quanId) {
        for (CouponKind k : couponKinds) {
            if (k.quanId == quanId) {
                return k;
            }
        }
        return null;
    }

    static Spec spec(Product p, String specsId) {
        for (Spec s : p.specs) {
            if (s.specsId.equals(specsId)) {
                return s;
            }
        }
        return null;
    }

    // ---- money and time ----

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    static String moneyText(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Line total after the product's own "man X jian Y" (as the app's cart screens compute it). */
    BigDecimal lineTotal(Product p, Spec s, int num) {
        BigDecimal t = money(s.sell_price).multiply(new BigDecimal(num));
        if (t.compareTo(money(p.man)) >= 0) {
            t = t.subtract(money(p.jian));
        }
        return t;
    }

    /** Whether a held coupon can be used on goods of these cart lines. */
    boolean couponFits(CouponKind k, List<CartLine> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (CartLine l : lines) {
            Product p = product(l.productId);
            Spec s = p == null ? null : spec(p, l.specsId);
            if (s == null) {
                continue;
            }
            if (k.type == 2 && !k.styleId.equals(p.styleId1) && !k.styleId.equals(p.styleId2)) {
                continue;
            }
            sum = sum.add(lineTotal(p, s, l.num));
        }
        return sum.compareTo(BigDecimal.ZERO) > 0 && sum.compareTo(money(k.man_use)) >= 0;
    }
}
