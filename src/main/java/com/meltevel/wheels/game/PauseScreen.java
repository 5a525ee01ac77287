/*
 * Pause overlay shown over the running game, with a continuously spinning continue button, a sound
 * toggle, a title and a top decoration that has a back action. begin resets the sound button's
 * opacity and can fade the group in, and setSize lays out every child from the given size.
 * Continue, BACK or ESCAPE fade the group out and relaunch the game UI. The back action instead
 * fades a black blocker over everything and then swaps the pause and game screens for the menu
 * screen. fadingOut keeps key presses from restarting a fade-out that is already running.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.TouchListener;
import com.meltevel.wheels.App;
import com.meltevel.wheels.TopDecoration;

public final class PauseScreen extends Group {

	private final SpriteActor title = new SpriteActor();

	private final SpriteActor continueText = new SpriteActor();

	private final SpriteActor continueButton = new SpriteActor();

	private final SpriteActor soundsButton = new SpriteActor();

	private final SpriteActor blocker = new SpriteActor();

	private final App app;

	private boolean fadingOut;

	private final TopDecoration topDecoration;

	public PauseScreen (final App app) {
		this.app = app;

		topDecoration = new TopDecoration(app, false, new TopDecoration.BackListener() {
			public void onClick () {
				// Resetting actions and alpha makes a repeated back click restart the fade from
				// fully transparent instead of stacking sequences.
				blocker.clearActions();
				blocker.getColor().a = 0;
				// The menu swap runs only after the 0.5 s fade reaches full black; removeActor
				// then detaches the blocker from this group so it is gone when the pause screen is
				// next shown.
				blocker.addAction(Actions.sequence(Actions.fadeIn(0.5F, Interpolation.circleOut), Actions.run(new Runnable() {
					public void run () {
						app.pauseScreen.remove();
						app.gameScreen.remove();
						app.stage.addActor(app.menuScreen);
						app.menuScreen.begin();
					}
				}), Actions.removeActor()));
				// Added last so it is drawn above every other child.
				addActor(blocker);
			}
		});

		// With transform off, children are drawn without this group's matrix, so rotating or
		// scaling the group has no visual effect.
		setTransform(false);

		blocker.setRegion(app.assets.block);
		blocker.setColor(0, 0, 0, 1);

		title.setRegion(app.assets.uiPausedText);
		continueText.setRegion(app.assets.uiContinueText);
		continueButton.setRegion(app.assets.uiMainButton);
		soundsButton.setRegion(app.assets.uiSoundButton);

		addActor(title);
		addActor(topDecoration);
		addActor(continueButton);
		addActor(continueText);
		addActor(soundsButton);

		// The centre origin makes the endless rotation spin the button in place, one clockwise
		// turn every 4 seconds.
		continueButton.setOrigin(continueButton.getWidth() / 2, continueButton.getHeight() / 2);
		continueButton.addAction(Actions.forever(Actions.rotateBy(-360, 4)));

		// The text sits on top of the button, so disabling it lets touches on the text reach the
		// button underneath.
		continueText.setTouchable(Touchable.disabled);

		soundsButton.addListener(new TouchListener() {
			public void touched () {
				app.audio.toggleAudio();
				app.audio.playClickSound();
				// Read after the toggle, so the button is fully opaque when sound is now on and
				// dimmed to 0.7 when off.
				soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1 : 0.7F;
			}
		});

		continueButton.addListener(new TouchListener() {
			public void touched () {
				app.audio.playClickSound();
				returnToGame();
			}
		});
	}

	@Override
	public void act (float delta) {
		super.act(delta);

		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
			if (!fadingOut) {
				returnToGame();
			}
		}
	}

	public void setFadingOut (boolean fadingOut) {
		this.fadingOut = fadingOut;
	}

	public boolean isFadingOut () {
		return fadingOut;
	}

	private void returnToGame () {
		// Set before the fade starts so act ignores key presses during the 0.3 s fade-out; the run
		// step clears it again.
		fadingOut = true;
		// Cancels a fade-in still running from begin so it cannot fight the fade-out.
		clearActions();
		addAction(Actions.sequence(Actions.fadeOut(0.3F, Interpolation.circleOut), Actions.run(new Runnable() {
			public void run () {
				fadingOut = false;
				app.pauseScreen.remove();
				app.gameScreen.getUi().launchGame();
			}
		})));
	}

	public void begin (float scrollBackPosition, boolean animate) {
		clearActions();

		soundsButton.getColor().a = app.userData.isSoundsEnabled() ? 1.0F : 0.7F;

		if (animate) {
			// Only the animated path resets alpha; without animate the group keeps whatever alpha
			// it already has.
			getColor().a = 0;
			addAction(Actions.fadeIn(0.3F, Interpolation.circleOut));
		}
	}

	@Override
	public void setSize (float width, float height) {
		super.setSize(width, height);

		blocker.setSize(width, height);

		topDecoration.setSize(width, topDecoration.getHeight());
		topDecoration.setY(height - topDecoration.getHeight());

		// Continue button is centred on screen, e.g. 1000 high with a 200-high button gives y 400.
		continueButton.setPosition(width / 2 - continueButton.getWidth() / 2, height / 2 - continueButton.getHeight() / 2);
		continueText.setPosition(continueButton.getX() + continueButton.getWidth() / 2 - continueText.getWidth() / 2,
			continueButton.getY() + continueButton.getHeight() / 2 - continueText.getHeight() / 2);

		// Sound button is centred halfway between the bottom edge and the continue button's
		// bottom, e.g. a button at y 400 puts its centre at 200.
		soundsButton.setPosition(width / 2 - soundsButton.getWidth() / 2, continueButton.getY() / 2 - soundsButton.getHeight() / 2);
		// Title is centred vertically in the gap between the continue button's top and the top
		// decoration's bottom.
		title.setPosition(width / 2 - title.getWidth() / 2,
			continueButton.getTop() + (topDecoration.getY() - continueButton.getTop()) / 2 - title.getHeight() / 2);
	}
}
