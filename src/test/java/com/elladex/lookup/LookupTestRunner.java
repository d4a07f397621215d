package com.elladex.lookup;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Keeps the sandbox from loading android-all's old org.apache.http classes, so that httpclient's
 * own ones are used (HTTPS fails otherwise), and leaves the replacement lookup server out of it, so
 * that it is started once for all tests.
 */
public class LookupTestRunner extends RobolectricTestRunner {

	public LookupTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
				.doNotAcquirePackage("lookupserver.")
				.build();
	}
}
