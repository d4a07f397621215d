package com.belritra.base.camera.focus.callback;

/**
 * Base of the proxies that the camera calls back; each forwards to mListener.
 */
public abstract class SbAutoFocusCallbackProxy {

	/**
	 * The preview passes itself here, and each proxy forwards the camera's calls to it.
	 */
	protected SbAutoFocusCallback mListener;

	public SbAutoFocusCallbackProxy(SbAutoFocusCallback listener) {
		mListener = listener;
	}
}
