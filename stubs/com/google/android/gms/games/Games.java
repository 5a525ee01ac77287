/*
 * Stand-in for Google Play Games (com.google.android.gms.games), which no registry serves. It keeps
 * scores, achievements and saved games in memory, and its views are intents that carry what they
 * show.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Snapshots Snapshots = new Snapshots();

	private Games() {
	}

}
