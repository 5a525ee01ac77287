/*
 * Sprite that, when attached to a group, is placed above the screen and sinks one screen height
 * over thirteen seconds while swinging sideways; pausing stops its actions from advancing.
 */
package com.we.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.we.utils.SpriteActor;

public class PowerUp extends SpriteActor {
	private static final float X_DURATION = 2f;
	private static final float Y_DURATION = 13f;
	public static final float DURATION = 6f;

	public boolean paused;

	/**
	 * Taken from the screen height when the object is built, not from the parent's size.
	 */
	private float parentH = Gdx.graphics.getHeight();

	public void pause() {
		paused = true;
	}
	public void resume() {
		paused = false;
	}

	@Override
	public void act(float delta) {
		if (!paused) {
			super.act(delta);
		}
	}

	@Override
	public void setParent(Group parent) {
		super.setParent(parent);

		if (parent != null) {
			final float sideMove = Gdx.graphics.getWidth() / 6;

			setY(parentH * 1.2f + getHeight());
			// Highest x is 0.9 width minus sideMove, so the rightward swing ends at 0.9 width.
			setX(MathUtils.random(Gdx.graphics.getWidth() * .9f - sideMove - getWidth()) + getWidth());
			addAction(Actions.forever(Actions.sequence(Actions.moveBy(sideMove, 0, X_DURATION, Interpolation.pow2), Actions.moveBy(-sideMove, 0, X_DURATION, Interpolation.pow2))));
			addAction(Actions.forever(Actions.moveBy(0, -parentH, Y_DURATION)));
		} else {
			// Detaching drops the movement so a later attach does not stack new loops on old ones.
			clearActions();
		}
	}
}
