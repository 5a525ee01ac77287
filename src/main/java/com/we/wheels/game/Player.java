package com.we.wheels.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.we.utils.SpriteActor;
import com.we.utils.TextureRegionExt;
import com.we.wheels.App;

/**
 * The player
 */
public final class Player extends SpriteActor {
	private static final float TIME_BETWEEN_FRAMES = 1.f / 10;

	// helpers
	private final Vector2 tmp = new Vector2();
	private final Vector2 wheelGlue = new Vector2();
	private float wheelGlueRotation;

	// game objects
	public Actor ground;

	// physics
	private final PhysicsInfo physicsInfo;

	// game data
	private final App app;
	private boolean paused;

	// player info
	protected boolean isJumping, onWheel;
	private boolean onGround;
	protected float velX, velY;
	protected Wheel wheel;

	// animation frames
	private final TextureRegionExt[] frames;
	private float animationTime;

	// sound effects data
	private long lastBumpSoundTime;	

	public Player(PhysicsInfo physicsInfo, App app) {
		this.app = app;
		this.physicsInfo = physicsInfo;

		// forward and backward
		TextureRegionExt[] characterFrames = app.assets.characterFrames;
		// Frames play forward then back, skipping both end frames on the return. For example, 4
		// source frames fill 6 slots, played as 0,1,2,3,2,1.
		frames = new TextureRegionExt[characterFrames.length * 2 - 2];
		for (int i = 0; i < characterFrames.length; i++) {
			frames[i] = characterFrames[i];
		}
		// Mirror frames n-1 down to 1 into slots n+1 onward, so neither end frame repeats when the
		// cycle wraps.
		for (int i = 1, n = characterFrames.length - 1; i < n; i++) {
			frames[n + i] = characterFrames[n - i];
		}
	}

	/**
	 * Pauses the player
	 */
	public void pause() {
		paused = true;
	}

	/**
	 * Resumes the player
	 */
	public void resume() {
		paused = false;
	}

	/**
	 * Resets the player to its still starting state
	 */
	protected void setToStart() {
		isJumping = false;
		onGround = false;
		onWheel = false;
		// reset animation
		animationTime = 0;

		// reset physics
		velX = 0;
		velY = 0;

		// reset angle
		setOrigin(Align.left | Align.bottom);
	}

	public boolean isOnGround() {
		return onGround;
	}

	protected void jump() {
		app.audio.playJumpSound();

		clearActions();
		isJumping = true;
		onGround = false;
		onWheel = false;
		// The pivot is at the bottom centre, so tilting in the air and on a wheel turns around the
		// feet.
		setOrigin(getWidth() / 2, 0);

		// start the jump
		float rot = getRotation();
		tmp.x = 0;
		tmp.y = physicsInfo.jumpVelocity;
		// The jump leaves along the player's current tilt, away from the surface it stands on.
		tmp.rotate(rot);

		velX = tmp.x;
		velY = tmp.y;
	}

	protected void hitGround() {
		app.audio.playLandSound();
		isJumping = false;
		onGround = true;
		onWheel = false;
		setOrigin(Align.left | Align.bottom);
	}

	protected void hitWheel(Wheel block) {
		float playerX = getX() + getWidth() / 2;
		float playerY = getY();

		float blockX = block.getX() + block.getWidth() / 2;
		float blockY = block.getY() + block.getHeight() / 2;

		float wheelRotation = block.wheel.getRotation();

		// get the angle from our center to the center of the wheel
		wheelGlue.x = blockX - playerX;
		wheelGlue.y = blockY - playerY;
		float glueAngle = wheelGlue.angle();

		boolean bumped = false;

		// if we have a guard, check if we hit it
		if (block.guard.isVisible()) {
			// check angle between the wheel and player
			float angle = (360 - glueAngle + 270) % 360;
			// take into account the wheel rotation
			if (wheelRotation < 0) {
				// Negative wheel rotation is folded into 0..360 before it is subtracted, then
				// wrapped back to non-negative.
				angle = (angle - (-wheelRotation) % 360);
				if (angle < 0) {
					angle += 360;
				}
			} else {
				angle = (wheelRotation + angle) % 360;
			}

			// the guard covers this angle range
			if (angle >= 270 && angle <= 359) {
				bumped = true;
			} else {
				bumped = false;
			}
		}

		if (bumped) {
			// bounce off the guard
			velX *= -1;
			velY *= -1;

			// to prevent the player from bouncing up too fast
			if (velY > physicsInfo.jumpHeight) {
				velY = physicsInfo.jumpHeight;
			}

			// The player is not attached to any wheel after a bump.
			wheel = null;

			// play sound
			long soundTime = System.currentTimeMillis();
			// The bump sound plays at most once per 100 ms, because repeated contacts would
			// otherwise stack it.
			if (soundTime - lastBumpSoundTime > 100) {
				app.audio.playBumpSound();
				lastBumpSoundTime = soundTime;
			}

			return;
		}

		// land on the wheel
		isJumping = false;
		onGround = false;
		onWheel = true;
		wheel = block;

		// reset the origin
		setOrigin(getWidth() / 2, 0);

		// create the wheel glue vector
		wheelGlue.x = 0;
		wheelGlue.y = block.getWidth() / 2;
		wheelGlue.rotate(glueAngle - 90);
		wheelGlueRotation = wheelRotation;

		app.audio.playLandSound();
	}

	@Override
	public void act(float delta) {
		if (!paused) {
			super.act(delta);

			if (isJumping) {
				// horizontal
				if (velX >= 0) {
					velX = MathUtils.clamp(velX
							- (physicsInfo.velocityXDecay * delta), 0,
							physicsInfo.maxVelocityX);
				} else {
					velX = MathUtils.clamp(velX
							+ (physicsInfo.velocityXDecay * delta),
							-physicsInfo.maxVelocityX, 0);
				}
				// vertical - this is actual gravity
				velY = MathUtils.clamp(velY - (physicsInfo.gravity * delta),
						-physicsInfo.minVelocityY, physicsInfo.minVelocityY);

				// update position and rotation
				moveBy(velX * delta, velY * delta);
				// The tilt follows horizontal speed: velX equal to jumpVelocity gives 90 degrees.
				setRotation(velX / physicsInfo.jumpVelocity * 90);
			} else {
				updateAnimation(delta);
			}
		}

		// This runs even while paused, so the player stays glued to a wheel that may still move.
		if (onWheel) {
			// rotate the player around the wheel
			final float wheelRotDiff = wheel.wheel.getRotation()
					- wheelGlueRotation;

			tmp.x = wheelGlue.x;
			tmp.y = wheelGlue.y;
			tmp.rotate(wheelRotDiff);
			setX(wheel.getX() + wheel.getWidth() / 2 - tmp.x - getWidth() / 2);
			setY(wheel.getY() + wheel.getHeight() / 2 - tmp.y);
			setRotation(tmp.angle() + 90);
		}
	}

	private void updateAnimation(float delta) {
		animationTime += delta;
		int len = frames.length;
		// With 6 frames, a cycle lasts 0.6 s.
		if (animationTime > len*TIME_BETWEEN_FRAMES) {
			animationTime -= len*TIME_BETWEEN_FRAMES;
		}
		int index = (int)(animationTime / TIME_BETWEEN_FRAMES);
		// The index is clamped because animationTime can equal the full cycle exactly, which would
		// give index len.
		if (index < 0) index = 0;
		else if (index >= frames.length) index = frames.length - 1;
		final TextureRegionExt newRegion = frames[index];
		if (newRegion != getRegion()) {
			setRegion(newRegion);
		}
	}
}
