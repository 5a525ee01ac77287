/*
 * A poolable cog actor. init sizes the wheel sprite from a cog region and a scale, then places an
 * optional guard so that its bottom-right corner sits at the wheel centre. Both sprites then spin
 * endlessly about that same point, with rotDir's sign setting the direction, and reset clears
 * those rotations before reuse.
 */
package com.we.wheels.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.we.utils.SpriteActor;
import com.we.utils.steps.Steps;
import com.we.utils.steps.scene.ActorSteps;
import com.we.wheels.App;

public class Wheel extends Group implements Pool.Poolable {

	public final SpriteActor wheel = new SpriteActor();
	public final SpriteActor guard = new SpriteActor();

	public Wheel() {
		setTransform(false);
		addActor(wheel);
		addActor(guard);
	}

	public void init(App app, float scale, float rotationSpeed, boolean hasGuard, int rotDir, int index) {
		{
			wheel.setRegion(app.assets.cogs[index]);
			wheel.setSizeScale(scale);
			wheel.setOrigin(wheel.getWidth()/2.0f, wheel.getHeight()/2.0f);
			
			setSize(wheel.getWidth(), wheel.getHeight());
		}{
			guard.setRegion(app.assets.cogBlock);
			guard.setSizeScale(scale);
			guard.setOrigin(guard.getWidth(), 0.0f);
			guard.setPosition(getWidth()/2.0f - guard.getWidth(), getHeight()/2.0f);
			guard.setVisible(hasGuard);
		}{
			wheel.addAction(Steps.action(Steps.repeat(ActorSteps.rotateBy(360.0f * rotDir, rotationSpeed))));
			guard.addAction(Steps.action(Steps.repeat(ActorSteps.rotateBy(360.0f * rotDir, rotationSpeed))));
		}
	}

	@Override
	public void reset() {
		// The regions and sizes stay as they were, so init must run again before the wheel is
		// reused.
		wheel.clearActions();
		guard.clearActions();
	}
}
