/*
 * Immutable description of one generated level: its index, height, the duration stored for the
 * lava rise, and the wheels and score pickups placed in it. The constructor keeps the given arrays
 * as they are.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.utils.Array;

// represents generated level
public final class Level {

    public static final class Wheel {

        /**
         * Each scaler multiplies the full wheel radius, so a Medium wheel of radius 40 would be
         * 30. LevelIO saves a size by its constant name, so renaming a constant makes old saves
         * unreadable.
         */
        public enum Size {
            Tiny(0.25f),
            Small(0.5f),
            Medium(0.75f),
            Large(1.0f);

            public final float scaler;

            Size(float scaler) {
                this.scaler = scaler;
            }
        }

        public final float centerX, centerY;

        public final Size size;

        public final float rotationDuration360;

        /**
         * The generator only ever stores 1 or -1 here, alternating from one wheel to the next.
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
    }

    public static final class Score {

        public final float centerX, centerY;

        public Score(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }

    public final int index;

    public final float height;

    /**
     * Filled from the constructor's lavaDuration argument and saved by LevelIO under the attribute
     * "lavaDuration".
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
}
