/*
 * Gson fills these classes by field name from the banner answer, so renaming a field breaks its
 * mapping; only getters exist.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_mobile_banner as read through Api: data.items are the banner pages.
 */
public class BannerBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null, not an empty list, when the answer has no items key.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String title;
            private String img;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
