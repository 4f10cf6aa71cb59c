/*
 * Index/* handlers of the shop server stand-in (catalogue, cart, order placing, flash sale,
 * topics, areas). Each handler says which app bean shape its data has.
 */
package com.brileno.stub;

import com.brileno.stub.ShopServer.Fail;
import com.brileno.stub.ShopServer.Req;
import com.brileno.stub.State.Area;
import com.brileno.stub.State.CartLine;
import com.brileno.stub.State.Category;
import com.brileno.stub.State.Comment;
import com.brileno.stub.State.CouponKind;
import com.brileno.stub.State.Favourite;
import com.brileno.stub.State.HeldCoupon;
import com.brileno.stub.State.Member;
import com.brileno.stub.State.Product;
import com.brileno.stub.State.Spec;
import com.brileno.stub.State.Topic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.brileno.stub.ShopServer.NOT_FOUND;
import static com.brileno.stub.ShopServer.OK;
import static com.brileno.stub.ShopServer.need;
import static com.brileno.stub.ShopServer.obj;
import static com.brileno.stub.ShopServer.page;
import static com.brileno.stub.State.money;
import static com.brileno.stub.State.moneyText;

/**
 * Each action is served from the shared State held by the server and answered as maps and lists
 * built with obj and page. Handlers that change data (cart, favourites) update the member's lists
 * in place. Handlers that need a signed-in member get it through need(r), and user-facing errors
 * are raised as Fail with a message.
 */
class IndexApi implements ShopServer.Api {
    private final ShopServer srv;

    IndexApi(ShopServer srv) {
        this.srv = srv;
    }

    /**
     * Reads srv.state on every call instead of caching it, so every handler works on whatever
     * State the server holds at that moment.
     */
    private State st() {
        return srv.state;
    }

    @Override
    public Object call(String action, Req r) {
        // Both addCollect and addCollection reach the same handler, as do delCollect and
        // delCollection. addOrder is handed to the user API, and any other action answers
        // NOT_FOUND.
        switch (action) {
            case "index": return index(r);
            case "xiaoquList": return xiaoquList(r, "");
            case "xiaoquMore": return xiaoquList(r, r.get("keyword"));
            case "styleList": return styleList();
            case "getEr": return getEr(r);
            case "productList": return productList(r);
            case "productSearch": return productSearch(r);
            case "likeList": return likeList(r);
            case "renqiList": return renqiList(r);
            case "productcou": return productcou(r);
            case "miaosha": return miaosha(r);
            case "zhuaninfo": return zhuaninfo(r);
            case "xiangqing": return xiangqing(r);
            case "getCommentList": return getCommentList(r);
            case "cartList": return cartList(r);
            case "addCart": return addCart(r);
            case "changeCart": return changeCart(r);
            case "delCart": return delCart(r);
            case "addCollect":
            case "addCollection": return addCollect(r);
            case "delCollect":
            case "delCollection": return delCollect(r);
            case "tijiaohtml": return tijiaohtml(r);
            case "addOrder": return srv.userApi.addOrder(r);
            default: return NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- shapes

    /** ProductBean (plus specs and collectId, which other screens' ProductBean may read). */
    Map<String, Object> product(Product p, Member m) {
        // Only the first spec supplies specs_name and sell_price, so every product needs at least
        // one spec. price() relies on the same first-spec rule.
        Spec s = p.specs.get(0);
        return obj("productId", p.productId, "list_img", p.list_img, "product_name", p.product_name,
                "specs_name", s.specs_name, "sell_price", s.sell_price, "num", "1",
                "manjian", manjian(p), "is_tejia", p.is_tejia,
                "qiang_num", String.valueOf(p.qiang_num), "xian_num", String.valueOf(p.xian_num),
                "specs", specs(p), "collectId", collectId(p, m));
    }

    List<Object> products(List<Product> ps, Member m) {
        List<Object> out = new ArrayList<>();
        for (Product p : ps) {
            out.add(product(p, m));
        }
        return out;
    }

    /** The first limit "guess you like" products, other than exceptId (null = none). */
    List<Object> likes(Member m, String exceptId, int limit) {
        List<Product> ps = new ArrayList<>();
        for (Product p : st().products) {
            // The loop keeps scanning after the limit is reached but adds nothing more. A null
            // exceptId excludes nothing, because equals(null) is false.
            if (p.like && !p.productId.equals(exceptId) && ps.size() < limit) {
                ps.add(p);
            }
        }
        return products(ps, m);
    }

    static String manjian(Product p) {
        // The tag appears only when jian is above zero. For example, man "50" with jian "5" gives
        // "满50减5", while jian "0" gives an empty string.
        return money(p.jian).signum() > 0 ? "满" + p.man + "减" + p.jian : "";
    }

    /** GoodDetilBean.Specs */
    static List<Object> specs(Product p) {
        List<Object> out = new ArrayList<>();
        for (Spec s : p.specs) {
            out.add(obj("specsId", s.specsId, "specs_name", s.specs_name, "sell_price", s.sell_price,
                    "store_count", String.valueOf(s.store_count)));
        }
        return out;
    }

    static String collectId(Product p, Member m) {
        // With no member, or with no favourite for this product, the answer is "0". Otherwise it
        // is the collectId of the first matching favourite in the member's list.
        if (m != null) {
            for (Favourite f : m.favourites) {
                if (f.productId.equals(p.productId)) {
                    return f.collectId;
                }
            }
        }
        return "0";
    }

    /** CategoryBean / StyleBean / HomePageIndex.StyleBean */
    static Map<String, Object> style(Category c) {
        return obj("styleId", c.styleId, "style_name", c.style_name, "image_path", c.image_path);
    }

    static BigDecimal price(Product p) {
        return money(p.specs.get(0).sell_price);
    }

    // ---------------------------------------------------------------- handlers

    /** HomePageIndex {slide[SlideBean], style[StyleBean], renqi[ProductBean],
     *  list[HomePageTuijianBean{styleId,style_name,head_image,productlist}], like[ProductBean], zhuanti[ZhuanTi] } */
    private Object index(Req r) {
        List<Object> slide = new ArrayList<>();
        for (State.Slide s : st().slides) {
            slide.add(obj("slideId", s.slideId, "image_path", s.image_path, "productId", s.productId,
                    "styleId", s.styleId, "href_type", s.href_type));
        }
        List<Object> style = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        for (Category c : st().categories) {
            style.add(style(c));
            List<Product> ps = new ArrayList<>();
            for (Product p : st().products) {
                // Each category row gets at most four of its products, taken in State order by
                // first-level category.
                if (p.styleId1.equals(c.styleId) && ps.size() < 4) {
                    ps.add(p);
                }
            }
            list.add(obj("styleId", c.styleId, "style_name", c.style_name, "head_image", c.head_image,
                    "productlist", products(ps, r.member)));
        }
        List<Product> renqi = new ArrayList<>();
        for (Product p : st().products) {
            if (p.renqi) {
                renqi.add(p);
            }
        }
        List<Object> zhuanti = new ArrayList<>();
        for (Topic t : st().topics) {
            zhuanti.add(obj("zhuanId", t.zhuanId, "image_index", t.image_index, "title", t.title, "name", t.name));
        }
        return obj("slide", slide, "style", style, "renqi", products(renqi, r.member), "list", list,
                "like", likes(r.member, null, 10), "zhuanti", zhuanti);
    }

    /** PageData<HomePageArea> {address,image_path,distance (metres),name,quId}, nearest first;
     *  city and xianqu (district), when given, must be in the address; xiaoquMore also filters by
     *  keyword in name or address. */
    private Object xiaoquList(Req r, String keyword) {
        // dbl turns a missing or unparseable coordinate into 0, so such a request measures
        // distances from latitude 0, longitude 0.
        double lat = dbl(r.get("lat")), lng = dbl(r.get("lng"));
        List<Area> areas = new ArrayList<>();
        for (Area a : st().areas) {
            // When city or xianqu is empty, it matches every address, because String.contains("")
            // is true.
            boolean inDistrict = a.address.contains(r.get("city")) && a.address.contains(r.get("xianqu"));
            if (inDistrict && (keyword.isEmpty() || a.name.contains(keyword) || a.address.contains(keyword))) {
                areas.add(a);
            }
        }
        // Distances are worked out once for sorting and again for the output. distance is the
        // rounded metre count as text, for example 1234.6 m becomes "1235".
        areas.sort(Comparator.comparingDouble(a -> metres(lat, lng, a.lat, a.lng)));
        List<Object> rows = new ArrayList<>();
        for (Area a : areas) {
            rows.add(obj("address", a.address, "image_path", a.image_path,
                    "distance", String.valueOf(Math.round(metres(lat, lng, a.lat, a.lng))),
                    "name", a.name, "quId", a.quId));
        }
        return page(rows, r.page());
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        // This is the haversine formula on a sphere of radius 6371000 m. One thousandth of a
        // degree of latitude comes out at about 111 m.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** List<CategoryBean>: the first-level categories. */
    private Object styleList() {
        List<Object> out = new ArrayList<>();
        for (Category c : st().categories) {
            out.add(style(c));
        }
        return out;
    }

    /** List<CategoryBean>: second-level children of styleId (all of them when styleId is absent). */
    private Object getEr(Req r) {
        List<Object> out = new ArrayList<>();
        for (Category c : st().categories) {
            // An empty styleId takes the children of every first-level category. A styleId that
            // matches no category, or one with no children, leaves the list empty and ends in
            // Fail.
            if (r.get("styleId").isEmpty() || c.styleId.equals(r.get("styleId"))) {
                for (Category k : c.children) {
                    out.add(style(k));
                }
            }
        }
        if (out.isEmpty()) {
            throw new Fail("没有分类");
        }
        return out;
    }

    /** PageData<ProductBean>. styleId2 (second level) or else styleId1 (first level) filters;
     *  optional keyword; sort keys: zonghe (by sales), youhui=1 (special offers and man-jian only),
     *  price_type=asc|desc (by price). */
    private Object productList(Req r) {
        String s1 = r.get("styleId1"), s2 = r.get("styleId2"), kw = r.get("keyword");
        List<Product> ps = new ArrayList<>();
        for (Product p : st().products) {
            // styleId2 is used only when it names a known category. Failing that, a known styleId1
            // filters by first level, and an unknown or empty id filters nothing.
            if (!s2.isEmpty() && st().category(s2) != null) {
                if (!p.styleId2.equals(s2)) {
                    continue;
                }
            } else if (!s1.isEmpty() && st().category(s1) != null && !p.styleId1.equals(s1)) {
                continue;
            }
            if (!kw.isEmpty() && !p.product_name.contains(kw)) {
                continue;
            }
            // With youhui=1, a product is dropped only when its is_tejia is "1" and it has no
            // man-jian tag. Every other product passes.
            if (r.get("youhui").equals("1") && p.is_tejia.equals("1") && manjian(p).isEmpty()) {
                continue;
            }
            ps.add(p);
        }
        // Sorting by sales happens first and sorting by price second. List.sort is stable, so when
        // price_type is given, products at the same price keep their sales order.
        if (!r.get("zonghe").isEmpty()) {
            ps.sort(Comparator.comparingInt((Product p) -> p.sales).reversed());
        }
        if (r.get("price_type").equals("desc")) {
            ps.sort(Comparator.comparing(IndexApi::price).reversed());
        } else if (r.get("price_type").equals("asc")) {
            ps.sort(Comparator.comparing(IndexApi::price));
        }
        return page(products(ps, r.member), r.page());
    }

    /** PageData<ProductBean>: names containing keyword. */
    private Object productSearch(Req r) {
        List<Product> ps = new ArrayList<>();
        for (Product p : st().products) {
            if (p.product_name.contains(r.get("keyword"))) {
                ps.add(p);
            }
        }
        return page(products(ps, r.member), r.page());
    }

    /** PageData<ProductBean>: the "guess you like" products. */
    private Object likeList(Req r) {
        List<Product> ps = new ArrayList<>();
        for (Product p : st().products) {
            if (p.like) {
                ps.add(p);
            }
        }
        return page(products(ps, r.member), r.page());
    }

    /** SpecialOfferListBean {list:[ProductBean]} (also count/data like PageData):
     *  type 1 popular, 2 special offers, anything else all products by sales; keyword (name or
     *  intro), "" = all. */
    private Object renqiList(Req r) {
        List<Product> ps = new ArrayList<>();
        for (Product p : st().products) {
            String t = r.get("type");
            boolean found = (p.product_name + p.intro).contains(r.get("keyword"));
            // Type "1" keeps the popular products. Every other type keeps all products except that
            // type "2" drops those whose is_tejia is "1". The keyword is searched in the name and
            // intro joined together, so it can match across the join.
            if (found && (t.equals("1") ? p.renqi : !t.equals("2") || !p.is_tejia.equals("1"))) {
                ps.add(p);
            }
        }
        // Only types other than "1" and "2" are sorted by sales, highest first. Types "1" and "2"
        // keep State order.
        if (!r.get("type").equals("1") && !r.get("type").equals("2")) {
            ps.sort(Comparator.comparingInt((Product p) -> p.sales).reversed());
        }
        List<Object> rows = products(ps, r.member);
        // The same row list is given under both list and data, and count is its full size, since
        // this answer is not paged.
        return obj("list", rows, "count", rows.size(), "data", rows);
    }

    /** PageData<ProductBean>: products priced within "low-high" (field price, or desc); "" = all. */
    private Object productcou(Req r) {
        // The range is split at the first '-'. For example, "10-20" gives lo 10 and hi 20, and
        // both ends are inclusive. Text without '-' leaves lo null, which keeps every product.
        String range = r.get("price").isEmpty() ? r.get("desc") : r.get("price");
        BigDecimal lo = null, hi = null;
        if (range.contains("-")) {
            lo = money(range.substring(0, range.indexOf('-')));
            hi = money(range.substring(range.indexOf('-') + 1));
        }
        List<Product> ps = new ArrayList<>();
        for (Product p : st().products) {
            if (lo == null || (price(p).compareTo(lo) >= 0 && price(p).compareTo(hi) <= 0)) {
                ps.add(p);
            }
        }
        return page(products(ps, r.member), r.page());
    }

    /** TimeShopBean {seconds,status (1 not started,2 on,3 over),count,miao_start,miao_stop,
     *  list[ProductBean with xian_num/qiang_num], slide[{image_path}]}. */
    private Object miaosha(Req r) {
        // The sale window is fixed at two hours from miaoshaStart. seconds counts down to stop and
        // never goes below 0. status is "2" whenever now is before stop, even before start, and
        // "3" after it.
        long start = st().miaoshaStart, stop = start + 2 * 3600 * 1000L, now = System.currentTimeMillis();
        List<Product> ps = new ArrayList<>();
        for (Product p : st().products) {
            if (p.xian_num > 0) {
                ps.add(p);
            }
        }
        // Flash-sale products are those with xian_num above 0. count is the number of all of them,
        // while list carries only the requested page.
        Map<String, Object> pg = page(products(ps, r.member), r.page());
        List<Object> slide = new ArrayList<>();
        for (String img : st().miaoshaSlides) {
            slide.add(obj("image_path", img));
        }
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm");
        return obj("seconds", (int) Math.max(0, (stop - now) / 1000), "status", now < stop ? "2" : "3",
                "count", String.valueOf(ps.size()), "miao_start", hm.format(new java.util.Date(start)),
                "miao_stop", hm.format(new java.util.Date(stop)), "list", pg.get("data"), "slide", slide);
    }

    /** ZtBean {image_info, list[ZtListBean{style_name, products[ProductBean]}]}: a topic's products
     *  grouped by first-level category. */
    private Object zhuaninfo(Req r) {
        // Groups follow category order, and within a group products follow the topic's productIds
        // order. Ids with no product are skipped. A product whose first-level category is in no
        // category row appears in no group, and categories with no products give no group.
        for (Topic t : st().topics) {
            if (t.zhuanId.equals(r.get("zhuanId"))) {
                List<Object> list = new ArrayList<>();
                for (Category c : st().categories) {
                    List<Product> ps = new ArrayList<>();
                    for (String id : t.productIds) {
                        Product p = st().product(id);
                        if (p != null && p.styleId1.equals(c.styleId)) {
                            ps.add(p);
                        }
                    }
                    if (!ps.isEmpty()) {
                        list.add(obj("style_name", c.style_name, "products", products(ps, r.member)));
                    }
                }
                return obj("image_info", t.image_info, "list", list);
            }
        }
        throw new Fail("专题不存在");
    }

    /** GoodDetilBean {intro, images[{image_path}], slide[{image_path}], productId, product_name,
     *  sell_price, specs_name, specs[Specs], like[ProductBean], is_tejia, man, jian, collectId ("0" =
     *  not a favourite), cartId ("0" = not in the cart), peisong, mianfei, song_money, qisong,
     *  peisong_intro, mianfei_intro, qisong_intro} plus comment[CommentBean] and comment_count. */
    private Object xiangqing(Req r) {
        Product p = st().product(r.get("productId"));
        if (p == null) {
            throw new Fail("商品不存在");
        }
        List<Object> images = new ArrayList<>();
        for (String img : p.images) {
            images.add(obj("image_path", img));
        }
        // The loop does not stop at a match, so cartId is the last cart line for this product,
        // whatever its spec.
        String cartId = "0";
        if (r.member != null) {
            for (CartLine l : r.member.cart) {
                if (l.productId.equals(p.productId)) {
                    cartId = l.cartId;
                }
            }
        }
        List<Object> comments = comments(p.productId);
        State.Settings s = st().settings;
        Spec first = p.specs.get(0);
        // Only the two newest comments are sent, while comment_count gives the total. The like
        // list leaves out the product being shown and holds at most six.
        return obj("intro", p.intro, "images", images, "slide", images, "productId", p.productId,
                "product_name", p.product_name, "sell_price", first.sell_price, "specs_name", first.specs_name,
                "specs", specs(p), "like", likes(r.member, p.productId, 6), "is_tejia", p.is_tejia,
                "man", p.man, "jian", p.jian, "collectId", collectId(p, r.member), "cartId", cartId,
                "peisong", s.peisong, "mianfei", s.mianfei, "song_money", s.song_money, "qisong", s.qisong,
                "peisong_intro", s.peisong_intro, "mianfei_intro", s.mianfei_intro, "qisong_intro", s.qisong_intro,
                "comment", comments.size() > 2 ? comments.subList(0, 2) : comments,
                "comment_count", String.valueOf(comments.size()));
    }

    /** CommodityBean / GoodDetilBean.CommentBean {commentId, avatar, image_head, nickName, grade,
     *  content, images[String], create_time}, newest first. */
    List<Object> comments(String productId) {
        List<Object> out = new ArrayList<>();
        for (Comment c : st().comments) {
            if (c.productId.equals(productId)) {
                // Each match is put at the front, so the output is State's comment order reversed.
                out.add(0, obj("commentId", c.commentId, "avatar", c.avatar, "image_head", c.avatar,
                        "nickName", c.nickName, "grade", c.grade, "content", c.content, "images", c.images,
                        "create_time", c.create_time));
            }
        }
        return out;
    }

    /** List<CommodityBean> (a bare list, one page of 10). */
    private Object getCommentList(Req r) {
        // Only the data list of the page is returned, without the count wrapper.
        return page(comments(r.get("productId")), r.page()).get("data");
    }

    /** PageData<ShopCarBean>: count = number of cart lines, data = lines {cartId, productId,
     *  specsId, product_name, specs_name, sell_price, list_img, num, is_tejia, manjian, man, jian,
     *  store_count} (selected is the app's own flag). */
    private Object cartList(Req r) {
        Member m = need(r);
        List<Object> rows = new ArrayList<>();
        for (CartLine l : m.cart) {
            Product p = st().product(l.productId);
            // Lines whose product or spec is no longer in State are skipped. So count gives the
            // lines shown, which can be fewer than the member's cart holds.
            Spec s = p == null ? null : State.spec(p, l.specsId);
            if (s == null) {
                continue;
            }
            rows.add(obj("cartId", l.cartId, "productId", p.productId, "specsId", s.specsId,
                    "product_name", p.product_name, "specs_name", s.specs_name, "sell_price", s.sell_price,
                    "list_img", p.list_img, "num", String.valueOf(l.num), "is_tejia", p.is_tejia,
                    "manjian", manjian(p), "man", p.man, "jian", p.jian,
                    "store_count", String.valueOf(s.store_count)));
        }
        return obj("count", rows.size(), "data", rows);
    }

    /** Object (no data): {productId, num, specsId?}; the same product and spec add up in one line. */
    private Object addCart(Req r) {
        Member m = need(r);
        Product p = st().product(r.get("productId"));
        if (p == null) {
            throw new Fail("商品不存在");
        }
        // With no specsId the first spec is used. An unknown specsId fails rather than falling
        // back.
        Spec s = r.get("specsId").isEmpty() ? p.specs.get(0) : State.spec(p, r.get("specsId"));
        if (s == null) {
            throw new Fail("规格不存在");
        }
        int num;
        try {
            // A missing or non-numeric num counts as 1, but an explicit 0 or a negative number
            // fails below.
            num = Integer.parseInt(r.get("num"));
        } catch (NumberFormatException e) {
            num = 1;
        }
        if (num < 1) {
            throw new Fail("数量不正确");
        }
        CartLine line = null;
        for (CartLine l : m.cart) {
            if (l.productId.equals(p.productId) && l.specsId.equals(s.specsId)) {
                line = l;
            }
        }
        // Stock is checked against the total the line would reach. For example, 3 already in the
        // cart plus 2 more against a store_count of 4 gives 5, which fails, and the cart stays
        // unchanged.
        int total = num + (line == null ? 0 : line.num);
        if (total > s.store_count) {
            throw new Fail("库存不足");
        }
        // A new line is made only when no line has this product and spec, which keeps one line per
        // product and spec pair.
        if (line == null) {
            line = new CartLine();
            line.cartId = st().newId();
            line.productId = p.productId;
            line.specsId = s.specsId;
            m.cart.add(line);
        }
        line.num = total;
        return OK;
    }

    /** Object (no data): {cartId, type}: type 1 adds one, type 2 removes one (not below 1). */
    private Object changeCart(Req r) {
        Member m = need(r);
        // cartLine raises Fail when the cartId is not in this member's cart, so the steps below
        // always have a line to work on.
        CartLine line = cartLine(m, r.get("cartId"));
        Product p = st().product(line.productId);
        Spec s = State.spec(p, line.specsId);
        if (r.get("type").equals("1")) {
            // Adding one is limited by the spec's current store_count. Removing one stops at 1,
            // and deleting a line goes through delCart instead. Any type other than "1" or "2"
            // fails.
            if (line.num + 1 > s.store_count) {
                throw new Fail("库存不足");
            }
            line.num++;
        } else if (r.get("type").equals("2")) {
            if (line.num <= 1) {
                throw new Fail("不能再少了");
            }
            line.num--;
        } else {
            throw new Fail("参数错误");
        }
        return OK;
    }

    /**
     * Looks up one line of the member's own cart by cartId and raises Fail when it is not there.
     */
    static CartLine cartLine(Member m, String cartId) {
        for (CartLine l : m.cart) {
            if (l.cartId.equals(cartId)) {
                return l;
            }
        }
        throw new Fail("购物车商品不存在");
    }

    /**
     * The result follows the order of the ids given. Unknown ids are skipped, and an id repeated
     * in the text appears twice in the result.
     */
    static List<CartLine> cartLines(Member m, String cartIds) {
        List<CartLine> out = new ArrayList<>();
        for (String id : ids(cartIds)) {
            for (CartLine l : m.cart) {
                if (l.cartId.equals(id)) {
                    out.add(l);
                }
            }
        }
        return out;
    }

    /** Object (no data): {cartIds: "id,id,..."}. */
    private Object delCart(Req r) {
        Member m = need(r);
        List<String> ids = ids(r.get("cartIds"));
        // Ids that are not in the cart are ignored. The only failure is an empty id list.
        if (ids.isEmpty()) {
            throw new Fail("请选择商品");
        }
        m.cart.removeIf(l -> ids.contains(l.cartId));
        return OK;
    }

    /**
     * Splits on commas, trims each piece and drops blank ones. For example, "a, ,b," gives [a, b],
     * and an empty string gives an empty list.
     */
    static List<String> ids(String s) {
        List<String> out = new ArrayList<>();
        for (String id : s.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** CollectIdBean {collectId}: {productId}; an existing favourite answers its id. */
    private Object addCollect(Req r) {
        Member m = need(r);
        Product p = st().product(r.get("productId"));
        if (p == null) {
            throw new Fail("商品不存在");
        }
        String id = collectId(p, m);
        // Adding a product that is already a favourite changes nothing and returns its existing
        // id. New favourites go to the front of the list.
        if (id.equals("0")) {
            Favourite f = new Favourite();
            f.collectId = st().newId();
            f.productId = p.productId;
            m.favourites.add(0, f);
            id = f.collectId;
        }
        return obj("collectId", id);
    }

    /** Object (no data): {collectIds: "id,id,..."} (or productId). */
    private Object delCollect(Req r) {
        Member m = need(r);
        // collectIds is preferred, and the single collectId is the fallback. A favourite is also
        // removed when its productId matches the productId field.
        List<String> ids = ids(r.get("collectIds").isEmpty() ? r.get("collectId") : r.get("collectIds"));
        String productId = r.get("productId");
        int before = m.favourites.size();
        m.favourites.removeIf(f -> ids.contains(f.collectId) || f.productId.equals(productId));
        // The call fails only when nothing was removed. Removing any one of several ids counts as
        // success.
        if (m.favourites.size() == before) {
            throw new Fail("收藏不存在");
        }
        return OK;
    }

    /** ConfirmOrderInfoBean {recordId (best usable coupon or ""), qu_name, quId, trueName, tel, area,
     *  address, addressId (the default address), song_time1, song_time2, freight}: {amount, cartIds}. */
    private Object tijiaohtml(Req r) {
        Member m = need(r);
        State.Address a = null;
        for (State.Address x : m.addresses) {
            // The first address is taken as a start. Any address with is_default "2" then replaces
            // it, so the last such address wins, or else the first address is used.
            if (a == null || x.is_default.equals("2")) {
                a = x;
            }
        }
        List<CartLine> lines = cartLines(m, r.get("cartIds"));
        String recordId = "";
        BigDecimal best = BigDecimal.ZERO;
        for (HeldCoupon h : m.coupons) {
            CouponKind k = st().couponKind(h.quanId);
            // The coupon chosen is the unused one, with a known kind that fits these lines, worth
            // the most. The comparison is strict, so the earliest of equal values is kept, and a
            // coupon worth zero is never chosen.
            if (!h.used && k != null && st().couponFits(k, lines) && money(k.money).compareTo(best) > 0) {
                best = money(k.money);
                recordId = h.recordId;
            }
        }
        State.Area q = a == null ? null : st().area(a.quId);
        // Freight is free only when amount is strictly above mianfei. For example, with mianfei
        // "50", an amount of "50" still pays the peisong charge.
        String freight = money(r.get("amount")).compareTo(money(st().settings.mianfei)) > 0 ? "0.00"
                : moneyText(money(st().settings.peisong));
        return obj("recordId", recordId, "qu_name", q == null ? "" : q.name, "quId", a == null ? "" : a.quId,
                "trueName", a == null ? "" : a.trueName, "tel", a == null ? "" : a.tel,
                "area", a == null ? "" : a.area, "address", a == null ? "" : a.address,
                "addressId", a == null ? "" : a.addressId, "song_time1", "30分钟", "song_time2", "今天",
                "freight", freight);
    }
}
