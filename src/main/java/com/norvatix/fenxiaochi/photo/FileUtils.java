/*
 * Names a photo after the current time, to the millisecond, with US-locale digits; two calls in
 * the same millisecond give equal names.
 */
package com.norvatix.fenxiaochi.photo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 照片文件工具
 */
public class FileUtils {

    // 以拍照时间命名的照片文件名, e.g. IMG_20240501_120000123.jpg
    public static String getPhotoFileName_new() {
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmssSSS", Locale.US);
        return format.format(new Date()) + ".jpg";
    }
}
