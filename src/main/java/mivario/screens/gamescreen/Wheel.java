/*
 * Pooled scene actor that draws one rotating gear and an optional guard block riding on it. init
 * sets up both sprites from a Level.Wheel record and the environment's gear regions, then starts
 * the same endless rotation on each, so the guard turns in step with the gear around the wheel's
 * centre. reset clears those rotations when the instance goes back to the pool.
 */
package mivario.screens.gamescreen;

import com.badlogic.gdx.utils.Pool;

import galmetia.GroupExt;
import galmetia.SpriteActor;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

import mivario.App;
import mivario.Assets;

public class Wheel extends GroupExt implements Pool.Poolable {
//region Fields
    private final App app;

    private final SpriteActor wheel     = new SpriteActor();
    private final SpriteActor guard     = new SpriteActor();
//endregion

    public Wheel(App app)
    {
        this.app = app;
        setTransform(false);

        addActor(wheel);
        addActor(guard);
    }

    public void init(Level.Wheel wheelData, Assets.Environment environment)
    {
        // The modulo wraps the graphic index into the environment's gear array; for example, index
        // 7 with 5 gears picks region 2.
        wheel.setRegion(environment.gears[wheelData.wheelGraphicIndex % environment.gears.length]);
        wheel.setSizeScale(wheelData.size.scaler);
        wheel.setOrigin(wheel.getWidth() / 2, wheel.getHeight() / 2);
        setSize(wheel.getWidth(), wheel.getHeight());

        guard.setRegion(app.assets().gearBlockRegion);
        guard.setSizeScale(wheelData.size.scaler);
        // The origin is at the guard's bottom-right corner, and the next line places that corner
        // at the wheel centre, so the guard swings around the same pivot as the wheel.
        guard.setOrigin(guard.getWidth(), 0);
        guard.setPosition(getWidth() / 2 - guard.getWidth(), getHeight() / 2);
        guard.setVisible(wheelData.guarded);

        // Both sprites get the same period and direction, which keeps the guard lined up with the
        // gear; directionMul sets the sign of each 360-degree turn.
        wheel.addStep(Steps.repeat(ActorSteps.rotateBy(360 * wheelData.directionMul, wheelData.rotationDuration360)));
        guard.addStep(Steps.repeat(ActorSteps.rotateBy(360 * wheelData.directionMul, wheelData.rotationDuration360)));
    }

    public boolean hasGuard()
    {
        return guard.isVisible();
    }

    public SpriteActor getGuard()
    {
        return guard;
    }

    public float getWheelRotation()
    {
        return wheel.getRotation();
    }

    @Override
    public void reset()
    {
        wheel.clearActions();
        guard.clearActions();
    }
}
