/*
 * Derives every physics value from screen height in declaration order, which later initializers
 * rely on; height 1000 gives jumpVelocity 700 and jumpHeight 245.
 */
package com.we.wheels.game;

import com.badlogic.gdx.Gdx;

/** Captures a profile of character physics parameters. */
public class PhysicsInfo {
	public final float gravity = Gdx.graphics.getHeight() * 1;

	public final float jumpVelocity = gravity * 0.7f;
	public final float minVelocityY = gravity * 2;

	public final float maxVelocityX = minVelocityY;

	public final float velocityXDecay = maxVelocityX / 15;

	public final float jumpHeight = jumpVelocity * (Math.abs(-jumpVelocity / gravity) / 2);

	public PhysicsInfo() {
	}
}
