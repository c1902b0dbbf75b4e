/*
 * Returns the digest from Util.MD5Calc for the given string, with no extra processing.
 */
package com.yx.gamesdk.net.utilss;

import com.yx.gamesdk.statistics.util.Util;

/**
 * MD5 摘要（32 位小写），算法同 Util.MD5Calc
 */
public class MD5 {

    public static String getMD5String(String s) {
        return Util.MD5Calc(s);
    }
}
