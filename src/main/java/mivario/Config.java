/*
 * Central table of tuning numbers and service identifiers: balance values, level theme indices,
 * achievement slots, leaderboard and gem product ids, and keys read by the launcher. The static
 * block passes the Android package name to BaseConfig.init. Static initializers run in textual
 * order, so that call happens before the Id fields below are built. Each gem product id is a
 * shared prefix plus the gem amount, and App maps purchased skus back to gem counts through these
 * ids.
 */
package mivario;

import galmetia.BaseConfig;
import galmetia.Id;

public abstract class Config extends BaseConfig
{	
	public abstract static class Balance
	{
		/**
		 * Also feeds Theme1RepeatIndex below.
		 */
		public static final int LevelCount = 100;
		public static final float SlowestLavaDuration = 14;
		public static final float FastestLavaDuration = 6.5f;
		public static final float PowerUpEffectDurations = 6;
		public static final int LightsToGemsAmount = 20;
		public static final int ContinueLevelCost = 10;
		public static final int ContinueLevelCostGrowth = 5;
		public static final int ContinueLevelCostGrowthLimit = 8;
		public static final int CheckPointInterval = 5;
		/**
		 * One price per hero; its 25 entries match HeroCount, and the first hero costs 0.
		 */
		public static final int[] HeroPrices = { 0, 10, 10, 25, 25, 40, 40, 40, 50, 50, 50, 75, 90, 90, 100, 125, 125, 125, 150, 150, 200, 200, 250, 250, 250 };
		public static final int SmallIapGems = 200;
		public static final int MediumIapGems = 500;
		public static final int LargeIapGems = 1000;
		public static final int HugeIapGems = 10000;

		private Balance()
		{
		}
	}
	
	public static final int HeroCount = 25;
	/**
	 * With LevelCount 100 this is 100 - 21 = 79.
	 */
	public static final int Theme1RepeatIndex = Balance.LevelCount - 21;
	public static final int Theme2LevelIndex = 19;
	public static final int Theme3LevelIndex = 39;
	public static final int InterstitialShowInterval = 3;
	/**
	 * These indexes 0 to 16 select entries of AchievementIds by position. A new achievement needs
	 * both a new constant and an Id at that same array position.
	 */
	public static final int Collect10Achievement = 0;
	public static final int Collect100Achievement = 1;
	public static final int Collect500Achievement = 2;
	public static final int CatchDifferentPowerUpsAchievement = 3;
	public static final int CatchPowerUpsInARowAchievement = 4;	
	public static final int FallIntoAcidAchievement = 5;
	public static final int Finish10LevelsAchievement = 6;
	public static final int Finish50LevelsAchievement = 7;
	public static final int Finish100LevelsAchievement = 8;
	public static final int Retry2TimesAchievement = 9;
	public static final int Unlock1HeroAchievement = 10;
	public static final int Unlock10HeroesAchievement = 11;
	public static final int UnlockAllHeroesAchievement = 12;
	public static final int UseCloudAchievement = 13;
	public static final int FinishLevelWith3HeroesAchievement = 14;
	public static final int FinishLevelWithAllHeroesAchievement = 15;
	public static final int FinishLevelWhileGravityAchievement = 16;
	
	static
	{
		// Runs before the Id fields declared after this block are created.
		init
		(
			// Android
			"com.meltevel.mivario"
		);
	}

	public static final Id LevelLeaderboardId = 			new Id("CgkIjNOYpI4QEAIQBg");	
	
	// Indexed by the *Achievement constants above
	public static final Id[] AchievementIds =
	{			
		new Id("CgkIjNOYpI4QEAIQDQ"),
		new Id("CgkIjNOYpI4QEAIQDg"),
		new Id("CgkIjNOYpI4QEAIQDw"),
		new Id("CgkIjNOYpI4QEAIQEg"),
		new Id("CgkIjNOYpI4QEAIQEw"),
		new Id("CgkIjNOYpI4QEAIQHA"),
		new Id("CgkIjNOYpI4QEAIQAg"),
		new Id("CgkIjNOYpI4QEAIQBA"),
		new Id("CgkIjNOYpI4QEAIQBQ"),
		new Id("CgkIjNOYpI4QEAIQHQ"),
		new Id("CgkIjNOYpI4QEAIQCA"),
		new Id("CgkIjNOYpI4QEAIQCQ"),
		new Id("CgkIjNOYpI4QEAIQCg"),
		new Id("CgkIjNOYpI4QEAIQCw"),
		new Id("CgkIjNOYpI4QEAIQGw"),
		new Id("CgkIjNOYpI4QEAIQAw"),
		new Id("CgkIjNOYpI4QEAIQAQ"),
	};
	
	/**
	 * Appending the amount gives ids ending in gems200, gems500, gems1000 and gems10000. Changing
	 * a Balance amount therefore changes the product id as well.
	 */
	public static final Id SmallGemIapId = new Id("com.meltevel.wheels.gems" + Balance.SmallIapGems);
	public static final Id MediumGemIapId = new Id("com.meltevel.wheels.gems" + Balance.MediumIapGems);
	public static final Id LargeGemIapId = new Id("com.meltevel.wheels.gems" + Balance.LargeIapGems);
	public static final Id HugeGemIapId = new Id("com.meltevel.wheels.gems" + Balance.HugeIapGems);
	
	/**
	 * These five keys are passed to the service constructors in the launcher's onCreate.
	 */
	public static final String IapLicenseAndroid = "YOUR_IAP_LICENSE_KEY";
	public static final String AdColonyAppIdAndroid = "YOUR_ADCOLONY_APP_ID";
	public static final String AdColonyZoneIdAndroid = "YOUR_ADCOLONY_ZONE_ID";
	public static final String AdmobInterstitialIdAndroid = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static final String GoogleAnalyticsIdAndroid = "YOUR_GOOGLE_ANALYTICS_ID";
	
	/**
	 * Being abstract with a private constructor, Config cannot be instantiated; only its static
	 * members are used.
	 */
	private Config()
	{		
	}
}
