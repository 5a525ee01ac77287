/*
 * Stand-in for the AdColony SDK (com.jirbo.adcolony), which no registry serves. It has no ad to
 * show: no zone ever becomes available and no reward is given.
 */
package com.jirbo.adcolony;

import android.app.Activity;

public final class AdColony {

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}

	private AdColony() {
	}

}
