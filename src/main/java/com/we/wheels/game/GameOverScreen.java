/*
 * Builds the overlay shown after a round ends, with a title, a spinning main button, a back icon
 * and a row of four small buttons for leaderboards, share, rate and sound. begin picks the ad to
 * show, fades the overlay in and chooses the title and button text from the outcome. The main
 * button and the back icon each fade a black blocker in over half a second. When the fade ends,
 * the main button restarts the game screen, while the back icon returns to the menu. setSize lays
 * out every child, and begin calls it again so the newly chosen regions are centered.
 */
package com.we.wheels.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.we.utils.SpriteActor;
import com.we.utils.TouchListener;
import com.we.wheels.App;

public final class GameOverScreen extends Group
{
    private enum ButtonType {NextLevel, Retry, PlayAgain};

    private final SpriteActor title = new SpriteActor();
    private final SpriteActor backIcon = new SpriteActor();
    private final SpriteActor buttonText = new SpriteActor();
    private final SpriteActor button = new SpriteActor();
    private final SpriteActor topDecoration = new SpriteActor();
    private final SpriteActor soundsButton = new SpriteActor();
    private final SpriteActor shareButton = new SpriteActor();
    private final SpriteActor rateButton = new SpriteActor();
    private final SpriteActor leaderboardsButton = new SpriteActor();
    private final SpriteActor blocker = new SpriteActor();
    private final App app;
    private ButtonType buttonType;

    public GameOverScreen(final App app)
    {
        this.app = app;
        // With transform off, the group draws its children without applying its own transform, so
        // the group itself must not be rotated or scaled.
        setTransform(false);

        blocker.setRegion(app.assets.block);
        blocker.setColor(Color.BLACK);

        backIcon.setRegion(app.assets.uiBackIcon);
        button.setRegion(app.assets.uiMainButton);
        topDecoration.setRegion(app.assets.uiTop);
        soundsButton.setRegion(app.assets.uiSoundButton);
        shareButton.setRegion(app.assets.uiShareButton);
        shareButton.addListener(new TouchListener()
        {
            @Override
            public void touched()
            {
                app.onSharePressed();
            }
        });
        rateButton.setRegion(app.assets.uiRateButton);
        rateButton.addListener(new TouchListener()
        {
            @Override
            public void touched()
            {
                app.onRatePressed();
            }
        });
        leaderboardsButton.setRegion(app.assets.uiLeaderboardButton);
        leaderboardsButton.addListener(new TouchListener()
        {
            @Override
            public void touched()
            {
                app.onLeaderboardPressed();
            }
        });

        // The label sits on top of the main button, so it must let touches through to the button
        // beneath.
        buttonText.setTouchable(Touchable.disabled);

        // The origin is the button's center, so the endless -360 degree turn every 4 seconds spins
        // it in place.
        button.setOrigin(button.getWidth()/2, button.getHeight()/2);
        button.addAction(Actions.forever(Actions.rotateBy(-360, 4)));

        addActor(topDecoration);
        addActor(backIcon);
        addActor(button);
        addActor(buttonText);
        addActor(title);
        addActor(soundsButton);
        addActor(shareButton);
        addActor(rateButton);
        addActor(leaderboardsButton);

        soundsButton.addListener(new TouchListener()
        {
            @Override
            public void touched()
            {
                app.audio.toggleAudio();
                app.audio.playClickSound();
                // Lowered alpha is the only visual sign that sound is off: 1 when enabled, 0.7
                // when disabled.
                soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1 : 0.7f;
            }
        });

        button.addListener(new TouchListener()
        {
            @Override
            public void touched()
            {
                app.audio.playClickSound();

                // Clearing earlier actions and zeroing alpha lets a repeated tap restart the fade
                // from transparent.
                blocker.clearActions();
                blocker.getColor().a = 0;
                blocker.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circleOut), Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Whatever the label says, the main button removes this overlay and
                        // restarts the game screen with a fade. The game screen then replays the
                        // active level or generates a new one when none is stored.
                        app.gameOverScreen.remove();
                        app.gameScreen.begin(true);
                    }
                }), Actions.removeActor()));

                addActor(blocker);
            }
        });

        backIcon.addListener(new TouchListener()
        {
            @Override
            public void touched()
            {
                app.audio.playClickSound();

                blocker.clearActions();
                blocker.getColor().a = 0;
                blocker.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circleOut), Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The fade-in runs first, then the screens are swapped, and removeActor
                        // finally takes the blocker off this group.
                        app.pauseScreen.remove();
                        app.gameScreen.remove();
                        app.stage.addActor(app.menuScreen);
                        app.menuScreen.begin();
                    }
                }), Actions.removeActor()));
                addActor(blocker);
            }
        });
    }

    public void begin(int level, int score, boolean levelComplete, boolean gameOver)
    {
        // When the house ad is active it decides on its own whether to appear, and the
        // interstitial is not used.
        if(app.arenaBlobsAd.isActive())
        {
            if(app.arenaBlobsAd.shouldShow())
            {
                app.stage.addActor(app.arenaBlobsAd);
            }
        }
        else
        {
            // The flag is cleared before showing, so an interstitial loaded by GameScreen.begin is
            // shown at most once.
            if(app.gameScreen.adLoaded)
            {
                app.gameScreen.adLoaded = false;
                app.interstitial.show();
            }
        }

        // The whole overlay starts transparent and fades in over 0.3 seconds.
        getColor().a = 0;
        addAction(Actions.fadeIn(0.3f, Interpolation.circleOut));
        soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1 : 0.7f;

        // levelComplete is checked first, so if both flags are true the level-complete title and
        // Next label win over game over.
        if(levelComplete)
        {
            title.setRegion(app.assets.uiLevelCompleteText);
            buttonText.setRegion(app.assets.uiNextText);
            buttonType = ButtonType.NextLevel;
        }
        else if(gameOver)
        {
            title.setRegion(app.assets.uiGameOverText);
            buttonText.setRegion(app.assets.uiPlayAgainText);
            buttonType = ButtonType.PlayAgain;
        }
        else
        {
            title.setRegion(app.assets.uiYouLoseALifeText);
            buttonText.setRegion(app.assets.uiRetryText);
            buttonType = ButtonType.Retry;
        }
        // The title is centered horizontally and placed halfway between the button's top and the
        // decoration's bottom. Both of those positions come from the most recent layout.
        title.setPosition(getWidth() / 2 - title.getWidth() / 2,
                button.getTop() + (topDecoration.getY() - button.getTop()) / 2 - title.getHeight() / 2);

        // Re-running layout at the current size re-centers the button label for the region just
        // chosen.
        setSize(getWidth(), getHeight());
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        blocker.setSize(width, height);

        topDecoration.setWidth(width);
        topDecoration.setY(height - topDecoration.getHeight());

        backIcon.setPosition(topDecoration.getWidth() * 0.35f - backIcon.getWidth() / 2,
                topDecoration.getY() + topDecoration.getHeight() * 0.25f);

        button.setPosition(width / 2 - button.getWidth() / 2, height * 0.5f - button.getHeight() / 2);

        buttonText.setPosition(button.getX() + button.getWidth()/2 - buttonText.getWidth()/2,
                button.getY() + button.getHeight()/2 - buttonText.getHeight()/2);

        // The width is the four button widths plus three gaps of wSpace*3 (hence wSpace*9), so
        // centering that total width centers the whole row.
        float buttonsWidth = soundsButton.getWidth()+shareButton.getWidth()+rateButton.getWidth()+leaderboardsButton.getWidth()
                + app.wSpace*3*3;
        // The row is centered vertically halfway between the screen bottom and the main button's
        // bottom; for example, a button at y 400 puts the row's center at y 200.
        leaderboardsButton.setPosition(width/2 - buttonsWidth/2, button.getY()*0.5f - leaderboardsButton.getHeight()/2);
        shareButton.setPosition(leaderboardsButton.getRight() + app.wSpace*3, leaderboardsButton.getY());
        rateButton.setPosition(shareButton.getRight() + app.wSpace*3, leaderboardsButton.getY());
        soundsButton.setPosition(rateButton.getRight() + app.wSpace*3, leaderboardsButton.getY());
    }
}
