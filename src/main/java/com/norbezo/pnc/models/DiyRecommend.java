/*
 * Decoded recommendation list: data leads to items, each with a thumb picture and a goodspecoption
 * that names a shop good id and a specids string. Every getter may return null or 0 when nothing
 * was written into the field.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_diy_recommend_list: recommended DIY goods, each with the spec option it opens.
 */
public class DiyRecommend {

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

            private String thumb;
            private GoodspecoptionBean goodspecoption;

            public String getThumb() {
                return thumb;
            }

            public GoodspecoptionBean getGoodspecoption() {
                return goodspecoption;
            }

            public static class GoodspecoptionBean {

                /**
                 * shopgood_id reads 0 when absent; specids is one String that the caller parses.
                 */
                private int shopgood_id;
                private String specids;

                public int getShopgood_id() {
                    return shopgood_id;
                }

                public String getSpecids() {
                    return specids;
                }
            }
        }
    }
}
