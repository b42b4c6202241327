/*
 * Decoded comment page: data holds total beside the items list. Each item has created_text,
 * commentcontent, imgs and an obj_json bean that leads to the writer's icon and nickname. total is
 * a separate number from items.size(), so the two can differ, for example total 25 with 10 items.
 * Use total for counts and the list for display.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_order_comment: the order comments on one dynamic, with their total.
 */
public class UserDynamicEvaluate {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        private List<ItemsBean> items;

        public int getTotal() {
            return total;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String created_text;
            private String commentcontent;
            /**
             * imgs is one String, and any split into pictures is left to the caller.
             */
            private String imgs;
            private ObjJsonBean obj_json;

            public String getCreated_text() {
                return created_text;
            }

            public String getCommentcontent() {
                return commentcontent;
            }

            public String getImgs() {
                return imgs;
            }

            public ObjJsonBean getObj_json() {
                return obj_json;
            }

            public static class ObjJsonBean {

                /**
                 * The writer sits under obj_json, not on the item, so the nickname takes
                 * getObj_json().getUser().getNickname(), with a null check at each step.
                 */
                private UserBean user;

                public UserBean getUser() {
                    return user;
                }

                public static class UserBean {

                    private String icon;
                    private String nickname;

                    public String getIcon() {
                        return icon;
                    }

                    public String getNickname() {
                        return nickname;
                    }
                }
            }
        }
    }
}
