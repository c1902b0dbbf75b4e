/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the view, with 15 px
 * corner radii. The paint set up in every constructor is never used when drawing.
 */
package com.yx.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

	private Paint paint = new Paint();

	public RoundCornerImageView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		// w、h是这个view的宽高
		// 第二、三个参数是圆角的横、纵向的半径，值越大，角度就越大
		path.addRoundRect(new RectF(0, 0, w, h), 15,15, Path.Direction.CW);
		// The clip has to be set before super.onDraw, because only drawing done after clipPath is
		// confined. The radii are raw pixels, so the corners look smaller on denser screens.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}

}
