/*
 * Decoded follower list: data leads to items, one per follow relation. Each item names both sides:
 * user_id and name for one user, and fellowuser_id and fellowuser_name for the other. It also
 * carries fellowtime as text and a user bean holding only an icon. Nothing assigns the fields
 * here, so missing ids read as 0 and missing text as null.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_myfans_list: the users who follow me.
 */
public class Fans {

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

            private int user_id;
            private String name;
            /**
             * fellowtime stays text, so any date arithmetic needs parsing first.
             */
            private String fellowtime;
            private int fellowuser_id;
            private String fellowuser_name;
            /**
             * user may be null, so reading its icon needs a check.
             */
            private UserBean user;

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getFellowtime() {
                return fellowtime;
            }

            public int getFellowuser_id() {
                return fellowuser_id;
            }

            public String getFellowuser_name() {
                return fellowuser_name;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {

                private String icon;

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
