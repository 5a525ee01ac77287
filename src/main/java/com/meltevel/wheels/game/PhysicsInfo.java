package com.meltevel.wheels.game;

import com.badlogic.gdx.Gdx;

/**
 * Values scale with screen height read at construction. At 1000 px: gravity 1000, jump velocity
 * 700, jumpHeight 245.
 */
public class PhysicsInfo {

	public final float gravity = Gdx.graphics.getHeight() * 1.0F;

	public final float jumpVelocity = gravity * 0.7F;

	public final float minVelocityY = gravity * 2.0F;

	public final float maxVelocityX = minVelocityY;

	public final float velocityXDecay = maxVelocityX / 15.0F;

	/** The max height that the player can reach with the jump. */
	public final float jumpHeight = jumpVelocity * (Math.abs(-jumpVelocity / gravity) / 2.0F);
}
