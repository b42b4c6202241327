/*
 * Decoded list of designs: data leads to items, each with its id, image, theme and a custom_info
 * bean. That bean carries the ornaments text and a user bean with icon and showname. Fields are
 * never assigned in the class, so absent objects stay null, and the chain getData, getItems,
 * getCustom_info, getUser needs a null check at each step.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_mission: the designs sent in for one custom request.
 */
public class SelectDesigner {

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
            private String img;
            private String theme;
            private CustomInfoBean custom_info;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getTheme() {
                return theme;
            }

            public CustomInfoBean getCustom_info() {
                return custom_info;
            }

            public static class CustomInfoBean {

                private String ornaments;
                private UserBean user;

                public String getOrnaments() {
                    return ornaments;
                }

                public UserBean getUser() {
                    return user;
                }

                /**
                 * This UserBean has showname besides icon, unlike the same-named class in
                 * CustomDesigner, which holds icon only.
                 */
                public static class UserBean {

                    private String icon;
                    private String showname;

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
}
