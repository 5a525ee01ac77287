/*
 * Poolable group of a spinning cog and an optional guard that turns with it; init configures both
 * sprites and starts their rotations, and reset stops them before reuse.
 */
package com.meltevel.wheels.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.steps.Steps;
import com.meltevel.utils.steps.scene.ActorSteps;
import com.meltevel.wheels.App;
import com.meltevel.wheels.Assets;

public class Wheel extends Group implements Pool.Poolable {
	
	public final SpriteActor wheel;
	public final SpriteActor guard;
	
	public Wheel() {
		wheel = new SpriteActor();
		guard = new SpriteActor();
		setTransform(false);
		addActor(wheel); addActor(guard);
	}

	public void init(App app, float scale, float rotationSpeed, boolean guarded, int rotationDirection, int wheelID, Assets.Environment environment) {
		// Cycles through the environment's cogs, so wheelID 7 with 3 cogs gives cog 1.
		int cogID = wheelID % environment.cogs.length;
		wheel.setRegion(environment.cogs[cogID]);
		wheel.setSizeScale(scale);
		wheel.setOrigin(wheel.getWidth() / 2f, wheel.getHeight() / 2f);
		setSize(wheel.getWidth(), wheel.getHeight());
		guard.setRegion(app.assets.cogBlock);
		guard.setSizeScale(scale);
		// The guard pivots on its bottom-right corner, which is placed at the wheel's centre, so
		// it circles that centre.
		guard.setOrigin(guard.getWidth(), 0f);
		guard.setPosition(getWidth() / 2f - guard.getWidth(), getHeight() / 2f);
		guard.setVisible(guarded);
		wheel.addAction(Steps.action(Steps.repeat(ActorSteps.rotateBy(rotationDirection * 360f, rotationSpeed))));
		guard.addAction(Steps.action(Steps.repeat(ActorSteps.rotateBy(rotationDirection * 360f, rotationSpeed))));
	}

	@Override
	public void reset() {
		wheel.clearActions();
		// Clearing keeps a reused wheel from stacking a second endless rotation on top of the old
		// one.
		guard.clearActions();
	}
}
