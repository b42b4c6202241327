/*
 * Maps a user id to a UserInfo from the chat library; the method returns null for every id.
 */
package com.norbezo.pnc.utils;

import io.rong.imlib.model.UserInfo;

public class RCloudUtil {

    public static UserInfo getRongCloudUserInfo(String id) {
        return null;
    }

}
