/*
 * Describes one order: its number, quantity and price, with buyer, address and type as KeyValue
 * references. Payment, delivery, take-delivery and refund states are also KeyValue references, and
 * an ObjJsonBean carries details of the ordered object. Most fields are public and read directly,
 * while obj_json is private behind a getter and setter. isDelivery and isPay compare the id of
 * their KeyValue field with 0, and getNumValue and getPriceValue build display strings from num
 * and price. ObjJsonBean only stores values and prints every field in toString; its ispass and
 * infoarray fields are typed with ShopCart's nested classes.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

import java.util.List;

/**
 * 订单
 */
public class OrderBean extends BaseModel {

    /**
     * Declared long rather than int, so order numbers above 2,147,483,647 fit without overflow.
     */
    public long orderno;
    public int num;
    public KeyValue user;
    public KeyValue address;
    public String created_text;
    /**
     * Declared float, so values such as 19.99 are stored approximately; getPriceValue prints
     * Java's shortest float form of the stored value.
     */
    public float price;
    public int objid;
    public String title;
    public String thumb;
    public KeyValue ispay;
    public String note;
    public KeyValue isdelivery;
    public String deliveryno;
    public KeyValue istakedelivery;
    /**
     * Unlike the public fields, obj_json is private and reached only through getObj_json and
     * setObj_json.
     */
    private ObjJsonBean obj_json;

    public KeyValue type;
    public KeyValue refundstatus;
    public KeyValue isrefund;

    public String content;
    public String showname;

    /**
     * Returns true only when isdelivery.id equals 0, and false for any other id. isdelivery must
     * be non-null, or reading .id throws NullPointerException.
     */
    public boolean isDelivery(){
        return isdelivery.id == 0;
    }

    /**
     * Returns true only when ispay.id equals 0, and false otherwise. ispay must be non-null, or
     * reading .id throws NullPointerException.
     */
    public boolean isPay(){
        return ispay.id == 0;
    }
    /**
     * Puts num between the two literal fragments: num 3 gives 共有3件, num 0 gives 共有0件, and a
     * negative value keeps its minus sign.
     */
    public String getNumValue(){
        return "共有"+String.valueOf(num)+"件";
    }
    /**
     * Prefixes the fullwidth yen sign to Float.toString(price). For example, 12.5f gives ￥12.5 and
     * 10f gives ￥10.0, while values of ten million or more switch to exponent form, so 1.0E7f
     * gives ￥1.0E7.
     */
    public String getPriceValue(){
        return "￥"+price;
    }

    public ObjJsonBean getObj_json() {
        return obj_json;
    }

    public void setObj_json(ObjJsonBean obj_json) {
        this.obj_json = obj_json;
    }

    /**
     * Details of the ordered object. money is a String while evaluate_money is an int, so moving a
     * value between them needs explicit parsing or formatting.
     */
    public static class ObjJsonBean {

        private String designtype_text;
        private int agree_count;
        private String designtype;
        private String money;
        private String imgs;
        private Object video;
        private String created_time;
        private int id;
        private String showname;
        private String content_split;
        private int collection_count;
        private String dynamictype_text;
        private int user_id;
        private String name;
        private String title;
        private int ordering;
        private int dynamictype_id;
        /**
         * Typed with ShopCart's nested IspassBean class, so callers work with that class when
         * reading or setting ispass.
         */
        private ShopCart.DataBean.ItemsBean.ObjJsonBean.IspassBean ispass;
        private String content;
        private int dynamictype;
        private int comment_count;
        private int evaluate_money;
        /**
         * isdelete is an int rather than a boolean, so callers compare it with specific numbers.
         */
        private int isdelete;
        private String user_name;
        private String created_text;
        /**
         * A List of ShopCart's nested InfoarrayBean type; it stays null until set.
         */
        private List<ShopCart.DataBean.ItemsBean.ObjJsonBean.InfoarrayBean> infoarray;
        /**
         * Starts as an empty string, unlike the other String fields, which start null, so
         * getShopgood_text returns "" until another value is assigned.
         */
        private String shopgood_text="";


        /**
         * Lists all fields in declaration order. String fields are wrapped in single quotes and
         * print as 'null' when null. ints and Objects, ispass and the infoarray list print
         * unquoted, using their own toString or the word null.
         */
        @Override
        public String toString() {
            return "ObjJsonBean{" +
                    "designtype_text='" + designtype_text + '\'' +
                    ", agree_count=" + agree_count +
                    ", designtype='" + designtype + '\'' +
                    ", money='" + money + '\'' +
                    ", imgs='" + imgs + '\'' +
                    ", video=" + video +
                    ", created_time='" + created_time + '\'' +
                    ", id=" + id +
                    ", showname='" + showname + '\'' +
                    ", content_split='" + content_split + '\'' +
                    ", collection_count=" + collection_count +
                    ", dynamictype_text='" + dynamictype_text + '\'' +
                    ", user_id=" + user_id +
                    ", name='" + name + '\'' +
                    ", title='" + title + '\'' +
                    ", ordering=" + ordering +
                    ", dynamictype_id=" + dynamictype_id +
                    ", ispass=" + ispass +
                    ", content='" + content + '\'' +
                    ", dynamictype=" + dynamictype +
                    ", comment_count=" + comment_count +
                    ", evaluate_money=" + evaluate_money +
                    ", isdelete=" + isdelete +
                    ", user_name='" + user_name + '\'' +
                    ", created_text='" + created_text + '\'' +
                    ", infoarray=" + infoarray +
                    ", shopgood_text='" + shopgood_text + '\'' +
                    '}';
        }

        /**
         * Returns "" when nothing else was ever assigned, because of the field's initial value.
         */
        public String getShopgood_text() {
            return shopgood_text;
        }

        public void setShopgood_text(String shopgood_text) {
            this.shopgood_text = shopgood_text;
        }

        public String getDesigntype_text() {
            return designtype_text;
        }

        public void setDesigntype_text(String designtype_text) {
            this.designtype_text = designtype_text;
        }

        public int getAgree_count() {
            return agree_count;
        }

        public void setAgree_count(int agree_count) {
            this.agree_count = agree_count;
        }

        public String getDesigntype() {
            return designtype;
        }

        public void setDesigntype(String designtype) {
            this.designtype = designtype;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public Object getVideo() {
            return video;
        }

        public void setVideo(Object video) {
            this.video = video;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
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

        public String getContent_split() {
            return content_split;
        }

        public void setContent_split(String content_split) {
            this.content_split = content_split;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(int collection_count) {
            this.collection_count = collection_count;
        }

        public String getDynamictype_text() {
            return dynamictype_text;
        }

        public void setDynamictype_text(String dynamictype_text) {
            this.dynamictype_text = dynamictype_text;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getOrdering() {
            return ordering;
        }

        public void setOrdering(int ordering) {
            this.ordering = ordering;
        }

        public int getDynamictype_id() {
            return dynamictype_id;
        }

        public void setDynamictype_id(int dynamictype_id) {
            this.dynamictype_id = dynamictype_id;
        }

        /**
         * Returns the ShopCart-typed ispass, which is null until set.
         */
        public ShopCart.DataBean.ItemsBean.ObjJsonBean.IspassBean getIspass() {
            return ispass;
        }

        public void setIspass(ShopCart.DataBean.ItemsBean.ObjJsonBean.IspassBean ispass) {
            this.ispass = ispass;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDynamictype() {
            return dynamictype;
        }

        public void setDynamictype(int dynamictype) {
            this.dynamictype = dynamictype;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getEvaluate_money() {
            return evaluate_money;
        }

        public void setEvaluate_money(int evaluate_money) {
            this.evaluate_money = evaluate_money;
        }

        public int getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(int isdelete) {
            this.isdelete = isdelete;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCreated_text() {
            return created_text;
        }

        public void setCreated_text(String created_text) {
            this.created_text = created_text;
        }

        /**
         * Returns the stored list itself, so adding to it changes this bean's contents; null if
         * never set.
         */
        public List<ShopCart.DataBean.ItemsBean.ObjJsonBean.InfoarrayBean> getInfoarray() {
            return infoarray;
        }

        /**
         * Keeps the caller's list reference rather than copying it.
         */
        public void setInfoarray(List<ShopCart.DataBean.ItemsBean.ObjJsonBean.InfoarrayBean> infoarray) {
            this.infoarray = infoarray;
        }

        /**
         * Simple id/value pair whose id reads 0 and value reads null when unset.
         */
        public static class IspassBean {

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

        /**
         * Pair of name and thumb strings, both null until set.
         */
        public static class InfoarrayBean {

            private String name;
            private String thumb;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }
        }
    }
}
