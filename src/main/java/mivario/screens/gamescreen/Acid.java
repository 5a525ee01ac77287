/*
 * Rising acid layer. begin sets a speed and a ceiling, act grows the actor's height each frame
 * unless paused, and draw paints a textured surface strip at the top with a tinted solid block
 * beneath it. reset sets height and speed to zero, which makes isBegun false again.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;

import galmetia.ActorExt;
import galmetia.resources.TextureRegionExt;

import mivario.App;

public final class Acid extends ActorExt {

    private final Color acidColor = new Color();
    private final TextureRegionExt acid;
    private final TextureRegionExt block;

    private float maxHeight;
    private float pxPerSecond;

    private boolean paused;

    public Acid(App app) {
        acid = app.assets().acidRegion;
        block = app.assets().blockRegion;

        Color.rgb888ToColor(acidColor, 0xFBB040);
        acidColor.a = 1f;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void reset() {
        setHeight(0);

        pxPerSecond = 0;
    }

    public void begin(float duration, float height) {
        // The speed is chosen so the acid would rise the full screen height in duration seconds.
        // For example, an 800 px screen and 20 s give 40 px/s. act then stops the height at
        // maxHeight.
        pxPerSecond = Gdx.graphics.getHeight() / duration;
        this.maxHeight = height;
    }

    public boolean isBegun() {
        return pxPerSecond > 0;
    }

    @Override
    public void act(float delta) {
        // Returns before super.act, so attached actions also stop while paused.
        if (paused)
            return;

        super.act(delta);

        setHeight(MathUtils.clamp(getHeight() + pxPerSecond * delta, 0, maxHeight));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float w = getWidth();

        Color color = getColor();

        final float acidHeight = acid.getHeight();
        float backgroundY = getTop() - acidHeight;

        if (backgroundY + acidHeight >= 0) {
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            batch.draw(acid, 0, backgroundY, w, acidHeight);
        }

        // This is true only when backgroundY > 0, that is, when the top is above the strip's
        // height. For example, a top of 300 and a strip of 50 give a block from 0 to 250.
        if (backgroundY + acidHeight > acidHeight) {
            batch.setColor(acidColor.r, acidColor.g, acidColor.b, color.a * parentAlpha);
            batch.draw(block, 0, 0, w, backgroundY);
        }
    }
}
