/*
 * Fetches a resource over HttpURLConnection in one of two ways. The first copies the raw bytes
 * into a file and reports success as a boolean. The second decodes a Bitmap in two passes over one
 * buffered stream: it reads only the bounds, picks a sample size from the target ImageView's size,
 * rewinds, and then decodes the pixels.
 */
package com.yx.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载类
 */
public class DownloadImgUtils {
    /**
     * 根据url下载图片
     */
    public static boolean downloadImgByUrl(String urlStr, File file) {
        FileOutputStream stream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            inputStream = httpURLConnection.getInputStream();
            stream = new FileOutputStream(file);
            // Copies up to 512 bytes per read until read returns -1 at the end of the stream.
            byte[] buf = new byte[512];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                stream.write(buf, 0, len);
            }
            stream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a malformed URL, an error from getInputStream or a write error,
            // returns false instead of throwing.
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

        }

    }

    /**
     * 根据ImageView获得适当的压缩的宽和高
     */
    public static Bitmap downloadImgByUrl(String urlStr, ImageView imageView) {
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            is = new BufferedInputStream(httpURLConnection.getInputStream());
            // The mark lets reset rewind to the first byte after the bounds pass, because
            // BufferedInputStream keeps everything read since the mark.
            is.mark(Integer.MAX_VALUE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            ImageSizeUtil.ImageSize imageSize = ImageSizeUtil
                    .getImageViewSize(imageView);
            // For example, an inSampleSize of 2 decodes a 1000x800 image as 500x400.
            options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options,
                    imageSize.width, imageSize.height);
            options.inJustDecodeBounds = false;
            is.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            httpURLConnection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when an exception was caught, so callers get null on any failure.
        return null;
    }
}
