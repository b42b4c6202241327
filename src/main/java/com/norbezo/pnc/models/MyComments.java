/*
 * Decoded list of my comments: data leads to items, each a comment with its id, content, username,
 * created_time, the commenter's user bean and a userdynamic bean for the post. That post bean has
 * its own id, a dynamictype, an author bean with a nickname and a video bean with a url. The two
 * nested classes named UserBean differ: ItemsBean.UserBean holds icon, while
 * UserdynamicBean.UserBean holds nickname. An import or qualified name must therefore pick the
 * right one.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * get_me_comment_list: the comments I wrote, each with the dynamic it is on.
 */
public class MyComments {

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

            /**
             * id is the comment's own id; the post's id is userdynamic.getId(), a separate field.
             */
            private int id;
            private String content;
            private String username;
            private String created_time;
            private UserBean user;
            /**
             * userdynamic may be null, and then the post id, author and video can't be read.
             */
            private UserdynamicBean userdynamic;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getUsername() {
                return username;
            }

            public String getCreated_time() {
                return created_time;
            }

            public UserBean getUser() {
                return user;
            }

            public UserdynamicBean getUserdynamic() {
                return userdynamic;
            }

            public static class UserBean {

                private String icon;

                public String getIcon() {
                    return icon;
                }
            }

            public static class UserdynamicBean {

                private int id;
                private int dynamictype;
                private UserBean user;
                /**
                 * video may be null, and it keeps only url, with no cover picture.
                 */
                private VideoBean video;

                public int getId() {
                    return id;
                }

                public int getDynamictype() {
                    return dynamictype;
                }

                public UserBean getUser() {
                    return user;
                }

                public VideoBean getVideo() {
                    return video;
                }

                public static class UserBean {

                    private String nickname;

                    public String getNickname() {
                        return nickname;
                    }
                }

                public static class VideoBean {

                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
