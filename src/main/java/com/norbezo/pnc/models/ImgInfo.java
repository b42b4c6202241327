/*
 * Three ImgResponse variants, normal, middle and small, each null until assigned.
 */
package com.norbezo.pnc.models;

public class ImgInfo {
    public ImgResponse normal_info;
    public ImgResponse middle_info;
    public ImgResponse small_info;
}
