/*
 * Opens a device camera, streams its preview frames into this surface view and drives autofocus.
 * startCamera sets the frame rate, picks a focus strategy from the camera's focus modes and
 * installs the autofocus callback proxy. The preview starts only once the camera is open and the
 * surface exists, whichever of the two comes second. Each frame bumps a counter and asks the
 * strategy whether to focus before the frame goes on to the listener; taps ask the strategy too.
 * Both paths share mAutoFocusing, so only one autoFocus call is outstanding at a time.
 */
package com.belritra.base.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belritra.base.camera.focus.callback.SbAutoFocusCallback;
import com.belritra.base.camera.focus.callback.SbAutoFocusCallbackProxyJellyBean;
import com.belritra.base.camera.focus.callback.SbAutoFocusCallbackProxyLegacy;
import com.belritra.base.camera.focus.strategy.SbDelayedContinuousFocusStrategy;
import com.belritra.base.camera.focus.strategy.SbFocusPoint;
import com.belritra.base.camera.focus.strategy.SbFocusStrategy;
import com.belritra.base.camera.focus.strategy.SbLegacyFocusStrategy;
import com.belritra.base.camera.focus.strategy.SbNoFocusStrategy;
import com.belritra.base.system.SbDeviceProperties;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Shows the camera preview, hands each frame to the frame listener and lets the focus strategy
 * decide when and where the camera autofocuses.
 */
public class SbCameraPreview extends SurfaceView implements SurfaceHolder.Callback,
		Camera.PreviewCallback, SbAutoFocusCallback {

	private final Camera.PreviewCallback mFrameListener;
	private Camera mCamera = null;
	/**
	 * Package-visible so tests can check which strategy was chosen; it is null until startCamera
	 * opens a camera.
	 */
	SbFocusStrategy mFocusStrategy = null;
	private Camera.AutoFocusCallback mAutoFocusCallback = null;
	private boolean mHasSurface = false;
	/**
	 * Set when autoFocus is sent to the camera and cleared by onAutoFocus or stopCamera; while it
	 * is set, further focus requests are dropped.
	 */
	private boolean mAutoFocusing = false;
	/**
	 * Counts frames since the last startCamera; strategies use it to space focusing that frames
	 * trigger.
	 */
	private long mFrameNumber = 0;

	public SbCameraPreview(Context context, Camera.PreviewCallback frameListener) {
		super(context);
		mFrameListener = frameListener;
		getHolder().addCallback(this);
	}

	/**
	 * Opens the back camera, or the first front camera when there is no back camera, and starts
	 * the preview once the surface is there.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void startCamera() {
		// A camera is already open, so a second call, such as from another onResume, leaves it
		// running untouched.
		if (mCamera != null) {
			return;
		}
		if (SbDeviceProperties.hasBackCamera()) {
			mCamera = Camera.open();
		} else if (SbDeviceProperties.hasFrontCamera()) {
			mCamera = Camera.open(SbDeviceProperties.getFirstFrontCamera());
		}
		// No camera of either facing was opened: the view stays blank and getParameters keeps
		// returning null.
		if (mCamera == null) {
			return;
		}

		// A non-positive result means no usable rate was found (an empty rate list gives -1), so
		// the camera's own rate is kept.
		int frameRate = SbDeviceProperties.determinePreviewFrameRate(mCamera);
		if (frameRate > 0) {
			Parameters parameters = mCamera.getParameters();
			parameters.setPreviewFrameRate(frameRate);
			mCamera.setParameters(parameters);
		}

		mFocusStrategy = chooseFocusStrategy(mCamera.getParameters().getSupportedFocusModes());
		// The strategy may return null, as the no-focus one does; the camera's focus mode is then
		// left as it is.
		String focusMode = mFocusStrategy.getAutoFocusTriggerMode(this);
		if (focusMode != null) {
			setFocusMode(focusMode);
		}

		// From Jelly Bean on, the proxy also receives focus-move events, which continuous modes
		// report; older releases only get the autoFocus result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			SbAutoFocusCallbackProxyJellyBean proxy = new SbAutoFocusCallbackProxyJellyBean(this);
			mCamera.setAutoFocusMoveCallback(proxy);
			mAutoFocusCallback = proxy;
		} else {
			mAutoFocusCallback = new SbAutoFocusCallbackProxyLegacy(this);
		}

		mFrameNumber = 0;
		// Registered before the preview starts, so the first frame already reaches onPreviewFrame.
		mCamera.setPreviewCallback(this);
		// If the surface does not exist yet, surfaceCreated starts the preview later.
		if (mHasSurface) {
			startPreview();
		}
	}

	public void stopCamera() {
		if (mCamera != null) {
			// The callback is removed first, so no frame is delivered for a camera that is being
			// released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			// A pending autoFocus result never arrives after release, so the flag is cleared here;
			// otherwise focusing would stay blocked after the next start.
			mAutoFocusing = false;
		}
	}

	/**
	 * Modes that autofocus can use decide the strategy: none of them means no focusing at all.
	 */
	private SbFocusStrategy chooseFocusStrategy(List<String> focusModes) {
		// A null list, or one with none of these four modes (for example only fixed and infinity),
		// gives no focusing. Otherwise releases below Ice Cream Sandwich get the legacy strategy
		// and newer ones the delayed continuous one.
		if (focusModes == null
				|| !(focusModes.contains(Parameters.FOCUS_MODE_AUTO)
						|| focusModes.contains(Parameters.FOCUS_MODE_MACRO)
						|| focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
						|| focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))) {
			return new SbNoFocusStrategy();
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new SbLegacyFocusStrategy();
		} else {
			return new SbDelayedContinuousFocusStrategy();
		}
	}

	/**
	 * @return the open camera's parameters, or null when no camera is open
	 */
	public Parameters getParameters() {
		return mCamera != null ? mCamera.getParameters() : null;
	}

	public void setFocusMode(String focusMode) {
		// Read, change, write back, since the camera applies parameter changes only through
		// setParameters. This needs an open camera.
		Parameters parameters = mCamera.getParameters();
		parameters.setFocusMode(focusMode);
		mCamera.setParameters(parameters);
	}

	private void startPreview() {
		try {
			// The holder must be attached before startPreview or no image is drawn; an IOException
			// is only printed, and the preview stays off.
			mCamera.setPreviewDisplay(getHolder());
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera stays open and only the preview stops; surfaceCreated restarts it.
		mHasSurface = false;
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The strategy is asked before the listener gets the frame; a declined point makes
		// autoFocus return at once.
		mFrameNumber++;
		autoFocus(mFocusStrategy.shouldAutoFocusByEngineRequest(this, mFrameNumber,
				new SbFocusPoint(true)));
		mFrameListener.onPreviewFrame(data, camera);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lifting counts as a tap, and the null check skips taps while no camera
		// is open.
		if (event.getAction() == MotionEvent.ACTION_UP && mCamera != null) {
			autoFocus(mFocusStrategy.shouldAutoFocusByUserRequest(this,
					new SbFocusPoint(event.getX(), event.getY())));
		}
		// Consuming ACTION_DOWN is what lets the view receive the later ACTION_UP.
		return true;
	}

	private void autoFocus(SbFocusPoint point) {
		// The request is dropped if the strategy declined or a focus run is still in progress.
		if (!point.shouldFocus() || mAutoFocusing) {
			return;
		}
		// Points from frames carry no coordinates, so they keep whatever focus area is set; only
		// taps move it.
		if (point.hasCoordinates()) {
			setFocusArea(point.getX(), point.getY());
		}
		mAutoFocusing = true;
		mCamera.autoFocus(mAutoFocusCallback);
	}

	/**
	 * Maps a point of this view onto the camera's -1000..1000 focus area space.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setFocusArea(float x, float y) {
		Parameters parameters = mCamera.getParameters();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& parameters.getMaxNumFocusAreas() > 0) {
			// Scales the tap to 0..2000, then subtracts 1000 to reach -1000..1000 and 50 more to
			// center a 100-wide square on it. Clamping to -1000..900 keeps the square in range.
			// With a width of 1000, x 500 gives 1000 - 1050 = -50, so the square spans -50..50; x
			// 0 gives -1050, clamped to -1000. Math.max avoids dividing by zero before layout.
			int left = Math.max(-1000, Math.min(900, (int) (x * 2000 / Math.max(getWidth(), 1)) - 1050));
			int top = Math.max(-1000, Math.min(900, (int) (y * 2000 / Math.max(getHeight(), 1)) - 1050));
			parameters.setFocusAreas(Collections.singletonList(
					new Camera.Area(new Rect(left, top, left + 100, top + 100), 1000)));
			mCamera.setParameters(parameters);
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Reached through the callback proxy; success is ignored, and any result frees the next
		// focus request.
		mAutoFocusing = false;
	}

	@Override
	public void onAutoFocusMoving(boolean start, Camera camera) {
		// Continuous focus moves by itself; nothing waits on it.
	}
}
