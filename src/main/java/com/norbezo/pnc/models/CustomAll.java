/*
 * A Gson target for one custom_all page: each item holds a request with its budget, status and
 * material fields, plus the poster in UserBean. Fields map by name to JSON keys and only getters
 * exist, so the values are exactly what the server sent.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * custom_all: one page of everybody's custom requests.
 */
public class CustomAll {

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
             * A double, so fractional budgets are kept; a missing budget reads as 0.0.
             */
            private double budget;
            private String matching;
            /**
             * Kept as the raw int from the server; this class attaches no meaning to its values.
             */
            private int nstatus;
            private String ornaments;
            private String metal;
            private String maintone;
            private UserBean user;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCreated_text() {
                return created_text;
            }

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

                /**
                 * The user id is a String here, and Gson reads either a JSON number or text into
                 * it, so both forms from the server parse.
                 */
                private String id;
                private String icon;
                private String showname;

                public String getId() {
                    return id;
                }

                public String getIcon() {
                    return icon;
                }

                public String getShowname() {
                    return showname;
                }
            }
        }
    }
}
