/*
 * A RelativeLayout whose onDraw clips the canvas to a rounded rectangle covering the whole view.
 */
package com.yx.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundCornerRelayout extends RelativeLayout {

	public RoundCornerRelayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RoundCornerRelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerRelayout(Context context) {
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		// w、h是这个view的宽高
		// 第二、三个参数是圆角的横、纵向的半径，值越大，角度就越大
		path.addRoundRect(new RectF(0, 0, w, h), 20,20, Path.Direction.CW);
		// The clip is set before super.onDraw so that the layout's own drawing stays inside it.
		// The 20 px radius is not scaled by density.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
