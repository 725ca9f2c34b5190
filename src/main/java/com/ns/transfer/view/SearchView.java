/*
 * Each onDraw paints the rings, then, while searching, paints the beam, advances its angle and
 * schedules the next draw. The animation therefore drives itself until setSearching(false) breaks
 * the chain.
 */
package com.ns.transfer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar animation shown while looking for a peer: rings around the centre and a turning beam.
 * It runs from the start; setSearching(false) stops the beam.
 */
public class SearchView extends View {

	private static final long FRAME_DELAY = 40;
	private static final int RINGS = 4;
	/**
	 * At 4 degrees every 40 ms, a full turn takes 90 frames, about 3.6 seconds.
	 */
	private static final float DEGREES_PER_FRAME = 4;

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBeamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mSearching = true;
	private float mAngle;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(2);
		mRingPaint.setColor(Color.parseColor("#803D86FF"));
		mBeamPaint.setStyle(Paint.Style.FILL);
		mBeamPaint.setColor(Color.parseColor("#553D86FF"));
	}

	public void setSearching(boolean searching) {
		mSearching = searching;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// A view with no size yet draws nothing and schedules no frame.
		if (radius <= 0) {
			return;
		}
		for (int i = 1; i <= RINGS; i++) {
			// With a radius of 100, the four rings are drawn at 25, 50, 75 and 100.
			canvas.drawCircle(cx, cy, radius * i / RINGS, mRingPaint);
		}
		if (mSearching) {
			canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, mAngle, 45, true, mBeamPaint);
			// The modulo keeps the angle between 0 and 360.
			mAngle = (mAngle + DEGREES_PER_FRAME) % 360;
			// A later setSearching(true) restarts this loop through its invalidate.
			postInvalidateDelayed(FRAME_DELAY);
		}
	}
}
