/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.AnalyticsConfig): there is nothing to
 * configure, as nothing is sent.
 */
package com.umeng.analytics;

public final class AnalyticsConfig {

	private AnalyticsConfig() {
	}

	public static void enableEncrypt(boolean enable) {
	}
}
