/*
 * Immutable description of a level: its index, its height, the acid's rise duration, and the wheel
 * and score placements, whose coordinates GameWorld offsets by the ground's top.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.utils.Array;

public final class Level {
    public final int index;
    public final float height;
    public final float acidDuration;
    public final Array<Wheel> wheels;
    public final Array<Score> scores;

    /**
     * The lavaDuration argument is stored as acidDuration.
     */
    public Level(int index, float height, float lavaDuration, Array<Wheel> wheels, Array<Score> scores) {
        this.index = index;
        this.height = height;
        acidDuration = lavaDuration;

        this.wheels = wheels;
        this.scores = scores;
    }

    /**
     * Placement of one rotating wheel: GameWorld multiplies a full 360-degree turn by
     * directionMul, spreads it over rotationDuration360 seconds, and starts it at initialAngle.
     */
    public static final class Wheel {
        /**
         * Each size carries a scale factor, from 0.25 for Tiny up to 1 for Large.
         */
        public enum Size {
            Tiny(0.25f),
            Small(0.5f),
            Medium(0.75f),
            Large(1);
            
            Size(float scaler) {
                this.scaler = scaler;
            }

            public final float scaler;
        }


        public Wheel(float centerX, float centerY, Size size, float rotationDuration360, int directionMul, boolean guarded,
                     float initialAngle, int wheelGraphicIndex) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.size = size;
            this.rotationDuration360 = rotationDuration360;
            this.directionMul = directionMul;
            this.guarded = guarded;
            this.initialAngle = initialAngle;
            this.wheelGraphicIndex = wheelGraphicIndex;
        }

        public final float centerX;
        public final float centerY;
        public final Size size;
        public final float rotationDuration360;
        public final int directionMul;
        public final boolean guarded;
        public final float initialAngle;
        public final int wheelGraphicIndex;
    }

    /**
     * Centre of one score bonus, relative to the ground's top.
     */
    public final static class Score {
        public Score(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }

        public final float centerX;
        public final float centerY;
    }

}
