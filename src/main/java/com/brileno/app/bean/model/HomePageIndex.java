/*
 * Models a home page payload as six lists: slides, styles, two product lists (renqi and like),
 * recommendation entries and zhuanti entries. Their element types are the static nested classes
 * declared here or ProductBean and HomePageTuijianBean. The class keeps whatever list a setter is
 * given, with no copying and no null checks, and every list field starts as null. The nested types
 * are plain value holders whose single values are all strings, including ids and prices, so any
 * numeric meaning is left to the code that reads them.
 */
package com.brileno.app.bean.model;

import com.brileno.app.bean.HomePageTuijianBean;
import com.brileno.app.bean.ProductBean;

import java.util.List;

public class HomePageIndex {

    private List<SlideBean> slide;
    private List<StyleBean> style;
    /**
     * Both renqi and like hold ProductBean elements, not the nested RenqiBean type, so changes to
     * ProductBean affect both lists.
     */
    private List<ProductBean> renqi;
    private List<HomePageTuijianBean> list;
    private List<ProductBean> like;
    /**
     * Public and without a getter or setter, unlike the other lists, so reads and writes go
     * straight to the field.
     */
    public List<ZhuanTi>zhuanti;

    public List<SlideBean> getSlide() {
        return slide;
    }

    public void setSlide(List<SlideBean> slide) {
        this.slide = slide;
    }

    public List<StyleBean> getStyle() {
        return style;
    }

    public void setStyle(List<StyleBean> style) {
        this.style = style;
    }

    public List<ProductBean> getRenqi() {
        return renqi;
    }

    public void setRenqi(List<ProductBean> renqi) {
        this.renqi = renqi;
    }

    public List<HomePageTuijianBean> getList() {
        return list;
    }

    public void setList(List<HomePageTuijianBean> list) {
        this.list = list;
    }

    public List<ProductBean> getLike() {
        return like;
    }

    public void setLike(List<ProductBean> like) {
        this.like = like;
    }

    /**
     * One zhuanti entry with zhuanId, image_index, title and name, all public strings with no
     * accessors.
     */
    public static class ZhuanTi{
        public String zhuanId;
        public String image_index;
        public String title;
        public String name;
    }
    /**
     * Exposes its ids and href_type as public fields but keeps image_path private behind
     * accessors; a slide holds both a productId and a styleId, so it can refer to either.
     */
    public static class SlideBean {
        public String slideId;
        private String image_path;
        public String productId;
        public String styleId;
        public String href_type;

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }
    }

    /**
     * Style id, name and image path, all private strings reached only through the matching
     * accessors.
     */
    public static class StyleBean {

        private String styleId;
        private String style_name;
        private String image_path;

        public String getStyleId() {
            return styleId;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public String getStyle_name() {
            return style_name;
        }

        public void setStyle_name(String style_name) {
            this.style_name = style_name;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }
    }

    /**
     * Product summary in which sell_price is a string, so any caller doing price arithmetic or
     * comparison must parse it first.
     */
    public static class RenqiBean {

        private String productId;
        private String product_name;
        private String sell_price;
        private String list_img;
        private String is_tejia;
        private String manjian;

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

        public String getList_img() {
            return list_img;
        }

        public void setList_img(String list_img) {
            this.list_img = list_img;
        }

        public String getIs_tejia() {
            return is_tejia;
        }

        public void setIs_tejia(String is_tejia) {
            this.is_tejia = is_tejia;
        }

        public String getManjian() {
            return manjian;
        }

        public void setManjian(String manjian) {
            this.manjian = manjian;
        }
    }

    /**
     * Groups a style id, a style name and a head image with a productlist of ProductBean.
     */
    public static class ListBean {
        private String styleId;
        private String style_name;
        private String head_image;

        public String getStyleId() {
            return styleId;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public String getStyle_name() {
            return style_name;
        }

        public void setStyle_name(String style_name) {
            this.style_name = style_name;
        }



        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        private List<ProductBean> productlist;



        public List<ProductBean> getProductlist() {
            return productlist;
        }


    }
}
