package com.we.wheels.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.we.utils.TextureRegionExt;
import com.we.wheels.App;

/**
 * Draws a rising acid layer whose height grows at a constant rate up to a cap. begin sets the rate
 * and cap, act advances the height while not paused, and draw paints a textured surface strip at
 * the top with a tinted solid block filling the space below it.
 */
public final class Acid extends Group
{
    private final TextureRegionExt acid;
    private final TextureRegionExt block;

    private final Color acidColor = new Color();

    private boolean paused;
    private float pxPerSecond;
    private float maxHeight;

    public Acid(App app)
    {
        acid = app.assets.acid;
        block = app.assets.block;

        // Converts the packed RGB value into the tint used for the solid body below the surface
        // strip; alpha is then forced to fully opaque.
        Color.rgb888ToColor(acidColor, 0x3A7922);
        acidColor.a = 1.0f;
    }

    public void pause()
    {
        paused = true;
    }

    public void resume()
    {
        paused = false;
    }

    public void begin(float time, float height)
    {
        // Example: begin(4, 800) gives 200 px per second, so from height 0 the acid reaches 800
        // after 4 seconds. The current height itself is not reset here.
        pxPerSecond = height / time;
        maxHeight = height;
    }

    @Override
    public void act(float delta)
    {
        if(!paused)
        {
            super.act(delta);

            // While paused, both the child actions and the growth stop. The clamp keeps the height
            // between 0 and maxHeight.
            setHeight(MathUtils.clamp(getHeight() + pxPerSecond * delta, 0, maxHeight));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);

        final float acidH = acid.getPrefHeight();
        final float acidY = getTop() - acidH;
        final float acidT = acidY + acidH;
        // acidT equals the group's top; the surface strip is drawn once any part of it could be at
        // or above y 0.
        if(acidT >= 0)
        {
            batch.draw(acid, 0, acidY, getWidth(), acidH);
        }
        // This is true only when the strip's bottom (acidY) is above 0, which leaves room for the
        // solid block from 0 up to acidY.
        if(acidT > acidH)
        {
            Color prev = batch.getColor().cpy();
            // The previous batch color is copied and restored afterwards, so the block tint does
            // not leak into later draws.
            batch.setColor(acidColor.r, acidColor.g, acidColor.b, color.a*parentAlpha);
            batch.draw(block, 0, 0, getWidth(), acidY);
            batch.setColor(prev);
        }
    }
}
