/*
 * A minimal model that holds only an integer code.
 */
package com.norbezo.pnc.models;

public class BaseNewModel {
    public int code;
}
