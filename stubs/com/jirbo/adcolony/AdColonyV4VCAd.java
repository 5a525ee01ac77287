/*
 * Stand-in for the AdColony SDK, which no registry serves: a reward video of a zone. There is none
 * to show, so show does nothing.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd {

	public AdColonyV4VCAd(String zoneId) {
	}

	public void show() {
	}

}
