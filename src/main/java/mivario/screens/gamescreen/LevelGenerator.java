/*
 * Builds a random level of wheels and scores for a level index. generate scatters candidate points
 * on a square grid, gives each point the largest wheel size it can fit among earlier wheels and
 * the side and bottom edges, then checks that the wheels reach one another and that the top wheel
 * reaches the level height. A set that fails either check is thrown away and the whole point set
 * is generated again. The accepted points become wheels whose speed, guard chance and lava
 * duration ease with the level index, and each wheel gets a ring of scores. The point arrays and
 * the vector are reused between calls and are emptied before generate returns, so calls on one
 * instance must not overlap.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;

public final class LevelGenerator {
    //
    // members
    //
    private final FloatArray pointXs;
    /**
     * Together with pointXs, holds candidate wheel centers in generation order, bottom row first.
     */
    private final FloatArray pointYs;
    /**
     * Size index per point into wheelSizes. It only gains an entry once a point is sized, so while
     * sizing it holds exactly one entry for each point before the current one.
     */
    private final IntArray pointTypes;
    /**
     * Cached because Size.values() returns a new array on each call; this index order is the one
     * sizes are tried and stored in.
     */
    private final Level.Wheel.Size[] wheelSizes;
    /**
     * Scratch vector used to place scores around each wheel.
     */
    private final Vector2 tmpVector;

    //
    // init
    //
    public LevelGenerator () {
        pointXs = new FloatArray(100);
        pointYs = new FloatArray(100);
        pointTypes = new IntArray(100);
        wheelSizes = Level.Wheel.Size.values();
        tmpVector = new Vector2();
    }


    //
    // api
    //

    public Level generate (int levelIndex, Profile profile) {
        // calculate height
        float height = profile.baseHeight + (profile.baseHeight * levelIndex) / 2;
        // Height grows by half a base height per level and is capped at 17 base heights:
        // baseHeight 100 at levelIndex 3 gives 100 + 300 / 2 = 250, and levelIndex 32 reaches the
        // cap of 1700.
        if ( height > profile.baseHeight * 17 ) {
            height = profile.baseHeight * 17;
        }
        float width = profile.width;

        // (re)generate points of wheels
        float heightPerTile = Gdx.graphics.getHeight() * 0.33f * 0.2f;
        // Tiles are square, with sides 6.6% of the screen height, and the counts round up so the
        // grid covers the whole area: a 1000-pixel-high screen gives about 66 per tile, so a width
        // of 600 needs 10 columns.
        final int tileCountX = (int) (width / heightPerTile) + (width % heightPerTile == 0 ? 0 : 1);
        final int tileCountY = (int) (height / heightPerTile) + (height % heightPerTile == 0 ? 0 : 1);
        FloatArray pointXs = this.pointXs;
        FloatArray pointYs = this.pointYs;
        IntArray pointTypes = this.pointTypes;
        Level.Wheel.Size[] wheelSizes = this.wheelSizes;
        int createdPointCount = 0;
        // Each pass builds a complete point set. A rejected set is cleared, which leaves pointXs
        // empty so the loop condition repeats; a set that passes both checks ends the loop.
        do {
            // generate initial set of random points
            for ( int tileIndexY = 0; tileIndexY < tileCountY; tileIndexY++ ) {
                // Each tile in a row gets a point with 20% chance. A row with none gets one point
                // in its middle column, so every row holds at least one candidate before sizing.
                int createdPointCountInTile = 0;
                for ( int tileIndexX = 0; tileIndexX < tileCountX; tileIndexX++ ) {
                    if ( MathUtils.randomBoolean(0.2f) ) {
                        // Points sit exactly on the lower-left tile corners, so grid spacing is
                        // the only spread between candidates.
                        float pointX = tileIndexX * heightPerTile;
                        float pointY = tileIndexY * heightPerTile;
                        pointXs.add(pointX);
                        pointYs.add(pointY);
                        createdPointCountInTile++;
                    }
                }
                // Middle column uses integer division: with 10 columns the fallback point sits at
                // column 5.
                if ( createdPointCountInTile == 0 ) {
                    float pointX = (tileCountX / 2) * heightPerTile;
                    float pointY = tileIndexY * heightPerTile;
                    pointXs.add(pointX);
                    pointYs.add(pointY);
                }
            }

            // generate sizes of wheels from points
            for ( int wheelIndex = 0, currentWheelCount = pointXs.size; wheelIndex < currentWheelCount; wheelIndex++ ) {
                // Points are sized in order and only checked against earlier ones, which already
                // have sizes. Removing a point shifts later ones down, which is why the index and
                // the count are both decremented on removal.
                float wheelX = pointXs.get(wheelIndex);
                float wheelY = pointYs.get(wheelIndex);
                largestWheelSizeLoop:
                {
                    int wheelSizeIndex;
                    // The pick range starts at every size index. Each failed pick lowers its upper
                    // end to one below the failed index, so picks move only toward index 0, and a
                    // failure at index 0 drops the point.
                    int fromWheelSizeIndex = wheelSizes.length - 1;
                    int toWheelSizeIndex = 0;
                    do {
                        // for the point, pick a random wheel size (smaller on each retry) that:
                        //  - doesn't overlap with another wheel
                        //  - doesn't overlap with screen border
                        wheelSizeIndex = MathUtils.random(toWheelSizeIndex, fromWheelSizeIndex);
                        Level.Wheel.Size wheelSize = wheelSizes[wheelSizeIndex];
                        // The new wheel's radius includes the character height while earlier
                        // wheels use their bare radius. So each accepted wheel keeps at least one
                        // character height of gap to earlier rims and to the side and bottom
                        // edges; scaler 1, wheelRadius 40 and characterHeight 20 give 60.
                        float wheelSizeRadius = wheelSize.scaler * profile.wheelRadius + profile.characterHeight;
                        boolean wheelOverlapsOtherWheel = false;
                        for ( int otherWheelIndex = wheelIndex - 1; otherWheelIndex >= 0; otherWheelIndex-- ) {
                            float otherWheelX = pointXs.get(otherWheelIndex);
                            float otherWheelY = pointYs.get(otherWheelIndex);
                            float otherWheelSizeRadius = wheelSizes[pointTypes.get(otherWheelIndex)].scaler * profile.wheelRadius;
                            float dstX = otherWheelX - wheelX;
                            float dstY = otherWheelY - wheelY;
                            float distance = (float) Math.sqrt(dstX * dstX + dstY * dstY);
                            if ( distance < otherWheelSizeRadius + wheelSizeRadius ) {
                                // wheel overlaps with other wheel
                                wheelOverlapsOtherWheel = true;
                                break;
                            }
                        }
                        // Only the left, right and bottom edges are tested; the level height is
                        // not checked here.
                        boolean wheelOverlapsScreenBorder = wheelX - wheelSizeRadius < 0 ||
                                wheelX + wheelSizeRadius > width ||
                                wheelY - wheelSizeRadius < 0;
                        if ( wheelOverlapsScreenBorder || wheelOverlapsOtherWheel ) {
                            if ( wheelSizeIndex == 0 ) {
                                // didn't find a size that can be used for a wheel -> delete this point
                                pointXs.removeIndex(wheelIndex);
                                pointYs.removeIndex(wheelIndex);
                                currentWheelCount--;
                                wheelIndex--;
                                break largestWheelSizeLoop;
                            }
                            fromWheelSizeIndex = wheelSizeIndex - 1;
                        } else {
                            // Appending at index wheelIndex keeps pointTypes aligned with pointXs
                            // and pointYs.
                            pointTypes.add(wheelSizeIndex);
                            break largestWheelSizeLoop;
                        }
                    } while ( true );
                }
            }
            // Reachability pass: a wheel is reachable when some earlier wheel's rim lies within
            // maxReachableDistance of its own rim. The first unreachable wheel stores the closest
            // earlier wheel it could not reach. The flag stays set until a later reachable wheel
            // comes within reach of that stored wheel; a flag still set at the end rejects the
            // set.
            boolean nonPassablePointFound = false;
            float lastNonPassablePointX = 0;
            float lastNonPassablePointY = 0;
            float lastNonPassablePointRadius = 0;
            int highestPointIndex = 0;
            for ( int wheelIndex = 0, wheelsSize = pointXs.size; wheelIndex < wheelsSize; wheelIndex++ ) {
                float wheelX = pointXs.get(wheelIndex);
                float wheelY = pointYs.get(wheelIndex);
                float wheelRadius = wheelSizes[pointTypes.get(wheelIndex)].scaler * profile.wheelRadius;
                // Ties keep the earlier index; this wheel is used for the finishability check.
                if ( wheelY > pointYs.get(highestPointIndex) ) {
                    highestPointIndex = wheelIndex;
                }
                boolean passable = false;
                float closestUnpassableWheelX = 0;
                float closestUnpassableWheelY = 0;
                float closestUnpassableDistance = Float.MAX_VALUE;
                float closestUnpassableRadius = 0;
                // For wheelIndex 0 this loop runs zero times, so the first wheel always sets the
                // flag, storing the origin with a zero radius as the wheel to reach.
                for ( int otherWheelIndex = 0; otherWheelIndex < wheelIndex; otherWheelIndex++ ) {
                    float otherWheelX = pointXs.get(otherWheelIndex);
                    float otherWheelY = pointYs.get(otherWheelIndex);
                    float otherWheelRadius = wheelSizes[pointTypes.get(otherWheelIndex)].scaler * profile.wheelRadius;
                    float dstX = otherWheelX - wheelX;
                    float dstY = otherWheelY - wheelY;
                    float distance = (float) Math.sqrt(dstX * dstX + dstY * dstY);
                    // Rim-gap test: radii 40 and 60 with maxReachableDistance 50 put centers more
                    // than 150 apart out of reach.
                    if ( distance > wheelRadius + otherWheelRadius + profile.maxReachableDistance ) {
                        passable = false;
                        if ( !passable && closestUnpassableDistance > distance ) {
                            closestUnpassableDistance = distance;
                            closestUnpassableWheelX = otherWheelX;
                            closestUnpassableWheelY = otherWheelY;
                            closestUnpassableRadius = otherWheelRadius;
                        }
                    } else {
                        passable = true;
                        break;
                    }
                }
                // Only the first unreachable wheel since the flag was last cleared is stored;
                // later unreachable wheels keep the earlier record.
                if ( !passable ) {
                    if ( !nonPassablePointFound ) {
                        nonPassablePointFound = true;
                        lastNonPassablePointX = closestUnpassableWheelX;
                        lastNonPassablePointY = closestUnpassableWheelY;
                        lastNonPassablePointRadius = closestUnpassableRadius;
                    }
                } else {
                    if ( nonPassablePointFound ) {
                        float dstX = lastNonPassablePointX - wheelX;
                        float dstY = lastNonPassablePointY - wheelY;
                        float distance = (float) Math.sqrt(dstX * dstX + dstY * dstY);
                        if ( distance <= wheelRadius + lastNonPassablePointRadius + profile.maxReachableDistance ) {
                            nonPassablePointFound = false;
                        }
                    }
                }
            }
            if ( !nonPassablePointFound ) {
                // check that the level is finishable
                {
                    float wheelRadius = wheelSizes[pointTypes.get(highestPointIndex)].scaler * profile.wheelRadius;
                    float wheelY = pointYs.get(highestPointIndex);
                    // Rim top plus one jump and the character height must reach the level height:
                    // y 900, radius 60, reach 50 and character 20 give 1030, which is enough for
                    // height 1000 but not 1100.
                    float reachableY = wheelY + wheelRadius + profile.maxReachableDistance + profile.characterHeight;
                    if ( reachableY < height ) {
                        nonPassablePointFound = true;
                    }
                }
            }
            if ( nonPassablePointFound ) {
                // level isn't passable -> regenerate all points
                createdPointCount++;
                // Clearing all three arrays keeps them aligned for the next attempt.
                pointXs.clear();
                pointYs.clear();
                pointTypes.clear();
                continue;
            }
        } while ( pointXs.size == 0 );

        // generate wheels from points
        int wheelCount = pointTypes.size;
        Array<Level.Wheel> wheels = new Array<Level.Wheel>(wheelCount);
        // Integer division makes the denominator step by 1 every five levels, plus 0.2 per level
        // within each group, and circleOut eases the reciprocal. levelIndex 0 gives 1; levelIndex
        // 7 gives 1 / 2.4 ≈ 0.42, eased to about 0.81. The value falls as levels rise.
        float difficulty = Interpolation.circleOut.apply(1f / ((levelIndex + 5) / 5 + 0.2f * (levelIndex % 5)));
        // Rotation speed goes from 100% of the base at levelIndex 0 toward 50%: at levelIndex 3,
        // 0.25 eases to about 0.66, giving about 83%.
        float rotationDifficulty = Interpolation.circleOut.apply(1f / ((levelIndex + 1)));
        float wheelRotationSpeed = profile.baseWheelRotationSpeed * (0.5f + 0.5f * rotationDifficulty);
        // Levels 0 to 2 have no guards. After that the chance is 1 - 0.8 * difficulty, about 0.35
        // at levelIndex 7.
        float guardedWheelProb = levelIndex < 3 ? 0 : 1f - difficulty * 0.8f;
        boolean direction = MathUtils.randomBoolean();
        Array<Level.Score> scores = new Array<Level.Score>(100);
        for ( int wheelIndex = 0; wheelIndex < wheelCount; wheelIndex++ ) {
            int sizeIndex = pointTypes.get(wheelIndex);
            float wheelX = pointXs.get(wheelIndex);
            float wheelY = pointYs.get(wheelIndex);
            // The fourth argument scales the rotation value by size with ±10% jitter. The initial
            // angle is 0 to 360 degrees, and the graphic index is drawn inclusively from 0 to
            // wheelGraphicsCount - 1.
            Level.Wheel wheel = new Level.Wheel(wheelX, wheelY, wheelSizes[sizeIndex],
                    wheelSizes[sizeIndex].scaler * wheelRotationSpeed * MathUtils.random(0.9f, 1.1f),
                    direction ? 1 : -1,
                    MathUtils.randomBoolean(guardedWheelProb),
                    MathUtils.random(0f, 360f),
                    MathUtils.random(0, profile.wheelGraphicsCount - 1));
            // Directions alternate wheel by wheel, starting from the random choice above.
            direction = !direction;
            wheels.add(wheel);

            // create scores
            int scoreCount;
            // Larger sizes get more scores; any other size gets a single score.
            switch ( wheel.size ) {
                case Tiny:
                    scoreCount = 5;
                    break;
                case Small:
                    scoreCount = 6;
                    break;
                case Medium:
                    scoreCount = 7;
                    break;
                case Large:
                    scoreCount = 8;
                    break;
                default:
                    scoreCount = 1;
                    break;
            }
            // Scores are spaced evenly from straight up, on a circle 20% of the base wheel radius
            // outside the rim: a Large wheel gets eight scores 45 degrees apart.
            float angle = 360f / scoreCount;
            float currentAngle = 0;
            Vector2 tmpVector = this.tmpVector;
            for ( int scoreIndex = 0; scoreIndex < scoreCount; scoreIndex++ ) {
                // The vector is reset on each iteration because rotate changes it in place.
                tmpVector.y = wheel.size.scaler * profile.wheelRadius + profile.wheelRadius * 0.2f;
                tmpVector.x = 0;
                tmpVector.rotate(currentAngle);
                Level.Score score = new Level.Score(tmpVector.x + wheel.centerX, tmpVector.y + wheel.centerY);
                scores.add(score);
                currentAngle += angle;
            }
        }
        // clear temporary arrays
        pointXs.clear();
        pointYs.clear();
        pointTypes.clear();

        // create level
        float acidLavaDuration = profile.slowestLavaDuration
                - (profile.slowestLavaDuration - profile.fastestLavaDuration) * (1f - difficulty);
        // Lava duration is slowestLavaDuration when difficulty is 1 and moves toward
        // fastestLavaDuration as difficulty falls: difficulty 0.81 gives the slowest value minus
        // 19% of the gap.
        return new Level(levelIndex, height, acidLavaDuration, wheels, scores);
    }


    //
    // types
    //
    public final static class Profile {
        /**
         * Tuning read by generate: width bounds the level sideways, wheelRadius is scaled by each
         * size's scaler, characterHeight is added as clearance and to the finish reach, and
         * maxReachableDistance is the largest rim-to-rim gap that counts as reachable.
         */
        public float width;
        public float wheelRadius;
        public float baseHeight;
        public float characterHeight;
        public float maxReachableDistance;
        public float groundHeight;
        public float baseWheelRotationSpeed;
        public int wheelGraphicsCount;
        public float fastestLavaDuration;
        public float slowestLavaDuration;
    }
}
