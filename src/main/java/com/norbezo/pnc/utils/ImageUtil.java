package com.norbezo.pnc.utils;

import java.util.List;

public class ImageUtil {

    /**
     * Joins the uploaded images' relative urls with commas, the form the server takes for imgs;
     * no list gives "".
     */
    public static String getUploadImageUrls(List<String> urls) {
        StringBuilder sb = new StringBuilder();
        if (urls != null) {
            for (String url : urls) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(url);
            }
        }
        return sb.toString();
    }
}
