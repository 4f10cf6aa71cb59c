package com.brileno.app.ui.myshopcar;

import java.util.List;

/**
 * Reply of cartList: the member's cart grouped by product type. select_status is 1 when selected,
 * 0 when not; count and select_count are the numbers of lines and of selected lines.
 */
public class MyShopCarBean {
    private String price_difference;
    private int select_status;
    private String count;
    private String select_count;
    private double total_price;
    private List<ListBeanX> list;

    public String getPrice_difference() {
        return price_difference;
    }

    public int getSelect_status() {
        return select_status;
    }

    public String getCount() {
        return count;
    }

    public String getSelect_count() {
        return select_count;
    }

    public double getTotal_price() {
        return total_price;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * One product type group of the cart with its lines.
     */
    public static class ListBeanX {
        private int select_status;
        private String name;
        private String count;
        private String type;
        private List<ListBean> list;

        public int getSelect_status() {
            return select_status;
        }

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }

        public String getType() {
            return type;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One cart line.
         */
        public static class ListBean {
            private int select_status;
            private String list_img;
            private String product_name;
            private String specs_name;
            private String sell_price;
            private String num;
            private String cartId;
            private String productId;

            public int getSelect_status() {
                return select_status;
            }

            public String getList_img() {
                return list_img;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getSpecs_name() {
                return specs_name;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getNum() {
                return num;
            }

            public String getCartId() {
                return cartId;
            }

            public String getProductId() {
                return productId;
            }
        }
    }
}
