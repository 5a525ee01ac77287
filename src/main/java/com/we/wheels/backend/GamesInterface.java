package com.we.wheels.backend;

import galmetia.Log;

/**
 * Calls other than isSignedIn and signIn expect a signed-in user; the universal implementation
 * throws otherwise.
 */
public interface GamesInterface
{
    /**reacts to the results of sign in attempts*/
    public static class Delegate
    {
        /*called when a sign in has been performed successfully*/
        public void onSignedIn(GamesInterface games) {}

        /*called when a sign in has failed*/
        public void onSignInFailed(GamesInterface games) {}
    }

    //returns true if the user has been signed in a service
    public boolean isSignedIn();

    //signs in the user to a service
    public void signIn(Delegate delegate);

    /**
     * Uploads the given score for the given leaderboard id. The score must be greater than 0.
     */
    public void uploadScore(String leaderboardId, int score);

    /**
     * Shows the leaderboards.
     */
    public void showLeaderboards();

    /**
     * Unlocks the given achievement for the current logged account.
     *
     * @param achievementId The id of the achievement.
     */
    public void unlockAchievement(String achievementId);

    /**
     * Increments the progress of the given achievement by given amount.
     *
     * @param achievementId The id of the achievement.
     * @param delta The amount of progress to add on this achievement.
     * @param target The target of the achievement.
     */
    public void incrementAchievement(String achievementId, int delta, int target);

    /**
     * Shows the achievements for the current logged in account on this service.
     */
    public void showAchievements();

    /**Platform independent implementation that only traces the calls.*/
    public static class GamesUniversal implements GamesInterface
    {
        /**
         * Nothing in this class resets it, so after the first signIn it stays true for the life of
         * the object.
         */
        private boolean signedIn = false;

        @Override
        public boolean isSignedIn()
        {
            return signedIn;
        }

        @Override
        public void signIn(Delegate delegate)
        {
            Log.trace(this, "Signing in.");

            // Sign-in always succeeds here, so onSignInFailed is never called by this
            // implementation.
            signedIn = true;

            // A null delegate is accepted and simply gets no callback.
            if(delegate != null)
            {
                delegate.onSignedIn(this);
            }
        }

        @Override
        public void uploadScore(String leaderboardId, int score)
        {
            // Callers check isSignedIn first, as GameScreen does before uploading.
            if(!signedIn)
            {
                throw new IllegalStateException("not signed in.");
            }

            if(leaderboardId == null)
            {
                throw new IllegalArgumentException("leaderboardId cannot be null");
            }

            // Zero and negative scores are rejected, so callers guard uploads with a score > 0
            // check.
            if(score <= 0)
            {
                throw new IllegalArgumentException("score cannot be <= 0 : " + score);
            }

            Log.trace(this, "Score", score, "uploaded to leaderboard", leaderboardId);
        }

        @Override
        public void showLeaderboards()
        {
            if(!signedIn)
            {
                throw new IllegalStateException("not signed in.");
            }

            Log.trace(this, "Showing learderboards");
        }

        @Override
        public void unlockAchievement(String achievementId)
        {
            if(!signedIn)
            {
                throw new IllegalStateException("not signed in.");
            }

            if(achievementId == null)
            {
                throw new IllegalArgumentException("achievementId cannot be null");
            }

            Log.trace(this, "Unlocking achievement", achievementId);
        }

        @Override
        public void showAchievements()
        {
            if(!signedIn)
            {
                throw new IllegalStateException("not signed in.");
            }

            Log.trace(this, "Showing achievements.");
        }

        @Override
        public void incrementAchievement(String achievementId, int delta, int target)
        {
            if(!signedIn)
            {
                throw new IllegalStateException("not signed in.");
            }

            if(achievementId == null)
            {
                throw new IllegalArgumentException("achievementId cannot be null");
            }

            // The target must be positive.
            if(target <= 0)
            {
                throw new IllegalArgumentException("target cannot be <= 0 : " + target);
            }

            if(delta <= 0)
            {
                throw new IllegalArgumentException("delta cannot be <= 0 : " + delta);
            }

            Log.trace(this, "Incrementing achievement", achievementId, "by", delta);
        }
    }
}
