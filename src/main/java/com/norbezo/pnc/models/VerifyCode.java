/*
 * Holds a string status and an integer code, both public.
 */
package com.norbezo.pnc.models;

public class VerifyCode {
    public String status;
    public int code;

}
