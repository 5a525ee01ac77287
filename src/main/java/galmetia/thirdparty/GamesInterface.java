package galmetia.thirdparty;

import galmetia.Log;

/**
 * Abstracts interaction with games services, such as Google Play Games and Game Center.
 * 
 */
public interface GamesInterface
{

	// ====================================================================================================
	// METHOD
	// ====================================================================================================

	/**
	 * Signs in to the Google Play Games or Game center services.
	 * 
	 * @param onSignedIn Runs once signed in. Can be null.
	 */
	void signIn(Runnable onSignedIn);


	/**
	 * @return true when the sing in successfully completed.
	 */
	boolean isSignedIn();


	/**
	 * Uploads a score to a leaderboard.
	 * 
	 */
	void uploadScore(String leaderboardId, int score);


	/**
	 * Launches the activity to display all the required leaderboards.
	 */
	void showLeaderboards();


	/**
	 * Displays a particular leaderboard.
	 */
	void showLeaderboardView(String leaderboardId);


	/**
	 * Unlocks an achievement that was not unlocked before.
	 */
	void unlockAchievement(String achievementId);


	/**
	 * Launches the activity to display all required achievements
	 */
	void showAchievementsView();


	/**
	 * Increments a step on progressive achievements.
	 */
	void incrementAchievement(String achievementId, int step, int total);


	/**
	 * Opens the activity to display the user's saved games from the cloud.
	 * 
	 * @param listener Implemented by the developer which will be notified of the results.
	 * @param dataToSave The data to store in the cloud, when the user saves instead.
	 */
	void showSavedGamesView(RestoreListener listener, byte[] dataToSave);


	/**
	 * Stores the state of the current game to the cloud.
	 * <p>
	 * If another state is stored in the cloud it will be overwritten.
	 */
	void saveAutosave(final byte[] data);


	/**
	 * Loads the autosaved game state from the cloud. If resolution is successful the cloud state should be restored by
	 * invoking
	 * {@link CloudListener#onRestored(byte[])}.
	 */
	void loadAutosave(CloudListener listener);

	/**
	 * Notified on the render thread when the user has selected a specific state to restore from the cloud.
	 */
	interface RestoreListener
	{
		/**
		 * Invoked when the user has selected a specific state to restore from the cloud.
		 * <p>
		 * In case of {@link GamesInterface#loadAutosave(CloudListener)} implementation this value is used to detect and
		 * resolve conflicts.
		 * 
		 * @param data The data to restore from the cloud.
		 */
		void onRestored(final byte[] data);
	}

	/**
	 * Used to understand when the cloud data are available to be stored to the device or cloud or when the cloud data
	 * selected by the user are available.
	 * 
	 */
	interface CloudListener extends RestoreListener
	{

		// ====================================================================================================
		// METHODS
		// ====================================================================================================


		/**
		 * @return The data to store in the cloud.
		 */
		byte[] getData();


		/**
		 * Used in {@link GamesInterface#loadAutosave(CloudListener)} implementations to tell that the autosaved state
		 * from the cloud has been processed.
		 */
		void onFinish();
	}

	/**
	 * Implementation of {@link GamesInterface} that is used universally and provides basic behavior.
	 * 
	 */
	class GamesUniversal implements GamesInterface
	{

		// ====================================================================================================
		// FIELDS
		// ====================================================================================================
		private boolean signedIn;

		// ====================================================================================================
		// CONSTRUCTORS
		// ====================================================================================================
		public GamesUniversal()
		{
		}

		// ====================================================================================================
		// METHODS
		// ====================================================================================================
		@Override
		public void signIn(Runnable onSignedIn)
		{
			// Sign-in always succeeds here without contacting any service.
			Log.trace(this, "Signing in.");

			signedIn = true;
			// The callback is optional; null just skips it.
			if (onSignedIn != null) onSignedIn.run();
		}


		@Override
		public void unlockAchievement(String achievementId)
		{
			// Every achievement, score and display call below that checks signedIn throws until
			// signIn() has run once.
			if (!signedIn) throw new IllegalStateException("not signed in.");
			if (achievementId == null) throw new IllegalArgumentException("achievementId cannot be null");

			Log.trace(this, "Unlocking achievement", achievementId);
		}


		@Override
		public void incrementAchievement(String achievementId, int step, int total)
		{
			if (!signedIn) throw new IllegalStateException("not signed in.");
			if (achievementId == null) throw new IllegalArgumentException("achievementId cannot be null");
			// total and step must be positive.
			if (total <= 0) throw new IllegalArgumentException("target cannot be <= 0 : " + total);
			if (step <= 0) throw new IllegalArgumentException("delta cannot be <= 0 : " + step);

			Log.trace(this, "Incrementing achievement", achievementId, "by", step);
		}

		@Override
		public void uploadScore(String leaderboardId, int score)
		{
			if (!signedIn) throw new IllegalStateException("not signed in.");
			if (leaderboardId == null) throw new IllegalArgumentException("leaderboardId cannot be null");
			// Zero and negative scores are rejected with an exception, not ignored.
			if (score <= 0) throw new IllegalArgumentException("score cannot be <= 0 : " + score);

			Log.trace(this, "Score", score, "uploaded to leaderboard", leaderboardId);
		}


		@Override
		public void showLeaderboards()
		{
			if (!signedIn) throw new IllegalStateException("not signed in.");

			Log.trace(this, "Showing learderboards");
		}


		@Override
		public void showAchievementsView()
		{
			if (!signedIn) throw new IllegalStateException("not signed in.");

			Log.trace(this, "Showing achievements.");
		}


		@Override
		public boolean isSignedIn()
		{
			return signedIn;
		}


		@Override
		public void showLeaderboardView(String leaderboardId)
		{
			Log.trace(this, "Showing leaderboard", leaderboardId);
		}


		@Override
		public void showSavedGamesView(RestoreListener listener, byte[] dataToSave)
		{
			Log.trace(this, "Showing saved games.");
		}


		@Override
		public void saveAutosave(byte[] data)
		{
			Log.trace(this, "Autosaving", data.length, "bytes.");
		}


		@Override
		public void loadAutosave(CloudListener listener)
		{

		}
	}
}
