/*
 * Holds one level's data in final fields: its height, a duration, and the wheels and score pickups
 * placed in it, each positioned by a center point in pixels.
 */
package com.we.wheels.game;

import com.badlogic.gdx.utils.Array;

public final class Level {

	public final int index;

	/** Total height of the level, in pixels. */
	public final float height;

	/**
	 * Set from the constructor's lavaDuration argument; LevelIO stores it under the name
	 * lavaDuration.
	 */
	public final float acidDuration;

	public final Array<Wheel> wheels;
	public final Array<Score> scores;

	public Level(int index, float height, float lavaDuration, Array<Wheel> wheels, Array<Score> scores) {
		this.index = index;
		this.height = height;
		this.acidDuration = lavaDuration;
		this.wheels = wheels;
		this.scores = scores;
	}

	public static final class Score {

		public final float centerX;
		public final float centerY;
		public final int value;

		public Score(float centerX, float centerY, int value) {
			this.centerX = centerX;
			this.centerY = centerY;
			this.value = value;
		}
	}

	public static final class Wheel {

		public final float centerX;
		public final float centerY;
		public final Size size;
		/**
		 * LevelGenerator sets this to the size scaler times a base speed times a random 0.9 to
		 * 1.1.
		 */
		public final float rotationDuration360;
		/**
		 * LevelGenerator uses only 1 and -1, alternating between consecutive wheels.
		 */
		public final int directionMul;
		public final boolean guarded;
		public final float initialAngle;
		public final int wheelGraphicIndex;

		public Wheel(float centerX, float centerY, Size size, float rotationDuration360, int directionMul,
				boolean guarded, float initialAngle, int wheelGraphicIndex) {
			this.centerX = centerX;
			this.centerY = centerY;
			this.size = size;
			this.rotationDuration360 = rotationDuration360;
			this.directionMul = directionMul;
			this.guarded = guarded;
			this.initialAngle = initialAngle;
			this.wheelGraphicIndex = wheelGraphicIndex;
		}

		public static enum Size {
			Tiny(0.25f), Small(0.5f), Medium(0.75f), Large(1);

			/**
			 * Fraction of the profile's wheel radius; with a radius of 100, Small gives 50.
			 */
			public final float scaler;

			private Size(float scaler) {
				this.scaler = scaler;
			}
		}
	}

}
