/*
 * Holds the game's fixed settings: store and share links, leaderboard and achievement identifiers,
 * achievement slot indices, and the Balance numbers for prices, checkpoints, continues and
 * purchases. PlatformDependent.init copies either the Android set or the iOS set of link and
 * identifier constants into private statics. The rest of the game reads those statics through the
 * getters, so init must run after libGDX has set Gdx.app and before any getter is used. Each
 * achievement pairs an Android identifier with an integer index, and the index is what user data
 * tracks, as ProgressScreen does with USE_CLOUD_ACHIEVEMENT_INDEX.
 */
package com.meltevel.wheels;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public final class Config {

    /**
     * The selected values live here as mutable statics behind getters. They mean something only
     * after init, and a second call to init simply copies them again by the current application
     * type.
     */
    public static final class PlatformDependent {

        /**
         * Reads Gdx.app.getType(), so calling this before the backend sets Gdx.app throws a
         * NullPointerException. Every application type other than Android, desktop included, takes
         * the else branch.
         */
        public static void init() {

            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                rateUrl = RATE_URL_ANDROID;
                shareText = SHARE_TEXT_ANDROID;
                levelLeaderboardId = LEVEL_LEADERBOARD_ID_ANDROID;

                gravityFinishId = GRAVITY_FINISH_ACHIEVEMENT_ID_ANDROID;
                collect10Id = COLLECT_10_ACHIEVEMENT_ID_ANDROID;
                collect100Id = COLLECT_100_ACHIEVEMENT_ID_ANDROID;
                collect500Id = COLLECT_500_ACHIEVEMENT_ID_ANDROID;
                differentPowersId = DIFFERENT_POWER_UPS_ACHIEVEMENT_ID_ANDROID;
                powersInARowId = POWERUPS_IN_A_ROW_ACHIEVEMENT_ID_ANDROID;
                fallIntoAcidId = FALL_INTO_ACID_ACHIEVEMENT_ID_ANDROID;
                finish10LevelsId = FINISH_10_LEVELS_ACHIEVEMENT_ID_ANDROID;
                finish50LevelsId = FINISH_50_LEVELS_ACHIEVEMENT_ID_ANDROID;
                finish100LevelsId = FINISH_100_LEVELS_ACHIEVEMENT_ID_ANDROID;
                retry2TimesId = RETRY_2_TIMES_ACHIEVEMENT_ID_ANDROID;
                unlock1Id = UNLOCK_1_ACHIEVEMENT_ID_ANDROID;
                unlock10Id = UNLOCK_10_ACHIEVEMENT_ID_ANDROID;
                unlockAllId = UNLOCK_ALL_ACHIEVEMENT_ID_ANDROID;
                useCloudId = USE_CLOUD_ACHIEVEMENT_ID_ANDROID;
                finishLevelWith3Id = FINISH_LEVEL_WITH_3_ACHIEVEMENT_ID_ANDROID;
                finishLevelWithAllId = FINISH_LEVEL_WITH_ALL_ACHIEVEMENT_ID_ANDROID;
                // Only the Android branch assigns baseIapId. The else branch leaves it as it was,
                // which is null on a first call.
                baseIapId = BASE_IAP_ID_ANDROID;
            } else {
                // Outside Android, the rate link, share text and leaderboard get their iOS
                // constants, while every achievement field is set to null. Callers that pass these
                // IDs on therefore hand null to the games service there.
                rateUrl = RATE_URL_IOS;
                shareText = SHARE_TEXT_IOS;
                levelLeaderboardId = LEVEL_LEADERBOARD_ID_IOS;

                gravityFinishId = null;
                collect10Id = null;
                collect100Id = null;
                collect500Id = null;
                differentPowersId = null;
                powersInARowId = null;
                fallIntoAcidId = null;
                finish10LevelsId = null;
                finish50LevelsId = null;
                finish100LevelsId = null;
                retry2TimesId = null;
                unlock1Id = null;
                unlock10Id = null;
                unlockAllId = null;
                useCloudId = null;
                finishLevelWith3Id = null;
                finishLevelWithAllId = null;
            }
        }

        /**
         * Stays null until init runs on Android.
         */
        private static String baseIapId;

        public static String baseIapId() {
            return baseIapId;
        }

        /**
         * Until init runs, these achievement fields keep their initializers. Both branches of init
         * overwrite all seventeen, counting gravityFinishId below.
         */
        private static String collect10Id = "";
        private static String collect100Id = "";
        private static String collect500Id = "";
        private static String differentPowersId = "";
        private static String powersInARowId = "";
        private static String fallIntoAcidId = "";
        private static String finish10LevelsId = "";
        private static String finish50LevelsId = "";
        private static String finish100LevelsId = "";
        private static String retry2TimesId = "";
        private static String unlock1Id = "";
        private static String unlock10Id = "";
        private static String unlockAllId = "";
        private static String useCloudId = "";
        private static String finishLevelWith3Id = "";
        private static String finishLevelWithAllId = "";

        private static String gravityFinishId = "";

        /**
         * Each getter returns the field as init last set it and does not check that init has run.
         */
        public static String collect10Id() {
            return collect10Id;
        }

        public static String collect100Id() {
            return collect100Id;
        }

        public static String collect500Id() {
            return collect500Id;
        }

        public static String differentPowersId() {
            return differentPowersId;
        }

        public static String powersInARowId() {
            return powersInARowId;
        }

        public static String fallIntoAcidId() {
            return fallIntoAcidId;
        }

        public static String finish10LevelsId() {
            return finish10LevelsId;
        }

        public static String finish50LevelsId() {
            return finish50LevelsId;
        }

        public static String finish100LevelsId() {
            return finish100LevelsId;
        }

        public static String retry2TimesId() {
            return retry2TimesId;
        }

        public static String unlock1Id() {
            return unlock1Id;
        }

        public static String unlock10Id() {
            return unlock10Id;
        }

        public static String unlockAllId() {
            return unlockAllId;
        }

        public static String useCloudId() {
            return useCloudId;
        }

        public static String finishLevelWith3Id() {
            return finishLevelWith3Id;
        }

        public static String finishLevelWithAllId() {
            return finishLevelWithAllId;
        }

        /**
         * Returns gravityFinishId, under the name gravityFinish rather than an Id-suffixed one.
         */
        public static String gravityFinish() {
            return gravityFinishId;
        }

        /**
         * Null until init, and both branches set it.
         */
        private static String levelLeaderboardId;

        public static String levelLeaderboardId() {
            return levelLeaderboardId;
        }

        public static String rateUrl() {
            return rateUrl;
        }

        public static String shareText() {
            return shareText;
        }

        /**
         * Declared after their getters. Both are null until init, and both branches set them.
         */
        private static String rateUrl;
        private static String shareText;
    }

    /**
     * Base product identifier for Android in-app purchases, returned by
     * PlatformDependent.baseIapId. This class has no iOS counterpart.
     */
    public static final String BASE_IAP_ID_ANDROID = "com.meltevel.wheels.gems";

    public static final String RATE_URL_IOS = "itms-apps://itunes.apple.com/app/idAPP_STORE_ID";
    public static final String RATE_URL_ANDROID = "market://details?id=com.example.game";

    public static final String SHARE_TEXT_IOS = "https://itunes.apple.com/app/idAPP_STORE_ID";
    public static final String SHARE_TEXT_ANDROID = "https://play.google.com/store/apps/details?id=com.example.game";

    /**
     * Equals the 25 entries of Balance.characterPrices.
     */
    public static final int heroAmount = 25;

    /**
     * The iOS leaderboard uses a reverse-domain identifier and the Android one a games-service ID,
     * and init picks one of the two.
     */
    public static final String LEVEL_LEADERBOARD_ID_IOS = "com.meltevel.mivario.highestlevel";
    public static final String LEVEL_LEADERBOARD_ID_ANDROID = "CgkIjNOYpI4QEAIQBw";

    /**
     * The *_INDEX constants below use each value from 0 through 16 exactly once, so an array of
     * achievementCount slots covers them all. A new achievement needs index 17 and a count of 18.
     */
    public static final int achievementCount = 17;
    public static final String GRAVITY_FINISH_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQAQ";
	/**
	 * Takes the last index, 16, even though it is declared first.
	 */
	public static final int GRAVITY_FINISH_ACHIEVEMENT_INDEX = 16;

	/**
	 * From here on, each Android ID constant is followed by its index, and the indices run 0 to 15
	 * in declaration order.
	 */
	public static final String COLLECT_10_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQDQ";
	public static final int COLLECT_10_ACHIEVEMENT_INDEX = 0;
	
	public static final String COLLECT_100_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQDg";
	public static final int COLLECT_100_ACHIEVEMENT_INDEX = 1;
	
	public static final String COLLECT_500_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQDw";
	public static final int COLLECT_500_ACHIEVEMENT_INDEX = 2;
	
	public static final String DIFFERENT_POWER_UPS_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQEg";
	public static final int DIFFERENT_POWER_UPS_ACHIEVEMENT_INDEX  = 3;
	
	public static final String POWERUPS_IN_A_ROW_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQEw";
	public static final int POWERUPS_IN_A_ROW_ACHIEVEMENT_INDEX = 4;
	
	public static final String FALL_INTO_ACID_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQHA";
	public static final int FALL_INTO_ACID_ACHIEVEMENT_INDEX = 5;
	
	public static final String FINISH_10_LEVELS_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQAg";
	public static final int FINISH_10_LEVELS_ACHIEVEMENT_INDEX = 6;
	
	public static final String FINISH_50_LEVELS_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQBA";
	public static final int FINISH_50_LEVELS_ACHIEVEMENT_INDEX = 7;
	
	public static final String FINISH_100_LEVELS_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQBQ";
	public static final int FINISH_100_LEVELS_ACHIEVEMENT_INDEX = 8;
	
	public static final String RETRY_2_TIMES_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQHQ";
	public static final int RETRY_2_TIMES_ACHIEVEMENT_INDEX = 9;
	
	public static final String UNLOCK_1_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQCA";
	public static final int UNLOCK_1_ACHIEVEMENT_INDEX = 10;
	
	public static final String UNLOCK_10_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQCQ";
	public static final int UNLOCK_10_ACHIEVEMENT_INDEX = 11;
	
	public static final String UNLOCK_ALL_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQCg";
	public static final int UNLOCK_ALL_ACHIEVEMENT_INDEX = 12;
	
	public static final String USE_CLOUD_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQCw";
	public static final int USE_CLOUD_ACHIEVEMENT_INDEX = 13;
	
	public static final String FINISH_LEVEL_WITH_3_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQGw";
	public static final int FINISH_LEVEL_WITH_3_ACHIEVEMENT_INDEX = 14;
	
	public static final String FINISH_LEVEL_WITH_ALL_ACHIEVEMENT_ID_ANDROID = "CgkIjNOYpI4QEAIQAw";
	public static final int FINISH_LEVEL_WITH_ALL_ACHIEVEMENT_INDEX = 15;
	

	
	/**
	 * Gameplay and shop tuning constants that the screens share.
	 */
	public static final class Balance {
        /**
         * Holds 25 entries, the same as heroAmount. Entry 0 costs 0, and the prices never decrease
         * along the array, from 10 up to 250.
         */
        public static final int[] characterPrices = {
            0,
            10,     10,     25,     25,
            40,     40,     40,     50,
            50,     50,     75,     90,
            90,     100,    125,    125,
            125,    150,    150,    200,
            200,    250,    250,    250
        };

        /**
         * ProgressScreen rounds the checkpoint level down to a multiple of this value: with a max
         * level of 23, (23 + 1) / 10 * 10 gives 20.
         */
        public static final int checkPointInterval = 10;
        public static final int retryLimit = 8;
        /**
         * A base of 10 and a step of 5; the code that reads them decides how they combine.
         */
        public static final int continueCost = 10;
        public static final int continueCostGrowth = 5;
        public static final int lightsToJewelAmount = 20;

        /**
         * The slowest duration is the larger number, 14 against 6.5, because a longer duration
         * means a slower lava.
         */
        public static final float slowestLavaDuration = 14f;
        public static final float fastestLavaDuration = 6.5f;

        public static final int smallIapJewels = 200;
        public static final int mediumIapJewels = 500;
        public static final int largeIapJewels = 1000;
	}

}
