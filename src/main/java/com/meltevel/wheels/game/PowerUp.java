/*
 * Falling power-up sprite: on being added to a parent it starts above the screen at a random x,
 * then drifts down forever while swinging sideways. pause makes act skip every action.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.meltevel.utils.SpriteActor;

public class PowerUp extends SpriteActor {

	public static final float DURATION = 6.0f;

	private static final float X_DURATION = 2.0f;
	private static final float Y_DURATION = 13.0f;

	public boolean paused;
	/**
	 * Screen height taken at construction, not the parent's height.
	 */
	private float parentH = Gdx.graphics.getHeight();

	public void pause() {
		this.paused = true;
	}

	public void resume() {
		this.paused = false;
	}

	@Override
	public void act(float delta) {
		if (this.paused)
			return;

		super.act(delta);
	}

	@Override
	public void setParent(Group parent) {
		super.setParent(parent);

		if (parent != null) {
			float gameWidth = Gdx.graphics.getWidth();
			float sideMove = Gdx.graphics.getWidth() / 6;
			// Starts above the top, e.g. screen 1000 high and sprite 50 high gives y 1250.
			setY(parentH * 1.2f + getHeight());
			setX(MathUtils.random(gameWidth * 0.9f - sideMove - getWidth()) + getWidth());
			addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(sideMove, 0, X_DURATION, Interpolation.pow2),
					Actions.moveBy(-sideMove, 0, X_DURATION, Interpolation.pow2)
			)));
			// Falls one screen height every 13 seconds, forever.
			addAction(Actions.forever(Actions.moveBy(0, -parentH, Y_DURATION)));
		}
		else
			clearActions();
	}
}
