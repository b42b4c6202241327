/*
 * Carries a User together with the token and rcloud_token strings.
 */
package com.norbezo.pnc.models;

public class UserWToken {
    public User user;
    public String token;
    public String rcloud_token;
}
