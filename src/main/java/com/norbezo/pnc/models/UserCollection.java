/*
 * Decoded collection list: data leads to items, each giving the collected dynamic's id, a text
 * form and a userdynamic bean. That bean holds the post's id, imgs, author name, an author bean
 * with icon, and a video bean with url and img_url. The item keeps userdynamic_id beside
 * userdynamic.id, so the post's id can be read without the nested bean. The two are separate
 * fields, and both read 0 when absent.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_my_collection_list: the dynamics I collected.
 */
public class UserCollection {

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

            private int userdynamic_id;
            private String userdynamic_text;
            /**
             * userdynamic may be null even when userdynamic_id is set, so code needing only the id
             * can use the outer field.
             */
            private UserdynamicBean userdynamic;

            public int getUserdynamic_id() {
                return userdynamic_id;
            }

            public String getUserdynamic_text() {
                return userdynamic_text;
            }

            public UserdynamicBean getUserdynamic() {
                return userdynamic;
            }

            public static class UserdynamicBean {

                private int id;
                /**
                 * imgs is one String, not a list.
                 */
                private String imgs;
                private String user_name;
                private UserBean user;
                /**
                 * video may be null; it pairs url with img_url, the cover picture.
                 */
                private VideoBean video;

                public int getId() {
                    return id;
                }

                public String getImgs() {
                    return imgs;
                }

                public String getUser_name() {
                    return user_name;
                }

                public UserBean getUser() {
                    return user;
                }

                public VideoBean getVideo() {
                    return video;
                }

                public static class UserBean {

                    private String icon;

                    public String getIcon() {
                        return icon;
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
}
