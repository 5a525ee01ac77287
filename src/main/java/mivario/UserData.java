/*
 * Keeps the player's progress and settings in memory and moves them between two stores: a
 * preferences store named "prefs", read by the constructor and written by save(), and an XML byte
 * array built by toBytes() and read back by fromBytes(). Setters only change fields, and
 * fromBytes() also changes memory only; nothing reaches the store until save() runs. Hero and
 * achievement flags live in arrays sized from Config, indexed from 0 but stored under 1-based
 * keys. The sound setting is not part of the XML form, so it keeps its stored value across
 * fromBytes().
 */
package mivario;

import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import galmetia.SecurePreferences;

import java.io.StringWriter;

public final class UserData {

    /**
     * Key names in load() and save() must match exactly; renaming one side makes the next load
     * fall back to that key's default.
     */
    private final SecurePreferences preferences = new SecurePreferences("prefs");

    /**
     * An empty string means no level is in progress; load() and fromBytes() both fall back to ""
     * when nothing is stored.
     */
    private String activeLevelData = "";

    private int lives;
    private int levelIndex;
    private int maxLevel;
    private int hero;
    private int gems;
    private int lights;
    private boolean soundsEnabled;
    private boolean adsEnabled;

    /**
     * Running total of gems earned in play, kept apart from gems so that purchases don't raise it;
     * stored under the key "jewelsCollected".
     */
    private int gemsCollected;
    private int retryCount;

    private final boolean[] ownedHeroes = new boolean[Config.HeroCount];
    private final boolean[] usedHeroes = new boolean[Config.HeroCount];
    private final boolean[] achievementUnlockStates = new boolean[Config.AchievementIds.length];

    public UserData() {
        load();
    }

    public void setRetryCount (int count) {
        retryCount = count;
    }

    public int getRetryCount () {
        return retryCount;
    }

    public int getGemsCollected() {
        return gemsCollected;
    }

    /**
     * The index must lie within Config.AchievementIds, otherwise the array access throws.
     */
    public boolean isAchievementUnlocked (int index) {
        return achievementUnlockStates[index];
    }

    public void setAchievementUnlocked (int index, boolean value) {
        achievementUnlockStates[index] = value;
    }

    /**
     * Returns the live array, not a copy: a caller's writes change this object's state and are
     * stored by the next save().
     */
    public boolean[] getOwnedHeroes () {
        return ownedHeroes;
    }

    public boolean[] getUsedHeroes () {
        return usedHeroes;
    }

    public void setAdsEnabled (boolean enabled) {
        adsEnabled = enabled;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setGems (int gems, boolean purchase) {
        // Only gems gained outside of purchases count as collected
        int difference = gems - this.gems;
        // Example: holding 10 gems, setGems(15, false) adds 5 to gemsCollected; setGems(12, false)
        // adds nothing because the difference is negative; setGems(20, true) adds nothing because
        // it is a purchase. The gem count itself is always replaced.
        if (difference > 0 && !purchase) {
            gemsCollected += difference;
        }
        this.gems = gems;
    }

    public int getGems() {
        return gems;
    }

    public void setLights(int lights) {
        this.lights = lights;
    }

    public int getLights() {
        return this.lights;
    }

    public void setHero(int hero) {
        this.hero = hero;
    }

    public int getHero() {
        return hero;
    }

    public void setSoundsEnabled(boolean sounds) {
        soundsEnabled = sounds;
    }

    public boolean isSoundsEnabled() {
        return soundsEnabled;
    }

    public void setActiveLevelData (String levelData) {
        this.activeLevelData = levelData;
    }

    public String getActiveLevelData () {
        return activeLevelData;
    }

    public void setLives (int lives) {
        this.lives = lives;
    }

    public int getLives () {
        return lives;
    }

    public void setLevelIndex (int index) {
        this.levelIndex = index;
    }

    public int getLevelIndex () {
        return levelIndex;
    }

    public void setMaxLevel (int level) {
        maxLevel = level;
    }

    public int getMaxLevel () {
        return maxLevel;
    }

    // The first hero is owned by default and not counted
    public int getUnlockedCharactersCount () {
        int count = 0;
        // Example: owned flags {true, true, false, true} give 2, since index 0 is skipped.
        for (int i = 1; i < ownedHeroes.length; i++) {
            if (ownedHeroes[i]) {
                count++;
            }
        }
        return count;
    }

    public int getUsedCharactersCount () {
        int count = 0;
        for (int i = 0; i < usedHeroes.length; i++) {
            if (usedHeroes[i]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each key has a default for when nothing is stored yet: a new player starts with 3 lives,
     * sound on, ads on, and every other count at 0.
     */
    private void load() {
        activeLevelData = preferences.getString("activeLevelData", "");
        lives = preferences.getInteger("lives", 3);
        levelIndex = preferences.getInteger("levelIndex", 0);
        soundsEnabled = preferences.getBoolean("sounds", true);
        maxLevel = preferences.getInteger("maxLevel", 0);
        hero = preferences.getInteger("hero", 0);
        gems = preferences.getInteger("gems", 0);
        lights = preferences.getInteger("lights", 0);
        adsEnabled = preferences.getBoolean("adsEnabled", true);
        gemsCollected = preferences.getInteger("jewelsCollected", 0);
        retryCount = preferences.getInteger("retryCount", 0);

        // Hero 0 is owned whatever the store says; its "HeroOwned1" key is written by save() but
        // never read back here.
        ownedHeroes[0] = true;
        // Index i maps to key "HeroOwned" + (i+1), so index 1 reads "HeroOwned2".
        for (int i = 1; i < ownedHeroes.length; i++) {
            ownedHeroes[i] = preferences.getBoolean("HeroOwned" + (i+1), false);
        }
        for (int i = 0; i < ownedHeroes.length; i++) {
            usedHeroes[i] = preferences.getBoolean("HeroUsed" + (i+1), false);
        }
        for (int i = 0; i < achievementUnlockStates.length; i++) {
            achievementUnlockStates[i] = preferences.getBoolean("achivement" + (i+1), false);
        }
    }

    public void save() {
        preferences.putString("activeLevelData", activeLevelData);
        preferences.putInteger("lives", lives);
        preferences.putInteger("levelIndex", levelIndex);
        preferences.putBoolean("sounds", soundsEnabled);
        preferences.putInteger("maxLevel", maxLevel);
        preferences.putInteger("hero", hero);
        preferences.putInteger("gems", gems);
        preferences.putInteger("lights", lights);
        preferences.putBoolean("adsEnabled", adsEnabled);
        preferences.putInteger("jewelsCollected", gemsCollected);
        preferences.putInteger("retryCount", retryCount);

        for (int i = 0; i < ownedHeroes.length; i++) {
            preferences.putBoolean("HeroOwned" + (i+1), ownedHeroes[i]);
        }
        for (int i = 0; i < ownedHeroes.length; i++) {
            preferences.putBoolean("HeroUsed" + (i+1), usedHeroes[i]);
        }
        for (int i = 0; i < achievementUnlockStates.length; i++) {
            preferences.putBoolean("achivement" + (i+1), achievementUnlockStates[i]);
        }

        // Called once after all the puts rather than after each one.
        preferences.flush();
    }

    /**
     * Builds one savedGame element with the scalar values as attributes and three children:
     * activeLevelData as text, one hero element per hero in index order, and one achivement
     * element per achievement. Names must match those read in fromBytes().
     */
    public byte[] toBytes () {
        StringWriter sw = new StringWriter();
        XmlWriter xml = new XmlWriter(sw);
        try {

            xml.element("savedGame");

            xml.attribute("lives", lives);
            xml.attribute("levelIndex", levelIndex);
            xml.attribute("maxLevel", maxLevel);
            xml.attribute("hero", hero);
            xml.attribute("gems", gems);
            xml.attribute("lights", lights);
            xml.attribute("adsEnabled", adsEnabled);
            xml.attribute("jewelsCollected", gemsCollected);
            xml.attribute("retryCount", retryCount);

            xml.element("activeLevelData");
            xml.text(activeLevelData);
            xml.pop();

            xml.element("heroes");
            for (int i = 0; i < ownedHeroes.length; i++) {
                xml.element("hero");
                xml.attribute("unlocked", ownedHeroes[i]);
                xml.attribute("used", usedHeroes[i]);
                xml.pop();
            }
            xml.pop();

            xml.element("achievements");
            for (int i = 0; i < achievementUnlockStates.length; i++) {
                xml.element("achivement");
                xml.attribute("unlocked", achievementUnlockStates[i]);
                xml.pop();
            }
            xml.pop();

            xml.pop();

            xml.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // getBytes() here and new String(bytes) in fromBytes() both use the platform default
        // charset, so the pair round-trips on the same platform.
        return sw.toString().getBytes();
    }

    /**
     * Expects data made by toBytes(); a missing attribute makes getIntAttribute or
     * getBooleanAttribute throw, and a missing child yields null, leaving the fields read before
     * that point already changed.
     */
    public void fromBytes (byte[] bytes) {
        XmlReader.Element element = new XmlReader().parse(new String(bytes));

        lives = element.getIntAttribute("lives");
        levelIndex = element.getIntAttribute("levelIndex");
        maxLevel = element.getIntAttribute("maxLevel");
        hero = element.getIntAttribute("hero");
        gems = element.getIntAttribute("gems");
        lights = element.getIntAttribute("lights");
        adsEnabled = element.getBooleanAttribute("adsEnabled");
        gemsCollected = element.getIntAttribute("jewelsCollected");
        retryCount = element.getIntAttribute("retryCount");

        XmlReader.Element elActiveLevelData = element.getChildByName("activeLevelData");
        // An empty element has no text: no level was in play.
        activeLevelData = elActiveLevelData.getText() != null ? elActiveLevelData.getText() : "";

        XmlReader.Element elHeroes = element.getChildByName("heroes");
        // Children are matched to heroes by position: more children than Config.HeroCount throws,
        // fewer leave the remaining flags as they were.
        for (int i = 0; i < elHeroes.getChildCount(); i++) {
            ownedHeroes[i] = elHeroes.getChild(i).getBooleanAttribute("unlocked");
            usedHeroes[i] = elHeroes.getChild(i).getBooleanAttribute("used");
        }

        XmlReader.Element elAchievements = element.getChildByName("achievements");
        // Same positional matching as for heroes.
        for (int i = 0; i < elAchievements.getChildCount(); i++) {
            achievementUnlockStates[i] = elAchievements.getChild(i).getBooleanAttribute("unlocked");
        }
    }

}
