/*
 * Holds whether a focus should happen and, optionally, where; the coordinate constructor always
 * requests focus, while the boolean one leaves no coordinates.
 */
package com.belritra.base.camera.focus.strategy;

import android.graphics.PointF;

public class SbFocusPoint {

	private boolean mShouldFocus = false;
	private PointF mFocusPoint = null;

	public SbFocusPoint(float x, float y) {
		mShouldFocus = true;
		mFocusPoint = new PointF(x, y);
	}

	public SbFocusPoint(boolean shouldFocus) {
		mShouldFocus = shouldFocus;
	}

	public boolean shouldFocus() {
		return mShouldFocus;
	}

	public boolean hasCoordinates() {
		return mFocusPoint != null;
	}

	/**
	 * Requires hasCoordinates() to be true, since otherwise mFocusPoint is null.
	 */
	public float getX() {
		return mFocusPoint.x;
	}

	public float getY() {
		return mFocusPoint.y;
	}

}
