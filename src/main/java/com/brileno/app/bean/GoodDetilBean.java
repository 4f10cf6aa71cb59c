/*
 * Product detail model holding intro text, two image lists, name, price and spec name, selectable
 * specs, related products, the is_tejia, man and jian values, collectId and cartId, and
 * delivery-fee settings with their explanatory texts. Most fields are private behind getter and
 * setter pairs. specs and like are public fields with no accessors, and intro has only a getter,
 * so nothing in this class assigns it. Every scalar, including prices and counts, is a String, so
 * callers must parse numbers themselves.
 */
package com.brileno.app.bean;

import com.brileno.app.bean.model.HomePageIndex;

import java.util.List;

public class GoodDetilBean {
    private String intro;

    /**
     * Both image lists take HomePageIndex.SlideBean elements, not the SlideBean class nested at
     * the end of this class.
     */
    private List<HomePageIndex.SlideBean>images;
    private List<HomePageIndex.SlideBean>slide;

    public String getIntro() {
        return intro;
    }

    private String productId;
    private String product_name;
    private String sell_price;
    private String specs_name;

    /**
     * Public list of spec options; each option carries its own sell_price and store_count,
     * separate from the product-level sell_price.
     */
    public List<Specs> specs;
    /**
     * Serializable because ProductBean, itself Serializable, holds a List of Specs; a
     * non-serializable element would make serializing such a ProductBean throw
     * NotSerializableException.
     */
    public static class Specs implements java.io.Serializable {
        public String specsId;
        public String specs_name;
        public String sell_price;
        public String store_count;
        /**
         * Starts false for each new Specs and, unlike the other fields, is a boolean rather than a
         * String.
         */
        public boolean select = false;
    }

    /**
     * Related products are held as ProductBean, so they carry that class's fields.
     */
    public List<ProductBean> like;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    /**
     * is_tejia, man and jian are kept as raw Strings; this class does no parsing or checking of
     * them.
     */
    private String is_tejia;
    private String man;
    private String jian;
    private String collectId;
    private String cartId;
    public String getIs_tejia() {
        return is_tejia;
    }

    public void setIs_tejia(String is_tejia) {
        this.is_tejia = is_tejia;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getJian() {
        return jian;
    }

    public void setJian(String jian) {
        this.jian = jian;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * All delivery amounts are Strings that stay null until set, so any arithmetic needs a null
     * check and parsing by the caller.
     */
    private String peisong;//配送费
    private String mianfei;//满多少免费
    private String song_money;//满多少送余额
    private String qisong;//起送金额
    private String peisong_intro;//配送费说明
    private String mianfei_intro;//满多少免费说明
    private String qisong_intro;//满多少送余额说明

    public String getPeisong() {
        return peisong;
    }

    public void setPeisong(String peisong) {
        this.peisong = peisong;
    }

    public String getMianfei() {
        return mianfei;
    }

    public void setMianfei(String mianfei) {
        this.mianfei = mianfei;
    }

    public String getSong_money() {
        return song_money;
    }

    public void setSong_money(String song_money) {
        this.song_money = song_money;
    }

    public String getQisong() {
        return qisong;
    }

    public void setQisong(String qisong) {
        this.qisong = qisong;
    }

    public String getPeisong_intro() {
        return peisong_intro;
    }

    public void setPeisong_intro(String peisong_intro) {
        this.peisong_intro = peisong_intro;
    }

    public String getMianfei_intro() {
        return mianfei_intro;
    }

    public void setMianfei_intro(String mianfei_intro) {
        this.mianfei_intro = mianfei_intro;
    }

    public String getQisong_intro() {
        return qisong_intro;
    }

    public void setQisong_intro(String qisong_intro) {
        this.qisong_intro = qisong_intro;
    }

    public List<HomePageIndex.SlideBean> getSlide() {
        return slide;
    }

    public void setSlide(List<HomePageIndex.SlideBean> slide) {
        this.slide = slide;
    }

    public List<HomePageIndex.SlideBean> getImages() {
        return images;
    }

    public void setImages(List<HomePageIndex.SlideBean> images) {
        this.images = images;
    }

    /**
     * Nested image holder: one private image path with a getter and setter.
     */
    public static class SlideBean {
        private String image_path;

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }
    }
}
