/*
 * Builds a random Level on a grid. It scatters candidate points row by row, shrinks or drops each
 * one until its wheel clears earlier wheels and the walls, and rebuilds the whole layout until
 * every wheel and the top are within reach. The kept points then become Wheels with speed,
 * alternating direction and guard chance, each ringed by score pickups. Points live in three
 * reusable parallel lists, so one instance must not run generate concurrently.
 */
package com.we.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;

public final class LevelGenerator {

	/**
	 * Tuning values that generate reads without checks; a groundHeight of 0, for example, makes
	 * the returned duration infinite or NaN.
	 */
	public static final class Profile {

		/** Width of the level, in pixels. */
		public float width;

		/** Wheel radius, in pixels. */
		public float wheelRadius;

		/** Largest gap between two wheels that still counts as passable, in pixels. */
		public float maxReachableDistance;

		/** Character height, in pixels. */
		public float characterHeight;

		public float groundHeight;
		public float slowestLavaDuration;
		public float fastestLavaDuration;

		public int wheelGraphicsCount;
		public float baseWheelRotationSpeed;

		public float baseHeight;

		public int baseScoreValue;
	}

	/**
	 * Index i in all three lists describes one candidate wheel; pointTypes holds its index into
	 * wheelSizes.
	 */
	private final FloatArray pointXs = new FloatArray(100);
	private final FloatArray pointYs = new FloatArray(100);
	private final IntArray pointTypes = new IntArray(100);
	private final Level.Wheel.Size[] wheelSizes = Level.Wheel.Size.values();
	private final Vector2 tmpVector = new Vector2();

	public LevelGenerator() {
	}

	public Level generate(int levelIndex, Profile profile) {
		final int scoreValue = levelIndex + profile.baseScoreValue;
		// Grows by half a base height per level: base 1000 on level 2 gives 1000 + 2000 / 2 =
		// 2000.
		final float height = profile.baseHeight + profile.baseHeight * levelIndex / 2;
		float width = profile.width;
		float step = Gdx.graphics.getHeight() * 0.33f * 0.2f;
		// Step is 6.6% of screen height, 66 on a 1000 pixel screen; width 700 then gives 10 full
		// cells plus 1, so 11 columns.
		int horizontalCount = (int)(width / step) + (width % step == 0 ? 0 : 1);
		int verticalCount = (int)(height / step) + (height % step == 0 ? 0 : 1);
		FloatArray pointXs = this.pointXs;
		FloatArray pointYs = this.pointYs;

		int regen = 0;

		// Regen loop.
		while (true) {
			for (int y = 0; y < verticalCount; y++) {
				int createCounter = 0;
				for (int x = 0; x < horizontalCount; x++) {
					// Each cell becomes a point with 20% chance; an empty row gets one point at
					// column horizontalCount / 2.
					boolean create = MathUtils.randomBoolean(0.2f);
					if (create) {
						pointXs.add(x * step);
						pointYs.add(y * step);
						createCounter++;
					}
				}
				if (createCounter == 0) {
					pointXs.add(horizontalCount / 2 * step);
					pointYs.add(y * step);
				}
			}

			// Assign wheel types on each point.
			IntArray pointTypes = this.pointTypes;
			Level.Wheel.Size[] wheelSizes = this.wheelSizes;
			{
				// A collision caps the size below the one that failed; when even Tiny collides the
				// point is removed and i steps back so the next point is checked in its slot.
				for (int i = 0, n = pointXs.size; i < n; i++) {
					float currentX = pointXs.get(i);
					float currentY = pointYs.get(i);
					int maxSizeIndex = wheelSizes.length - 1;
					while (true) {
						int sizeIndex = MathUtils.random(0, maxSizeIndex);
						// Padding by characterHeight leaves room for the character beside earlier
						// wheels, which are measured at their bare radius.
						float radius = wheelSizes[sizeIndex].scaler * profile.wheelRadius + profile.characterHeight;

						boolean collision = false;
						// Collision detection.
						for (int j = i - 1; j >= 0; j--) {
							float otherX = pointXs.get(j);
							float otherY = pointYs.get(j);
							float otherRadius = wheelSizes[pointTypes.get(j)].scaler * profile.wheelRadius;
							float dx = otherX - currentX;
							float dy = otherY - currentY;
							float dist = (float)Math.sqrt(dx * dx + dy * dy);
							if (dist < otherRadius + radius) {
								collision = true;
								break;
							}
						}
						// Wall collision.
						if (!collision) {
							// Only the sides and bottom count as walls; wheels may reach above
							// height.
							if (currentX - radius < 0 || currentX + radius > width //
								|| currentY - radius < 0) {
								collision = true;
							}
						}
						if (collision) {
							if (sizeIndex != 0) {
								maxSizeIndex = sizeIndex - 1;
							} else {
								pointXs.removeIndex(i);
								pointYs.removeIndex(i);
								n--;
								i--;
								break;
							}
						} else {
							pointTypes.add(sizeIndex);
							break;
						}
					}
				}
			}

			// Walkable check.
			{
				// A point is passable if an earlier wheel's rim lies within maxReachableDistance
				// of its rim. The first point has no earlier ones, so it always fails and records
				// position 0,0 with radius 0; that failure clears only when a later passable point
				// is also within reach of the recorded wheel.
				boolean nonPassableFound = false;
				float nonPassableFoundX = 0;
				float nonPassableFoundY = 0;
				float nonPassableFoundRadius = 0;
				int highestIndex = 0;
				for (int i = 0, n = pointXs.size; i < n; i++) {
					float currentX = pointXs.get(i);
					float currentY = pointYs.get(i);
					float radius = wheelSizes[pointTypes.get(i)].scaler * profile.wheelRadius;

					if (currentY > pointYs.get(highestIndex)) {
						highestIndex = i;
					}

					float nonPassableNearestPointX = 0;
					float nonPassableNearestPointY = 0;
					float nonPassableNearestPointDistance = Float.MAX_VALUE;
					float nonPassableNearestPointRadius = 0;
					boolean passable = false;
					for (int j = 0; j < i; j++) {
						float otherX = pointXs.get(j);
						float otherY = pointYs.get(j);
						float otherRadius = wheelSizes[pointTypes.get(j)].scaler * profile.wheelRadius;
						float dx = otherX - currentX;
						float dy = otherY - currentY;
						float dist = (float)Math.sqrt(dx * dx + dy * dy);
						if (dist > radius + otherRadius + profile.maxReachableDistance) {
							if (!passable && nonPassableNearestPointDistance > dist) {
								nonPassableNearestPointDistance = dist;
								nonPassableNearestPointX = otherX;
								nonPassableNearestPointY = otherY;
								nonPassableNearestPointRadius = otherRadius;
							}
						} else {
							passable = true;
							break;
						}
					}
					if (!passable) {
						if (!nonPassableFound) {
							nonPassableFound = true;
							nonPassableFoundX = nonPassableNearestPointX;
							nonPassableFoundY = nonPassableNearestPointY;
							nonPassableFoundRadius = nonPassableNearestPointRadius;
						}
					} else {
						if (nonPassableFound) {
							float dx = nonPassableFoundX - currentX;
							float dy = nonPassableFoundY - currentY;
							float dist = (float)Math.sqrt(dx * dx + dy * dy);
							if (dist <= radius + nonPassableFoundRadius + profile.maxReachableDistance) {
								nonPassableFound = false;
							}
						}
					}
				}
				// The loop leaves only through the return below.
				if (nonPassableFound) {
					// Not passable, regen.
					regen++;
					pointXs.clear();
					pointYs.clear();
					pointTypes.clear();
					continue;
				} else {
					// Check that the top of the level can be reached from the highest point.
					float radius = wheelSizes[pointTypes.get(highestIndex)].scaler * profile.wheelRadius;
					float currentY = pointYs.get(highestIndex);
					// Example: highest center 900, radius 50, reach 100, character 80 reaches
					// 1130, short of a 1200 level, so it regenerates.
					if (currentY + radius + profile.maxReachableDistance + profile.characterHeight < height) {
						// Can't reach the top of the level, regen.
						regen++;
						pointXs.clear();
						pointYs.clear();
						pointTypes.clear();
						continue;
					}
				}
			}

			System.out.println("regen: " + regen);

			// Assign wheel rotation.
			int wheelCount = pointTypes.size;
			Array<Level.Wheel> wheels = new Array(wheelCount);
			// Integer division makes level 0 give circleOut(1) = 1 and level 7 give circleOut(1 /
			// 2.4), about 0.81; the value falls as levels rise.
			float levelDifficulty = Interpolation.circleOut.apply(1f / ((levelIndex + 5) / 5 + 0.2f * (levelIndex % 5)));
			float wheelDifficulty = Interpolation.circleOut.apply(1f / (levelIndex + 1));
			System.out.println("Level difficulty: " + levelDifficulty);
			// Runs from full base speed at level 0 toward half as wheelDifficulty nears 0.
			float rotationSpeed = profile.baseWheelRotationSpeed * (0.5f + 0.5f * wheelDifficulty);
			float guardedChance;
			if (levelIndex < 3) {
				guardedChance = 0;
			} else {
				// Level 3 has levelDifficulty about 0.93, so about 26% of wheels are guarded.
				guardedChance = 1 - 0.8f * levelDifficulty;
			}
			System.out.println("Guarded chance: " + guardedChance);
			boolean directionBoolean = MathUtils.randomBoolean();
			Array<Level.Score> scores = new Array(100);
			for (int i = 0; i < wheelCount; i++) {
				int type = pointTypes.get(i);
				float centerX = pointXs.get(i);
				float centerY = pointYs.get(i);

				Level.Wheel wheel = new Level.Wheel( //
					centerX, centerY, wheelSizes[type], //
					wheelSizes[type].scaler * rotationSpeed * MathUtils.random(0.9f, 1.1f), //
					directionBoolean ? 1 : -1, //
					MathUtils.randomBoolean(guardedChance), //
					MathUtils.random(0f, 360f), //
					MathUtils.random(0, profile.wheelGraphicsCount - 1));

				// Invert direction for the next wheel.
				directionBoolean = !directionBoolean;

				// Scores part.
				{
					int max;
					// Pickups are spaced 360 / max degrees apart around the wheel.
					switch (wheel.size) {
					case Tiny:
						max = 5;
						break;
					case Small:
						max = 6;
						break;
					case Medium:
						max = 7;
						break;
					case Large:
						max = 8;
						break;
					default:
						max = 1;
					}
					float step2 = 360f / max;
					float angle = 0;
					for (int j = 0; j < max; j++) {
						// Reset each pass because rotate changes tmpVector in place; the offset is
						// the wheel radius plus 20% of the base radius, 120 for Large with base
						// 100.
						tmpVector.y = wheel.size.scaler * profile.wheelRadius + profile.wheelRadius * 0.2f;
						tmpVector.x = 0;
						tmpVector.rotate(angle);
						Level.Score score = new Level.Score(tmpVector.x + wheel.centerX, tmpVector.y + wheel.centerY,
							scoreValue);
						scores.add(score);
						angle += step2;
					}
				}

				wheels.add(wheel);
			}
			this.pointXs.clear();
			this.pointYs.clear();
			this.pointTypes.clear();

			// The factor is slowestLavaDuration at levelDifficulty 1, moving toward
			// fastestLavaDuration as it falls, then scaled by (groundHeight + height) /
			// groundHeight so taller levels last longer.
			float lavaDuration = (profile.groundHeight + height) / profile.groundHeight * (profile.slowestLavaDuration
				- (profile.slowestLavaDuration - profile.fastestLavaDuration) * (1 - levelDifficulty));

			return new Level(levelIndex, height, lavaDuration, wheels, scores);
		}
	}

}
