/*
 * Poolable sprite whose reset clears its actions before it is reused.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.utils.Pool;
import com.meltevel.utils.SpriteActor;

public class Point extends SpriteActor implements Pool.Poolable {

	@Override
	public void reset () {
		clearActions();
	}
}
