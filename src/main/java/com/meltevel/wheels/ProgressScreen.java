/*
 * Shows the continue screen: a spinning button labelled with the next level, the last checkpoint
 * level, a cloud-save button and a top bar with a back action. begin refreshes the labels and
 * fades in from black through the blocker. When the player is signed in and user data has not been
 * restored yet, begin also covers the screen while the autosave loads. Both navigation paths fade
 * the blocker to black before swapping screens on app.stage. setSize does all layout, so it is
 * called again whenever label widths change.
 */
package com.meltevel.wheels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.TouchListener;
import com.meltevel.wheels.backend.GamesInterface;

public final class ProgressScreen extends Group {
	
	private final TopDecoration topDecoration;
	
	private final SpriteActor background = new SpriteActor();
	private final SpriteActor blocker = new SpriteActor();
	private final SpriteActor cloudButton = new SpriteActor();
	private final SpriteActor checkpointIcon = new SpriteActor();
	private final SpriteActor title = new SpriteActor();
	private final SpriteActor button = new SpriteActor();

    /**
     * Black at 80% alpha, covering everything while loadAutosave is pending.
     */
    private final SpriteActor restoreOverlay = new SpriteActor();

	private final Label restoreText;
	private final Label checkPointText;
	private final Label checkPointInfo;
	private final Label continueText;

	private final App app;
	
	public ProgressScreen(final App app) {
		this.app = app;

        restoreOverlay.setRegion(app.assets.block);
        restoreOverlay.setColor(0, 0, 0, 0.8f);
        restoreText = new Label("Restoring game progress...", new Label.LabelStyle(app.assets.font, new Color(1, 1, 1, 1)));
        restoreText.pack();

		// Children are drawn without this group's transform.
		setTransform(false);
		button.setRegion(app.assets.uiMainButton);
		title.setRegion(app.assets.uiProgressText);
		cloudButton.setRegion(app.assets.uiCloudButton);
		checkpointIcon.setRegion(app.assets.uiCheckpointIcon);
		background.setRegion(app.assets.topBackground);
		blocker.setRegion(app.assets.block);
		blocker.setColor(Color.BLACK);
		// The origin sits at the button's centre, so the endless rotation spins it in place, one
		// full clockwise turn every 4 seconds.
		button.setOrigin(button.getWidth()/2f, button.getHeight()/2f);
		button.addAction(Actions.forever(Actions.rotateBy(-360f, 4f)));
		checkPointText = new Label("LAST CHECKPOINT:", new Label.LabelStyle(app.assets.font, new Color(1, 1, 1, 1)));
		checkPointText.setFontScale(0.75f * app.resolution.getScale());
		// Starting text that updateInfo overwrites when begin runs.
		checkPointInfo = new Label("LEVEL 10", new Label.LabelStyle(app.assets.font, new Color(1, 1, 1, 1)));
		checkPointText.pack();
		checkPointInfo.pack();
		// getLevelIndex is shown plus one, so index 0 reads LEVEL 1.
		continueText = new Label("CONTINUE\nLEVEL " + (app.userData.getLevelIndex() + 1), new Label.LabelStyle(app.assets.fontBig, new Color(1, 1, 1, 1)));
		continueText.setAlignment(Align.center, Align.center);
		continueText.pack();
		// The label draws above the button, and disabling touch lets taps on it fall through to
		// the button.
		continueText.setTouchable(Touchable.disabled);
		
		cloudButton.addListener(new TouchListener() {
			@Override
			public void touched() {
				app.audio.playClickSound();
				// The same listener serves both the signed-in path and the sign-in path.
				final GamesInterface.CloudListener cloudListener = new GamesInterface.CloudListener() {
					@Override
					public void onFinish() {

					}
					@Override
					public void onRestored(byte[] data) {
						// The fetched bytes replace local progress, which is then saved and shown.
						app.userData.fromBytes(data);
						app.userData.save();
						updateInfo();
					}
					@Override
					public byte[] getData() {
						// Sending data to the cloud unlocks the use-cloud achievement once,
						// guarded by the local flag, before userData is serialized.
						if(app.games.isSignedIn() && !app.userData.isAchievementUnlocked(Config.USE_CLOUD_ACHIEVEMENT_INDEX)) {
							app.games.unlockAchievement(Config.PlatformDependent.useCloudId());
							app.userData.setAchievementUnlocked(Config.USE_CLOUD_ACHIEVEMENT_INDEX, true);
						}
						return app.userData.toBytes();
					}
				};
				if(app.games.isSignedIn()) {
					app.games.showSavedGames(cloudListener);
				}  else  {
					// When the player is not signed in, the saved-games view opens only after
					// sign-in reports success through onSignedIn.
					app.games.signIn(new GamesInterface.Delegate() {
						@Override
						public void onSignedIn(GamesInterface gamesInterface) {
							app.games.showSavedGames(cloudListener);
						}});
				}
			}}
		);
		
		button.addListener(new TouchListener() {
			@Override
			public void touched() {
				app.audio.playClickSound();
				// The blocker starts clear and is added last, so it draws above every child while
				// it fades to black over half a second.
				blocker.getColor().a = 0f;
				addActor(blocker);
				// Drops any fade still running from begin or from the back bar.
				blocker.clearActions();
				blocker.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circleOut), Actions.run(new Runnable() {
					@Override
					public void run() {
						// The screen swap runs only once the screen is black. removeActor then
						// detaches the blocker from this group.
						app.progressScreen.remove();
						app.stage.addActor(app.gameScreen);
						app.gameScreen.begin(true);
					}
				}), Actions.removeActor()));
			}
		});
		
		// The back path uses the same black fade, then detaches every game-side screen and starts
		// the menu.
		topDecoration = new TopDecoration(app, false, new TopDecoration.BackListener() {
			@Override
			public void onClick() {
				blocker.clearActions();
				blocker.getColor().a = 0f;
				blocker.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.circleOut), Actions.run(new Runnable() {
					@Override
					public void run() {
						app.pauseScreen.remove();
						app.gameScreen.remove();
						app.progressScreen.remove();
						app.stage.addActor(app.menuScreen);
						app.menuScreen.begin();
					}
				}), Actions.removeActor()));
				// Adding the blocker after setting its action is fine, because actions only run on
				// the next act.
				addActor(blocker);
			}
		});

		setTransform(false);
		// Add order is draw order: the background goes at the bottom and the top bar above the
		// other children.
		addActor(background);
		addActor(cloudButton);
		addActor(checkpointIcon);
		addActor(checkPointText);
		addActor(checkPointInfo);
		addActor(button);
		addActor(continueText);
		addActor(title);
		addActor(topDecoration);
	}
	
	private void updateInfo() {
		continueText.setText("CONTINUE\nLEVEL " + (app.userData.getLevelIndex() + 1));
		continueText.pack();
		// Integer division rounds (maxLevel + 1) down to a multiple of checkPointInterval. A max
		// level of 23 gives 24 / 10 * 10 = 20, 9 gives 10, and 8 gives 0, which is shown as LEVEL
		// 1.
		int level = (app.userData.getMaxLevel() + 1)/Config.Balance.checkPointInterval * Config.Balance.checkPointInterval;
		if(level == 0)
			level = 1;
		checkPointInfo.setText("LEVEL " + level);
		checkPointInfo.pack();
		// Re-applies the layout, because the label widths changed.
		setSize(getWidth(), getHeight());
	}
	
	public void begin() {
		updateInfo();
		// The blocker starts fully black, fades out over half a second, then removes itself.
		blocker.getColor().a = 1f;
		addActor(blocker);
		blocker.clearActions();
		blocker.addAction(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.circleOut), Actions.removeActor()));
        // Loads the autosave only while signed in and isRestored is false. Both callbacks set the
        // flag to true and save.
        if(app.games.isSignedIn() && !app.userData.isRestored()) {
            // Added after the blocker, so the overlay and text draw above it.
            addActor(restoreOverlay);
            addActor(restoreText);
            app.games.loadAutosave(new GamesInterface.CloudListener() {
                @Override
                public void onRestored(byte[] data) {
                    app.userData.fromBytes(data);
                    app.userData.setRestored(true);
                    app.userData.save();
                    updateInfo();
                    restoreOverlay.remove();
                    restoreText.remove();
                }

                @Override
                public byte[] getData() {
                    // Loading the autosave needs no outgoing data.
                    return null;
                }

                @Override
                public void onFinish() {
                    app.userData.setRestored(true);
                    restoreOverlay.remove();
                    restoreText.remove();
                    app.userData.save();
                }
            });
        }
		setSize(getWidth(), getHeight());
	}
	
	@Override
	public void setSize(float width, float height) {
		// Lays out every child from the given size. The layout depends on the current label
		// widths, which is why it is called again after the text changes.
		super.setSize(width, height);

        restoreOverlay.setSize(width, height);
        restoreText.setPosition(width / 2f - restoreText.getWidth()/2f, height/2f - restoreText.getHeight()/2f);
		background.setSize(width, height);
		blocker.setSize(width, height);
		topDecoration.setSize(width, topDecoration.getHeight());
		// Pins the top bar to the top edge.
		topDecoration.setY(height - topDecoration.getHeight());
		button.setPosition(width/2f - button.getWidth()/2f, height*0.5f - button.getHeight()/2f);
		continueText.setPosition(button.getX() + button.getWidth()/2f - continueText.getWidth()/2f,
				button.getY() + button.getHeight()/2f - continueText.getHeight()/2f);
		// Centres the title vertically in the gap between the button's top and the top bar.
		title.setPosition(getWidth()/2f - title.getWidth()/2f, button.getTop() + (topDecoration.getY() - button.getTop())/2f - title.getHeight()/2f);
		
		// The cloud button is a square 1.25 times the checkpoint icon's height.
		cloudButton.setSize(checkpointIcon.getHeight() * 1.25f, checkpointIcon.getHeight() * 1.25f);
		
		// The row width uses whichever label is wider, so the icon and the cloud button bracket
		// both lines. With an icon of 40, wSpace of 5, text of 200 and a cloud button of 50, the
		// width is 40 + 10 + 200 + 15 + 50 = 315.
		float checkPointTextWidth = checkpointIcon.getWidth() + app.wSpace*2f + checkPointText.getWidth() + app.wSpace*3f + cloudButton.getWidth();
		float checkPointInfoWidth = checkpointIcon.getWidth() + app.wSpace*2f + checkPointInfo.getWidth() + app.wSpace*3f + cloudButton.getWidth();
		float fullWidth = checkPointTextWidth > checkPointInfoWidth ? checkPointTextWidth : checkPointInfoWidth;

		// Centres the row horizontally and puts the icon's middle at 65% of the button's bottom Y.
		checkpointIcon.setPosition(width/2f - fullWidth/2f, button.getY()*0.65f - checkpointIcon.getHeight()/2f);
		
		// The heading starts at the icon's vertical middle. The level label below it rises 20% of
		// its height above that middle, so the two overlap slightly.
		checkPointText.setPosition(
				checkpointIcon.getRight() + app.wSpace*2f,
				checkpointIcon.getY() + checkpointIcon.getHeight()/2f
			);
		
		checkPointInfo.setPosition(
				checkpointIcon.getRight() + app.wSpace*2f,
				checkpointIcon.getY() + checkpointIcon.getHeight()/2f - checkPointInfo.getHeight()*0.8f
			);
		
		// The cloud button's right edge closes the row at width / 2 + fullWidth / 2.
		cloudButton.setPosition(
				width/2f + fullWidth/2f - cloudButton.getWidth(),
				checkpointIcon.getY() + checkpointIcon.getHeight()/2f - cloudButton.getHeight()/2f
			);
	}

}
