/*
 * Shows an untitled exit dialog with two buttons. The confirm button calls the listener passed to
 * the constructor, if any, and closes the dialog. The other button opens a fixed web page through
 * an ACTION_VIEW intent and closes the dialog. onCreateView builds and wires the buttons, and
 * onStart then makes the window background transparent and sets its width from the screen size.
 */
package com.yx.gamesdk.fragmentdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.yx.gamesdk.utils.Utils;

public class ExitDiglogFragment extends DialogFragment {

	private Button mBtnExitSure;
	private Button mBtnExitCancel;
	/**
	 * Set only by the one-argument constructor; when the fragment is rebuilt through the
	 * no-argument constructor it stays null, so the confirm button then only dismisses.
	 */
	private ExitListener mExitListener;


	public interface ExitListener {
		public void exitSuccess();
	}

	public ExitDiglogFragment() {
	}

	@SuppressLint("ValidFragment")
	public ExitDiglogFragment(ExitListener exitListener) {
		mExitListener = exitListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requested here, before the view is returned, because a window feature must be requested
		// before the dialog's content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(
				Utils.addRInfo("layout", "yx_exit_fragment"), container);
		mBtnExitSure = (Button) view.findViewById(Utils.addRInfo("id",
				"yx_exit_sure"));
		mBtnExitSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mExitListener != null) {
					mExitListener.exitSuccess();
				}
				dismiss();
			}
		});
		mBtnExitCancel = (Button) view.findViewById(Utils.addRInfo("id",
				"yx_exit_cencal"));
		mBtnExitCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://m.gamesite.example/wap/");
				intent.setData(content_url);
				startActivity(intent);
				dismiss();
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();

		if (dialog != null) {
			Window currentWindow = dialog.getWindow();
			currentWindow.findViewById(android.R.id.content);
			currentWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			// In landscape the width comes from the screen height, in portrait from the screen
			// width; e.g. if getScreenHeight returns 1080, the width is (int)(1080 * 0.8) = 864,
			// and the height wraps the content.
			if (metrics.widthPixels > metrics.heightPixels) {
				getDialog()
						.getWindow()
						.setLayout(
								(int) (Utils.getScreenHeight(getActivity()) * 0.8),
								ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {

				getDialog()
						.getWindow()
						.setLayout(
								(int) (Utils.getScreenWidth(getActivity()) * 0.8),
								ViewGroup.LayoutParams.WRAP_CONTENT);

			}

		}
	}

}
