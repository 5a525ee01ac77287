package com.meltevel.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;

/**
 * Builds a random level by retrying a whole layout until it passes the checks. The point buffers
 * are instance fields reused on every call, so one instance must run only one generate at a time.
 */
public final class LevelGenerator {

    public static final class Profile {

        public float width;               // width of the playground

        public float wheelRadius;         // radius of a full-size wheel (according to the graphic)

        public float characterHeight;     // height of the character

        public float maxReachableDistance; // maximum reachable distance between objects

        public float slowestLavaDuration; // duration of the lava rise from the very bottom till the top (at easiest levels)

        public float fastestLavaDuration; // duration of the lava rise from the very bottom till the top (at hardest levels)

        public float baseHeight;          // to calculate the initial height of the level

        public float baseWheelRotationSpeed;     // base wheel rotation speed

        public int   wheelGraphicsCount;  // number of wheel graphics

        public float groundHeight;        // height of the ground
    }

    final private FloatArray pointXs = new FloatArray(100);
    final private FloatArray pointYs = new FloatArray(100);
    final private IntArray pointTypes = new IntArray(100);
    final private Level.Wheel.Size[] wheelSizes = Level.Wheel.Size.values();
    final private Vector2 tmpVector = new Vector2();

    public Level generate(int levelIndex, Profile profile) {
        // define level height
        float height = profile.baseHeight + (profile.baseHeight * levelIndex) / 2;
        if (height > profile.baseHeight * 17) {
            height = profile.baseHeight * 17;
        }

        // quick references to different data portions
        float width = profile.width;
        // The grid tile comes from screen height, not from profile.wheelRadius. A 1080 px screen
        // gives about 71.3 px.
        float tileSize = Gdx.graphics.getHeight() * 0.33f * 0.2f; // size of a grid tile

        // calculate the amount of tiles on each dimension
        int tileCountX = (int) (width / tileSize) + (width % tileSize == 0 ? 0 : 1);
        int tileCountY = (int) (height / tileSize) + (height % tileSize == 0 ? 0 : 1);

        int attempt = 0;

        // quick references to the points
        FloatArray pointXs = this.pointXs;
        FloatArray pointYs = this.pointYs;

        final int SPACING_MUL = 1;

        // There is no attempt limit. The loop repeats until there is no unreachable gap and the
        // top of the level can be reached.
        outer: while (true) {
            // randomly fill the field with points, every row must have at least one point
            for (int j = 0; j < tileCountY; j++) {
                int createdInRow = 0;

                for (int i = 0; i < tileCountX; i++) {
                    if (MathUtils.randomBoolean(0.20f)) { // 20%
                        pointXs.add(i * tileSize);
                        pointYs.add(j * tileSize);

                        createdInRow++;
                    }
                }

                // A row with no random points gets one point in its middle column, so no row is
                // left empty.
                if (createdInRow == 0) {
                    pointXs.add((tileCountX / 2) * tileSize);
                    pointYs.add(j * tileSize);
                }
            }

            // now that many points were created, calculate wheel types
            IntArray pointTypes = this.pointTypes;
            Level.Wheel.Size[] wheelSizes = this.wheelSizes;
            for (int i = 0, s1 = pointXs.size; i < s1; i++) {
                // quick references
                float ax = pointXs.get(i);
                float ay = pointYs.get(i);

                // Picks a random size. On a collision the upper bound drops below the failed size.
                // If even Tiny collides, the point is dropped.
                int maxSizeIndex = wheelSizes.length - 1;

                while (true) {
                    int sizeIndex = MathUtils.random(0, maxSizeIndex);

                    // Only the new wheel's radius includes characterHeight, which leaves clearance
                    // for the character between wheels.
                    float myRadius = wheelSizes[sizeIndex].scaler * profile.wheelRadius + profile.characterHeight;

                    boolean collision = false;

                    // check against every previous element
                    for (int j = i - 1; j >= 0; j--) {
                        float bx = pointXs.get(j);
                        float by = pointYs.get(j);

                        float bRadius = wheelSizes[pointTypes.get(j)].scaler * profile.wheelRadius;

                        float dx = bx - ax;
                        float dy = by - ay;

                        float distance = (float) Math.sqrt(dx * dx + dy * dy);

                        if (distance < bRadius + myRadius) {
                            collision = true;
                            break;
                        }
                    }

                    // check the boundaries
                    if (!collision) {
                        // Only the left, right and bottom edges are checked. Points may extend
                        // above the level height.
                        if (ax - myRadius < 0 || ax + myRadius > width || ay - myRadius < 0) {
                            collision = true;
                        }
                    }

                    if (collision) {
                        if (sizeIndex == 0) {
                            pointXs.removeIndex(i);
                            pointYs.removeIndex(i);

                            // Stepping back revisits the point that shifted into this slot.
                            // pointTypes stays parallel because dropped points never got a type.
                            s1--;
                            i--;
                            break;
                        } else {
                            maxSizeIndex = sizeIndex - 1;
                        }
                    } else {
                        pointTypes.add(sizeIndex);
                        break;
                    }
                }
            }

            boolean holePresent = false;

            // brute force every element along with every other one (to detect unreachable gaps)
            float groupAX = 0;
            float groupAY = 0;
            float groupARadius = 0;
            int theHighest = 0;

            for (int i = 0, s1 = pointXs.size; i < s1; i++) {
                // quick references
                float ax = pointXs.get(i);
                float ay = pointYs.get(i);

                float myRadius = wheelSizes[pointTypes.get(i)].scaler * profile.wheelRadius;

                // Tracks the highest point for the reachability check after this loop.
                if (ay > pointYs.get(theHighest)) {
                    theHighest = i;
                }

                // find an element that my element is connected to
                boolean groupMember = false;

                float sameGroupAX = 0;
                float sameGroupAY = 0;
                float distance = Float.MAX_VALUE;
                float myHoleRadius = 0;

                for (int j = 0; j < i; j++) {
                    // quick references
                    float bx = pointXs.get(j);
                    float by = pointYs.get(j);

                    float hisRadius = wheelSizes[pointTypes.get(j)].scaler * profile.wheelRadius;

                    float dx = bx - ax;
                    float dy = by - ay;

                    float myDistance = (float) Math.sqrt(dx * dx + dy * dy);

                    // Connected when the edge-to-edge gap is at most maxReachableDistance.
                    if (myDistance <= myRadius + hisRadius + profile.maxReachableDistance * SPACING_MUL) {
                        groupMember = true;
                        break;
                    }

                    // keep the closest at hand
                    if (!groupMember) {
                        if (distance > myDistance) {
                            distance = myDistance;
                            sameGroupAX = bx;
                            sameGroupAY = by;
                            myHoleRadius = hisRadius;
                        }
                    }
                }

                // a geometrical hole found if the element is alone
                if (!groupMember) {
                    if (!holePresent) {
                        holePresent = true;
                        groupAX = sameGroupAX;
                        groupAY = sameGroupAY;
                        groupARadius = myHoleRadius;
                    }
                } else {
                    // merge groups
                    if (holePresent) {
                        float dx = groupAX - ax;
                        float dy = groupAY - ay;

                        float deltaDistance = (float) Math.sqrt(dx * dx + dy * dy);
                        if (deltaDistance <= myRadius + groupARadius + profile.maxReachableDistance * SPACING_MUL) {
                            holePresent = false;
                        }
                    }
                }
            }

            // anything wrong with the distance?
            if (!holePresent) {
                // top-most position of the character
                float highestRadius = wheelSizes[pointTypes.get(theHighest)].scaler * profile.wheelRadius;
                // The highest wheel's top, plus one jump and the character height, must reach the
                // level height.
                float topmostHeight = pointYs.get(theHighest) + highestRadius + profile.maxReachableDistance * SPACING_MUL + profile.characterHeight;

                if (topmostHeight >= height) {
                    // clean everything and return the result
                    break outer;
                }
            }

            // clean the trash and try again
            attempt++;

            // The buffers are cleared here so a retry starts empty. The success path clears them
            // after building the output.
            pointXs.clear();
            pointYs.clear();
            pointTypes.clear();
        }

        System.out.println("regen: " + attempt);

        // fill the output with proper values

        // quick references to the points
        IntArray pointTypes = this.pointTypes;

        // create wheels
        int wheelsCount = pointTypes.size;
        Array<Level.Wheel> wheels = new Array<Level.Wheel>(wheelsCount);

        // Falls from 1 toward 0 as the index grows. Index 0 gives circleOut(1) = 1. Index 7 gives
        // 1 / (2 + 0.4) = 0.417, and circleOut maps that to about 0.81.
        float levelDifficulty = Interpolation.circleOut.apply(1f / ((levelIndex + 5) / 5 + 0.2f * (levelIndex % 5)));
        float wheelDifficulty = Interpolation.circleOut.apply(1f / (levelIndex + 1));
        System.out.println("Level difficulty: " + levelDifficulty);

        // Speed ranges from the full base speed at index 0 toward half of it at high indices.
        float wheelRotationSpeed = profile.baseWheelRotationSpeed * (0.5f + 0.5f * wheelDifficulty);
        // Levels 0 to 2 have no guarded wheels. Index 3 gives about 1 - 0.8 * 0.93 = 0.26.
        float guardedChance = levelIndex < 3 ? 0 : 1 - 0.8f * levelDifficulty;
        System.out.println("Guarded chance: " + guardedChance);

        // Direction alternates in generation order, starting randomly.
        boolean alternatingBool = MathUtils.randomBoolean();

        Array<Level.Score> scores = new Array<Level.Score>(100);

        for (int i = 0; i < wheelsCount; i++) {
            int typeIndex = pointTypes.get(i);
            float x = pointXs.get(i);
            float y = pointYs.get(i);

            Level.Wheel wheel = new Level.Wheel(x, y,
                    wheelSizes[typeIndex],
                    wheelSizes[typeIndex].scaler * wheelRotationSpeed * MathUtils.random(0.9f, 1.1f),
                    alternatingBool ? 1 : -1,
                    MathUtils.randomBoolean(guardedChance),
                    MathUtils.random(0f, 360f),
                    MathUtils.random(0, profile.wheelGraphicsCount - 1));

            alternatingBool = !alternatingBool;

            // create scores
            int scoresCount = 1;
            switch (wheel.size) {
                case Tiny:   scoresCount = 5; break;
                case Small:  scoresCount = 6; break;
                case Medium: scoresCount = 7; break;
                case Large:  scoresCount = 8; break;
            }

            float spacing = 360f / scoresCount;
            float angle = 0;

            for (int j = 0; j < scoresCount; j++) {
                // Reset on every pass because rotate changes tmpVector in place. The ring radius
                // is the wheel radius plus 20% of a full wheel radius.
                tmpVector.y = wheel.size.scaler * profile.wheelRadius + profile.wheelRadius * 0.2f;
                tmpVector.x = 0;
                tmpVector.rotate(angle);

                Level.Score score = new Level.Score(tmpVector.x + wheel.centerX, tmpVector.y + wheel.centerY);
                scores.add(score);

                angle += spacing;
            }

            wheels.add(wheel);
        }

        // clear the trash
        pointXs.clear();
        pointYs.clear();
        pointTypes.clear();

        // find the lava duration
        float lavaDuration = profile.slowestLavaDuration - (profile.slowestLavaDuration - profile.fastestLavaDuration) * (1 - levelDifficulty);
        System.out.println("Lava duration: " + lavaDuration);

        // return generated level
        return new Level(levelIndex, height, lavaDuration, wheels, scores);
    }

}
