/*
 * Clips the image's drawing to a rounded rectangle that covers the whole view. The 8 dp corner
 * radius is recomputed on every draw from the display density.
 */
package com.lanrono.driver.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn with rounded corners. */
public class RoundAngleImageView extends ImageView {

	/**
	 * Reused across draws; reset() clears it first so rectangles from earlier frames do not pile
	 * up.
	 */
	private final Path clip = new Path();

	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// At density 2.0 this gives a 16 px radius.
		float radius = 8 * getResources().getDisplayMetrics().density;
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// save and restore bracket the clip so it affects only the image drawn by super.onDraw.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
