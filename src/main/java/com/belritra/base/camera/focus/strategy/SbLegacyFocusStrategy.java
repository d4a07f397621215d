/*
 * Reads the supported focus modes on every call and allows continuous modes only for the listed
 * models. It paces engine focus requests by frame count rather than by time. While the chosen mode
 * is macro or auto, the first engine request after reset passes; in any other mode, including
 * null, nothing passes. User requests are always refused.
 */
package com.belritra.base.camera.focus.strategy;

import android.annotation.TargetApi;
import android.hardware.Camera.Parameters;
import android.os.Build;

import com.belritra.base.camera.SbCameraPreview;

import java.util.List;

public class SbLegacyFocusStrategy implements SbFocusStrategy {

	private final static int AUTOFOCUS_FRAME_TRIGGER_THRESHOLD = 12;

	private long mLastAutoFocusFrame = 0;
	private boolean mDidFocusSinceCameraStart = false;

	@Override
	public void reset() {
		mLastAutoFocusFrame = 0;
		mDidFocusSinceCameraStart = false;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public String getAutoFocusTriggerMode(SbCameraPreview cameraPreview) {
		String mode = null;
		Parameters parameters = cameraPreview.getParameters();
		if (parameters != null) {
			List<String> focusModes = parameters
					.getSupportedFocusModes();
			if (focusModes != null) {
				// Models outside the list skip both continuous branches, so macro is preferred
				// over auto.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
						&& shouldUseAlternateFocusMode()
						&& focusModes
								.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					mode = Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
						&& shouldUseAlternateFocusMode()
						&& focusModes
								.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					mode = Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
				} else if (focusModes.contains(Parameters.FOCUS_MODE_MACRO)) {
					mode = Parameters.FOCUS_MODE_MACRO;
				} else if (focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
					mode = Parameters.FOCUS_MODE_AUTO;
				}
			}
		}
		return mode;
	}

	@Override
	public SbFocusPoint shouldAutoFocusByEngineRequest(
			SbCameraPreview cameraPreview, long frame, SbFocusPoint point) {
		String autoFocusMode = getAutoFocusTriggerMode(cameraPreview);
		if (autoFocusMode == Parameters.FOCUS_MODE_MACRO
				|| autoFocusMode == Parameters.FOCUS_MODE_AUTO) {

			// The first pass leaves mLastAutoFocusFrame at 0. Example: a pass at frame 5 is
			// followed by a pass at frame 13 (13−0>12), then one at 26; frame 25 is refused, since
			// 25−13=12 is not above the threshold.
			if (!mDidFocusSinceCameraStart) {
				mDidFocusSinceCameraStart = true;
				return point;
			} else {
				long framesSinceLastFocus = frame - mLastAutoFocusFrame;
				boolean needsAutoFocus = point.shouldFocus();
				if ((needsAutoFocus && framesSinceLastFocus > AUTOFOCUS_FRAME_TRIGGER_THRESHOLD)
						|| !mDidFocusSinceCameraStart) {
					mLastAutoFocusFrame = frame;
					return point;
				}
			}
		}

		return new SbFocusPoint(false);
	}

	@Override
	public SbFocusPoint shouldAutoFocusByUserRequest(
			SbCameraPreview cameraPreview, SbFocusPoint focusPoint) {
		return new SbFocusPoint(false);
	}

	/**
	 * Uses the same model list as SbDelayedContinuousFocusStrategy's initial-manual check.
	 */
	private boolean shouldUseAlternateFocusMode() {
		return (Build.MODEL.contains("HTC One")
				|| Build.MODEL.startsWith("HTC_PN071") || Build.MODEL
					.equals("SAMSUNG-SGH-I547"));
	}
}
