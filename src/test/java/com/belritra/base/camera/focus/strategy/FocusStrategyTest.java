/*
 * Drives the three focus strategies directly against a started preview while moving the
 * instrumented clock by hand. Each case builds a new strategy, so its timing and frame state start
 * fresh. The camera's focus mode is read afterwards to see what the strategy wrote.
 */
package com.belritra.base.camera.focus.strategy;

import static com.belritra.base.camera.SbCameraPreviewTest.previewWithFocusModes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import com.belritra.base.camera.SbCameraPreview;
import com.elladex.lookup.LookupTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;

/** The strategies' package is instrumented so that their clock is the one that the tests move on. */
@RunWith(LookupTestRunner.class)
@Config(instrumentedPackages = "com.belritra.base.camera.focus.strategy")
public class FocusStrategyTest {

	/**
	 * Moves the clock that the strategies read; no real time passes.
	 */
	static void waitMillis(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
	}

	@Before
	public void clockFarFromZero() {
		// "No tap yet" is time 0; a wall clock is far from it, the test clock starts close to it
		waitMillis(Duration.ofDays(1).toMillis());
	}

	@Test
	public void delayedContinuousChoosesContinuousAfterTheManualWindowAndTapHoldsItOff() {
		SbCameraPreview preview = previewWithFocusModes(null, "auto", "macro", "continuous-picture");
		SbDelayedContinuousFocusStrategy strategy = new SbDelayedContinuousFocusStrategy();
		// With macro on offer, the first window uses macro rather than a continuous mode.
		assertEquals("macro", strategy.getAutoFocusTriggerMode(preview));
		// After 3000 ms the manual window has passed, and continuous picture takes over.
		waitMillis(3000);
		assertEquals("continuous-picture", strategy.getAutoFocusTriggerMode(preview));

		SbFocusPoint tap = new SbFocusPoint(5, 6);
		// A tap is returned as is and switches the camera to auto for a one-shot focus.
		assertSame(tap, strategy.shouldAutoFocusByUserRequest(preview, tap));
		assertEquals("auto", preview.getParameters().getFocusMode());
		// The tap restarts the manual window: the mode goes back to macro, and continuous picture
		// returns once the clock moves 5000 ms more.
		assertEquals("macro", strategy.getAutoFocusTriggerMode(preview));
		waitMillis(5000);
		assertEquals("continuous-picture", strategy.getAutoFocusTriggerMode(preview));

		// With this device model and the long-range option, the strategy keeps auto even after
		// 3000 ms.
		ShadowBuild.setModel("LT22i");
		strategy = new SbDelayedContinuousFocusStrategy(SbDelayedContinuousFocusStrategy.FocusOption.LONG_RANGE);
		waitMillis(3000);
		assertEquals("auto", strategy.getAutoFocusTriggerMode(preview));
	}

	@Test
	public void delayedContinuousFocusesFirstThenAtMostEveryThreeSecondsWithoutContinuousModes() {
		SbCameraPreview preview = previewWithFocusModes(null, "auto");
		SbDelayedContinuousFocusStrategy strategy = new SbDelayedContinuousFocusStrategy();
		SbFocusPoint point = new SbFocusPoint(true);
		// The first request from a frame focuses, with no coordinates.
		SbFocusPoint first = strategy.shouldAutoFocusByEngineRequest(preview, 1, point);
		assertTrue(first.shouldFocus());
		assertFalse(first.hasCoordinates());
		// The mode is changed from outside; the next request is declined, and the strategy writes
		// auto back.
		preview.setFocusMode("fixed");
		assertFalse(strategy.shouldAutoFocusByEngineRequest(preview, 2, point).shouldFocus());
		assertEquals("auto", preview.getParameters().getFocusMode());
		// After 3000 ms the same point is returned, so focusing from frames is spaced by at least
		// that much.
		waitMillis(3000);
		assertSame(point, strategy.shouldAutoFocusByEngineRequest(preview, 3, point));

		// Second case: a continuous mode is available.
		preview = previewWithFocusModes(null, "auto", "continuous-video");
		strategy = new SbDelayedContinuousFocusStrategy();
		assertTrue(strategy.shouldAutoFocusByEngineRequest(preview, 1, point).shouldFocus());
		waitMillis(3000);
		// Once the manual window has passed, the strategy declines and leaves the camera in
		// continuous video.
		assertFalse(strategy.shouldAutoFocusByEngineRequest(preview, 2, point).shouldFocus());
		assertEquals("continuous-video", preview.getParameters().getFocusMode());

		// the camera is not ready: the preview gives no parameters
		preview.stopCamera();
		// With the camera stopped, getParameters gives null, yet a fresh strategy still focuses
		// once and then declines.
		strategy = new SbDelayedContinuousFocusStrategy();
		assertTrue(strategy.shouldAutoFocusByEngineRequest(preview, 1, point).shouldFocus());
		assertFalse(strategy.shouldAutoFocusByEngineRequest(preview, 2, point).shouldFocus());
	}

	@Test
	public void legacyFocusesAgainOnlyAfterTwelveFrames() {
		SbCameraPreview preview = previewWithFocusModes(null, "auto");
		SbLegacyFocusStrategy strategy = new SbLegacyFocusStrategy();
		SbFocusPoint point = new SbFocusPoint(true);
		// Legacy spacing is by frame number: frames 1, 13 and 26 focus, frames 12 and 25 do not.
		assertSame(point, strategy.shouldAutoFocusByEngineRequest(preview, 1, point));
		assertFalse(strategy.shouldAutoFocusByEngineRequest(preview, 12, point).shouldFocus());
		assertSame(point, strategy.shouldAutoFocusByEngineRequest(preview, 13, point));
		assertFalse(strategy.shouldAutoFocusByEngineRequest(preview, 25, point).shouldFocus());
		assertSame(point, strategy.shouldAutoFocusByEngineRequest(preview, 26, point));
		// The legacy strategy declines taps.
		assertFalse(strategy.shouldAutoFocusByUserRequest(preview, new SbFocusPoint(1, 2)).shouldFocus());

		// With only a continuous mode, even the first frame is not focused.
		preview = previewWithFocusModes(null, "continuous-picture");
		assertFalse(new SbLegacyFocusStrategy().shouldAutoFocusByEngineRequest(preview, 1, point).shouldFocus());
	}

	@Test
	public void noFocusDeclinesEverything() {
		SbCameraPreview preview = previewWithFocusModes(null, "auto");
		SbNoFocusStrategy strategy = new SbNoFocusStrategy();
		// Returning null leaves the camera's focus mode untouched.
		assertNull(strategy.getAutoFocusTriggerMode(preview));
		assertFalse(strategy.shouldAutoFocusByEngineRequest(preview, 1, new SbFocusPoint(true)).shouldFocus());
		assertFalse(strategy.shouldAutoFocusByUserRequest(preview, new SbFocusPoint(1, 2)).shouldFocus());
	}
}
