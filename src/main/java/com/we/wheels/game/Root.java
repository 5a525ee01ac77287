/*
 * Runs one level of a vertical climbing game as a scene2d group: the player walks back and forth
 * on the ground, a tap makes it jump, and touching a rotating wheel other than its current one
 * calls hitWheel, while acid rises from below. Each frame act() resolves wall bounces, landings,
 * wheel and acid hits, collects points and the power-up, and scrolls every child so the player
 * stays inside a vertical band set by setSize(). All vertical movement goes through scroll(),
 * which keeps currentScroll as the total distance the world has been moved down. setSize() must
 * run before begin(Level), and landing on the top piece or touching the acid ends the level
 * through the listener and a scripted scroll to the game-over screen.
 */
package com.we.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.we.utils.SpriteActor;
import com.we.utils.TextureRegionExt;
import com.we.utils.TouchListener;
import com.we.utils.steps.FloatStep;
import com.we.utils.steps.Steps;
import com.we.utils.steps.scene.ActorSteps;
import com.we.wheels.App;

public class Root extends Group {

	/** Duration in seconds of one pass of the player across the ground */
	private static final float GROUND_MOVEMENT_SPEED = 1.000f;

	public static final float SCROLL_DURATION = .3f;

	/**
	 * Scroll band bounds in Root coordinates, set by setSize() to 65% and 15% of the height;
	 * powerUpSpawnY is the Y the player must pass for the power-up to appear, shifted by scroll()
	 * so it stays fixed relative to the level.
	 */
	private float maxY, minY, powerUpSpawnY;

	public final PhysicsInfo physicsInfo = new PhysicsInfo();

	private final App app;
	private final GameOverListener listener;

	private final UI ui;
	final private SpriteActor background = new SpriteActor();
	final private SpriteActor topBackground = new SpriteActor();
	private final SpriteActor ground = new SpriteActor();
	private final SpriteActor top = new SpriteActor();

	private final Acid acid;
	private final Walls walls;

	private final Player player;
	/**
	 * Total distance the world has been moved down by scroll(); 0 at the start of a level and
	 * clamped so it never goes negative.
	 */
	private float currentScroll;

	private final Array<Wheel> wheels = new Array<Wheel>();
	private final Array<Point> points = new Array<Point>();
	private final Pool<Point> pointPool = new Pool<Point>() {
		protected Point newObject() {
			return new Point();
		}
	};
	private final PowerUp powerUp = new PowerUp();
	/**
	 * Lets the power-up appear at most once per begin().
	 */
	private boolean wasPowerUpSpawned;
	private final Array<PooledEffect> effects = new Array<PooledEffect>();
	private Level level;

	private Vector2 tmp = new Vector2();
	private float wPerc, hPerc;
	private boolean paused;
	private boolean ended;
	private int score;

	/**
	 * Stage-space x,y pairs of the player's four corners, reused each frame to build its bounding
	 * box.
	 */
	private final float[] coords = new float[8];

	private final Pool<Wheel> wheelPool;
	private final ParticleEffectPool effectPool;

	public Root(App app, GameOverListener listener, final UI ui) {
		// Children are drawn without this group's transform; the culling area covers the screen in
		// pixels.
		setTransform(false);
		setCullingArea(new Rectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));

		this.app = app;
		this.listener = listener;
		this.ui = ui;

		this.acid = new Acid(app);
		acid.setTransform(false);
		this.walls = new Walls(app);
		walls.setTransform(false);

		background.setRegion(app.assets.background);
		ground.setRegion(app.assets.bottom);
		top.setRegion(app.assets.top);
		topBackground.setRegion(app.assets.topBackground);

		// Layering of children
		addActor(background);
		addActor(walls);
		addActor(acid);
		addActor(ground);
		addActor(topBackground);
		addActor(top);

		// Added after the scenery so it draws above it; wheels and points are added in begin() and
		// the power-up during play, so those draw above the player.
		player = new Player(physicsInfo, app);
		player.setRegion(app.assets.characterFrames[0]);
		addActor(player);

		powerUp.setRegion(app.assets.powerUp);

		acid.getColor().a = 0.8f;

		// Clicks handling
		addListener(new TouchListener() {
			@Override
			public final void touched() {
				// Taps during a jump are ignored, so jumps never stack.
				if (!player.isJumping)
					player.jump();
			}
		});

		wheelPool = new Pool<Wheel>() {
			@Override
			protected Wheel newObject() {
				return new Wheel();
			}
		};
		effectPool = app.assets.take;
	}

	public boolean isEnded() {
		return ended;
	}

	/**
	 * Returns the previous level's wheels, points and effects to their pools, builds new ones from
	 * the level data, and restores acid, player, walls and UI to their start state. Level
	 * coordinates are measured from the ground's top, which is why ground is put back to y = 0
	 * first.
	 */
	public void begin(Level level) {
		// The running score starts from the saved total, not from zero.
		score = app.userData.getScore();
		this.level = level;
		this.currentScroll = 0;
		this.wasPowerUpSpawned = false;
		this.ended = false;

		while (wheels.size > 0) {
			final Wheel wheel = wheels.pop();
			wheel.remove();
			wheelPool.free(wheel);
		}

		// Ground starts at y = 0
		ground.setY(0);
		final Array<Level.Wheel> wheelDatas = level.wheels;
		final float groundTop = ground.getTop();
		for (Level.Wheel data : wheelDatas) {
			final Wheel wheel = wheelPool.obtain();
			wheels.add(wheel);
			addActor(wheel);
			wheel.init(this.app, data.size.scaler, data.rotationDuration360, data.guarded, data.directionMul, data.wheelGraphicIndex);
			wheel.setPosition(data.centerX, data.centerY + groundTop, Align.center);
			// A pooled wheel may still carry the endless rotation from the previous level;
			// clearing first stops two rotations stacking.
			wheel.clearActions();
			wheel.setRotation(data.initialAngle);
			// One full turn, signed by directionMul, every rotationDuration360 seconds, repeated
			// forever.
			wheel.addAction(Actions.forever(Actions.rotateBy(data.directionMul * 360, data.rotationDuration360)));
		}

		while (points.size > 0) {
			final Point point = points.pop();
			point.remove();
			pointPool.free(point);
		}
		final Array<Level.Score> scoreDatas = level.scores;
		TextureRegionExt[] regions = app.assets.points;
		final int regCount = regions.length - 1;
		for (int i = 0, n = scoreDatas.size; i < n; i++) {
			final Point point = pointPool.obtain();
			// random(regCount) is inclusive, so any of the point regions can be picked.
			point.setRegion(regions[MathUtils.random(regCount)]);
			points.add(point);
			addActor(point);
			final Level.Score score = scoreDatas.get(i);
			point.setPosition(score.centerX - point.getWidth() / 2, score.centerY + groundTop - point.getHeight() / 2);
			point.value = score.value;
		}

		while (effects.size > 0)
			effects.pop().free();

		// E.g. a factor of 0.45 on a level 2000 high puts the spawn line at 900.
		powerUpSpawnY = MathUtils.random(0.3f, 0.6f) * level.height;
		powerUp.remove();

		acid.setHeight(0);
		acid.setY(0);
		acid.begin(level.acidDuration, level.height + groundTop);

		player.clearActions();
		player.getColor().a = 1f;
		player.ground = ground;
		player.setToStart();
		player.setPosition(ground.getX() + ground.getWidth() / 2 - player.getWidth() / 2, ground.getTop());
		setupPlayerGroundMovement();

		walls.begin(groundTop);

		// The top piece's upper edge sits level.height above the ground's top; topBackground
		// starts 2 units below that edge.
		top.setY(level.height + groundTop - top.getHeight());
		topBackground.setY(top.getTop() - 2);

		ui.setLives(app.userData.getLives());
		ui.setScore(score);
		ui.setBarFillPercent(0);
		ui.setIndicatorPosition(0);

		paused = false;
		player.resume();
		acid.resume();
		powerUp.resume();
	}

	@Override
	public void act(final float delta) {
		super.act(delta);

		if (paused) {

		} else {
			float playerX = player.getX(), playerY;

			// Once the player rises past the top piece, landing is checked against the top piece
			// instead of the ground.
			if (player.getY() > top.getTop()) {
				player.ground = top;
			}

			// Both branches clamp the player inside the ground's horizontal extent and reverse
			// velX, so it bounces back.
			if (playerX < ground.getX()) {
				// Player hit left wall
				player.setX(ground.getX());
				player.velX = -player.velX;
			} else if (playerX + player.getWidth() > ground.getRight()) {
				// Player hit right wall
				player.setX(ground.getRight() - player.getWidth());
				player.velX = -player.velX;
			}

			if ((playerY = player.getY()) < player.ground.getTop()) {
				// Below ground/top
				player.setY(player.ground.getTop());
				playerY = player.getY(); // Invocation of setY() can change
											// float part of Y
				if (!player.isOnGround()) {
					// Only the first frame of contact counts as a landing; it restarts the ground
					// walk or, on the top piece, completes the level.
					player.hitGround();
					setupPlayerGroundMovement();
				}
			}

			if (player.isJumping) {
				final float playerCenterX = player.getX() + player.getWidth() / 2;
				final float playerCenterY = player.getY() + player.getHeight() / 2;
				// The player's radius is half its larger side, a wheel's half its width: a 40x60
				// player (radius 30) and a 100-wide wheel (radius 50) touch when their centers are
				// under 80 apart.
				final float playerRadius = (player.getWidth() > player.getHeight() ? player.getWidth() : player
						.getHeight()) / 2;
				boolean collision = false, collisionWithWheel = false;
				final Array<Wheel> wheels = this.wheels;
				for (int i = 0; i < wheels.size; i++) {
					final Wheel wheel = wheels.get(i);
					final float wheelCenterX = wheel.getX() + wheel.getWidth() / 2;
					final float wheelCenterY = wheel.getY() + wheel.getHeight() / 2;
					final float wheelRadius = wheel.getWidth() / 2;

					final float dstX = wheelCenterX - playerCenterX;
					final float dstY = wheelCenterY - playerCenterY;

					final float distance = (float) Math.sqrt(dstX * dstX + dstY * dstY);

					if (distance < wheelRadius + playerRadius) {
						// A wheel other than the player's current one is a new hit and ends the
						// search; overlap with its own wheel only marks that it still touches it.
						if (player.wheel != wheel) {
							collision = true;
							player.hitWheel(wheel);
							break;
						} else {
							collisionWithWheel = true;
						}
					}
				} // wheels for end

				// With no overlap at all the player forgets its wheel, so that wheel can be hit
				// again later.
				if (!collision && !collisionWithWheel) {
					player.wheel = null;
				}
			} // if jumping end

			/* Collision with acid BEGIN */
			tmp.set(0, 0);
			// Corners go to stage space so the box follows the player's rotation; the loop below
			// reduces the four points to an axis-aligned min/max box.
			tmp = player.localToStageCoordinates(tmp);
			coords[0] = tmp.x;
			coords[1] = tmp.y;

			tmp.set(player.getWidth(), 0);
			tmp = player.localToStageCoordinates(tmp);
			coords[2] = tmp.x;
			coords[3] = tmp.y;

			tmp.set(0, player.getHeight());
			tmp = player.localToStageCoordinates(tmp);
			coords[4] = tmp.x;
			coords[5] = tmp.y;

			tmp.set(player.getWidth(), player.getHeight());
			tmp = player.localToStageCoordinates(tmp);
			coords[6] = tmp.x;
			coords[7] = tmp.y;

			float minY = Float.MAX_VALUE;
			float maxY = -Float.MAX_VALUE;
			float minX = Float.MAX_VALUE;
			float maxX = -Float.MAX_VALUE;
			for (int i = 0; i < coords.length - 1; i += 2) {
				final float x = coords[i];
				final float y = coords[i + 1];

				minY = Math.min(y, minY);
				maxY = Math.max(y, maxY);
				minX = Math.min(x, minX);
				maxX = Math.max(x, maxX);
			}
			/* Collision with acid END */
			if (acid.getTop() > minY) {
				// Acid reached the bottom of the player's box: play stops, the player is hidden,
				// and after 2 s the world scrolls to the top before the game-over screen opens.
				app.audio.switchToNoMusic();
				app.audio.playAcidSound();
				pause();
				// Read before lives change; true when this was the last life.
				final boolean gameOver = app.userData.getLives() == 1;
				ended = true;
				listener.onGameOver(false);
				ui.clearActions();
				ui.addAction(Actions.fadeOut(0.3f, Interpolation.circleOut));
				ui.setTouchable(Touchable.disabled);
				player.clearActions();
				player.getColor().a = 0f;

				// This remaining amount brings currentScroll to ground height plus level height.
				// The tween reports absolute progress, so each step passes scroll() only the
				// change since the last value, negated to move the world down.
				final float scrollAmount = ground.getHeight() + level.height - currentScroll;
				addAction(Steps.action(Steps.sequence( //
						Steps.delay(2f), //
						Steps._float(0, scrollAmount, 1f, Interpolation.linear, new FloatStep.Listener() {
							private float last;

							@Override
							public void onChange(FloatStep floatStep, float value) {
								scroll(-(value - last));
								last = value;
							}
						}), //
						Steps.run(new Runnable() {
							@Override
							public void run() {
								app.stage.addActor(app.gameOverScreen);
								app.gameOverScreen.begin(level.index, score, false, gameOver);
							}
						}) //
				)));

				// Skips pickups and scrolling for this frame.
				return;

			} else {
				// Collision between player and points
				for (int i = 0, n = points.size; i < n; i++) {
					final Point point = points.get(i);
					final float pointY = point.getY(Align.center);
					final float pointX = point.getX(Align.center);

					// Collected when the point's center lies strictly inside the player's box.
					if (pointY > minY && pointY < maxY && pointX > minX && pointX < maxX) {

						app.audio.playScoreSound();
						score += point.value;
						ui.setScore(score);
						point.remove();
						this.points.removeIndex(i);
						pointPool.free(point);
						spawnEffect(pointX, pointY);
						// After removeIndex the next element shifts into slot i, so i and n step
						// back to visit it.
						i--;
						n--;
					}
				}

				// Finished particle effects go back to their pool, with the same index adjustment.
				for (int i = 0, n = effects.size; i < n; i++) {
					PooledEffect e = effects.get(i);
					if (e.isComplete()) {
						effects.removeIndex(i);
						e.free();
						i--;
						n--;
					}
				}

				if (powerUp.hasParent()) {
					// PowerUp collision
					final float pointY = powerUp.getY(Align.center);
					final float pointX = powerUp.getX(Align.center);

					if (pointY > minY && pointY < maxY && pointX > minX && pointX < maxX) {
						powerUp.remove();
						// Taking the power-up freezes the acid and schedules its restart 6 seconds
						// later.
						acid.pause();
						addAction(Actions.delay(6, Actions.run(new Runnable() {
							@Override
							public void run() {
								// While paused the acid stays; resume() starts it again.
								if (!paused)
									acid.resume();
							}
						})));
						spawnEffect(pointX, pointY);
						app.audio.playPowerUpSound();
						ui.onPowerUpTaken();
					}
				}

				if (!wasPowerUpSpawned && player.getY() > powerUpSpawnY) {
					wasPowerUpSpawned = true;
					addActor(powerUp);
				}

				// Speed grows with the distance outside the band: maxY 650, player at 700 and
				// delta 1/60 give (650 - 700) / 60 * 10 ≈ -8.3. Below the band it catches up twice
				// as fast.
				float scrollY = 0;
				
				if (playerY > this.maxY) {
					// Player is above the upper bound, scroll down
					scrollY = (this.maxY - playerY) * delta * 10f;
				} else if (playerY < this.minY) {
					// Player is below the lower bound, scroll up
					// Try to catch player up
					scrollY = (this.minY - playerY) * delta * 20f;
				}
				if (scrollY != 0)
					scroll(scrollY);
				
				// Both values are fractions of level.height: the player's climb above the ground,
				// and the acid's height beyond the ground's.
				ui.setIndicatorPosition((player.getY() - ground.getTop()) / level.height);
				ui.setBarFillPercent((acid.getHeight() - ground.getHeight()) / level.height);
			}
		}

	}

	/**
	 * The effect is drawn in draw() and freed by act() once complete.
	 */
	public void spawnEffect(float x, float y) {
		final PooledEffect e = effectPool.obtain();
		e.setPosition(x, y);
		e.start();
		effects.add(e);
	}

	public float getCurrentScroll() {
		return currentScroll;
	}

	public Level getLevel() {
		return level;
	}

	public float getGroundHeight() {
		return ground.getHeight();
	}

	/**
	 * Negative amounts move the world down as the player climbs and add to currentScroll. An
	 * overshoot below 0 is cut from amount: currentScroll 5 and amount 8 give -3, so amount
	 * becomes 5 and currentScroll 0.
	 */
	public void scroll(float amount) {
		currentScroll += -amount;
		powerUpSpawnY += amount;

		if (currentScroll < 0) {
			amount += currentScroll;
			currentScroll = 0;
		}

		player.moveBy(0, amount);
		for (Wheel w : wheels)
			w.moveBy(0, amount);
		for (Point p : points)
			p.moveBy(0, amount);
		// Effects are not actors, so each emitter is moved by hand.
		for (PooledEffect ef : effects)
			for (ParticleEmitter e : ef.getEmitters())
				e.setPosition(e.getX(), e.getY() + amount);
		top.moveBy(0, amount);
		topBackground.moveBy(0, amount);
		ground.moveBy(0, amount);
		// Walls get a delta and keep their own scroll total.
		walls.setScroll(amount);
		acid.moveBy(0, amount);

		if (powerUp.hasParent())
			powerUp.moveBy(0, amount);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Effects are drawn on top of all children, with the batch alpha scaled by parentAlpha and
		// the old color restored after.
		super.draw(batch, parentAlpha);
		final Color color = batch.getColor().cpy();
		// Effects advance here by the app's frame time, not in act().
		final float delta = app.deltaTime.get();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		for (PooledEffect effect : effects)
			effect.draw(batch, delta);
		batch.setColor(color);
	}

	public int getScore() {
		return score;
	}

	/**
	 * Called on each landing and from begin(). On the top piece it ends the level as a win;
	 * otherwise it restarts the walk along the ground.
	 */
	private void setupPlayerGroundMovement() {
		if (player.ground == top) {
			// Player reached the top, level completed
			pause();
			ended = true;
			listener.onGameOver(true);
			ui.clearActions();
			ui.addAction(Actions.fadeOut(0.3f, Interpolation.circleOut));
			ui.setTouchable(Touchable.disabled);
			player.setRotation(0);

			// As on the acid loss, scroll until currentScroll equals ground height plus level
			// height, here after 0.5 s and over 0.8 s.
			final float scrollAmount = ground.getHeight() + level.height - currentScroll;
			addAction(Steps.action(Steps.sequence( //
					Steps.delay(0.5f), //
					Steps._float(0, scrollAmount, 0.8f, Interpolation.linear, new FloatStep.Listener() {
						private float last;

						@Override
						public void onChange(FloatStep floatStep, float value) {
							scroll(-(value - last));
							last = value;
						}
					}), //
					Steps.run(new Runnable() {
						@Override
						public void run() {
							app.stage.addActor(app.gameOverScreen);
							app.gameOverScreen.begin(level.index, score, true, false);
						}
					}) //
			)));
		} else {
			final Player player = this.player;
			// The first leg to x = 0 lasts in proportion to the player's center: on a 480-wide
			// ground with center at 240 it takes 0.5 s. Then it crosses between the edges forever,
			// one second each way.
			final float percent = (player.getX() + player.getWidth() / 2) / ground.getWidth();
			final float durationToInitial = GROUND_MOVEMENT_SPEED * percent;
			// On the ground the player belongs to no wheel and stands upright.
			player.wheel = null;
			player.clearActions();
			player.setRotation(0);
			player.addAction(Steps.action(Steps.sequence(ActorSteps.xTo(0, durationToInitial), Steps.repeat(Steps
					.sequence(ActorSteps.xTo(ground.getWidth() - player.getWidth(), GROUND_MOVEMENT_SPEED), ActorSteps
							.xTo(0, GROUND_MOVEMENT_SPEED))))));
		}
	}

	@Override
	public void setSize(float width, float height) {
		background.setSize(width, height);
		ground.setWidth(width);
		top.setWidth(width);
		topBackground.setSize(width, height);
		wPerc = width / 100;
		hPerc = height / 100;
		maxY = hPerc * 65f;
		minY = hPerc * 15f;
		walls.setSize(width, height);
		acid.setWidth(width);
	}

	/**
	 * act() skips all game logic until resume().
	 */
	public void pause() {
		paused = true;
		player.pause();
		acid.pause();
		powerUp.pause();
	}

	public void resume() {
		paused = false;
		player.resume();
		acid.resume();
		powerUp.resume();
	}

	/**
	 * Only notifies the listener; nothing is paused or shown.
	 */
	public void end(boolean levelCompleted) {
		listener.onGameOver(levelCompleted);
	}

	/**
	 * Receives true from the top-piece landing and false from the acid hit.
	 */
	protected static interface GameOverListener {
		void onGameOver(boolean levelCompleted);
	}

}
