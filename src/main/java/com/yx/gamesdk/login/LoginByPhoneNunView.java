/*
 * Phone-number login panel in two steps: requesting a verification code stores the server's result
 * in mResult, and logging in sends that result's session id with the typed code. On success the
 * session goes to BaseInfo and LoginControl starts the follow-up service. Only the single-argument
 * constructor binds the views and listeners.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CountDownTimerButton;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {

	private View mView;
	private EditText mET_PhoneNumInput;
	private EditText mET_VerificationCodeInput;
	private CountDownTimerButton mBtn_GetVerificationCode;
	private Button mBtn_LoginByPhoneNum;
	private Activity mActivity;
	private CommenHttpResult mResult;


	/**
	 * Inflates the layout without attaching it to this view and calls no initView, so mActivity
	 * and the input fields stay null.
	 */
	public LoginByPhoneNunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = inflate(context, Utils.addRInfo("layout", "yx_login_phonenum"), null);
	}

	public LoginByPhoneNunView(Context context) {
		super(context);
		mActivity = (Activity) context;
		mView = inflate(context, Utils.addRInfo("layout", "yx_login_phonenum"), this);
		initView();
	}

	private void initView() {
		mET_PhoneNumInput = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_phonenum_input"));
		mET_VerificationCodeInput = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_verificationcode_input"));
		mBtn_GetVerificationCode = (CountDownTimerButton) mView
				.findViewById(Utils.addRInfo("id", "yx_btn_getverificationcode"));
		mBtn_LoginByPhoneNum = (Button) mView.findViewById(Utils.addRInfo("id", "yx_btn_login_phonenum"));
		
		mBtn_GetVerificationCode.setOnClickListener(this);
		mBtn_LoginByPhoneNum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtn_GetVerificationCode) {
			getVerificationCode();
		} else if (v == mBtn_LoginByPhoneNum) {
			doPhoneLogin();
		}
	}
	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		LoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
		SDKHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
				.addParams("phone", mET_PhoneNumInput.getText().toString()).build()
				.execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
					@Override
					protected void onNext(CommenHttpResult result) {
						// The countdown starts only after a successful send, so a failed request
						// leaves the button ready to retry.
						mBtn_GetVerificationCode.startTimer();
						// Kept for doPhoneLogin; each successful request replaces the previous
						// result and its session id.
						mResult = result;
						ToastUtils.toastShow(mActivity, "发送验证码成功");
					}

					@Override
					protected void onError(int code, String message) {
						ToastUtils.toastShow(mActivity, message);
					}
				});

	}
	/**
	 * 开始登录
	 */
	private void doPhoneLogin() {
		// Login is allowed only after at least one successful code request in this view.
		if(mResult != null){
			LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
			// The session id from the code request ties the typed code to that request on the
			// server.
			SDKHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code").addParams("phpsessid", mResult.getSessionid())
			.addParams("code", mET_VerificationCodeInput.getText().toString()).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
				@Override
				protected void onNext(LoginReturn loginReturn) {
					LogReportUtils.getDefault().onLoginReport(loginReturn);
					BaseInfo.gSessionObj = loginReturn;
					// Account name and password come from the server's reply rather than the
					// inputs, the remember flag is always true, and the Activity is taken from
					// BaseInfo.gContext rather than mActivity.
					LoginControl.getInstance().startFloatViewService((Activity)BaseInfo.gContext, loginReturn.getUname(), loginReturn.getP(), true, "1");
				}
				
				@Override
				protected void onError(int code, String message) {
					ToastUtils.toastShow(mActivity, message);
				}
			});
		}else{
			ToastUtils.toastShow(mActivity, "请先获取验证码");
		}
	}
}
