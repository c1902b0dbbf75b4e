/*
 * Gives the game one singleton entry point to the SDK. Most calls, such as initSDK, login, logout,
 * pay, exit and the activity lifecycle hooks, forward to the single ConnectSDK instance. getUid
 * and getTokenId read the current user from SDK.getInstance().getSDKUser(). submitExtendData both
 * passes role data to UserPlugin and posts it over HTTP, and the pause and resume hooks also hide
 * or restore FloatView.
 */
package com.yx.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.UserExtraData;
import com.yx.gather.channel.TencentLoginControl;
import com.yx.gather.connect.ConnectSDK;
import com.yx.gather.plugin.UserPlugin;

public class API {
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0; // 竖屏
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1; // 横屏
	public static final int SCREEN_ORIENTATION_AUTO = 2; // 自适应

	private boolean mIsMoreAct = false;
	private API() {
	}

	private static API mInstance;

	/**
	 * Creates the instance lazily on the first call and returns that same instance afterwards.
	 */
	public static API getInstance() {
		if (mInstance == null)
			mInstance = new API();
		return mInstance;
	}

	/**
	 * 初始化SDK
	 * @param activity
	 * @param callback
	 */
	public void initSDK(Activity activity, SDKCallBack callback) {
		ConnectSDK.getInstance().initSDK(activity, callback);
	}

	public void login(Activity activity) {
		// Without a network, login returns silently: no login starts and no callback is fired
		// here.
		if (!(CommonUtils.isNetWorkAvailable(activity))) {
			return;
		}
		ConnectSDK.getInstance().sdkLogin(activity);
	}

	public void logout(Activity activity) {
		ConnectSDK.getInstance().sdkLogout(activity);
	}

	/** 显示退出确认对话框 **/
	public void exit(final Activity activity, ExitDiglogFragment.ExitListener exitListener) {
		// Shows a confirmation dialog whose choice goes to exitListener; unlike exit(Activity), it
		// does not call ConnectSDK.sdkExit itself.
		ExitDiglogFragment exitDiglogFragment = new ExitDiglogFragment(exitListener);
		exitDiglogFragment.show(activity.getFragmentManager(), "退出确认");
	}

	public void exit(Activity activity) {
		ConnectSDK.getInstance().sdkExit(activity);
	}

	/** 上传扩展数据 **/
	public void submitExtendData(Activity activity, UserExtraData uedata) {
		// UserPlugin receives the data only when ConnectSDK is not in office-web mode, but the
		// report below is sent in both modes.
		if(!ConnectSDK.getInstance().isOfficeWeb()){
			UserPlugin.getInstance().submitExtraData(uedata);
		}
		//上报数据，
		if(uedata.getDataType()>=0 && uedata.getDataType()<=5){
			// Only a dataType from 0 to 5 is posted. userid and uname fall back to "nologin" when
			// there is no SDK user, so reports made before login still go out.
			SDKHttpUtils.getInstance().post()
			.url("http://report.example/sdk/userinfo.php")
			.addParams("dataType", uedata.getDataType()+"")
			.addParams("serverID", uedata.getServerID())
			.addParams("serverName", uedata.getServerName())
			.addParams("roleID", uedata.getRoleID())
			.addParams("roleName", uedata.getRoleName())
			.addParams("roleLevel", uedata.getRoleLevel())
			.addParams("moneyNum", uedata.getMoneyNum())
			.addParams("userid", (SDK.getInstance().getSDKUser()==null)?"nologin":(""+SDK.getInstance().getSDKUser().getUserID()))
			.addParams("uname", (SDK.getInstance().getSDKUser()==null)?"nologin":(""+SDK.getInstance().getSDKUser().getUsername()))
			.build().execute();
		}else{
			// A dataType of 6 or -1 ends up here: nothing is posted and only a toast is shown.
			ToastUtils.toastShow(activity, "error datatype:"+uedata.getDataType()+"!上报数据datatype不能大于5也不能小于0");
		}
	}

	public void pay(Activity activity, PayParams payParams) {
		// Overwrites whatever the caller set, so every payment goes on with a buy count of 1 and a
		// coin count of 100.
		payParams.setBuyNum(1);// 购买数量
		payParams.setCoinNum(100);
		Log.i("yx", "sdk now to do yxpay");
		ConnectSDK.getInstance().sdkPay(activity, payParams);
	}

	/**
	 * 控制屏幕方向
	 *
	 * @param orientation
	 *            :{@link API#SCREEN_ORIENTATION_PORTRAIT
	 *            API.SCREEN_ORIENTATION_PORTRAIT}竖屏<br>
	 *            :{@link API#SCREEN_ORIENTATION_LANDSCAPE
	 *            API.SCREEN_ORIENTATION_LANDSCAPE}横屏<br>
	 *            :{@link API#SCREEN_ORIENTATION_AUTO
	 *            API.SCREEN_ORIENTATION_AUTO}自适应
	 */
	public void setScreenOrientation(int orientation) {
		ControlCenter.getInstance().setScreenOrientation(orientation);
	}

	/** 获取当前用户ID，未登录时返回空串 **/
	public String getUid() {
		// The user ID is turned into text before it is tested, so a user with ID 0 counts as not
		// logged in and gets the empty string, the same as a null user.
		if (SDK.getInstance().getSDKUser() != null && !("" + SDK.getInstance().getSDKUser().getUserID()).equals("0")
				&& "" + SDK.getInstance().getSDKUser().getUserID() != null)
			return "" + SDK.getInstance().getSDKUser().getUserID();
		return "";
	}

	/** 获取当前用户token，未登录时返回空串 **/
	public String getTokenId() {
		// Returns the empty string when there is no user or when its token is null or empty.
		if (SDK.getInstance().getSDKUser() != null && SDK.getInstance().getSDKUser().getToken() != null && !TextUtils.isEmpty(SDK.getInstance().getSDKUser().getToken()))
			return SDK.getInstance().getSDKUser().getToken();
		return "";
	}

	/** onStart **/
	public void onStart(Activity activity) {
		ConnectSDK.getInstance().onStart(activity);
	}

	/** onPause **/
	public void onPause(Activity activity) {
		// The float view is hidden on pause, and onResume shows it again only if an SDK user
		// exists.
		FloatView.getInstance().ondismiss();// 消失无法交互
		ConnectSDK.getInstance().onPause(activity);
	}

	/** onResume **/
	public void onResume(Activity activity) {
		if (SDK.getInstance().getSDKUser() != null)
			FloatView.getInstance().resumePop();
		ConnectSDK.getInstance().onResume(activity);
	}

	/** onNewIntent **/
	public void onNewIntent(Activity activity, Intent intent) {
		ConnectSDK.getInstance().onNewIntent(activity, intent);
	}

	/** onStop **/
	public void onStop(Activity activity) {
		ConnectSDK.getInstance().onStop(activity);
	}

	/** onDestroy **/
	public void onDestroy(Activity activity) {
		ConnectSDK.getInstance().onDestroy(activity);
	}

	/** onRestart **/
	public void onRestart(Activity activity) {
		ConnectSDK.getInstance().onRestart(activity);
	}

	/** onActivityResult **/
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Results go to TencentLoginControl only when both BaseInfo.gQQAppId and gWXAppId are
		// non-empty; ConnectSDK receives them in every case.
		if (!TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId)) {
			TencentLoginControl.getInstance().onQQActivityResult(requestCode, resultCode, data);
		}
		ConnectSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * 6.0权限适配
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
