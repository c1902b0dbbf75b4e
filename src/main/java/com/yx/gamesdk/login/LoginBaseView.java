/*
 * Forces the layout into a square whose side is the smaller of the two screen dimensions that
 * Utils reports, whatever size the parent offers.
 */
package com.yx.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yx.gamesdk.utils.Utils;

public class LoginBaseView extends LinearLayout {

	public LoginBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoginBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginBaseView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Both specs get the same EXACTLY size; e.g. on a 1920x1080 screen the view measures
		// 1080x1080, and when the two sides are equal the width is used.
		if (Utils.getScreenWidth(getContext()) > Utils.getScreenHeight(getContext())) {
			heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(Utils.getScreenHeight(getContext()), MeasureSpec.EXACTLY);
		} else {
			heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(Utils.getScreenWidth(getContext()), MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
