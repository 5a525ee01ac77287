/*
 * Shows the centered logo while the app's white interpolation is held at 1. After half a second it
 * builds Assets, then fades both the logo alpha and the white interpolation from 1 to 0 over half
 * a second. When the fades end it disposes the logo atlas, detaches itself and hands the assets to
 * app.init.
 */
package com.meltevel.wheels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.meltevel.utils.RegionFetcher;
import com.meltevel.utils.SpriteActor;
import com.meltevel.utils.steps.FloatStep;
import com.meltevel.utils.steps.Steps;
import com.meltevel.utils.steps.scene.ActorSteps;

public final class LoadingScreen extends Group {

	private final App app;
	private final TextureAtlas logoAtlas;
	private final SpriteActor logo = new SpriteActor();
	/**
	 * Passes each tweened value to app.setWhiteInterpolation.
	 */
	private final FloatStep.Listener listener = new FloatStep.Listener() {
		@Override
		public void onChange(FloatStep floatStep, float value) {
			app.setWhiteInterpolation(value);
		}
	};
	/**
	 * Null until the delayed step builds it, and only the final step reads it.
	 */
	private Assets assets;
	
	public LoadingScreen(final App app) {
		this.app = app;
		logoAtlas = new TextureAtlas(Gdx.files.internal("textures/" + app.resolution.getName() + "/Logo/Logo.atlas"));
		logo.setRegion(new RegionFetcher(logoAtlas, app.resolution.getScale()).fetch("Logo"));
		
		addActor(logo);
		
		app.setWhiteInterpolation(1f);

		addAction(Steps.action(Steps.delay(0.5f, Steps.run(new Runnable() {
			@Override
			public void run() {
				assets = new Assets(app.resolution);
				// Reset straight after the synchronous Assets construction inside this step.
				app.deltaTime.reset();

				logo.addAction(Steps.action(ActorSteps.alphaTo(0f, 0.5f, Interpolation.pow2Out)));
				
				addAction(Steps.action(Steps.sequence(Steps._float(1f, 0f, 0.5f, Interpolation.pow2Out, listener), Steps.run(new Runnable() {
					@Override
					public void run() {
						// Disposed only here, after both fades have ended, because the logo draws
						// from this atlas until then.
						logoAtlas.dispose();
						LoadingScreen.this.remove();
						app.init(assets);
					}
				}))));
			}
		}))));

		// The group is sized before any action runs, so the centering below sees the full screen
		// size.
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		logo.setPosition(getWidth()/2f - logo.getWidth()/2f, getHeight()/2f - logo.getHeight()/2f);
	}
	

}
