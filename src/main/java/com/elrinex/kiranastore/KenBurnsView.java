package com.elrinex.kiranastore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The header picture: turns between the offer pictures that Splesh loads into GlobalVariable.b1
 * and b2, each slowly zooming in, and shows ic_launcher until they arrive.
 */
public class KenBurnsView extends ImageView {
	private static final long TURN_MILLIS = 6000;
	private final long start = SystemClock.uptimeMillis();
	private Bitmap shown;

	public KenBurnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		setImageResource(R.drawable.ic_launcher);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long elapsed = SystemClock.uptimeMillis() - start;
		Bitmap first = elapsed / TURN_MILLIS % 2 == 0 ? GlobalVariable.b1 : GlobalVariable.b2;
		Bitmap picture = first != null ? first : GlobalVariable.b1 != null ? GlobalVariable.b1 : GlobalVariable.b2;
		if (picture != null && picture != shown) {
			shown = picture;
			setImageBitmap(picture);
		}
		float scale = 1f + 0.2f * (elapsed % TURN_MILLIS) / TURN_MILLIS;
		canvas.save();
		canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
		postInvalidateOnAnimation();
	}
}
