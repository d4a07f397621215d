package com.mirasense.scanditsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Small replacement for the scanner SDK's diagnostics, which can't be had here: one shared
 * instance that keeps the values recorded under each name.
 */
public class BelritraSDKDiagnostics {

	private static BelritraSDKDiagnostics sInstance;

	private final Map<String, int[]> mValues = new HashMap<String, int[]>();

	public static synchronized BelritraSDKDiagnostics getInstance() {
		if (sInstance == null) {
			sInstance = new BelritraSDKDiagnostics();
		}
		return sInstance;
	}

	public synchronized void addValue(String name, int[] values) {
		mValues.put(name, values);
	}
}
