/*
 * Runs an Alipay PayTask on a fresh background thread and turns its result string into one
 * SDK.getInstance().onResult call: 10 for success, 33 for cancel, and 11 for any failure or
 * exception.
 */
package com.yx.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.yx.gather.SDK;

public class MobileSecurePayer {
	static String TAG = "MobileSecurePayer";
	PayTask alipay = null;
	Activity mActivity = null;

	public boolean pay(final String strOrderInfo, Activity activity) {
		mActivity = activity;
		alipay = new PayTask(mActivity);
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					String result = alipay.pay(strOrderInfo,true);
					Log.i("yx", "pay callback info : " + result);
					try {
						// Takes the text between "resultStatus={" and "};memo=", so
						// "resultStatus={9000};memo={}" yields "9000". If "};memo=" is absent, the
						// end index is -1, substring throws, and the catch reports 11.
						String resultStatus = result.substring(result.indexOf("resultStatus=") + "resultStatus={".length(), result.indexOf("};memo="));
						ResultChecker resultCheck = new ResultChecker(result);
						int ret = resultCheck.checkSign();
						// 验签失败
						if (ret == 1) {
							SDK.getInstance().onResult(11, "pay fail");
						} else {
							if (resultStatus.equals("9000")) {
								SDK.getInstance().onResult(10, "pay success");
							} else if (resultStatus.equals("6001")) {
								SDK.getInstance().onResult(33, "pay cancel");
							} else {
								SDK.getInstance().onResult(11, "pay fail");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						SDK.getInstance().onResult(11, "pay fail");
					}
				} catch (Exception e) {
					e.printStackTrace();
					SDK.getInstance().onResult(11, "pay fail");
				}
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		// Returns true at once, so the payment outcome arrives only later through onResult.
		return true;
	}

}
