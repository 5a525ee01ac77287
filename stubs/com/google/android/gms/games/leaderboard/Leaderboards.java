/*
 * Stand-in for the leaderboards of Google Play Games, which no registry serves: the best score of
 * each leaderboard, in memory.
 */
package com.google.android.gms.games.leaderboard;

import java.util.HashMap;
import java.util.Map;

import android.content.Intent;

import com.google.example.games.basegameutils.GameHelper.ApiClient;

public class Leaderboards {

	private final Map<String, Long> best = new HashMap<String, Long>();

	public Intent getAllLeaderboardsIntent(ApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	/** The view of one leaderboard, with its best score. */
	public Intent getLeaderboardIntent(ApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId)
				.putExtra("score", best.get(leaderboardId));
	}

	public void submitScore(ApiClient client, String leaderboardId, long score) {
		Long previous = best.get(leaderboardId);

		if (previous == null || score > previous) {
			best.put(leaderboardId, score);
		}
	}

}
