/*
 * Holds a response made of an integer code and a DataBean for one user profile. DataBean nests a
 * LevelBean, which in turn nests a UserBean id/value pair. Every class here only stores values:
 * each private field has a getter and setter that read or write it directly. There is no
 * validation or conversion, and no defaults beyond Java's own (0, 0.0, false, null). Callers reach
 * nested values by chaining getters, for example getData().getLevel().getUser().getValue(), and
 * any link in that chain is null if it was never set.
 */
package com.norbezo.pnc.models;

/**
 * Top-level holder whose code and data fields are independent, so a caller that checks code must
 * still handle data being null.
 */
public class MeInfo {

    /**
     * Integer status code that reads 0 when never set, so 0 alone cannot tell a stored value from
     * a missing one.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Stores any int as given, including negatives, with no range check.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the reference passed in, not a copy, so later changes to that DataBean are visible
     * through getData().
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Per-user record. Int fields such as coin, fanscount and fellowcount read 0 when never
     * assigned, booleans read false and wallet_money reads 0.0, while String, Object and LevelBean
     * fields read null.
     */
    public static class DataBean {

        private String about_birthday_md;
        private String about_birthday_period;
        private String background;
        /**
         * bindphone, level_text and the three sign_* fields are typed Object, so they can hold a
         * value of any type; a caller must test the runtime type with instanceof before casting.
         */
        private Object bindphone;
        private String birthday_text;
        private String city;
        /**
         * coin is a whole-number int, unlike wallet_money, which is a double; the two are separate
         * balances and neither is derived from the other here.
         */
        private int coin;
        private String constellation;
        private String constellation_id;
        private String created_text;
        /**
         * custom_all, custom_faild and custom_success are three separate ints; nothing in this
         * class keeps custom_all equal to the other two added together, so each must be set on its
         * own.
         */
        private int custom_all;
        private int custom_faild;
        private int custom_success;
        private String email;
        private int fanscount;
        private int fellowcount;
        private String gender;
        private String gender_id;
        private String icon;
        private int id;
        private int idcard_status;
        /**
         * For these boolean fields the getter name is "is" prefixed to the field name, giving
         * isIs_designer, isIs_fellow and isIs_me rather than a get-style name.
         */
        private boolean is_designer;
        private boolean is_fellow;
        private boolean is_me;
        /**
         * Nested LevelBean that stays null until setLevel is called, so callers must null-check
         * getLevel() before reading consume or user.
         */
        private LevelBean level;
        private Object level_text;
        private String name;
        private String nickname;
        private int ordering;
        private String phone;
        private int role_id;
        private String role_text;
        private String showname;
        private String sign;
        private Object sign_num;
        private Object sign_time;
        private Object sign_type;
        private String status_text;
        private int uid;
        private int userdynamiccount;
        private String username;
        /**
         * As a double, wallet_money holds many decimal amounts inexactly; for example 0.1 + 0.2 is
         * stored as 0.30000000000000004, so round or format it before display or equality checks.
         */
        private double wallet_money;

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

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public boolean isIs_me() {
            return is_me;
        }

        public void setIs_me(boolean is_me) {
            this.is_me = is_me;
        }

        public String getAbout_birthday_md() {
            return about_birthday_md;
        }

        public void setAbout_birthday_md(String about_birthday_md) {
            this.about_birthday_md = about_birthday_md;
        }

        /**
         * Returns the raw Object; the caller decides how to interpret or cast it.
         */
        public Object getLevel_text() {
            return level_text;
        }

        public void setLevel_text(Object level_text) {
            this.level_text = level_text;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getFellowcount() {
            return fellowcount;
        }

        public void setFellowcount(int fellowcount) {
            this.fellowcount = fellowcount;
        }

        public int getCustom_faild() {
            return custom_faild;
        }

        public void setCustom_faild(int custom_faild) {
            this.custom_faild = custom_faild;
        }

        public String getRole_text() {
            return role_text;
        }

        public void setRole_text(String role_text) {
            this.role_text = role_text;
        }

        public String getConstellation() {
            return constellation;
        }

        /**
         * constellation and constellation_id are independent strings, so setting one does not
         * update the other.
         */
        public void setConstellation(String constellation) {
            this.constellation = constellation;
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

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Returns the stored double unrounded; when concatenated into a String, 12.5 prints as
         * 12.5 and 10 prints as 10.0.
         */
        public double getWallet_money() {
            return wallet_money;
        }

        public void setWallet_money(double wallet_money) {
            this.wallet_money = wallet_money;
        }

        public int getOrdering() {
            return ordering;
        }

        public void setOrdering(int ordering) {
            this.ordering = ordering;
        }

        public String getAbout_birthday_period() {
            return about_birthday_period;
        }

        public void setAbout_birthday_period(String about_birthday_period) {
            this.about_birthday_period = about_birthday_period;
        }

        public int getRole_id() {
            return role_id;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public int getIdcard_status() {
            return idcard_status;
        }

        public void setIdcard_status(int idcard_status) {
            this.idcard_status = idcard_status;
        }

        public Object getSign_type() {
            return sign_type;
        }

        public void setSign_type(Object sign_type) {
            this.sign_type = sign_type;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * Returns the raw Object, which may be null or of any type.
         */
        public Object getSign_num() {
            return sign_num;
        }

        public void setSign_num(Object sign_num) {
            this.sign_num = sign_num;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getCustom_all() {
            return custom_all;
        }

        public void setCustom_all(int custom_all) {
            this.custom_all = custom_all;
        }

        public boolean isIs_fellow() {
            return is_fellow;
        }

        public void setIs_fellow(boolean is_fellow) {
            this.is_fellow = is_fellow;
        }

        public Object getBindphone() {
            return bindphone;
        }

        public void setBindphone(Object bindphone) {
            this.bindphone = bindphone;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getFanscount() {
            return fanscount;
        }

        public void setFanscount(int fanscount) {
            this.fanscount = fanscount;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public LevelBean getLevel() {
            return level;
        }

        /**
         * Keeps the given LevelBean reference, not a copy, so later edits to that object show
         * through getLevel().
         */
        public void setLevel(LevelBean level) {
            this.level = level;
        }

        public String getGender() {
            return gender;
        }

        /**
         * gender and gender_id are independent strings; this setter changes only gender.
         */
        public void setGender(String gender) {
            this.gender = gender;
        }

        public int getUserdynamiccount() {
            return userdynamiccount;
        }

        public void setUserdynamiccount(int userdynamiccount) {
            this.userdynamiccount = userdynamiccount;
        }

        public String getGender_id() {
            return gender_id;
        }

        public void setGender_id(String gender_id) {
            this.gender_id = gender_id;
        }

        public String getConstellation_id() {
            return constellation_id;
        }

        public void setConstellation_id(String constellation_id) {
            this.constellation_id = constellation_id;
        }

        /**
         * Returns birthday_text exactly as stored; no date parsing or formatting happens here.
         */
        public String getBirthday_text() {
            return birthday_text;
        }

        public void setBirthday_text(String birthday_text) {
            this.birthday_text = birthday_text;
        }

        public boolean isIs_designer() {
            return is_designer;
        }

        public void setIs_designer(boolean is_designer) {
            this.is_designer = is_designer;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        /**
         * Returns the created_text string unchanged, with no parsing into a date.
         */
        public String getCreated_text() {
            return created_text;
        }

        public void setCreated_text(String created_text) {
            this.created_text = created_text;
        }

        /**
         * Level record nested in DataBean. Its id, name, showname, ordering and created_text are
         * fields of its own, independent of the same-named fields on the enclosing user, so
         * getLevel().getId() and getId() are read separately.
         */
        public static class LevelBean {

            /**
             * consume is a double, so fractional amounts are stored approximately, as with
             * wallet_money.
             */
            private double consume;
            private String created_text;
            private int id;
            /**
             * level and level_text are typed Object and can hold a value of any type; check the
             * type before casting.
             */
            private Object level;
            private Object level_text;
            private String name;
            private int ordering;
            private String showname;
            /**
             * Nested UserBean that is null until setUser is called.
             */
            private UserBean user;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getLevel() {
                return level;
            }

            public void setLevel(Object level) {
                this.level = level;
            }

            public int getOrdering() {
                return ordering;
            }

            public void setOrdering(int ordering) {
                this.ordering = ordering;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * Stores the reference passed in, so the same UserBean can be shared with other code
             * that holds it.
             */
            public void setUser(UserBean user) {
                this.user = user;
            }

            public Object getLevel_text() {
                return level_text;
            }

            public void setLevel_text(Object level_text) {
                this.level_text = level_text;
            }

            public String getShowname() {
                return showname;
            }

            public void setShowname(String showname) {
                this.showname = showname;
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

            public double getConsume() {
                return consume;
            }

            public void setConsume(double consume) {
                this.consume = consume;
            }

            /**
             * Minimal id/value pair whose id reads 0 and value reads null when unset.
             */
            public static class UserBean {

                private int id;
                private String value;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
