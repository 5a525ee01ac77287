/*
 * Scrolling backdrop built from random tiles: a translucent background column plus matching left
 * and right side columns. begin rebuilds both groups for a level height, tiling from the bottom so
 * that no tile repeats the one before it. setScrollPosition then moves the groups, the background
 * at a quarter of the scroll so it trails the sides. Each group keeps a culling area the size of
 * this actor that follows the visible window. setSize must run before begin, since the culling
 * areas and the tile placement read the width.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import galmetia.GroupExt;
import galmetia.SpriteActor;

import mivario.App;
import mivario.Assets;

public final class BackgroundPattern extends GroupExt {

    private static final float BackgroundScrollReduction = 4f;

    private Assets.Environment environment;

    private final GroupExt backgroundPatternGroup = new GroupExt();
    private final GroupExt sidePatternGroup = new GroupExt();

    private final App app;

    public BackgroundPattern(App app) {
        this.app = app;

        setTransform(false);
        backgroundPatternGroup.setTransform(false);
        sidePatternGroup.setTransform(false);

        backgroundPatternGroup.getColor().a = 0.6f;

        backgroundPatternGroup.setCullingArea(new Rectangle());
        sidePatternGroup.setCullingArea(new Rectangle());

        addActor(backgroundPatternGroup);
        addActor(sidePatternGroup);
    }

    public void begin(Assets.Environment environment, float height, float groundHeight) {
        this.environment = environment;

        // Returns both culling areas to the unscrolled position before the groups are refilled.
        backgroundPatternGroup.getCullingArea().setPosition(0, 0);
        sidePatternGroup.getCullingArea().setPosition(0, 0);

        backgroundPatternGroup.clear();
        sidePatternGroup.clear();

        fillBackgrounds(height);
        fillSides(groundHeight, height);
    }

    private void fillBackgrounds(float height) {
        int previousBackgroundRegionIndex = -1;

        float unfilledBackgroundsHeight = height;
        // Stacks tiles upward from y 0 until their summed height reaches height, so the last tile
        // may reach past it. The loop ends only if every tile has a positive height.
        while (unfilledBackgroundsHeight > 0) {
            SpriteActor part = SpriteActor.Pooled.obtain();

            previousBackgroundRegionIndex = getDifferentRandomNumber(previousBackgroundRegionIndex, 0, environment.pattern.length-1);
            part.setRegion(environment.pattern[previousBackgroundRegionIndex]);
            part.setPosition(0, height - unfilledBackgroundsHeight);
            backgroundPatternGroup.addActor(part);

            unfilledBackgroundsHeight -= part.getHeight();
        }

        backgroundPatternGroup.setSize(getWidth(), height);
    }

    private void fillSides(float y, float height) {
        int previousSideRegionIndex = -1;

        float unfilledSidesHeight = height;
        // Side columns start at groundHeight. Left and right tiles share one index, so each row
        // uses a matching pair, and the right tile sits flush with the right edge.
        while (unfilledSidesHeight > 0) {
            SpriteActor left = SpriteActor.Pooled.obtain();
            SpriteActor right = SpriteActor.Pooled.obtain();

            previousSideRegionIndex = getDifferentRandomNumber(previousSideRegionIndex, 0, app.assets().leftSidePattern.length-1);
            left.setRegion(app.assets().leftSidePattern[previousSideRegionIndex]);
            left.setPosition(0, height - unfilledSidesHeight + y);

            right.setRegion(app.assets().rightSidePattern[previousSideRegionIndex]);
            right.setPosition(getWidth() - right.getWidth(), left.getY());

            sidePatternGroup.addActor(left);
            sidePatternGroup.addActor(right);

            unfilledSidesHeight -= left.getHeight();
        }

        sidePatternGroup.setSize(getWidth(), height);
    }

    public void setScrollPosition(float scrollPosition) {
        // A scroll of 400 moves the background down 100 and the sides down 400.
        backgroundPatternGroup.setY(-scrollPosition / BackgroundScrollReduction);
        sidePatternGroup.setY(-scrollPosition);

        // A group moved down by d sees the screen at y = d in its own coordinates, so its culling
        // area is shifted up by the same amount.
        backgroundPatternGroup.getCullingArea().y = -backgroundPatternGroup.getY();
        sidePatternGroup.getCullingArea().y = -sidePatternGroup.getY();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        backgroundPatternGroup.getCullingArea().setSize(width, height);
        sidePatternGroup.getCullingArea().setSize(width, height);
    }

    /**
     * Returns a number in [min, max] that differs from lastRandomNumber, or any number when
     * lastRandomNumber is -1 or the range holds one value. With two values it alternates, and at
     * either end the draw excludes that end. Inside the range, a repeat moves one step down or up,
     * which stays in range; for example, range 0..3 with last 2 and a draw of 2 gives 1 or 3.
     */
    private int getDifferentRandomNumber(int lastRandomNumber, int min, int max) {
        int currentRandomNumber;

        final int diff = max - min;

        if (lastRandomNumber == -1 || diff == 0) {
            currentRandomNumber = MathUtils.random(min, max);
        } else {
            if (diff == 1) {
                currentRandomNumber = lastRandomNumber == min? max: min;
            } else {
                if (lastRandomNumber == min) {
                    currentRandomNumber = MathUtils.random(min + 1, max);
                } else if (lastRandomNumber == max) {
                    currentRandomNumber = MathUtils.random(min, max - 1);
                } else {
                    currentRandomNumber = MathUtils.random(min, max);
                    if (currentRandomNumber == lastRandomNumber) {
                        currentRandomNumber += MathUtils.randomBoolean() ? -1 : 1;
                    }
                }
            }
        }

        return currentRandomNumber;
    }
}
