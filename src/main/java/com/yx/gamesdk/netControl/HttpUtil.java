/*
 * Downloads a URL with HTTP GET into memory and returns it as a UTF-8 string or a decoded Bitmap.
 * When a Handler is passed, the response's Content-Length is compared with the value read for
 * yx_image_length. A match sends message 1 and returns null. Otherwise the new length is saved
 * after the full download. Exceptions are caught and turned into null.
 */
package com.yx.gamesdk.netControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebSettings;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	private static boolean mIsImageViewExies;
	public HttpUtil(boolean isImageViewExies) {
		mIsImageViewExies = isImageViewExies;
	}
	
	/**
	 * Static, so it is shared by all calls and holds the length of the latest response;
	 * getContentLength gives -1 when the server sends no length.
	 */
	public static int mTotalLength;
	private static byte[] getByteByURL(final String urlBase, Handler vHandler, Context context){
		HttpURLConnection con = null;
		try {
			URL url = new URL(urlBase);
			con = (HttpURLConnection) url.openConnection();
			con.setReadTimeout(5000);
			con.setRequestMethod("GET");
			// Newer API levels ask WebView for the device's default user agent, while older ones
			// fall back to a fixed string.
			if(CommonUtils.getAPIVersion() > Build.VERSION_CODES.JELLY_BEAN_MR1){
				String ua = WebSettings.getDefaultUserAgent(BaseInfo.gContext);
				con.setRequestProperty("User-Agent",ua + "; YXGAME"); 
			}else {
				con.setRequestProperty("User-Agent",
						"Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW"); 
			}
					
			InputStream is = con.getInputStream();
		  
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			mTotalLength = con.getContentLength();
			if(vHandler != null){
				// A missing length reads as -1, so the skip also fires if -1 was stored by an
				// earlier download.
				if(mTotalLength == Utils.getIntKeyForValue(context,"yx_image_length")){//判断图片大小相同，返回空
					vHandler.sendEmptyMessage(1);//发message
					return null;
				}
			}
			byte[] buffer = new byte[2048];
			int len = 0;
			// Reads 2048-byte chunks until read returns -1 at end of stream.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			
			// Saved only after the whole body was read, so a download that throws midway doesn't
			// record its length.
			if(vHandler != null){
				SPUtils.put(context, "yx_image_length", mTotalLength);//记录图片大小，下次比较
			}
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on the success, skip and exception paths alike.
			if (con != null) {
				con.disconnect();
			}
		}
	}


	public static String getJSON(final String urlBase, Handler vHandler, Context context) {
		// Null from the download, from an error or an unchanged length, passes straight through.
		byte[] arrays = getByteByURL(urlBase, vHandler, context);
		if(arrays != null){
			try {
					return new String(arrays, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}
			}else{
				return null;
			} 
		}

	public static Bitmap getBitmap(String urlBase, Handler vHandler, Context context) {
		byte[] arrays =getByteByURL(urlBase, vHandler, context);
			if(arrays != null){
				// decodeByteArray returns null when the bytes don't form a decodable image.
				return BitmapFactory.decodeByteArray(arrays, 0, arrays.length);
				}else{
				return null;
			}
		
	}
}
