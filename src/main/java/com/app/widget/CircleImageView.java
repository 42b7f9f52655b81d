/*
 * Clips the picture to a rounded rectangle in onDraw and then strokes the border over it. setRound
 * and setBorder only store values and invalidate. The radii and the clip path are worked out again
 * on each draw from the current size.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a rounded rectangle (a circle until setRound is called), with an optional
 * border.
 */
public class CircleImageView extends ImageView {
	/**
	 * -1 means no radius has been set. onDraw reads that as half the width and half the height,
	 * which gives a circle or an ellipse.
	 */
	private float roundX = -1, roundY = -1;
	private int borderColor, borderWidth;
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	/** Corner radii in dp. */
	public void setRound(int rx, int ry) {
		// dp become px here, e.g. 8 dp at density 2 gives 16 px.
		float d = getResources().getDisplayMetrics().density;
		roundX = rx * d;
		roundY = ry * d;
		invalidate();
	}

	/** Border colour and width in px. */
	public void setBorder(int color, int width) {
		borderColor = color;
		borderWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		// A set radius is capped at half the side, e.g. 60 px on a 100 px wide view becomes 50.
		float rx = roundX < 0 ? getWidth() / 2f : Math.min(roundX, getWidth() / 2f);
		float ry = roundY < 0 ? getHeight() / 2f : Math.min(roundY, getHeight() / 2f);
		path.reset();
		path.addRoundRect(rect, rx, ry, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		// The border is drawn after restore, so the clip does not cut it.
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// Inset by half the stroke, since a stroke is centred on the edge, so the whole border
			// lies inside the view; width 4 moves each edge in by 2. rect is set again at the
			// start of each draw, so the inset does not build up.
			rect.inset(borderWidth / 2f, borderWidth / 2f);
			canvas.drawRoundRect(rect, rx, ry, borderPaint);
		}
	}
}
