/*
 * A two-level Gson target: each item has a name and a child list of further names, read by field
 * name from the category answer.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * getCategory: data.items are the custom-order categories, each with its child options.
 */
public class Category {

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

            private String name;
            /**
             * A category sent without a child key has null here, not an empty list.
             */
            private List<ChildBean> child;

            public String getName() {
                return name;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public static class ChildBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
