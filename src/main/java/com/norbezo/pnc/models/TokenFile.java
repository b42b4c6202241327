/*
 * Five public string fields hold a login token record; toString prints four of them and leaves uid
 * out, so logged output lacks it.
 */
package com.norbezo.pnc.models;

public class TokenFile {

    public String token;
    public String username;
    public String rcloud_token;
    public String is_designer;
    public String uid;

    @Override
    public String toString() {
        return "TokenFile{" +
                "token='" + token + '\'' +
                ", username='" + username + '\'' +
                ", rcloud_token='" + rcloud_token + '\'' +
                ", is_designer='" + is_designer + '\'' +
                '}';
    }
}
