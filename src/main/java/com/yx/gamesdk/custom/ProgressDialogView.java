/*
 * Builds a loading panel entirely in code: a full-width RelativeLayout holds a fixed 220x80 dp
 * horizontal panel, and that panel carries an optional background, a spinning image and a message
 * label. The second constructor does all of this work. The attribute-set constructor adds no
 * children, so a view inflated from XML stays empty. Sizes and margins go through Utils.dip2px, so
 * they scale with screen density.
 */
package com.yx.gamesdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.utils.Utils;

public class ProgressDialogView extends LinearLayout {
	
	public ProgressDialogView(Context context, AttributeSet attr) {
		super(context, attr);

	}
	
	/**
	 * A resource id of 0 or below skips the matching background or image, so callers can pass 0 to
	 * omit either one; the message is always added.
	 */
	public ProgressDialogView(Context context ,int backResId, int loadingResId, String message) {
		super(context);
		/***
		 * set bg style
		 */
		LinearLayout.LayoutParams centeredRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		centeredRowParams.gravity = Gravity.CENTER;
		
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout rLayout = new RelativeLayout(context);
		rLayout.setLayoutParams(rowParams);
		
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(Utils.dip2px(context, 220), Utils.dip2px(context, 80));
		panelParams.addRule(RelativeLayout.BELOW, 100000001);
		// The panel is centered horizontally inside the full-width row.
		panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		LinearLayout llayout = new LinearLayout(context);
		Log.i("ProgressDialogView", "resBack: "+backResId);
		// Only positive ids are applied; with no background the panel draws nothing behind its
		// children.
		if (backResId > 0) {
			llayout.setBackgroundResource(backResId);
		}
	
		
		/**
		 * set progress
		 */

		LinearLayout.LayoutParams progresslp = new LinearLayout.LayoutParams(Utils.dip2px(context, 45), Utils.dip2px(context, 45));
		progresslp.gravity = Gravity.CENTER;
		progresslp.leftMargin = Utils.dip2px(context, 10);

		ImageView imageView = new ImageView(context);
		// The pivot is half the image's own width and height, so it spins about its center. Each
		// full turn takes 1200 ms at constant speed and repeats without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1200);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		if (loadingResId > 0) {
			imageView.setImageResource(loadingResId);
		}
		// The animation starts even when no image was set, in which case nothing visible turns.
		imageView.startAnimation(rotateAnimation);
		llayout.addView(imageView, progresslp);

		
		/**
		 * set text message
		 */

		LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textlp.gravity = Gravity.CENTER;
		// The 20 dp left margin separates the label from the spinner, which has its own 10 dp
		// margin from the panel edge.
		textlp.leftMargin = Utils.dip2px(context, 20);

		TextView messageView = new TextView(context);
		messageView.setText(message);
		// setTextSize(float) takes scaled pixels, so 18 follows the user's font size setting.
		messageView.setTextSize(18f);
		// The colour is ARGB, with alpha 0xFF (opaque) and a dark grey.
		messageView.setTextColor(0xFF313431);
		llayout.addView(messageView, textlp);
		
		
		
		/**
		 * show the dialog view
		 */
		rLayout.addView(llayout, panelParams);
		this.addView(rLayout, centeredRowParams);
		
	}

}
