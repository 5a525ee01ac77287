/*
 * Stand-in for the AdColony SDK, which no registry serves: told of the reward for a video watched.
 */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
	void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
