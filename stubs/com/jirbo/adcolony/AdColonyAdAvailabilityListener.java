/*
 * Stand-in for the AdColony SDK, which no registry serves: told when a zone's ads come or go.
 */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
