/*
 * Stand-in for the achievements of Google Play Games, which no registry serves: the ones unlocked,
 * and the steps of incremental ones, in memory.
 */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.content.Intent;

import com.google.example.games.basegameutils.GameHelper.ApiClient;

public class Achievements {

	private final ArrayList<String> unlocked = new ArrayList<String>();
	private final Map<String, Integer> steps = new HashMap<String, Integer>();

	/** The view of the achievements, with the ones unlocked. */
	public Intent getAchievementsIntent(ApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putStringArrayListExtra("unlocked", unlocked);
	}

	public void increment(ApiClient client, String id, int numSteps) {
		Integer done = steps.get(id);
		steps.put(id, (done == null ? 0 : done) + numSteps);
	}

	public void unlock(ApiClient client, String id) {
		if (!unlocked.contains(id)) {
			unlocked.add(id);
		}
	}

}
