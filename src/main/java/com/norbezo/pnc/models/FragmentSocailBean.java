/*
 * Decoded page of dynamics: data leads to items, and each item is a post. A post carries its
 * author fields, text, imgs, design type, evaluate_money, a dynamictype code, a user bean with
 * icon and sign, and a video bean with url and img_url. Most fields are read-only, but the four
 * agree and collection fields have setters. A screen can therefore update like and collect state
 * on the held item in place, without fetching the page again. Nothing assigns the other fields, so
 * absent objects stay null and absent numbers and flags stay 0 or false.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_userdynamic_list and search_userdynamic: one page of user dynamics.
 */
public class FragmentSocailBean {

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
            private int user_id;
            private String user_name;
            private String content;
            /**
             * imgs is a single String, not a list.
             */
            private String imgs;
            private String designtype;
            /**
             * evaluate_money is a float with about seven significant digits, so from around a
             * million the cents are lost: 1234567.89 is held as 1234567.875.
             */
            private float evaluate_money;
            private int dynamictype;
            /**
             * is_agree and agree_count are separate fields, so a caller that flips one must set
             * the other to keep them matching. Liking a post with count 4 means setIs_agree(true)
             * and setAgree_count(5), and unliking it means false and 3.
             */
            private boolean is_agree;
            private int agree_count;
            /**
             * The collection pair follows the same rule as the agree pair: flag and count are set
             * separately.
             */
            private boolean is_collection;
            private int collection_count;
            private UserBean user;
            /**
             * video is null when the item carries none, so check it before reading url or img_url.
             */
            private VideoBean video;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getContent() {
                return content;
            }

            public String getImgs() {
                return imgs;
            }

            public String getDesigntype() {
                return designtype;
            }

            public float getEvaluate_money() {
                return evaluate_money;
            }

            public int getDynamictype() {
                return dynamictype;
            }

            public boolean isIs_agree() {
                return is_agree;
            }

            /**
             * The setters change only this in-memory item; nothing here sends the change anywhere.
             */
            public void setIs_agree(boolean is_agree) {
                this.is_agree = is_agree;
            }

            public int getAgree_count() {
                return agree_count;
            }

            public void setAgree_count(int agree_count) {
                this.agree_count = agree_count;
            }

            public boolean isIs_collection() {
                return is_collection;
            }

            public void setIs_collection(boolean is_collection) {
                this.is_collection = is_collection;
            }

            public int getCollection_count() {
                return collection_count;
            }

            public void setCollection_count(int collection_count) {
                this.collection_count = collection_count;
            }

            public UserBean getUser() {
                return user;
            }

            public VideoBean getVideo() {
                return video;
            }

            public static class UserBean {

                private String icon;
                private String sign;

                public String getIcon() {
                    return icon;
                }

                public String getSign() {
                    return sign;
                }
            }

            public static class VideoBean {

                private String url;
                private String img_url;

                public String getUrl() {
                    return url;
                }

                public String getImg_url() {
                    return img_url;
                }
            }
        }
    }
}
