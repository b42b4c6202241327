/*
 * Builds image URLs from paths sent by the server: the root URL goes in front and, for the sized
 * variants, a type query of small or Middle goes at the end. The list methods take one
 * comma-separated string of paths.
 */
package com.norbezo.pnc.utils;

import com.norbezo.pnc.network.Contants;

import java.util.ArrayList;
import java.util.List;

public class ModelUtil {

    public static String getSmallImgUrl(String imgUrl) {
        // The small variant uses "small" and the middle one "Middle", with case as written.
        return imgUrl+"?type=small";
    }

    public static String getMiddleImgUrl(String imgUrl) {
        return imgUrl+"?type=Middle";
    }

    public static String getFullSmallImgUrl(String imgUrl) {
        return Contants.getRootUrl() + getSmallImgUrl(imgUrl);
    }

    public static String getFullMiddleImgUrl(String imgUrl){
        return Contants.getRootUrl() + getMiddleImgUrl(imgUrl);
    }

    public static String getFullImgUrl(String imgUrl){
        return Contants.getRootUrl() + imgUrl;
    }

    public static List<String> getImgUrlList(String imgsUrlString){

        List<String> ret = new ArrayList<>();

        // split keeps empty pieces between commas but drops trailing ones, so "a.jpg,,b.jpg,"
        // gives ["a.jpg", "", "b.jpg"]; an empty string gives one empty entry, and a null string
        // throws.
        String[] strings = imgsUrlString.split(",");

        for (String string : strings){
            ret.add(string);
        }

        return ret;

    }

    public static List<String> getFullImgUrlList(String imgUrlString,boolean isSmall){
        List<String> imgUrlList = getImgUrlList(imgUrlString);

        List<String> ret = new ArrayList<>();

        for (String imgurl : imgUrlList){
            if (isSmall){
                // Same form as getFullSmallImgUrl, so "/p/a.jpg" becomes the root URL followed by
                // "/p/a.jpg?type=small".
                ret.add(Contants.getRootUrl() + imgurl+"?type=small");
            }else {
                ret.add(Contants.getRootUrl() + imgurl);
            }

        }

        return ret;
    }

    public static List<String> getFullMiddleImgUrlList(String imgUrlString){
        List<String> imgUrlList = getImgUrlList(imgUrlString);

        List<String> ret = new ArrayList<>();

        for (String imgurl : imgUrlList){
            // Each entry matches what getFullMiddleImgUrl gives for that path.
            ret.add(Contants.getRootUrl() + imgurl+"?type=Middle");
        }

        return ret;
    }

}
