/*
 * Chooses a bitmap sample factor for an ImageView: getImageViewSize picks a target width and
 * height, falling back to the screen size, and caculateInSampleSize compares that target with the
 * image bounds already held in BitmapFactory.Options.
 */
package com.yx.gamesdk.net.image;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 根据ImageView计算图片的压缩尺寸
 */
public class ImageSizeUtil {

    public static class ImageSize {
        public int width;
        public int height;
    }

    /**
     * 依次取控件实际宽高、布局参数、最大宽高，都没有时用屏幕宽高
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        if (width <= 0) {
            // lp.width is negative for MATCH_PARENT (-1) or WRAP_CONTENT (-2), so those values
            // fall through to the next source.
            width = lp.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        // getMaxWidth returns Integer.MAX_VALUE when no maximum is set, so that value also means
        // no size is known.
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0) {
            height = lp.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = displayMetrics.heightPixels;
        }
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * 根据需求的宽高和图片实际的宽高计算inSampleSize
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            // Each ratio is rounded, not floored, and the larger one wins: a 2000x1000 image for a
            // 480x800 target gives max(round(4.17), round(1.25)) = 4.
            inSampleSize = Math.max(Math.round(width * 1.0f / reqWidth), Math.round(height * 1.0f / reqHeight));
        }
        return inSampleSize;
    }
}
