/*
 * Pooled sprite carrying an integer value, which reset zeroes along with any pending actions.
 */
package com.we.wheels.game;

import com.badlogic.gdx.utils.Pool;
import com.we.utils.SpriteActor;

public class Point extends SpriteActor implements Pool.Poolable {
	public int value = 0;

	@Override
	public void reset() {
		value = 0;
		clearActions();
	}
}
