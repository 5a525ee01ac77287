/*
 * Holds the player's persisted progress and settings: the constructor loads them from
 * SecurePreferences under fixed keys, and save() writes them back under the same keys. While
 * loading, the constructor also raises the level index to the last checkpoint reached. toBytes()
 * and fromBytes() convert part of the fields to and from XML for cloud storage. fromBytes()
 * changes only the in-memory fields, so save() must follow for the device copy to change. Changes
 * made through setters or the returned hero arrays stay in memory until save() runs.
 */
package com.meltevel.wheels;

import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.meltevel.utils.SecurePreferences;

import java.io.StringWriter;

/**
 * Represents all persisted data of the user in the game.
 *
 */
public final class UserData
{
	// ====================================================================================================
	// FIELDS
	// ====================================================================================================
	private final SecurePreferences prefs;

	/**
	 * Serialized text of the level in progress; stays the empty string when no value is stored.
	 */
	private String activeLevelData;
	private int lives;
	private int levelIndex;
	private boolean soundsEnabled;
	private int maxLevel;
	private int hero;
	/**
	 * Flags indexed from 0 but stored under keys numbered from 1, so index 0 maps to "HeroOwned1".
	 */
	private final boolean[] ownedHeroes;
	private final boolean[] usedHeroes;
	/**
	 * One flag per achievement, sized by Config.achievementCount and stored under 1-based keys.
	 */
	private final boolean[] achievementUnlocked;
	private int gems;
	private int lights;
	private boolean adsEnabled;
	private boolean signInOffered;
	private boolean signInToGooglePlayGames;
	private boolean restored;

	/**
	 * Running total of gems gained outside purchases; only setGems() increases it, and fromBytes()
	 * overwrites it.
	 */
	private int jewelsCollected;
	private int retryCount;

	// ====================================================================================================
	// CONSTRUCTORS
	// ====================================================================================================
	public UserData()
	{
		// Each key read below must match the key written in save() character for character, or
		// that value silently falls back to its default on the next launch.
		prefs = new SecurePreferences("prefs");
		activeLevelData = "";
		ownedHeroes = new boolean[Config.heroAmount];
		usedHeroes = new boolean[Config.heroAmount];
		achievementUnlocked = new boolean[Config.achievementCount];

		// load from prefs
		activeLevelData = prefs.getString("activeLevelData", activeLevelData);
		// Defaults such as 3 lives apply only when the key has never been saved.
		lives = prefs.getInteger("lives", 3);
		levelIndex = prefs.getInteger("levelIndex", 0);
		soundsEnabled = prefs.getBoolean("sounds", true);
		maxLevel = prefs.getInteger("maxLevel", 0);
		hero = prefs.getInteger("hero", 0);
		gems = prefs.getInteger("gems", 0);
		lights = prefs.getInteger("lights", 0);
		adsEnabled = prefs.getBoolean("adsEnabled", true);
		signInOffered = prefs.getBoolean("signInOffered", false);
		signInToGooglePlayGames = prefs.getBoolean("signInToGooglePlayGames", false);
		restored = prefs.getBoolean("restored", false);
		jewelsCollected = prefs.getInteger("jewelsCollected", 0);
		retryCount = prefs.getInteger("retryCount", 0);

		// the level checkpoint is the last (0-based) level of the highest completed bunch of ten levels,
		// derived from the max level reached. The level index never goes below this checkpoint.
		int levelCheckpoint = ((maxLevel + 1) / Config.Balance.checkPointInterval) * Config.Balance.checkPointInterval;
		// When maxLevel + 1 is below the interval the product is 0; bumping it to 1 makes the
		// checkpoint 0 after the subtraction instead of -1.
		if (levelCheckpoint == 0) { levelCheckpoint = 1; }
		levelCheckpoint -= 1;
		if (levelCheckpoint > levelIndex) { levelIndex = levelCheckpoint; }

		// the first hero is always owned
		ownedHeroes[0] = true;

		// Starts at 1 because index 0 is forced to true just above and is never read from the
		// preferences.
		for (int i = 1; i < ownedHeroes.length; i++)
		{
			ownedHeroes[i] = prefs.getBoolean("HeroOwned" + (i + 1), false);
		}
		// Bounded by ownedHeroes.length, which works because both arrays are sized by
		// Config.heroAmount.
		for (int i = 0; i < ownedHeroes.length; i++)
		{
			usedHeroes[i] = prefs.getBoolean("HeroUsed" + (i + 1), false);

		}

		for (int i = 0; i < achievementUnlocked.length; i++)
		{
			achievementUnlocked[i] = prefs.getBoolean("achivement" + (i + 1), false);
		}

	}

	// ====================================================================================================
	// GETTERS / SETTERS
	// ====================================================================================================

	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}

	public int getRetryCount()
	{
		return retryCount;
	}

	public int getJewelsCollected()
	{
		return jewelsCollected;
	}

	/**
	 * Index must be within 0 to Config.achievementCount - 1, or the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean isAchievementUnlocked(int index) { return achievementUnlocked[index]; }

	public void setAchievementUnlocked(int index, boolean unlocked) { achievementUnlocked[index] = unlocked; }

	public void setRestored(boolean restored)
	{
		this.restored = restored;
	}

	public boolean isRestored()
	{
		return restored;
	}

	public void setSignInOffered(boolean signInOffered)
	{
		this.signInOffered = signInOffered;
	}

	public boolean isSignInOffered()
	{
		return signInOffered;
	}

	public void setSignInToGooglePlayGames(boolean signInToGooglePlayGames)
	{
		this.signInToGooglePlayGames = signInToGooglePlayGames;
	}

	public boolean isSignInToGooglePlayGames()
	{
		return signInToGooglePlayGames;
	}

	/**
	 * Returns the internal array itself, so writes through it change this object and are persisted
	 * by the next save().
	 */
	public boolean[] getOwnedHeroes()
	{
		return ownedHeroes;
	}

	public boolean[] getUsedHeroes()
	{
		return usedHeroes;
	}

	public void setAdsEnabled(boolean adsEnabled)
	{
		this.adsEnabled = adsEnabled;
	}

	public boolean isAdsEnabled()
	{
		return this.adsEnabled;
	}

	/**
	 * Only gains count towards jewelsCollected, and only when not a purchase: going from 10 to 15
	 * gems adds 5 unless isPurchase is true, and going from 15 to 12 leaves it unchanged.
	 */
	public void setGems(int gems, boolean isPurchase)
	{
		final int gemsDiff = gems - this.gems;
		if (gemsDiff > 0) { if (!isPurchase) { this.jewelsCollected += gemsDiff; } }

		this.gems = gems;
	}

	public int getGems()
	{
		return gems;
	}

	public void setLights(int lights)
	{
		this.lights = lights;
	}

	public int getLights()
	{
		return lights;
	}

	public void setHero(int hero)
	{
		this.hero = hero;
	}

	public int getHero()
	{
		return hero;
	}

	public void setSoundsEnabled(boolean soundsEnabled)
	{
		this.soundsEnabled = soundsEnabled;
	}

	public boolean isSoundsEnabled()
	{
		return this.soundsEnabled;
	}

	public void setActiveLevelData(String activeLevelData)
	{
		this.activeLevelData = activeLevelData;
	}

	public String getActiveLevelData()
	{
		return activeLevelData;
	}

	public void setLives(int lives)
	{
		this.lives = lives;
	}

	public int getLives()
	{
		return this.lives;
	}

	public void setLevelIndex(int levelIndex)
	{
		this.levelIndex = levelIndex;
	}

	public int getLevelIndex()
	{
		return this.levelIndex;
	}

	public void setMaxLevel(int maxLevel)
	{
		this.maxLevel = maxLevel;
	}

	public int getMaxLevel()
	{
		return this.maxLevel;
	}

	/**
	 * Counts from index 1, so the always-owned first hero is excluded; flags {true, true, false,
	 * true} give 2.
	 */
	public int getUnlockedCharactersCount()
	{
		int characters = 0;
		for (int i = 1; i < ownedHeroes.length; i++) { if (ownedHeroes[i]) { characters++; } }
		return characters;
	}

	public int getUsedCharactersCount()
	{
		int characters = 0;
		for (int i = 0; i < usedHeroes.length; i++) { if (usedHeroes[i]) { characters++; } }
		return characters;
	}


	// ====================================================================================================
	// METHODS
	// ====================================================================================================

	/**
	 * Saves the persisted properties/data of this object into the preferences, so it can be restored later when a
	 * new instance is constructed.
	 */
	public void save()
	{
		// Writes every field under the same keys the constructor reads.
		prefs.putString("activeLevelData", activeLevelData);
		prefs.putInteger("lives", lives);
		prefs.putInteger("levelIndex", levelIndex);
		prefs.putBoolean("sounds", soundsEnabled);
		prefs.putInteger("maxLevel", maxLevel);
		prefs.putInteger("hero", hero);
		prefs.putInteger("gems", gems);
		prefs.putInteger("lights", lights);
		prefs.putBoolean("adsEnabled", adsEnabled);
		prefs.putBoolean("signInOffered", signInOffered);
		prefs.putBoolean("signInToGooglePlayGames", signInToGooglePlayGames);
		prefs.putBoolean("restored", restored);

		prefs.putInteger("jewelsCollected", jewelsCollected);

		prefs.putInteger("retryCount", retryCount);

		// Also writes index 0, so "HeroOwned1" is stored even though the constructor never reads
		// it back.
		for (int i = 0; i < ownedHeroes.length; i++) { prefs.putBoolean("HeroOwned" + (i + 1), ownedHeroes[i]); }
		for (int i = 0; i < ownedHeroes.length; i++) { prefs.putBoolean("HeroUsed" + (i + 1), usedHeroes[i]); }

		for (int i = 0; i < achievementUnlocked.length; i++) { prefs.putBoolean("achivement" + (i + 1), achievementUnlocked[i]); }

		// The puts are persisted by this flush; values changed without a later save() call are
		// lost when a new instance loads.
		prefs.flush();
	}


	/**
	 * @return a platform independent text representation of this object to be stored in the cloud.
	 */
	public byte[] toBytes()
	{
		// Only a subset goes to the cloud: sounds, both sign-in flags and restored are left out
		// and stay device-local.
		final StringWriter buf = new StringWriter();
		final XmlWriter xml = new XmlWriter(buf);


		// Exceptions are printed and swallowed, so the returned bytes then hold whatever XML was
		// written before the failure.
		try
		{
			xml.element("savedGame");
			{
				xml.attribute("lives", lives);
				xml.attribute("levelIndex", levelIndex);
				xml.attribute("maxLevel", maxLevel);
				xml.attribute("hero", hero);
				xml.attribute("gems", gems);
				xml.attribute("lights", lights);
				xml.attribute("adsEnabled", adsEnabled);
				xml.attribute("jewelsCollected", jewelsCollected);
				xml.attribute("retryCount", retryCount);

				xml.element("activeLevelData");
				xml.text(activeLevelData);
				xml.pop();

				// One hero element per index, in array order; fromBytes() maps children back to
				// indices by position.
				xml.element("heroes");
				{
					for (int i = 0; i < ownedHeroes.length; i++)
					{
						xml.element("hero");
						xml.attribute("unlocked", ownedHeroes[i]);
						xml.attribute("used", usedHeroes[i]);
						xml.pop();
					}

				}
				xml.pop();

				xml.element("achievements");
				{
					for (int i = 0; i < achievementUnlocked.length; i++)
					{
						xml.element("achivement");
						xml.attribute("unlocked", achievementUnlocked[i]);
						xml.pop();
					}
				}
				xml.pop();
			}
			xml.pop();

			xml.close();
		}
		catch (Exception e) { e.printStackTrace(); }

		// getBytes() uses the platform default charset, matching the new String(data) decoding in
		// fromBytes().
		return buf.toString().getBytes();
	}


	/**
	 * Populates this object with the persisted data in the byte array.
	 */
	public void fromBytes(final byte[] data)
	{
		// Fields absent from the XML (sounds, the sign-in flags, restored) keep their current
		// values, and nothing is written to the preferences here.
		final XmlReader xml = new XmlReader();
		final XmlReader.Element savedGame = xml.parse(new String(data));
		// Attributes are read without defaults, so libgdx throws when any of them is missing from
		// the data.
		lives = savedGame.getIntAttribute("lives");
		levelIndex = savedGame.getIntAttribute("levelIndex");
		maxLevel = savedGame.getIntAttribute("maxLevel");
		hero = savedGame.getIntAttribute("hero");
		gems = savedGame.getIntAttribute("gems");
		lights = savedGame.getIntAttribute("lights");
		adsEnabled = savedGame.getBooleanAttribute("adsEnabled");

		jewelsCollected = savedGame.getIntAttribute("jewelsCollected");
		retryCount = savedGame.getIntAttribute("retryCount");

		final XmlReader.Element activeLvlData = savedGame.getChildByName("activeLevelData");
		activeLevelData = activeLvlData.getText();

		final XmlReader.Element heroes = savedGame.getChildByName("heroes");
		// The loop bound is the number of hero elements, so data with more elements than
		// Config.heroAmount overruns the arrays, while fewer elements leave the remaining flags
		// unchanged. Unlike the constructor, this can set ownedHeroes[0] to false.
		for (int i = 0; i < heroes.getChildCount(); i++)
		{
			ownedHeroes[i] = heroes.getChild(i).getBooleanAttribute("unlocked");
			usedHeroes[i] = heroes.getChild(i).getBooleanAttribute("used");
		}

		final XmlReader.Element achievements = savedGame.getChildByName("achievements");
		// Same positional mapping as the heroes loop, bounded by the number of achievement
		// elements.
		for (int i = 0; i < achievements.getChildCount(); i++)
		{
			achievementUnlocked[i] = achievements.getChild(i).getBooleanAttribute("unlocked");
		}
	}

}
