/*
 * Decoded list of followed users: data leads to items, each with the followed user's id, name,
 * follow time and a fellowuser bean holding their icon. Friends extends this class without adding
 * members, so both lists share this shape, and any field change here changes both.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_myfellow_list: the users I follow.
 */
public class Fellow {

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

            private int fellowuser_id;
            private String fellowuser_name;
            private String fellowtime;
            /**
             * fellowuser may be null, so reading the icon needs a check.
             */
            private FellowuserBean fellowuser;

            public int getFellowuser_id() {
                return fellowuser_id;
            }

            public String getFellowuser_name() {
                return fellowuser_name;
            }

            public String getFellowtime() {
                return fellowtime;
            }

            public FellowuserBean getFellowuser() {
                return fellowuser;
            }

            public static class FellowuserBean {

                private String icon;

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
