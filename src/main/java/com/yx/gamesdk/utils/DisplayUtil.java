/*
 * Converts dip values to pixels by passing the call to Util.DensityUtil.dip2px unchanged.
 */
package com.yx.gamesdk.utils;

import android.content.Context;

import com.yx.gamesdk.statistics.util.Util;

public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return Util.DensityUtil.dip2px(context, dipValue);
    }
}
