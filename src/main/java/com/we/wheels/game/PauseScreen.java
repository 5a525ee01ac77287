/*
 * Shows a paused overlay group with a spinning continue button, a back icon, a sound toggle, a
 * title and a top bar laid out by setSize. Continue, Back or Escape fade the group out and then
 * call the game UI's launchGame; the back icon instead fades a full-size black blocker in and
 * replaces the game and pause groups with the menu screen. fadingOut marks a return in progress,
 * and begin restores opacity and the sound icon each time the screen is shown.
 */
package com.we.wheels.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.we.utils.SpriteActor;
import com.we.utils.TouchListener;
import com.we.wheels.App;

public final class PauseScreen extends Group {

	private final App app;

	private final SpriteActor title = new SpriteActor();

	private final SpriteActor backIcon = new SpriteActor();

	private final SpriteActor continueText = new SpriteActor();
	private final SpriteActor continueButton = new SpriteActor();

	private final SpriteActor topDecoration = new SpriteActor();

	private final SpriteActor soundsButton = new SpriteActor();

	/**
	 * Black overlay, added only when the back icon is pressed and removed by the end of its own
	 * action sequence.
	 */
	private final SpriteActor blocker = new SpriteActor();

	/** Set while fading back to the game, so the return is not triggered again. */
	private boolean fadingOut;

	private float initialScrollPosition;

	public PauseScreen(final App app) {
		this.app = app;
		// Children draw offset by the group position, while the group's own scale and rotation are
		// not applied.
		setTransform(false);
		blocker.setRegion(app.assets.block);
		blocker.setColor(0, 0, 0, 1);
		title.setRegion(app.assets.uiPausedText);
		backIcon.setRegion(app.assets.uiBackIcon);
		continueText.setRegion(app.assets.uiContinueText);
		continueButton.setRegion(app.assets.uiMainButton);
		topDecoration.setRegion(app.assets.uiTop);
		soundsButton.setRegion(app.assets.uiSoundButton);
		// Add order sets draw order, so continueText draws above continueButton.
		addActor(title);
		addActor(topDecoration);
		addActor(backIcon);
		addActor(continueButton);
		addActor(continueText);
		addActor(soundsButton);
		// Center origin makes the endless rotation spin the button in place, one turn every 4
		// seconds.
		continueButton.setOrigin(continueButton.getWidth() / 2, continueButton.getHeight() / 2);
		continueButton.addAction(Actions.forever(Actions.rotateBy(-360, 4)));
		// The text ignores touches so taps on it reach the button beneath.
		continueText.setTouchable(Touchable.disabled);

		backIcon.addListener(new TouchListener() {
			@Override
			public void touched() {
				app.audio.playClickSound();
				blocker.clearActions();
				// Restarting from transparent means a second tap replays the fade from zero.
				blocker.getColor().a = 0;
				blocker.addAction(sequence(fadeIn(0.5f, Interpolation.circleOut), run(new Runnable() {
					@Override
					public void run() {
						app.pauseScreen.remove();
						app.gameScreen.remove();
						app.stage.addActor(app.menuScreen);
						app.menuScreen.begin();
					}
				}), Actions.removeActor()));
				addActor(blocker);
			}
		});

		soundsButton.addListener(new TouchListener() {
			@Override
			public void touched() {
				app.audio.toggleAudio();
				app.audio.playClickSound();
				// 70% opacity marks sounds as disabled after the toggle.
				soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1 : 0.7f;
			}
		});

		continueButton.addListener(new TouchListener() {
			@Override
			public void touched() {
				app.audio.playClickSound();
				returnToGame();
			}
		});
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The fadingOut guard keeps a key press during the 0.3 second fade from starting another
		// return; taps on continue are not guarded.
		if ((Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE)) && !fadingOut) {
			returnToGame();
		}
	}

	public void setFadingOut(boolean fadingOut) {
		this.fadingOut = fadingOut;
	}

	public boolean isFadingOut() {
		return fadingOut;
	}

	private void returnToGame() {
		fadingOut = true;
		// Drops any fade-in begin started, so the fade-out runs from the current alpha.
		clearActions();
		addAction(sequence(fadeOut(0.3f, Interpolation.circleOut), run(new Runnable() {
			@Override
			public void run() {
				// Cleared before launching so keys work the next time the screen is shown.
				fadingOut = false;
				app.pauseScreen.remove();
				app.gameScreen.getUi().launchGame();
			}
		})));
	}

	public void begin(final float scrollBackPosition, boolean animated) {
		this.initialScrollPosition = scrollBackPosition;
		clearActions();
		// A resume faded it out, so it is made opaque again unless it fades in.
		getColor().a = 1;
		soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1 : 0.7f;
		if (animated) {
			getColor().a = 0;
			addAction(fadeIn(0.3f, Interpolation.circleOut));
		}
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		blocker.setSize(width, height);
		{
			topDecoration.setWidth(width);
			topDecoration.setY(height - topDecoration.getHeight());
			backIcon.setPosition(topDecoration.getWidth() * 0.35f - backIcon.getWidth() / 2,
				topDecoration.getY() + topDecoration.getHeight() * 0.25f);
		}
		{
			continueButton.setPosition(width / 2 - continueButton.getWidth() / 2,
				height / 2 - continueButton.getHeight() / 2);
			continueText.setPosition(
				continueButton.getX() + continueButton.getWidth() / 2 - continueText.getWidth() / 2,
				continueButton.getY() + continueButton.getHeight() / 2 - continueText.getHeight() / 2);
		}
		{
			// Centered halfway between the bottom edge and the continue button's bottom.
			soundsButton.setPosition(width / 2 - soundsButton.getWidth() / 2,
				continueButton.getY() / 2 - soundsButton.getHeight() / 2);
		}
		// Centered between the continue button's top and the top bar's bottom, so both must be
		// placed first.
		title.setPosition( //
			width / 2 - title.getWidth() / 2, //
			continueButton.getTop() + (topDecoration.getY() - continueButton.getTop()) / 2
				- title.getHeight() / 2);
	}

}
