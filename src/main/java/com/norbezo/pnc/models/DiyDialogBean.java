/*
 * Decoded dialog data: data holds the comment items, and each item carries the comment text, its
 * level, an imgs string, the writer's userinfo and a separate obj_json bean. Both nested beans
 * expose a showname, so a displayed name can come from either. They are separate fields and can
 * differ or be null independently. Nothing here assigns a field, so absent values stay null or 0.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_order_type_comment: the order comments shown in the DIY screen's dialog.
 */
public class DiyDialogBean {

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

            private String commentcontent;
            /**
             * commentlevel is an int, and an absent level reads as 0.
             */
            private int commentlevel;
            /**
             * imgs is one String, not a list, so any split into several images is left to the
             * caller.
             */
            private String imgs;
            private UserinfoBean userinfo;
            /**
             * obj_json has only showname, with no icon, so an icon can only come from userinfo.
             */
            private ObjJsonBean obj_json;

            public String getCommentcontent() {
                return commentcontent;
            }

            public int getCommentlevel() {
                return commentlevel;
            }

            public String getImgs() {
                return imgs;
            }

            public UserinfoBean getUserinfo() {
                return userinfo;
            }

            public ObjJsonBean getObj_json() {
                return obj_json;
            }

            public static class UserinfoBean {

                private String icon;
                private String showname;

                public String getIcon() {
                    return icon;
                }

                public String getShowname() {
                    return showname;
                }
            }

            public static class ObjJsonBean {

                private String showname;

                public String getShowname() {
                    return showname;
                }
            }
        }
    }
}
