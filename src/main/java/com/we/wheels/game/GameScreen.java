/*
 * Hosts a play session: a Root that runs the level and a UI layered above it, plus a black blocker
 * for fade transitions. begin counts rounds to decide when to preload an interstitial and starts
 * game music. It then generates and saves a level only when none is active, and starts Root and UI
 * on that level. As Root's game-over listener, onGameOver updates and saves progress: a win
 * advances the level, keeps high scores and refills a life, while a loss spends a life or resets
 * the run.
 */
package com.we.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.we.utils.SpriteActor;
import com.we.wheels.App;
import com.we.wheels.Config;

public final class GameScreen extends Group implements Root.GameOverListener
{
    private final SpriteActor blocker = new SpriteActor();

    private final App app;
    private final UI ui;
    private final Root root;

    private LevelGenerator generator;
    private LevelGenerator.Profile profile;

    /**
     * Set here when an interstitial was loaded for this round; GameOverScreen.begin reads it,
     * shows the ad and clears it.
     */
    public boolean adLoaded;

    public GameScreen(App app)
    {
        this.app = app;

        blocker.setRegion(app.assets.block);
        blocker.setColor(0, 0, 0, 1);

        ui = new UI(app);
        ui.setTransform(false);
        ui.setTouchable(Touchable.childrenOnly);

        root = new Root(app, this, ui);
        root.setTransform(false);

        addActor(root);
        addActor(ui);

        generator = new LevelGenerator();

        profile = new LevelGenerator.Profile();
        // Generation parameters come from asset sizes, the physics jump height and screen height,
        // so levels scale with the device and art.
        profile.width = app.wSpace * 100;
        profile.wheelRadius = app.assets.cogs[0].getPrefWidth()/2;
        profile.characterHeight = app.assets.characterFrames[0].getPrefHeight();
        profile.maxReachableDistance = root.physicsInfo.jumpHeight;
        profile.slowestLavaDuration = 6;
        profile.fastestLavaDuration = 2.5f;
        profile.baseWheelRotationSpeed = 5;
        profile.baseScoreValue = 1;
        profile.baseHeight = Gdx.graphics.getHeight()*0.5f;
        profile.wheelGraphicsCount = app.assets.cogs.length;
        profile.groundHeight = app.assets.bottom.getPrefHeight();
    }

    public UI getUi()
    {
        return ui;
    }

    public Root getRoot()
    {
        return root;
    }

    public void begin(boolean withFade)
    {

        // The counter only advances while the house ad is inactive, so rounds played during an
        // active house ad do not count toward interstitials.
        if(!app.arenaBlobsAd.isActive())
        {
            app.interstitialCounter++;

            // Loads happen on rounds 2, 6, 10 and so on: for example, counter 6 gives 6-2=4, which
            // is divisible by 4, while counters 3 to 5 give 1 to 3 and load nothing.
            if(app.interstitialCounter == 2)
            {
                app.interstitial.load();
                adLoaded = true;
            }
            else if(app.interstitialCounter > 2)
            {
                int afterInitialCounter = app.interstitialCounter-2;
                if(afterInitialCounter % 4 == 0 && afterInitialCounter != 0)
                {
                    app.interstitial.load();
                    adLoaded = true;
                }
                else
                {
                    adLoaded = false;
                }
            }
            else
            {
                adLoaded = false;
            }
        }


        // Game music starts before the level is set up, and from the start for each retry as well.
        app.audio.switchToGameMusic();

        ui.clearActions();
        ui.getColor().a = 1;
        ui.setTouchable(Touchable.childrenOnly);

        // A stored level is reused, so a retry replays the same layout. A new level is generated
        // only when none is active, and its serialized form is saved immediately.
        if(app.activeGeneratedLevel == null)
        {
            app.activeGeneratedLevel = generator.generate(app.userData.getLevelIndex(), profile);
            app.userData.setActiveLevelData(LevelIO.serializeLevel(app.activeGeneratedLevel));
            app.userData.save();
        }

        root.begin(app.activeGeneratedLevel);
        ui.begin(app.userData.getLevelIndex());

        // Root is paused behind an opaque blocker, which fades out over half a second; Root
        // resumes only when the fade completes, and then the blocker removes itself.
        if(withFade)
        {
            root.pause();
            blocker.clearActions();
            blocker.getColor().a = 1;
            addActor(blocker);

            blocker.addAction(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.circleOut), Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    root.resume();
                }
            }), Actions.removeActor()));
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // The space key restarts the current level with a fade at any time during play.
        if(Gdx.input.isKeyJustPressed(Input.Keys.SPACE))
        {
            begin(true);
        }
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        blocker.setSize(width, height);
        root.setSize(width, height);
        ui.setSize(width, height);
    }

    @Override
    public void onGameOver(boolean levelWon)
    {
        if(levelWon)
        {
            app.audio.switchToLevelCompleteMusic();

            // The level index is set to the finished level plus one, and each maximum is raised
            // only when the new value exceeds it.
            app.userData.setScore(root.getScore());
            app.userData.setLevelIndex(app.activeGeneratedLevel.index+1);
            if(app.userData.getLevelIndex() > app.userData.getMaxLevel())
            {
                app.userData.setMaxLevel(app.userData.getLevelIndex());
            }

            if(app.userData.getScore() > app.userData.getMaxScore())
            {
                app.userData.setMaxScore(app.userData.getScore());
            }

            if(app.games.isSignedIn())
            {
                // Zero scores are skipped, since the games service rejects a score that is not
                // greater than 0.
                if(app.userData.getScore() > 0)
                {
                    app.games.uploadScore(Config.PlatformDependent.scoreLeaderboardId(), app.userData.getScore());
                }

                if(app.userData.getLevelIndex() > 0)
                {
                    // The level leaderboard gets the zero-based index plus one; for example, index
                    // 4 is uploaded as 5.
                    app.games.uploadScore(Config.PlatformDependent.levelLeaderboardId(), app.userData.getLevelIndex() + 1);
                }
            }

            app.userData.setActiveLevelData("");
            int life = app.userData.getLives();
            // A win restores one life, capped at 3.
            if(life < 3)
            {
                app.userData.setLives(life + 1);
            }
            app.userData.save();

            app.activeGeneratedLevel = null;
        }
        else
        {
            int life = app.userData.getLives();
            // When the last life is spent, the run resets to level 0 with score 0 and 3 lives, and
            // clearing the active level makes the next begin generate a fresh level 0.
            if(life-1 == 0)
            {
                app.activeGeneratedLevel = null;
                app.userData.setActiveLevelData("");
                app.userData.setLevelIndex(0);
                app.userData.setScore(0);
                app.userData.setLives(3);
            }
            else
            {
                // Otherwise a life is spent and the active level is kept, so the retry replays the
                // same layout.
                app.userData.setLives(life-1);
            }
            app.userData.save();
        }
    }
}
