/*
 * Holds a nested, mutable object graph: a top-level code and a DataBean, whose items list carries
 * ItemsBean entries, each with a UserBeanX and a ChoiceBean that in turn nests a DesignBean and a
 * CustomInfoBean with its own UserBean. No method computes, validates or copies anything; each
 * getter returns exactly what the matching setter last stored, and each setter overwrites it.
 * Beans and lists are shared by reference, so an object passed to a setter and later changed
 * elsewhere is seen changed through the getter. Unset object fields read as null and unset numeric
 * fields as 0 or 0.0.
 */
package com.norbezo.pnc.models;

import java.util.List;

public class CustomUser {

    /**
     * Primitive int, so an instance never set reads 0, and an explicit 0 cannot be told apart from
     * a missing value.
     */
    private int code;
    /**
     * Null until setData is called; every path to items, users and choices starts here, so callers
     * must null-check it before going deeper.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the live DataBean, so setters called on the result modify this CustomUser's data
     * directly.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole data subtree in one step; passing null is accepted and later getData
     * calls then return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created on its own without a CustomUser instance; the
     * outer class links to it only through the data field.
     */
    public static class DataBean {

        /**
         * total and start are plain ints defaulting to 0 and are not tied to the size of items;
         * nothing here keeps them consistent with the list.
         */
        private int total;
        /**
         * Typed as Object, so it can hold any value, such as a map, list, string or number;
         * callers must check its runtime type before casting.
         */
        private Object showitem;
        private int start;
        /**
         * No list is created up front, so getItems returns null until setItems runs.
         */
        private List<ItemsBean> items;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public Object getShowitem() {
            return showitem;
        }

        public void setShowitem(Object showitem) {
            this.showitem = showitem;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        /**
         * Returns the stored list itself, not a copy; adding or removing elements through the
         * result changes this bean.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Keeps the caller's list reference as is; null is accepted and later reads then return
         * null.
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One element of DataBean.items. Several of its scalar fields (metal, budget, maintone,
         * matching, ornaments, theme, nstatus, misstion_id) also appear in
         * ChoiceBean.CustomInfoBean, but no code here copies values between the two; each copy is
         * set on its own.
         */
        public static class ItemsBean {
            /**
             * Null unless setChoice is called; holds the ChoiceBean by reference.
             */
            private ChoiceBean choice;
            private int id;
            private int misstion_id;
            private int nstatus;
            private String metal;
            /**
             * A double, so sums of budgets carry binary rounding, e.g. 0.1 + 0.2 gives
             * 0.30000000000000004 rather than 0.3.
             */
            private double budget;
            private String maintone;
            private int ordering;
            private String name;
            private String matching;
            private String ornaments;
            private String theme;
            private String nickname;
            private String showname;
            private String manage_subclass_link;
            private String created_text;
            /**
             * Typed UserBeanX, not CustomInfoBean.UserBean; the two have the same fields but are
             * distinct types, so an instance of one cannot be assigned to a field of the other.
             */
            private UserBeanX user;

            /**
             * Under JavaBeans naming, getMisstion_id and setMisstion_id form a property named
             * misstion_id, matching the field spelling exactly.
             */
            public int getMisstion_id() {
                return misstion_id;
            }

            public void setMisstion_id(int misstion_id) {
                this.misstion_id = misstion_id;
            }

            public ChoiceBean getChoice() {
                return choice;
            }

            /**
             * Stores the reference; if the same ChoiceBean is set on several items, a change made
             * through one item is seen by all of them.
             */
            public void setChoice(ChoiceBean choice) {
                this.choice = choice;
            }

            public UserBeanX getUser() {
                return user;
            }

            public void setUser(UserBeanX user) {
                this.user = user;
            }

            public String getOrnaments() {
                return ornaments;
            }

            public void setOrnaments(String ornaments) {
                this.ornaments = ornaments;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            /**
             * This id is independent of the id fields inside user and choice; each nested bean
             * keeps its own.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getShowname() {
                return showname;
            }

            public void setShowname(String showname) {
                this.showname = showname;
            }

            public String getManage_subclass_link() {
                return manage_subclass_link;
            }

            public void setManage_subclass_link(String manage_subclass_link) {
                this.manage_subclass_link = manage_subclass_link;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getOrdering() {
                return ordering;
            }

            public void setOrdering(int ordering) {
                this.ordering = ordering;
            }

            public int getNstatus() {
                return nstatus;
            }

            public void setNstatus(int nstatus) {
                this.nstatus = nstatus;
            }

            public String getMetal() {
                return metal;
            }

            public void setMetal(String metal) {
                this.metal = metal;
            }

            public double getBudget() {
                return budget;
            }

            public void setBudget(double budget) {
                this.budget = budget;
            }

            public String getMatching() {
                return matching;
            }

            public void setMatching(String matching) {
                this.matching = matching;
            }

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public String getMaintone() {
                return maintone;
            }

            public void setMaintone(String maintone) {
                this.maintone = maintone;
            }

            public String getCreated_text() {
                return created_text;
            }

            public void setCreated_text(String created_text) {
                this.created_text = created_text;
            }

            /**
             * User record attached to an ItemsBean. Its sign_type, sign_num and sign_time are
             * typed Object, while DesignBean declares the same names as String, int and String, so
             * values cannot move between them without conversion.
             */
            public static class UserBeanX {

                private int id;
                private String username;
                private String showname;
                private String icon;
                private int role_id;
                /**
                 * Object fields default to null and accept any value; a reader must check the
                 * runtime class, since a number might be stored as Integer, Long or Double
                 * depending on what the setter was given.
                 */
                private Object sign_type;
                private Object sign_num;
                private Object sign_time;
                /**
                 * custom_success, custom_all and custom_faild are three independent ints; no code
                 * here enforces any relation between them.
                 */
                private int custom_success;
                private int custom_all;
                private int custom_faild;
                private int coin;

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public Object getSign_time() {
                    return sign_time;
                }

                public void setSign_time(Object sign_time) {
                    this.sign_time = sign_time;
                }

                public int getCustom_success() {
                    return custom_success;
                }

                public void setCustom_success(int custom_success) {
                    this.custom_success = custom_success;
                }

                public int getCustom_all() {
                    return custom_all;
                }

                public void setCustom_all(int custom_all) {
                    this.custom_all = custom_all;
                }

                public int getCustom_faild() {
                    return custom_faild;
                }

                public void setCustom_faild(int custom_faild) {
                    this.custom_faild = custom_faild;
                }

                public int getCoin() {
                    return coin;
                }

                public void setCoin(int coin) {
                    this.coin = coin;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getShowname() {
                    return showname;
                }

                public void setShowname(String showname) {
                    this.showname = showname;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public int getRole_id() {
                    return role_id;
                }

                public void setRole_id(int role_id) {
                    this.role_id = role_id;
                }

                public Object getSign_type() {
                    return sign_type;
                }

                public void setSign_type(Object sign_type) {
                    this.sign_type = sign_type;
                }

                public Object getSign_num() {
                    return sign_num;
                }

                public void setSign_num(Object sign_num) {
                    this.sign_num = sign_num;
                }
            }

            /**
             * Choice attached to an ItemsBean; besides its scalar fields it holds a DesignBean and
             * a CustomInfoBean, both null until their setters run.
             */
            public static class ChoiceBean {
                private String created_text;
                private int id;
                private String custom;
                private DesignBean design;
                private String img;
                private String name;
                private int ordering;
                /**
                 * A double like ItemsBean.budget; reads 0.0 when never set.
                 */
                private double price;
                private String showname;
                private String end_img;
                /**
                 * The only path from a ChoiceBean to CustomInfoBean and, through it, to UserBean.
                 */
                private CustomInfoBean custom_info;
                private String theme;

                /**
                 * Reads the status field declared just below; Java lets a method use a field
                 * declared later in the class body, so the field's position has no effect.
                 */
                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                /**
                 * Defaults to 0 when never set; declared after its accessors but behaves like
                 * every other field.
                 */
                private int status;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }


                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }


                public int getOrdering() {
                    return ordering;
                }

                public void setOrdering(int ordering) {
                    this.ordering = ordering;
                }



                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public CustomInfoBean getCustom_info() {
                    return custom_info;
                }

                /**
                 * Stores the reference without copying; setting null also drops the route to the
                 * nested UserBean.
                 */
                public void setCustom_info(CustomInfoBean custom_info) {
                    this.custom_info = custom_info;
                }



                public String getCustom() {
                    return custom;
                }

                public void setCustom(String custom) {
                    this.custom = custom;
                }



                public String getTheme() {
                    return theme;
                }

                public void setTheme(String theme) {
                    this.theme = theme;
                }

                public DesignBean getDesign() {
                    return design;
                }

                public void setDesign(DesignBean design) {
                    this.design = design;
                }

                public String getShowname() {
                    return showname;
                }

                public void setShowname(String showname) {
                    this.showname = showname;
                }

                public String getEnd_img() {
                    return end_img;
                }

                public void setEnd_img(String end_img) {
                    this.end_img = end_img;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCreated_text() {
                    return created_text;
                }

                public void setCreated_text(String created_text) {
                    this.created_text = created_text;
                }
             /**
              * Same member names as the user beans, but sign_type and sign_time are String and
              * sign_num is an int, so sign_num reads 0 rather than null when unset.
              */
             public static class DesignBean {
                    private int id;
                    private String username;
                    private String showname;
                    private String icon;
                    private int role_id;
                    private String sign_type;
                    /**
                     * Primitive, so it can never be null; an unset value and an explicit 0 look
                     * the same.
                     */
                    private int sign_num;
                    private String sign_time;
                    private int custom_success;
                    private int custom_all;
                    private int custom_faild;
                    private int coin;

                 public String getUsername() {
                     return username;
                 }

                 public void setUsername(String username) {
                     this.username = username;
                 }

                 public String getSign_time() {
                     return sign_time;
                 }

                 public void setSign_time(String sign_time) {
                     this.sign_time = sign_time;
                 }

                 public int getCustom_success() {
                     return custom_success;
                 }

                 public void setCustom_success(int custom_success) {
                     this.custom_success = custom_success;
                 }

                 public int getCustom_all() {
                     return custom_all;
                 }

                 public void setCustom_all(int custom_all) {
                     this.custom_all = custom_all;
                 }

                 public int getCustom_faild() {
                     return custom_faild;
                 }

                 public void setCustom_faild(int custom_faild) {
                     this.custom_faild = custom_faild;
                 }

                 public int getCoin() {
                     return coin;
                 }

                 public void setCoin(int coin) {
                     this.coin = coin;
                 }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }



                    public String getShowname() {
                        return showname;
                    }

                    public void setShowname(String showname) {
                        this.showname = showname;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public int getRole_id() {
                        return role_id;
                    }

                    public void setRole_id(int role_id) {
                        this.role_id = role_id;
                    }

                    public String getSign_type() {
                        return sign_type;
                    }

                    public void setSign_type(String sign_type) {
                        this.sign_type = sign_type;
                    }

                    public int getSign_num() {
                        return sign_num;
                    }

                    public void setSign_num(int sign_num) {
                        this.sign_num = sign_num;
                    }


                }

                /**
                 * Nested under ChoiceBean.custom_info; repeats ItemsBean's metal, budget,
                 * maintone, matching, ornaments, theme, nstatus and misstion_id fields and adds
                 * its own UserBean.
                 */
                public static class CustomInfoBean {

                    private int id;
                    private String metal;
                    private double budget;
                    private String maintone;
                    private String matching;
                    private String ornaments;
                    private String theme;
                    /**
                     * Null unless set; refers to CustomInfoBean.UserBean, a separate type from
                     * ItemsBean.UserBeanX.
                     */
                    private UserBean user;
                    private int nstatus;
                    private int misstion_id;

                    public String getTheme() {
                        return theme;
                    }

                    public void setTheme(String theme) {
                        this.theme = theme;
                    }

                    public int getNstatus() {
                        return nstatus;
                    }

                    public void setNstatus(int nstatus) {
                        this.nstatus = nstatus;
                    }

                    public UserBean getUser() {
                        return user;
                    }

                    public void setUser(UserBean user) {
                        this.user = user;
                    }

                    public String getOrnaments() {
                        return ornaments;
                    }

                    public void setOrnaments(String ornaments) {
                        this.ornaments = ornaments;
                    }


                    public double getBudget() {
                        return budget;
                    }

                    public void setBudget(double budget) {
                        this.budget = budget;
                    }

                    public int getMisstion_id() {
                        return misstion_id;
                    }

                    public void setMisstion_id(int misstion_id) {
                        this.misstion_id = misstion_id;
                    }


                    public String getMaintone() {
                        return maintone;
                    }

                    public void setMaintone(String maintone) {
                        this.maintone = maintone;
                    }



                    public String getMetal() {
                        return metal;
                    }

                    public void setMetal(String metal) {
                        this.metal = metal;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }


                    public String getMatching() {
                        return matching;
                    }

                    public void setMatching(String matching) {
                        this.matching = matching;
                    }

                    /**
                     * Field-for-field twin of UserBeanX, with Object-typed sign fields; it is its
                     * own class, so converting between the two needs explicit copying.
                     */
                    public static class UserBean {

                        private int id;
                        private String username;
                        private String showname;
                        private String icon;
                        private int role_id;
                        /**
                         * Untyped like UserBeanX's sign fields; a caller must check the runtime
                         * class before use.
                         */
                        private Object sign_type;
                        private Object sign_num;
                        private Object sign_time;
                        private int custom_success;
                        private int custom_all;
                        private int custom_faild;
                        private int coin;

                        public String getUsername() {
                            return username;
                        }

                        public void setUsername(String username) {
                            this.username = username;
                        }

                        public Object getSign_time() {
                            return sign_time;
                        }

                        public void setSign_time(Object sign_time) {
                            this.sign_time = sign_time;
                        }

                        public int getCustom_success() {
                            return custom_success;
                        }

                        public void setCustom_success(int custom_success) {
                            this.custom_success = custom_success;
                        }

                        public int getCustom_all() {
                            return custom_all;
                        }

                        public void setCustom_all(int custom_all) {
                            this.custom_all = custom_all;
                        }

                        public int getCustom_faild() {
                            return custom_faild;
                        }

                        public void setCustom_faild(int custom_faild) {
                            this.custom_faild = custom_faild;
                        }

                        public int getCoin() {
                            return coin;
                        }

                        public void setCoin(int coin) {
                            this.coin = coin;
                        }

                        public int getId() {
                            return id;
                        }

                        public void setId(int id) {
                            this.id = id;
                        }

                        public String getShowname() {
                            return showname;
                        }

                        public void setShowname(String showname) {
                            this.showname = showname;
                        }

                        public String getIcon() {
                            return icon;
                        }

                        public void setIcon(String icon) {
                            this.icon = icon;
                        }

                        public int getRole_id() {
                            return role_id;
                        }

                        public void setRole_id(int role_id) {
                            this.role_id = role_id;
                        }

                        public Object getSign_type() {
                            return sign_type;
                        }

                        public void setSign_type(Object sign_type) {
                            this.sign_type = sign_type;
                        }

                        public Object getSign_num() {
                            return sign_num;
                        }

                        public void setSign_num(Object sign_num) {
                            this.sign_num = sign_num;
                        }
                    }
                }
            }
        }
    }
}
