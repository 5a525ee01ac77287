/*
 * Player sprite with three states: jumping under simple per-frame physics, standing on the ground,
 * or glued to a rotating wheel. jump launches along the current rotation, and hitGround and
 * hitWheel end a jump, by landing or, on a wheel whose guard is visible, by bouncing back into the
 * air. act integrates velocity while jumping and otherwise advances a looping run animation. On a
 * wheel it re-places the player every frame from the wheel's rotation since landing. pause freezes
 * act entirely, including actions.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.TextureRegionExt;
import com.meltevel.wheels.App;

public final class Player extends SpriteActor {

	private static final float TIME_BETWEEN_FRAMES = 0.1F;

	private final PhysicsInfo physicsInfo;

	protected boolean isJumping;

	protected float velX, velY;

	private boolean onGround;

	private float animationTime;

	public Actor ground;

	protected Wheel bumpWheel;
	protected Wheel wheel;

	protected boolean onWheel;
	private final Vector2 wheelGlue = new Vector2();
	private float wheelGlueRotation;

	private final Vector2 tmp1 = new Vector2();
	private final Vector2 tmp = new Vector2();

	private long lastBumpSoundTime;

	private boolean paused;

	private TextureRegionExt[] frames;

	private final App app;

	private boolean gravityEnabled = true;

	public Player (PhysicsInfo physicsInfo, App app) {
		this.app = app;
		this.physicsInfo = physicsInfo;
		// Frames are stored ping-pong style, so n frames become 2n - 2: frames a, b, c, d give a,
		// b, c, d, c, b.
		TextureRegionExt[] frames = app.assets.heroes[app.userData.getHero()].frames;
		this.frames = new TextureRegionExt[frames.length * 2 - 2];
		for (int i = 0; i < frames.length; i++)
			this.frames[i] = frames[i];
		for (int i = 1, n = frames.length - 1; i < n; i++)
			this.frames[n + i] = frames[n - i];
	}

	public void setGravityEnabled (boolean gravityEnabled) {
		this.gravityEnabled = gravityEnabled;
	}

	public boolean isGravityEnabled () {
		return gravityEnabled;
	}

	public void pause () {
		paused = true;
	}

	public void resume () {
		paused = false;
	}

	public void updateCharacter(){
		// Refills the existing array without resizing it, so the current hero must have as many
		// frames as the hero used at construction.
		TextureRegionExt[] frames = app.assets.heroes[app.userData.getHero()].frames;
		for (int i = 0; i < frames.length; i++)
			this.frames[i] = frames[i];
		for (int i = 1, n = frames.length - 1; i < n; i++)
			this.frames[n + i] = frames[n - i];
	}

	protected void setToStart () {
		updateCharacter();
		updateAnimation(0);
		gravityEnabled = true;
		isJumping = false;
		onGround = false;
		onWheel = false;
		animationTime = 0;
		velX = 0;
		velY = 0;
		setOrigin(Align.bottomLeft);
	}

	public boolean isOnGround () {
		return onGround;
	}

	protected void jump () {
		app.audio.playJumpSound();

		clearActions();

		isJumping = true;
		onGround = false;
		onWheel = false;
		// The bottom center will be used as the rotation pivot.
		setOrigin(getWidth() / 2, 0);

		// Set the velocity in the direction of the jump.
		float rot = getRotation();
		tmp.x = 0;
		tmp.y = physicsInfo.jumpVelocity;
		// Rotating the upward jump vector by the player's tilt launches perpendicular to whatever
		// surface it stands on, e.g. rotation 90 gives velocity (-jumpVelocity, 0).
		tmp.rotate(rot);
		velX = tmp.x;
		velY = tmp.y;
	}

	protected void hitGround () {
		bumpWheel = null;

		app.audio.playLandSound();

		isJumping = false;
		onGround = true;
		onWheel = false;
		setOrigin(Align.bottomLeft);
	}

	protected void hitWheel (Wheel wheel) {
		// Ignores repeated contact with the wheel it just bounced off; bumpWheel is cleared by
		// landing on the ground or hitting another wheel.
		if (bumpWheel != null && wheel == bumpWheel) return;
		bumpWheel = null;

		// Find rotation the player must have to land vertically on the wheel.
		float x = getX() + getWidth() / 2;
		float y = getY();
		float wheelX = wheel.getX() + wheel.getWidth() / 2;
		float wheelY = wheel.getY() + wheel.getHeight() / 2;
		float rotation = wheel.wheel.getRotation();
		wheelGlue.x = wheelX - x;
		wheelGlue.y = wheelY - y;
		// Direction from the player's bottom centre to the wheel centre; wheelGlue becomes a
		// radius-length vector in that direction, so centre minus glue is the contact point on the
		// rim.
		float angle = wheelGlue.angle();
		wheelGlue.x = 0;
		wheelGlue.y = wheel.getWidth() / 2;
		wheelGlue.rotate(angle - 90);
		float rot = wheelGlue.angle();

		// Bump off the wheel when the guard is visible and the landing angle, relative to the wheel, falls in its range.
		if (wheel.guard.isVisible()) {
			// Landing position measured clockwise from the wheel's top, e.g. 0 when landing on top
			// (rot 270) and 90 on the right side; diff then adds the wheel's rotation to place it
			// in the wheel's own frame.
			angle = (360 - rot + 270) % 360;
			float diff;
			if (rotation < 0) {
				diff = angle - (-rotation % 360);
				if (diff < 0) diff += 360;
			} else
				diff = (rotation + angle) % 360;
			if (diff >= 270 && diff <= 359) {
				bumpWheel = wheel;

				x = -wheelGlue.y;
				y = wheelGlue.x;
				diff = tmp.set(0, 0).angle(tmp1.set(x, y));
				float angleBetween = diff;
				// Angles above 90 are folded back, e.g. 120 becomes 60, so angleBetween stays
				// within 0 to 90.
				if (angleBetween > 90)
					angleBetween = 90 - (angleBetween - 90);
				if (angleBetween < 0) angleBetween = 0;

				tmp.set(velX, velY);
				// The bounce keeps 70% of the speed and rotates it by twice the complement of
				// angleBetween, e.g. 30 gives 120 degrees, clockwise when diff is above 90.
				tmp.scl(0.7F);
				if (diff > 90)
					tmp.rotate(-(90 - angleBetween) * 2);
				else
					tmp.rotate((90 - angleBetween) * 2);
				velX = tmp.x;
				velY = tmp.y;

				// isJumping is left untouched, so the player keeps flying with the new velocity.
				this.wheel = null;

				long time = System.currentTimeMillis();
				// Hits less than 100 ms apart play the bump sound only once.
				if (time - lastBumpSoundTime > 100) {
					app.audio.playBumpSound();
					lastBumpSoundTime = time;
				}
				return;
			}
		}

		// Player is in landing mode on the wheel.
		isJumping = false;
		onGround = false;
		onWheel = true;
		this.wheel = wheel;

		// The bottom center will be used as the rotation pivot.
		setOrigin(getWidth() / 2, 0);

		// Stored so act rotates the glue only by how far the wheel has turned since landing.
		wheelGlueRotation = rotation;

		app.audio.playLandSound();
	}

	@Override
	public void act (float delta) {
		// Returning before super.act also freezes any running actions.
		if (paused)
			return;

		super.act(delta);

		if (isJumping) {
			// Horizontal speed decays toward zero by velocityXDecay per second without crossing
			// it; vertical speed drops by gravity per second and is clamped to plus or minus
			// minVelocityY.
			if (velX >= 0)
				velX = MathUtils.clamp(velX - physicsInfo.velocityXDecay * delta, 0, physicsInfo.maxVelocityX);
			else
				velX = MathUtils.clamp(velX + physicsInfo.velocityXDecay * delta, -physicsInfo.maxVelocityX, 0);

			if (gravityEnabled)
				velY = MathUtils.clamp(velY - physicsInfo.gravity * delta, -physicsInfo.minVelocityY, physicsInfo.minVelocityY);
			else
				velY = MathUtils.clamp(velY, -physicsInfo.minVelocityY, physicsInfo.minVelocityY);

			moveBy(velX * delta, velY * delta);

			// Tilt follows horizontal speed: velX equal to jumpVelocity gives 90 degrees.
			setRotation(velX / physicsInfo.jumpVelocity * 90);
		} else
			updateAnimation(delta);

		if (onWheel) {
			// wheel is set whenever onWheel is true, since both are assigned together in hitWheel.
			float rotation = wheel.wheel.getRotation() - wheelGlueRotation;

			// Position player on wheel, following the wheel's rotation since landing.
			tmp.x = wheelGlue.x;
			tmp.y = wheelGlue.y;
			tmp.rotate(rotation);
			setX(wheel.getX() + wheel.getWidth() / 2 - tmp.x - getWidth() / 2);
			setY(wheel.getY() + wheel.getHeight() / 2 - tmp.y);

			// The +90 points the player's feet at the wheel centre, e.g. a glue vector straight
			// down (270) gives upright rotation 360.
			setRotation(tmp.angle() + 90);
		}
	}

	private void updateAnimation (float delta) {
		animationTime += delta;
		int frameCount = frames.length;
		// Time wraps by one full cycle, e.g. 6 frames make a 0.6 s loop and 0.65 s becomes 0.05 s,
		// which is frame 0.
		if (animationTime > frameCount * TIME_BETWEEN_FRAMES) animationTime -= frameCount * TIME_BETWEEN_FRAMES;
		int index = (int)(animationTime / TIME_BETWEEN_FRAMES);
		// Clamping keeps float rounding at the cycle edge from indexing outside the array.
		if (index < 0)
			index = 0;
		else if (index >= frames.length)
			index = frames.length - 1;
		final TextureRegionExt newRegion = frames[index];
		if (newRegion != getRegion()) setRegion(newRegion);
	}
}
