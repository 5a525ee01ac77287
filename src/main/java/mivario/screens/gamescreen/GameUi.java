/*
 * Builds and lays out the in-game HUD as a scene2d group: three life icons along the bottom, an
 * acid meter on the right, a gem meter on the left, a pause button, a level label and fading
 * centre notifications. The constructor creates and stacks the actors, setSize positions them, and
 * init and onBonusTaken start the notification fades. The gem meter keeps its shown fill in
 * gemIndicatorPosition: updateGemBarPercent tweens it through gemBarSlideListener, while
 * resetGemBarPercent plays a collapse and glow and blocks those tweens through resetGemBar until
 * finishJewelGlow refills the meter from zero.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import galmetia.GroupExt;
import galmetia.LabelExt;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.steps.FloatStep;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

import mivario.App;
import mivario.Config;

public final class GameUi extends GroupExt {
	private static final Color AcidBarFillColor = Color.valueOf("fbb040");
	private static final Color GemBarFillColor = Color.valueOf("67c629");

	/**
	 * Runs when the glow sequence ends; resetGemBarPercent moved the fill's y up to the indicator,
	 * so it is put back at the bar's 1-pixel inset before refilling from 0 and fading the
	 * indicator back in.
	 */
	private final Runnable finishJewelGlow = new Runnable() {
		@Override
		public void run() {
			resetGemBar = false;

			gemIndicatorPosition = 0;
			gemBarFill.setY(gemBar.getY() + 1);
			updateGemBarAppearance();
			updateGemBarPercent();
			gemBarIndicator.addStep(ActorSteps.alphaTo(1, 0.2f, Interpolation.circleOut));
		}
	};

	/**
	 * Called on each tick of the tween that updateGemBarPercent starts, so the displayed position
	 * follows the interpolated value.
	 */
	private final FloatStep.Listener gemBarSlideListener = new FloatStep.Listener() {
		@Override
		public void onChange(FloatStep floatStep, float value) {
			gemIndicatorPosition = value;
			updateGemBarAppearance();
		}
	};

	private final App app;
	private final SpriteActor[] lifeIcons = { new SpriteActor(), new SpriteActor(), new SpriteActor() };
	private final SpriteActor stateBarBackground = new SpriteActor();
	private final SpriteActor stateBarFill = new SpriteActor(); // acid meter
	private final SpriteActor stateBarIndicator = new SpriteActor();
	private final SpriteActor gemBar = new SpriteActor();
	private final SpriteActor gemBarIndicator = new SpriteActor();
	private final SpriteActor gemBarFill = new SpriteActor(); // gem meter
	private final SpriteActor gemGlow = new SpriteActor();
	private final SpriteActor pauseButton = new SpriteActor();
	private final SpriteActor bottomBackground = new SpriteActor();
	private final SpriteActor notificationIcon = new SpriteActor();

	private final LabelExt notificationLabel;
	private final LabelExt levelLabel;
	private float gemIndicatorPosition; // gem meter
	private float stateIndicatorPosition; // acid meter

	/**
	 * While true, updateGemBarPercent does nothing, so a tween cannot fight the reset animation.
	 */
	private boolean resetGemBar;

	public GameUi(final App app) {
		this.app = app;
		// Without transform, children are drawn without the group's own rotation or scale; with
		// childrenOnly, only child actors such as the pause button receive touches.
		setTransform(false);
		setTouchable(Touchable.childrenOnly);

		bottomBackground.setRegion(app.assets().blockRegion);
		bottomBackground.setColor(0, 0, 0, 1);

		notificationLabel = new LabelExt("LEVEL 0", new Label.LabelStyle(app.assets().normalFont, new Color(
				1, 1, 1, 1)));
		notificationLabel.setFontScale(1.5f);
		notificationLabel.setIncludeDescent(false);
		notificationLabel.pack();
		notificationLabel.setTouchable(Touchable.disabled);

		levelLabel = new LabelExt("Level: 0", new Label.LabelStyle(app.assets().normalFont, new Color(1,
				1, 1, 1)));
		levelLabel.setIncludeDescent(false);
		levelLabel.pack();

		for (int i = 0; i < lifeIcons.length; i++) {
			SpriteActor lifeIcon = lifeIcons[i];
			lifeIcon.setRegion(app.assets().lifeOnRegion);
			// Centred origins make any scale or rotation applied to an icon pivot about its
			// middle.
			lifeIcon.setOrigin(lifeIcon.getWidth() / 2, lifeIcon.getHeight() / 2);
		}

		pauseButton.setRegion(app.assets().pauseButtonRegion);
		stateBarBackground.setRegion(app.assets().gemBarBackgroundRegion);
		stateBarFill.setRegion(app.assets().gemBarFillRegion);
		stateBarIndicator.setRegion(app.assets().gemBarIndicatorRegion);

		gemBarFill.setRegion(app.assets().gemBarFillRegion);
		gemBar.setRegion(app.assets().gemBarBackgroundRegion);

		gemBarIndicator.setRegion(app.assets().gemIconRegion);
		gemGlow.setRegion(app.assets().gemIconGlowRegion);

		gemBarIndicator.setSizeScale(0.4f);
		gemGlow.setSizeScale(0.4f);
		gemGlow.setVisible(false);

		stateBarFill.setColor(AcidBarFillColor);
		gemBarFill.setColor(GemBarFillColor);

		pauseButton.addListener(new TouchListener() {
			@Override
			public void touched() {
				app.assets().clickSound.play();
				app.getGameScreen().pause();
			}
		});

		// Actors added later draw on top, so the bottom strip covers the bars and sits beneath the
		// level label and life icons; notificationLabel is added only when a message is shown.
		addActor(pauseButton);
		addActor(stateBarBackground);
		addActor(stateBarFill);
		addActor(stateBarIndicator);
		addActor(gemBar);
		addActor(gemBarFill);
		addActor(gemBarIndicator);
		addActor(gemGlow);
		addActor(bottomBackground);
		addActor(levelLabel);

		for (int i = 0; i < lifeIcons.length; i++)
			addActor(lifeIcons[i]);
	}

	public void init(int level) {
		// Sets the gem position directly, with no tween, so a new level starts with the meter
		// already at the stored value.
		gemIndicatorPosition = getGemBarPercent();
		updateGemBarAppearance();

		levelLabel.setText("Level: " + (level + 1));
		levelLabel.pack();

		// Cancels any earlier fade whose final remove step could otherwise detach the notification
		// while it is being shown again.
		notificationLabel.clearActions();
		notificationIcon.clearActions();
		notificationIcon.remove();

		// The checkpoint icon appears only for an already reached level; with maxLevel 5, level 3
		// shows it and level 5 does not.
		if (level <= app.userData().getMaxLevel() - 1) {
			notificationIcon.setRegion(app.assets().checkPointIconRegion);

			notificationIcon.getColor().a = 0;
			notificationIcon.addStep(Steps.sequence(Steps.delay(0.3f),
					ActorSteps.alphaTo(1, 0.5f), Steps.delay(1f),
					ActorSteps.alphaTo(0f, 0.5f), ActorSteps.remove()));

			addActor(notificationIcon);
		}

		notificationLabel.setText("LEVEL " + (level + 1));
		notificationLabel.pack();
		addActor(notificationLabel);

		if (notificationIcon.hasParent()) {
			// Centres icon and label as one unit: total width is icon plus label plus a 2-unit
			// gap, and the label is vertically centred on the icon.
			float x = notificationIcon.getWidth() + notificationLabel.getWidth()
					+ Space.width(2);

			notificationIcon.setPosition(getWidth() / 2 - x / 2, getHeight() / 2
					- notificationIcon.getHeight() / 2);

			notificationLabel.setPosition(notificationIcon.getRight() + Space.width(2),
					notificationIcon.getY() + notificationIcon.getHeight() / 2
							- notificationLabel.getHeight() / 2);
		} else {
			notificationLabel.setPosition(getWidth() / 2 - notificationLabel.getWidth() / 2,
					getHeight() / 2 - notificationLabel.getHeight() / 2);
		}

		// Fade sequence: 0.3 s delay, 0.5 s in, 1 s hold, 0.5 s out, then removal, 2.3 s in all.
		notificationLabel.getColor().a = 0;
		notificationLabel.addStep(Steps.sequence(Steps.delay(0.3f), ActorSteps.alphaTo(1, 0.5f),
				Steps.delay(1f), ActorSteps.alphaTo(0f, 0.5f), ActorSteps.remove()));

		// Re-runs the layout because the level label's width changed after pack and it is
		// right-aligned.
		setSize(getWidth(), getHeight());
	}

	public void onBonusTaken(Bonus.Type type) {
		switch (type) {
		case LIFE:
			notificationLabel.setText("+1 LIFE!");
			break;
		case GRAVITY_OFF:
			notificationLabel.setText("GRAVITY OFF!");
			break;
		case ACID_OFF:
			notificationLabel.setText("ACID STOPPED!");
			break;
		// Other bonus types show no notification.
		default:
			return;
		}

		notificationLabel.pack();

		notificationLabel.clearActions();
		notificationLabel.setPosition(getWidth() / 2 - notificationLabel.getWidth() / 2, getHeight()
				/ 2 - notificationLabel.getHeight() / 2);
		notificationLabel.getColor().a = 0;
		notificationLabel.addStep(Steps.sequence(Steps.delay(0.3f), ActorSteps.alphaTo(1, 0.5f),
				Steps.delay(1f), ActorSteps.alphaTo(0f, 0.5f), ActorSteps.remove()));

		addActor(notificationLabel);
	}

	/**
	 * Clamped to 0..1 and stored so setSize can place the indicator again; with a bar height of
	 * 100 and 0.25, the indicator's centre sits 25 above the bar's bottom.
	 */
	public void setStateIndicatorPosition(float percent) {
		if (percent < 0)
			percent = 0;
		else if (percent > 1)
			percent = 1;

		this.stateIndicatorPosition = percent;

		stateBarIndicator.setPosition(stateBarBackground.getX() + stateBarBackground.getWidth()
				/ 2 - stateBarIndicator.getWidth() / 2, stateBarBackground.getY()
				+ stateBarBackground.getHeight() * percent - stateBarIndicator.getHeight() / 2);
	}

	public void setStateBarFillPercent(float percent) {
		if (percent < 0)
			percent = 0;
		else if (percent > 1)
			percent = 1;

		// The fill is inset 1 pixel at top and bottom; with a bar height of 102 and 0.5, the fill
		// is 50 tall.
		float h = stateBarBackground.getHeight() - 2;
		stateBarFill.setHeight(h * percent);
	}

	public void setLives(int lives) {
		// Values above three are capped; the icons from index lives upward show the off region.
		if (lives > lifeIcons.length)
			lives = lifeIcons.length;

		int i;

		for (i = 0; i < lives; i++) {
			SpriteActor lifeIcon = lifeIcons[i];
			lifeIcon.setRegion(app.assets().lifeOnRegion);
			lifeIcon.clearActions();
		}

		for (i = lives; i < lifeIcons.length; i++) {
			SpriteActor lifeIcon = lifeIcons[i];
			lifeIcon.setRegion(app.assets().lifeOffRegion);
			lifeIcon.clearActions();
		}
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		final float lifeIconWidth = lifeIcons[0].getWidth();
		// Centres the row of three icons; the 3 matches the length of lifeIcons.
		float x = width / 2 - (lifeIconWidth * 3) / 2;

		for (int i = 0; i < lifeIcons.length; i++) {
			lifeIcons[i].setPosition(x, 0);
			x += lifeIconWidth;
		}

		stateBarBackground.setPosition(width - stateBarBackground.getWidth() - Space.width(3),
				height / 2 - stateBarBackground.getHeight() / 2);
		stateBarFill.setPosition(stateBarBackground.getX() + 1, stateBarBackground.getY() + 1);
		stateBarIndicator.setPosition(stateBarBackground.getX() + stateBarBackground.getWidth()
				/ 2 - stateBarIndicator.getWidth() / 2, stateBarBackground.getY()
				+ stateBarBackground.getHeight() * stateIndicatorPosition
				- stateBarIndicator.getHeight() / 2);

		bottomBackground.setSize(width, 0.9f * lifeIconWidth);
		levelLabel.setPosition(width - levelLabel.getWidth() - Space.width(2), bottomBackground
				.getHeight()
				/ 2
				- levelLabel.getHeight() / 2);
		pauseButton.setPosition(width - pauseButton.getWidth() - Space.width(3), height
				- pauseButton.getHeight() - Space.height(3));

		// The indicator's x is set first so the gem bar can be centred under it; its y is set by
		// updateGemBarAppearance.
		gemBarIndicator.setX(Space.width(3));
		gemBar.setPosition(gemBarIndicator.getX() + gemBarIndicator.getWidth() / 2
				- gemBar.getWidth() / 2, height / 2 - gemBar.getHeight() / 2);
		gemBarFill.setPosition(gemBar.getX() + 1, gemBar.getY() + 1);

		updateGemBarAppearance();
	}

	public void resetGemBarPercent() {
		// Shows the meter full, then the fill shrinks to height 0 while sliding up to the gem icon
		// over 0.5 s.
		gemIndicatorPosition = 1;
		updateGemBarAppearance();
		resetGemBar = true;

		gemBarFill.clearActions();
		gemBarFill.addAction(Steps.action(Steps.parallel(ActorSteps.yTo(gemBarIndicator.getY(),
				0.5f, Interpolation.linear),
				ActorSteps.heightTo(0, 0.5f, Interpolation.linear))));

		gemGlow.setPosition(gemBarIndicator.getX(), gemBarIndicator.getY());
		gemGlow.setVisible(true);
		gemGlow.getColor().a = 0;
		// Glow fades in and out over 1 s, hides, then runs finishJewelGlow; meanwhile the
		// indicator fades out from 0.5 s to 1 s.
		gemGlow.addAction(Steps.action(Steps.sequence(ActorSteps.alphaTo(1, 0.5f),
				ActorSteps.alphaTo(0, 0.5f), ActorSteps.visible(false),
				Steps.run(finishJewelGlow))));

		gemBarIndicator.addAction(Steps.action(Steps.delay(0.5f,
				ActorSteps.alphaTo(0, 0.5f))));
	}

	private float getGemBarPercent() {
		// Float division; 30 lights with an amount of 100 gives 0.3.
		return app.userData().getLights() / (float) Config.Balance.LightsToGemsAmount;
	}

	public void updateGemBarPercent() {
		if (!resetGemBar) {
			float nextPercent = getGemBarPercent();
			// Clearing the running tween lets the new one start from the current in-between
			// position, easing there over 0.2 s.
			gemBarFill.clearActions();
			gemBarFill.addAction(Steps.action(Steps._float(gemIndicatorPosition, nextPercent,
					0.2f, Interpolation.circleOut, gemBarSlideListener)));
		}
	}

	private void updateGemBarAppearance() {

		gemBarIndicator.setPosition(gemBar.getX() + stateBarBackground.getWidth() / 2
				- gemBarIndicator.getWidth() / 2, gemBar.getY() + stateBarBackground.getHeight()
				* gemIndicatorPosition - gemBarIndicator.getHeight() / 2);

		// The clamp bounds the fill's height to the bar's inner height.
		if (gemIndicatorPosition < 0)
			gemIndicatorPosition = 0;
		else if (gemIndicatorPosition > 1)
			gemIndicatorPosition = 1;

		float h = gemBar.getHeight() - 2;
		gemBarFill.setHeight(h * gemIndicatorPosition);
	}
}
