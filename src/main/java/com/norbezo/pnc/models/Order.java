/*
 * Decoded answer to placing an order, reduced to the new order's id, which reads 0 when absent.
 */
package com.norbezo.pnc.models;

/**
 * online_order: the order just placed.
 */
public class Order {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
