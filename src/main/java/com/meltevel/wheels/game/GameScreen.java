package com.meltevel.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.meltevel.utils.SpriteActor;
import com.meltevel.wheels.App;
import com.meltevel.wheels.Config;

/**
 * Hosts the level view (root) and the UI, and handles game over by updating lives, level index,
 * achievements and saves. Root is added before ui, so the UI draws on top.
 */
public final class GameScreen extends Group implements Root.GameOverListener {

    private final App app;
    private final UI ui;
    private final Root root;

    private final SpriteActor blocker = new SpriteActor();

    private int autosaveCounter;
    private LevelGenerator generator;
    private LevelGenerator.Profile profile;

    public boolean adLoaded = false;

    public GameScreen(App app) {
        this.app = app;

        // blocker
        blocker.setRegion(app.assets.block);
        blocker.setColor(0, 0, 0, 1);

        // ui
        ui = new UI(app);
        ui.setTransform(false);
        ui.setTouchable(Touchable.childrenOnly);

        // root
        root = new Root(app, this, ui);
        root.setTransform(false);

        // initialize level generator
        generator = new LevelGenerator();
        {
            profile = new LevelGenerator.Profile();
            profile.width = app.wSpace * 100;
            profile.wheelRadius = app.assets.environments[0].cogs[0].getPrefWidth() / 2;
            profile.characterHeight = app.assets.heroes[0].height;
            profile.maxReachableDistance = root.physicsInfo.jumpHeight;
            profile.slowestLavaDuration = Config.Balance.slowestLavaDuration;
            profile.fastestLavaDuration = Config.Balance.fastestLavaDuration;
            profile.baseWheelRotationSpeed = 5f;
            profile.baseHeight = Gdx.graphics.getHeight() / 2f;
            profile.wheelGraphicsCount = app.assets.environments[0].cogs.length;
            profile.groundHeight = app.assets.environments[0].bottom.getPrefHeight();
        }

        // add
        addActor(root);
        addActor(ui);
    }

    // returns the ui
    public UI getUi() {
        return ui;
    }

    // returns the root
    public Root getRoot() {
        return root;
    }

    // begins the game screen
    public void begin(boolean doFadeEffects) {
        // count game starts to decide when to show an interstitial
        app.interstitialCounter++;

        // if ads are enabled
        adLoaded = false;
        // Interstitials alternate between every 2nd and every 3rd begin. With the switch off, the
        // ad loads when the counter reaches 2, then the switch flips and the counter resets, so
        // the next load waits for 3.
        if (app.userData.isAdsEnabled()
                && (!app.interstitialSwitch && app.interstitialCounter == 2
                || app.interstitialSwitch && app.interstitialCounter == 3)) {
            app.interstitialSwitch = !app.interstitialSwitch;

            app.interstitialCounter = 0;

            app.interstitial.load();
            adLoaded = true;
        }

        // switches to the game music
        app.audio.switchToGameMusic();

        // resets ui and enables touches further
        ui.clearActions();
        // A fade left running from the previous session is cleared, so the UI starts fully opaque
        // and accepts touches again.
        ui.getColor().a = 1;
        ui.setTouchable(Touchable.childrenOnly);

        // if the active generated level in data isn't present -> generate it
        if (app.activeGeneratedLevel == null) {
            // A level is generated only when none is active, so restarting after a death replays
            // the same layout. It is stored as XML in user data and saved at once.
            app.activeGeneratedLevel = generator.generate(app.userData.getLevelIndex(), profile);
            app.userData.setActiveLevelData(LevelIO.serializeLevel(app.activeGeneratedLevel));
            app.userData.save();
        }

        // begin both the root and ui
        root.begin(app.activeGeneratedLevel);
        ui.begin(app.userData.getLevelIndex());

        // fade
        if (doFadeEffects) {
            // Root stays paused while the black blocker fades out over 0.5 s. The blocker then
            // resumes root and removes itself.
            root.pause();

            blocker.clearActions();
            blocker.getColor().a = 1;

            // The blocker is added last so it draws above both root and ui.
            addActor(blocker);
            blocker.addAction(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.circleOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    root.resume();
                }
            }), Actions.removeActor()));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // if space was pressed -> begin from scratch with the same fade effects
        if (Gdx.input.isKeyJustPressed(Input.Keys.SPACE)) {
            // Restarting with space goes through begin, so it also advances the interstitial
            // counter.
            begin(true);
        }
    }

    // sets the size of the screen (area that it is allowed to fill)
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        blocker.setSize(width, height);
        root.setSize(width, height);
        ui.setSize(width, height);
    }

    // called when a level is over, can help tell if it was completed or if the character died
    @Override
    public void onGameOver(boolean levelCompleted) {
        // Every game over counts, won or lost. The cloud autosave runs on every 4th one.
        autosaveCounter++;

        if (levelCompleted) {
            // switch music
            app.audio.switchToLevelCompleteMusic();

            // update level index in data
            app.userData.setLevelIndex(app.activeGeneratedLevel.index + 1);
            // Achievements are checked only when the level index reaches a new maximum, and only
            // while signed in. The local flags keep each unlock call from being sent twice.
            if (app.userData.getLevelIndex() > app.userData.getMaxLevel()) {
                app.userData.setMaxLevel(app.userData.getLevelIndex());

                // unlock achievements
                if (app.games.isSignedIn()) {
                    int maxLevel = app.userData.getMaxLevel();

                    if (maxLevel >= 10) {
                        if (!app.userData.isAchievementUnlocked(Config.FINISH_10_LEVELS_ACHIEVEMENT_INDEX)) {
                            app.userData.setAchievementUnlocked(Config.FINISH_10_LEVELS_ACHIEVEMENT_INDEX, true);
                            app.games.unlockAchievement(Config.PlatformDependent.finish10LevelsId());
                        }
                    }

                    if (maxLevel >= 50) {
                        if (!app.userData.isAchievementUnlocked(Config.FINISH_50_LEVELS_ACHIEVEMENT_INDEX)) {
                            app.userData.setAchievementUnlocked(Config.FINISH_50_LEVELS_ACHIEVEMENT_INDEX, true);
                            app.games.unlockAchievement(Config.PlatformDependent.finish50LevelsId());
                        }
                    }

                    if (maxLevel >= 100) {
                        if (!app.userData.isAchievementUnlocked(Config.FINISH_100_LEVELS_ACHIEVEMENT_INDEX)) {
                            app.userData.setAchievementUnlocked(Config.FINISH_100_LEVELS_ACHIEVEMENT_INDEX, true);
                            app.games.unlockAchievement(Config.PlatformDependent.finish100LevelsId());
                        }
                    }
                }
            }

            if (app.games.isSignedIn() && app.userData.getLevelIndex() > 0) {
                // The leaderboard value is one more than the stored index. Finishing index 4
                // stores 5 and uploads 6.
                app.games.uploadScore(Config.PlatformDependent.levelLeaderboardId(), app.userData.getLevelIndex() + 1);
            }

            // no active generated level
            app.userData.setActiveLevelData("");

            // increase life
            int lives = app.userData.getLives();

            // Completing a level restores one life, up to a cap of 3.
            if (lives < 3) {
                app.userData.setLives(lives + 1);
            }

            app.userData.save();

            // set active generated level to null
            app.activeGeneratedLevel = null;
        } else {
            // decrement life
            int lives = app.userData.getLives();
            lives--;

            if (lives == 0) {
                // round the level count down to a multiple of 10
                int checkpointLevel = ((app.userData.getMaxLevel() + 1) / Config.Balance.checkPointInterval) * Config.Balance.checkPointInterval;
                if (checkpointLevel == 0) {
                    checkpointLevel = 1;
                }

                // save active generated level as previous generated level (for lives)
                app.previousGeneratedLevelBackup = app.activeGeneratedLevel;

                // no active generated level
                app.activeGeneratedLevel = null;

                // save the active generated level data
                app.previousGeneratedLevelData = app.userData.getActiveLevelData();

                // no active level data
                app.userData.setActiveLevelData("");

                // set the previous level index to proper start level
                app.userData.setLevelIndex(checkpointLevel - 1);

                // 3 lives at the start of the checkpoint level
                app.userData.setLives(3);
            } else {
                // decrement lives
                app.userData.setLives(lives);
            }

            // save
            app.userData.save();
        }

        // autosave
        if (autosaveCounter == 4) {
            // The counter resets only on the 4th game over, whether or not a cloud save happens.
            autosaveCounter = 0;

            // save game if signed in
            if (app.games.isSignedIn()) {
                app.games.saveAutosave(app.userData.toBytes());
            }
        }
    }

}
