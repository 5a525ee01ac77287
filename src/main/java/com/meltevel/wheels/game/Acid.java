/*
 * Rising acid as a scene2d group: after begin sets a rate, each unpaused act raises its height
 * toward maxHeight, and draw paints a surface strip at the top with a solid tinted fill below.
 * Before begin the rate is zero, so the acid never grows.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.meltevel.utils.TextureRegionExt;
import com.meltevel.wheels.App;

public final class Acid extends Group {
    private final Color acidColor = new Color();
    private final TextureRegionExt acid, block;
    private float pxPerSecond, maxHeight;
    private boolean paused;

    public Acid(App app) {
        acid = app.assets.acid;
        block = app.assets.block;
        Color.rgb888ToColor(acidColor, 0x3a7922);
        acidColor.a = 1f;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void begin(float duration, float maxHeight) {
        // The acid climbs one full screen height in duration seconds, e.g. 800 px over 20 s gives
        // 40 px/s, and maxHeight still caps it.
        this.pxPerSecond = Gdx.graphics.getHeight() / duration;
        this.maxHeight = maxHeight;
    }

    @Override
    public void act(final float delta) {
        if(!paused) {
            super.act(delta);

            setHeight(MathUtils.clamp(getHeight() + (pxPerSecond * delta), 0f, maxHeight));
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        final Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        final float acidH = acid.getPrefHeight();
        final float acidY = getTop() - acidH;
        final float acidT = acidY + acidH;
        if(acidT >= 0f)
            batch.draw(acid, 0f, acidY, getWidth(), acidH);

        if (acidT > acidH) {
            // The batch's color object is changed by the next setColor, so it is copied to keep a
            // snapshot to restore.
            final Color prev = batch.getColor().cpy();
            batch.setColor(acidColor.r, acidColor.g, acidColor.b, color.a * parentAlpha);
            batch.draw(block, 0f, 0f, getWidth(), acidY);
            batch.setColor(prev);
        }
    }
}
