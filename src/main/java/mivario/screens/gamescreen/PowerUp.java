/*
 * Places a power-up sprite above the last wheel and moves it with repeating steps: a sideways sway
 * and a slow fall through the level height. pause and resume stop and continue this motion.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

import galmetia.SpriteActor;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

public final class PowerUp extends SpriteActor {
    //
    // const
    //
    private static final float MovementXDuration = 2;
    private static final float MovementYDuration = 13;
    //
    // members
    //
    public boolean paused;

    //
    // api
    //

    public void pause () {
        paused = true;
    }

    public void resume () {
        paused = false;
    }

    public void init (float lastWheelY, float levelHeight) {
        clearActions();
        // The sway is one sixth of the screen width. Start x falls between the sprite width and
        // 0.9 of the screen width minus the sway, so the sway's far end stays inside 0.9 of the
        // screen: width 600 with a 50-wide sprite starts from 50 to 440.
        float moveX = Gdx.graphics.getWidth() / 6;
        // Starts 20% above the last wheel's y, plus its own height.
        setY(1.2f * lastWheelY + getHeight());
        setX(MathUtils.random(Gdx.graphics.getWidth() * 0.9f - moveX - getWidth()) + getWidth());
        addStep(Steps.repeat(Steps.sequence(
                ActorSteps.moveBy(moveX, 0, MovementXDuration, Interpolation.pow2),
                ActorSteps.moveBy(-moveX, 0, MovementXDuration, Interpolation.pow2))));
        // Falls one full level height every 13 seconds, again and again.
        addStep(Steps.repeat(ActorSteps.moveBy(0, -levelHeight, MovementYDuration)));
    }

    //
    // lifecycle
    //
    @Override public void act (float delta) {
        // Returning before super.act halts the base class's per-frame work, including step
        // progress, while paused.
        if ( paused ) {
            return;
        }
        super.act(delta);
    }
}
