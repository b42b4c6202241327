/*
 * Exposes the inherited id as the key and pairs it with text; getValue prefers name and falls back
 * to value, setValue writes name, and isOK and isError split on whether id is zero.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

public class KeyValue extends BaseModel {
    public String name;
    public String value;

    public int getKey() {
        return id;
    }

    /**
     * Example: with name null and value "a", this returns "a"; after setValue("b") it returns "b",
     * while the value field stays "a".
     */
    public String getValue() {
        return name == null ? value : name;
    }

    public void setKey(int key) {
        this.id = key;
    }

    public void setValue(String value) {
        this.name = value;
    }

    /**
     * True only when id is exactly 0; isError returns the opposite for every id.
     */
    public boolean isOK() {
        return (id == 0);
    }

    public boolean isError() {
        return (id != 0);
    }
}
