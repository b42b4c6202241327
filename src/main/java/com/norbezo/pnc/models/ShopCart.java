/*
 * Decoded cart page: data leads to items, and each item is a cart line. A line holds its id,
 * objid, title, content, thumb, note, price, num, a type bean with its own id, and an obj_json
 * bean with text fields and an infoarray list of named entries. Only num has a setter, so a screen
 * can change a line's quantity in place while everything else stays as decoded. id, objid and
 * type.id are three separate numbers; the class does not relate them.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_shopcart_list: one page of the user's cart.
 */
public class ShopCart {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private int id;
            private int objid;
            private String title;
            private String content;
            private String thumb;
            private String note;
            /**
             * price is a double, so products carry binary rounding error: 19.9 * 3 gives
             * 59.699999999999996. Round any computed amount before showing it.
             */
            private double price;
            /**
             * num reads 0 when absent, and setNum stores any int, including 0 or negatives,
             * without a check.
             */
            private int num;
            private TypeBean type;
            private ObjJsonBean obj_json;

            public int getId() {
                return id;
            }

            public int getObjid() {
                return objid;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getThumb() {
                return thumb;
            }

            public String getNote() {
                return note;
            }

            public double getPrice() {
                return price;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public TypeBean getType() {
                return type;
            }

            public ObjJsonBean getObj_json() {
                return obj_json;
            }

            public static class TypeBean {

                private int id;

                public int getId() {
                    return id;
                }
            }

            public static class ObjJsonBean {

                private String shopgood_text;
                private String designtype_text;
                /**
                 * infoarray may be null or empty; each entry exposes only a name.
                 */
                private List<InfoarrayBean> infoarray;

                public String getShopgood_text() {
                    return shopgood_text;
                }

                public String getDesigntype_text() {
                    return designtype_text;
                }

                public List<InfoarrayBean> getInfoarray() {
                    return infoarray;
                }

                public static class IspassBean {

                }

                public static class InfoarrayBean {

                    private String name;

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
