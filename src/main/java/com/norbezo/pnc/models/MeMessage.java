/*
 * Message record holding a sender, a receiver, text content and a creation-time string.
 */
package com.norbezo.pnc.models;

import com.norbezo.pnc.base.BaseModel;

public class MeMessage extends BaseModel {

    public User sender;
    public String content;
    public User receiver;

    public String created_text;

}
