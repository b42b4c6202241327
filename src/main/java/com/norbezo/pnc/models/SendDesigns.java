/*
 * Holds a response of an integer code and a DataBean for one design entry. That DataBean nests a
 * CustomInfoBean, which has its own UserBean, and a DesignBean. All these classes only store
 * values: private fields with direct getters and setters, no validation, and Java defaults when
 * unset. DesignBean and CustomInfoBean.UserBean declare the same set of user fields but are
 * separate types, so a value of one cannot be assigned to the other. Several fields are declared
 * after the accessors that use them, which Java allows because a field's position in a class does
 * not limit method access.
 */
package com.norbezo.pnc.models;

/**
 * Top-level holder; code reads 0 and data reads null until set, so check both before reading
 * deeper.
 */
public class SendDesigns {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Design entry. status is an int that reads 0 when unset, and price is typed Object, so its
     * runtime type must be checked before use.
     */
    public static class DataBean {

        /**
         * custom and custom_info are separate fields, so setting one leaves the other unchanged.
         */
        private String custom;
        /**
         * end_img and img are two independent image strings; neither is derived from the other
         * here.
         */
        private String end_img;
        private int id;
        private String created_text;
        private String name;
        private String img;
        /**
         * This theme is independent of CustomInfoBean's own theme field.
         */
        private String theme;
        private int ordering;
        private Object price;
        private CustomInfoBean custom_info;
        private DesignBean design;
        private String showname;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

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

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public CustomInfoBean getCustom_info() {
            return custom_info;
        }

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
         * User record attached to the design. Its int counters read 0 and its Object sign_* fields
         * read null when unset.
         */
        public static class DesignBean {

            private int coin;
            private int custom_all;
            private int custom_faild;
            private int custom_success;
            private String icon;
            private int id;
            private int role_id;
            private String showname;
            private Object sign_num;
            private Object sign_time;
            private Object sign_type;

            /**
             * Reads username, which is declared just below these accessors; Java resolves the
             * field regardless of where it appears in the class.
             */
            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * Placed after its accessors but behaves exactly like the fields declared above.
             */
            private String username;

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
         * Custom request details. budget is a double, misstion_id is an Object of any type, and
         * theme is separate from DataBean's theme.
         */
        public static class CustomInfoBean {

            private String ornaments;
            /**
             * A double, so fractional budgets are held approximately.
             */
            private double budget;
            private Object misstion_id;
            private String maintone;
            private String metal;
            private int id;
            private String theme;

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            /**
             * Reads nstatus, declared just below; it reads 0 when never set.
             */
            public int getNstatus() {
                return nstatus;
            }

            public void setNstatus(int nstatus) {
                this.nstatus = nstatus;
            }

            private int nstatus;

            /**
             * Returns the nested UserBean, which is null until setUser is called.
             */
            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * Declared between accessors; field order has no effect on how the getters and setters
             * reach it.
             */
            private UserBean user;

            /**
             * matching is a plain String with no parsing in this class.
             */
            private String matching;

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

            public Object getMisstion_id() {
                return misstion_id;
            }

            public void setMisstion_id(Object misstion_id) {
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
             * Same field set as DesignBean but a distinct class, so values must be copied field by
             * field to move between the two.
             */
            public static class UserBean {

                /**
                 * sign_time, sign_type and sign_num are Objects that can hold a value of any type;
                 * check the type before casting.
                 */
                private Object sign_time;
                private int custom_success;
                private int custom_all;
                private int custom_faild;
                private int coin;
                private int id;
                private String showname;
                private String username;

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                /**
                 * icon, role_id, sign_type and sign_num are declared after getUsername but are
                 * ordinary instance fields like the rest.
                 */
                private String icon;
                private int role_id;
                private Object sign_type;
                private Object sign_num;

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

                /**
                 * Stores the Object as given, with no type check.
                 */
                public void setSign_num(Object sign_num) {
                    this.sign_num = sign_num;
                }
            }

        }
    }
}
