/*
 * Gson fills these classes by field name from the address-list answer, so each field name has to
 * match its JSON key. Nothing here checks or changes the values. Keys that the server leaves out
 * stay null, or 0 for the int fields.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_me_address_list as read through Api: data.items holds the user's addresses.
 */
public class Addres {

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

            private int id;
            private String truename;
            private String phone;
            private String area;
            private String street;
            private String detailaddress;
            /**
             * An int, so a missing key reads as 0 like any other unset int field.
             */
            private int isdefault;
            private String user_text;
            /**
             * The nested user object; getUser returns null when the JSON has none.
             */
            private UserBean user;

            public int getId() {
                return id;
            }

            public String getTruename() {
                return truename;
            }

            public String getPhone() {
                return phone;
            }

            public String getArea() {
                return area;
            }

            public String getStreet() {
                return street;
            }

            public String getDetailaddress() {
                return detailaddress;
            }

            public int getIsdefault() {
                return isdefault;
            }

            public String getUser_text() {
                return user_text;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {

                private String username;
                private String icon;

                public String getUsername() {
                    return username;
                }

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
