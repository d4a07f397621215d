/*
 * Chooses camera focus modes over time and filters engine focus requests by elapsed time. After a
 * reset or a user tap it keeps a one-shot mode, macro or auto, and once the delays have passed it
 * switches to a continuous mode if the device lists one. shouldAutoFocusByEngineRequest is the
 * repeated entry point: it applies the mode from getAutoFocusTriggerMode and lets engine points
 * through only on devices without a continuous mode. The supported-mode list is read lazily from
 * the preview and filtered for certain models, and reset() clears it together with every timer.
 */
package com.belritra.base.camera.focus.strategy;

import android.annotation.TargetApi;
import android.hardware.Camera.Parameters;
import android.os.Build;

import com.belritra.base.camera.SbCameraPreview;

import java.util.List;

public class SbDelayedContinuousFocusStrategy implements SbFocusStrategy {

	public enum FocusOption {
		STANDARD_RANGE, LONG_RANGE, HIGH_DENSITY
	};

	/**
	 * After a user request, continuous modes stay blocked for this many milliseconds.
	 */
	private static final int kMSecUntilFocusAfterUserInteraction = 5000;
	/**
	 * Minimum gap between two engine focus requests that are let through.
	 */
	private static final int kMSecBetweenAutoFocus = 3000;
	private static final int kMSecUntilFirstFocusOnM100 = 1300;
	/**
	 * Time after a reset during which only macro or auto is chosen.
	 */
	private static final int kMSecManualBeforeContinuous = 3000;

	private boolean mDidFocusSinceCameraStart = false;
	private FocusOption mFocusOption;
	private long mLastReset;
	private long mLastAutoFocus;
	private long mLastUserInteraction;
	/**
	 * Cached supported modes after model filtering; null means they have not been read yet, so the
	 * next call reads them again.
	 */
	private List<String> mSavedFocusModes = null;

	public SbDelayedContinuousFocusStrategy(FocusOption option) {
		mFocusOption = option;
		reset();
	}

	public SbDelayedContinuousFocusStrategy() {
		this(FocusOption.STANDARD_RANGE);
	}

	@Override
	public void reset() {
		mDidFocusSinceCameraStart = false;
		mLastReset = System.currentTimeMillis();
		mLastAutoFocus = 0;
		mLastUserInteraction = 0;
		mSavedFocusModes = null;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public String getAutoFocusTriggerMode(SbCameraPreview cameraPreview) {
		String mode = null;
		getSupportedFocusModes(cameraPreview);

		// While the modes are unreadable, the reset time keeps moving forward, so the 3 s one-shot
		// window only starts once parameters are available; the result is null.
		if (mSavedFocusModes == null) {
			mLastReset = System.currentTimeMillis();
		} else {
			long currentTime = System.currentTimeMillis();
			// Example: reset at t=0 with no tap (last interaction 0, so the first test passes). At
			// t=2000 the second test fails unless the model override applies, so macro or auto is
			// chosen. From t=3000 a continuous mode is chosen. After a tap at t=10000, continuous
			// resumes only at t=15000.
			if ((currentTime - mLastUserInteraction >= kMSecUntilFocusAfterUserInteraction)
					&& (currentTime - mLastReset >= kMSecManualBeforeContinuous || shouldInitiallyFocusManually())) {
				// The preference order is continuous picture, then continuous video, then macro
				// (STANDARD_RANGE only), then auto, each gated by the running API level where
				// relevant.
				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						&& mSavedFocusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					mode = Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
				} else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
						&& mSavedFocusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					mode = Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
				} else if (mSavedFocusModes.contains(Parameters.FOCUS_MODE_MACRO)
						&& mFocusOption == FocusOption.STANDARD_RANGE) {
					mode = Parameters.FOCUS_MODE_MACRO;
				} else if (mSavedFocusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
					mode = Parameters.FOCUS_MODE_AUTO;
				}
			} else {
				if (mSavedFocusModes.contains(Parameters.FOCUS_MODE_MACRO)
						&& mFocusOption == FocusOption.STANDARD_RANGE) {
					mode = Parameters.FOCUS_MODE_MACRO;
				} else if (mSavedFocusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
					mode = Parameters.FOCUS_MODE_AUTO;
				}
			}
		}

		return mode;
	}

	@Override
	public SbFocusPoint shouldAutoFocusByEngineRequest(
			SbCameraPreview cameraPreview, long frame, SbFocusPoint point) {
		if (Build.MODEL.equals("M100")
				&& System.currentTimeMillis() - mLastReset < kMSecUntilFirstFocusOnM100) {
			// wait a bit until the camera is set up on the m100
			return new SbFocusPoint(false);
		} else if (mDidFocusSinceCameraStart
				|| shouldInitiallyFocusManually()) {
			// After the first focus, or at once for the override models, each call re-applies the
			// chosen mode, and setFocusMode runs only when it differs from the current mode.
			Parameters params = cameraPreview.getParameters();
			String autoFocusMode = getAutoFocusTriggerMode(cameraPreview);
			String currentFocusMode = params != null ? params.getFocusMode() : null;

			if (params != null
					&& autoFocusMode != null
					&& !autoFocusMode
							.equals(currentFocusMode)) {
				cameraPreview.setFocusMode(autoFocusMode);
			}

			// hasContinuousFocusing checks the supported list, not the current mode, so on
			// continuous-capable devices engine points are refused even during the macro phase.
			// Example: last pass at t=1000, so a call at t=3500 is refused and one at t=4000
			// passes.
			if (!hasContinuousFocusing(cameraPreview)
					&& System.currentTimeMillis() - mLastAutoFocus >= kMSecBetweenAutoFocus
					&& point != null && point.shouldFocus()) {
				mLastAutoFocus = System.currentTimeMillis();
				return point;
			} else {
				return new SbFocusPoint(false);
			}
		} else {
			// The first call after a reset returns a coordinate-less focus request, ignoring the
			// engine's point, and starts the 3 s spacing.
			mDidFocusSinceCameraStart = true;
			mLastAutoFocus = System.currentTimeMillis();
			return new SbFocusPoint(true);
		}
	}

	@Override
	public SbFocusPoint shouldAutoFocusByUserRequest(
			SbCameraPreview cameraPreview, SbFocusPoint point) {
		// Recording the tap time holds off continuous modes for 5 s through
		// getAutoFocusTriggerMode; the caller's point is returned unchanged.
		mLastUserInteraction = System.currentTimeMillis();

		Parameters params = cameraPreview.getParameters();
		if (params != null && !Parameters.FOCUS_MODE_AUTO.equals(params.getFocusMode())) {
			getSupportedFocusModes(cameraPreview);
			if (mSavedFocusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
				cameraPreview.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			}
		}

		return point;
	}

	/**
	 * True when the filtered list has a continuous mode that the running API level supports,
	 * whatever mode is set now.
	 */
	private boolean hasContinuousFocusing(SbCameraPreview cameraPreview) {
		getSupportedFocusModes(cameraPreview);
		return mSavedFocusModes != null
				&& ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && mSavedFocusModes
				.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && mSavedFocusModes
						.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)));
	}

	private void removeContinuousFocusingModes(List<String> focusingModes) {
		removeContinuousPictureFocusingMode(focusingModes);
		removeContinuousVideoFocusingMode(focusingModes);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void removeContinuousPictureFocusingMode(List<String> focusingModes) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			focusingModes.remove(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
	}

	private void removeContinuousVideoFocusingMode(List<String> focusingModes) {
		focusingModes.remove(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
	}

	private void removeMacroFocusingMode(List<String> focusingModes) {
		focusingModes.remove(Parameters.FOCUS_MODE_MACRO);
	}

	/**
	 * Continuous modes are removed for four model patterns and macro for M100, so
	 * getAutoFocusTriggerMode never selects them on those devices. A null parameter object or an
	 * exception leaves the cache null.
	 */
	private void getSupportedFocusModes(SbCameraPreview cameraPreview) {
		if (mSavedFocusModes == null) {
			try {
				Parameters parameters = cameraPreview.getParameters();
				if (parameters != null) {
					mSavedFocusModes = parameters.getSupportedFocusModes();

					if (Build.MODEL.startsWith("LT22i")
							|| Build.MODEL.equals("M100")
							|| Build.MODEL.equals("GT-S5830i")
							|| Build.MODEL.startsWith("GT-I9001")) {
						removeContinuousFocusingModes(mSavedFocusModes);
					}
					if (Build.MODEL.equals("M100")) {
						removeMacroFocusingMode(mSavedFocusModes);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For these models the first-call focus request is skipped and the 3 s one-shot window is
	 * bypassed.
	 */
	private boolean shouldInitiallyFocusManually() {
		return Build.MODEL.contains("HTC One")
				|| Build.MODEL.startsWith("HTC_PN071")
				|| Build.MODEL.equals("SAMSUNG-SGH-I547");
	}
}
