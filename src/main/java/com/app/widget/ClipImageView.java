/*
 * Draws the drawable through two matrices: baseMatrix fits it centred in the view, and drawMatrix
 * holds the user's zoom and pan on top of that. Every touch goes to a scale detector and a gesture
 * detector, and both change drawMatrix. After each change apply combines the two and shifts
 * drawMatrix so no gap shows at an edge. fit rebuilds the base and clears the user transform
 * whenever the drawable or the size changes.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A full-screen photo view: the picture is fitted to the view, pinch zooms it (1x to 4x), a drag
 * moves it and a double tap fits it again.
 */
public class ClipImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps this step so the total zoom stays between 1 and 4. At scale 3 a factor of
				// 2 becomes 4/3; at scale 1 a factor of 0.5 becomes 1.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx and dy are the distance moved since the last call, so negating them makes the
				// picture follow the finger.
				drawMatrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Clearing drawMatrix drops the zoom and pan and returns to the fitted picture.
				drawMatrix.reset();
				apply();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Lets a pager take the swipe while the picture is not zoomed.
		getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private float getScale() {
		float[] values = new float[9];
		drawMatrix.getValues(values);
		// Only scale and translation are ever applied, and the scale is uniform, so the x scale is
		// the zoom.
		return values[Matrix.MSCALE_X];
	}

	/** Centres the drawable inside the view. */
	private void fit() {
		Drawable d = getDrawable();
		// Skipped until layout gives a width; onSizeChanged calls fit again then.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0)
			return;
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		drawMatrix.reset();
		apply();
	}

	/** Keeps the picture covering the view where it is larger than the view, else centred. */
	private void apply() {
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(drawMatrix);
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			m.mapRect(r);
			// When the picture is narrower than the view it is centred; otherwise an edge that has
			// moved inside the view is pulled back out. For example, a left edge at 30 px gives dx
			// -30.
			float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
					: Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
			float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
					: Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
			// The correction is stored in drawMatrix too, so the next gesture starts from the
			// corrected place.
			drawMatrix.postTranslate(dx, dy);
			m.postTranslate(dx, dy);
		}
		setImageMatrix(m);
	}
}
