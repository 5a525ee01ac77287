/*
 * Stand-in for the AdColony SDK, which no registry serves: the reward for a video, which the
 * stand-in, having no videos, never gives.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCReward {

	private final boolean success;

	AdColonyV4VCReward(boolean success) {
		this.success = success;
	}

	public boolean success() {
		return success;
	}

}
