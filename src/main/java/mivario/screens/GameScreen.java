/*
 * Runs one level of play. On show it swaps ambience for game music, resets the UI, and starts the
 * world with the level held in app.activeGeneratedLevel, first generating, serializing and saving
 * one if none is held. Pause and resume fade the UI and scroll the world, deferring the overlay or
 * restarted play to the scroll's completion callback. When the world reports game over,
 * handleGameOver updates level index, max level, lives, achievements and leaderboard and saves
 * user data. After a delay it scrolls up and shows the game over overlay; leaving
 * activeGeneratedLevel null makes the next show build a fresh level.
 */
package mivario.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import galmetia.Log;
import galmetia.Space;
import galmetia.resources.StreamedAudioResource;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;
import galmetia.thirdparty.InterstitialInterface;

import mivario.App;
import mivario.Config;
import mivario.screens.gamescreen.GameUi;
import mivario.screens.gamescreen.GameWorld;
import mivario.screens.gamescreen.LevelGenerator;
import mivario.screens.gamescreen.LevelIO;
import mivario.screens.gamescreen.PhysicsInfo;

public final class GameScreen extends BaseScreen {
    private final GameUi gameUi;
    private final GameWorld gameWorld;
    /**
     * Counts game-over events of both outcomes; at 4 it resets to 0 and a cloud autosave is
     * attempted if signed in.
     */
    private int autosaveCounter;
    /**
     * Field initializers run after super(app), so this reads the inherited app field.
     */
    private final InterstitialInterface.IntervalHandler interstitialIntervalHandler =
            new InterstitialInterface.IntervalHandler(app.interstitial, Config.InterstitialShowInterval);
    private final LevelGenerator generator = new LevelGenerator();
    /**
     * Filled once in the constructor and reused for every level generated on later shows.
     */
    private final LevelGenerator.Profile profile = new LevelGenerator.Profile();
    /**
     * Relays the world's end-of-level report, with isCompleted true when the level was finished
     * rather than failed.
     */
    private final GameWorld.GameOverListener gameOverListener = new GameWorld.GameOverListener() {
        @Override
        public void onGameOver(boolean isCompleted) {
            handleGameOver(isCompleted);
        }
    };

    public GameScreen(final App app) {
        super(app);
        gameUi = new GameUi(app);
        // The UI is built first because the world takes it as a constructor argument.
        gameWorld = new GameWorld(app, gameOverListener, gameUi);

        profile.width = Space.width(100f);
        // The wheel radius is half the width of the first gear graphic of the first environment.
        profile.wheelRadius = app.assets().environments[0].gears[0].getWidth() / 2f;
        profile.characterHeight = app.assets().heroes[0].height;
        // The largest gap the generator may treat as reachable is the physics jump height.
        profile.maxReachableDistance = PhysicsInfo.getInstance().jumpHeight;

        profile.slowestLavaDuration = Config.Balance.SlowestLavaDuration;
        profile.fastestLavaDuration = Config.Balance.FastestLavaDuration;

        profile.baseWheelRotationSpeed = 5;
        // Taken from the screen height at construction, e.g. 1920 pixels gives 960.
        profile.baseHeight = Gdx.graphics.getHeight() / 2f;
        profile.wheelGraphicsCount = app.assets().environments[0].gears.length;
        profile.groundHeight = app.assets().environments[0].bottom.getHeight();

        // The world is added before the UI, so the UI comes later in the child order.
        addActor(gameWorld);
        addActor(gameUi);
    }

    @Override
    protected void onShow(final Object data) {
        super.onShow(data);

        // Loading is gated on the same ads flag that gates showing in handleGameOver.
        if (app.userData().isAdsEnabled()) {
            interstitialIntervalHandler.load();
        }

        if(app.assets().ambienceSound.isPlaying()) {
            app.assets().ambienceSound.stop();
        }

        // If the music is still playing, only the volume is restored to full, undoing the 0.35 set
        // after the level-complete jingle.
        if(!app.assets().gameMusic.isPlaying()) {
            app.assets().gameMusic.play();
        }
        else {
            app.assets().gameMusic.modifyVolume(1f);
        }

        //reset ui state
        gameUi.clearActions();
        // Pause and game over leave the UI faded to zero and untouchable, so both are restored
        // here.
        gameUi.getColor().a = 1f;
        gameUi.setTouchable(Touchable.childrenOnly);

        //initialize level data or generate+serialize+store
        if(app.activeGeneratedLevel == null) {
            // A level is held across shows after a failure with lives left, so the same level
            // replays; only a null level triggers generation, storage in user data and an
            // immediate save.
            app.activeGeneratedLevel = generator.generate(app.userData().getLevelIndex(), profile);
            app.userData().setActiveLevelData(LevelIO.serializeLevel(app.activeGeneratedLevel));
            app.userData().save();
            app.deltaTime.reset();
        }

        //start game world
        gameWorld.begin(app.activeGeneratedLevel);
        gameUi.init(app.userData().getLevelIndex());
    }

    @Override
    public void setSize(final float width, final float height) {
        super.setSize(width, height);
        gameWorld.setSize(width, height);
        gameUi.setSize(width, height);
    }

    /**
     * Touch is disabled before the fade so no UI input lands during it; the pause overlay is added
     * only after the scroll completes.
     */
    public void pause() {
        gameUi.clearActions();
        gameUi.setTouchable(Touchable.disabled);
        gameUi.addStep(ActorSteps.alphaTo(0f, 0.3f, Interpolation.circleOut));

        app.assets().gameMusic.pause();
        gameWorld.pause();

        gameWorld.scrollToTop(0.5f, new Runnable() {
            @Override
            public void run() {
                app.screenManager().addOverlayScreen(PauseScreen.class, true);
            }
        });
    }

    /**
     * Music, touch and world updates all wait for the scroll back to finish.
     */
    public void resume() {
        gameUi.clearActions();
        gameUi.addStep(ActorSteps.alphaTo(1f, 0.3f, Interpolation.circleOut));

        gameWorld.scrollToGame(0.5f, new Runnable() {
            @Override
            public void run() {
                app.assets().gameMusic.play();
                gameUi.setTouchable(Touchable.childrenOnly);
                gameWorld.resume();
            }
        });
    }

    private void handleGameOver(final boolean isLevelCompleted) {
        final int levelIndex = app.userData().getLevelIndex();
        final GameOverScreen.EndingType levelResultType;
        ++autosaveCounter;

        if (isLevelCompleted) {
            // Indices run 0 to 99, so index 99 is the hundredth and final level.
            if(levelIndex < 99) {
                levelResultType = GameOverScreen.EndingType.Completed;
            } else {
                levelResultType = GameOverScreen.EndingType.GameCompleted;
                // The index stops at 99, so the max level never reaches the 100 of achievement 8:
                // completing the last level unlocks it.
                if(!app.userData().isAchievementUnlocked(Config.Finish100LevelsAchievement)) {
                    unlockAchievement(Config.Finish100LevelsAchievement);
                }
            }

            app.assets().gameMusic.pause();
            app.assets().levelCompleteMusic.play(new StreamedAudioResource.OnCompletionListener() {
                @Override
                public void onCompletion(final StreamedAudioResource sound) {
                    Log.trace("onCompletion");
                    app.assets().gameMusic.play().modifyVolume(0.35f);
                }
            });

            // advance to next level index, unless the last level was completed
            if(app.activeGeneratedLevel.index < 99) {
                app.userData().setLevelIndex(app.activeGeneratedLevel.index + 1);
            }

            // Example: finishing index 9 sets index 10; if the max was 9 it becomes 10 and the
            // 10-levels achievement unlocks.
            if(app.userData().getLevelIndex() > app.userData().getMaxLevel()) {
                app.userData().setMaxLevel(app.userData().getLevelIndex());

                int maxLevel = app.userData().getMaxLevel();
                if(maxLevel >= 10 && !app.userData().isAchievementUnlocked(Config.Finish10LevelsAchievement)) {
                    unlockAchievement(Config.Finish10LevelsAchievement);
                }
                if(maxLevel >= 50 && !app.userData().isAchievementUnlocked(Config.Finish50LevelsAchievement)) {
                    unlockAchievement(Config.Finish50LevelsAchievement);
                }
                if(maxLevel >= 100 && !app.userData().isAchievementUnlocked(Config.Finish100LevelsAchievement)) {
                    unlockAchievement(Config.Finish100LevelsAchievement);
                }
            }
            if(app.games.isSignedIn() && app.userData().getLevelIndex() > 0) {
                // Uploads the new index plus one, e.g. finishing index 4 stores index 5 and
                // uploads 6.
                app.games.uploadScore(Config.LevelLeaderboardId.toString(), app.userData().getLevelIndex() + 1);
            }

            // Clearing the stored level data pairs with nulling activeGeneratedLevel below, so
            // onShow generates and stores the next level.
            app.userData().setActiveLevelData("");

            //each completed level repays for 1 life, up to a max of 3 lives
            int lives = app.userData().getLives();
            // Lives are capped at 3; at 3 a completion adds none.
            if(lives < 3) {
                app.userData().setLives(lives + 1);
            }

            app.userData().save();

            // level complete -> force level regeneration
            app.activeGeneratedLevel = null;
        } else {
            // level failed
            app.assets().gameMusic.pause();

            int lives = app.userData().getLives();
            // Losing the last life sends the player back to a checkpoint instead of retrying.
            if(lives - 1 == 0) { //hit 0, game over
                levelResultType = GameOverScreen.EndingType.GameOver;
                // Integer division rounds down to a multiple of the interval, e.g. with an
                // interval of 10 and max level 24, (25/10)*10 gives 20, and index 19 is stored
                // below; a result of 0 becomes 1, i.e. index 0.
                int checkpointLevel = ((app.userData().getMaxLevel() + 1) / Config.Balance.CheckPointInterval) * Config.Balance.CheckPointInterval;
                if (checkpointLevel == 0) checkpointLevel = 1;
                //back up data in case the user chooses to revive
                app.previousGeneratedLevelBackup = app.activeGeneratedLevel;
                //reset level data
                app.activeGeneratedLevel = null;
                // The lost level and its serialized data are kept on the app so a revive can
                // restore them.
                app.previousGeneratedLevelData = app.userData().getActiveLevelData();
                app.userData().setActiveLevelData("");
                //set level checkpoint
                app.userData().setLevelIndex(checkpointLevel - 1);
                app.userData().setLives(3);
            } else {
                // The level stays in activeGeneratedLevel, so the next show replays it.
                levelResultType = GameOverScreen.EndingType.Failed;
                //decrement lives - no need to reset level
                app.userData().setLives(lives - 1);
            }

            app.userData().save();
        }

        // Every fourth game over triggers the autosave attempt, whatever the outcome.
        if (autosaveCounter == 4) {
            autosaveCounter = 0;
            if (app.games.isSignedIn()) {
                app.games.saveAutosave(app.userData().toBytes());
            }
        }

        //fade out the ui, then scroll up and show the game over screen
        gameUi.clearActions();
        // The fade runs as a scene2d action while the delay step below counts, so the UI is hidden
        // before the scroll.
        gameUi.addAction(Actions.fadeOut(0.3f, Interpolation.circleOut));
        gameUi.setTouchable(Touchable.disabled);

        addStep(Steps.sequence(
                Steps.delay(isLevelCompleted? 0.5f : 2),
                Steps.run(new Runnable() {
                    @Override
                    public void run() {
                        gameWorld.scrollToTop(0.8f, new Runnable() {
                            @Override
                            public void run() {
                                if (app.userData().isAdsEnabled()) {
                                    // The interstitial is shown through a 0.2 second stage action,
                                    // so the overlay below is added first; the interval handler
                                    // decides on showing.
                                    app.stage().addAction(Steps.action(
                                            0.2f,
                                            Steps.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    interstitialIntervalHandler.show();
                                                }
                                            })
                                    ));
                                }
                                // levelIndex was read before any advance or checkpoint reset, so
                                // the overlay gets the level just played.
                                app.screenManager().addOverlayScreen(GameOverScreen.class, new GameOverScreen.GameOverData(levelIndex, levelResultType));
                            }
                        });
                    }
                })
        ));
    }
}
