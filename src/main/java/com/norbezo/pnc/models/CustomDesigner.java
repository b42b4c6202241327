/*
 * Holds one decoded answer as a tree of read-only beans: data leads to the items list, and each
 * item carries its own id, name and created text plus a custom_info bean. That bean holds the
 * request's budget, its matching, ornaments, metal and maintone choices, an nstatus code and a
 * user bean with an icon. Nothing in these classes assigns a field, so each value is only what was
 * written into it from outside, otherwise null for objects and 0 for numbers. Callers must check
 * each step of getData, getItems, getCustom_info and getUser, since any of them may return null.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * design_mission_all: the designer's missions, each with the custom request it answers.
 */
public class CustomDesigner {

    /**
     * Root of the tree; when it is null, getData().getItems() throws.
     */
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
            private String name;
            private String created_text;
            /**
             * Describes the request the mission answers rather than the designer; it may be null,
             * so its fields need a check first.
             */
            private CustomInfoBean custom_info;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCreated_text() {
                return created_text;
            }

            public CustomInfoBean getCustom_info() {
                return custom_info;
            }

            public static class CustomInfoBean {

                /**
                 * budget is a double, so an amount with cents keeps them; formatting is left to
                 * the caller.
                 */
                private double budget;
                private String matching;
                /**
                 * nstatus is an int code; an absent value reads as 0.
                 */
                private int nstatus;
                private String ornaments;
                private String metal;
                private String maintone;
                private UserBean user;

                public double getBudget() {
                    return budget;
                }

                public String getMatching() {
                    return matching;
                }

                public int getNstatus() {
                    return nstatus;
                }

                public String getOrnaments() {
                    return ornaments;
                }

                public String getMetal() {
                    return metal;
                }

                public String getMaintone() {
                    return maintone;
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
}
