/*
 * Splash actor that shows a centered logo and builds Assets behind it. After half a second it
 * builds Assets, then fades the logo and the group for half a second. It then disposes the logo
 * atlas, removes itself from the stage, and passes the assets to the listener. The steps run in
 * sequence, so the listener fires only after both fades.
 */
package mivario;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;

import galmetia.GroupExt;
import galmetia.SpriteActor;
import galmetia.resources.TextureRegionExt;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

public final class Loader extends GroupExt
{
	public static interface Listener
	{
		public void onLoaded(Assets assets);
	}

	private final App app;		
	private final TextureAtlas logoAtlas;
	private final SpriteActor logo = new SpriteActor();
	private Assets assets;

	public Loader(final App app, final Listener listener)
	{
		this.app = app;		
		setTransform(false);

		// The logo comes from its own atlas, separate from Assets, and the last step disposes it.
		logoAtlas = new TextureAtlas(Gdx.files.internal("textures/" + app.resolution().name + "/Logo.ignore/Logo.ignore.atlas"));
		TextureRegion tex = logoAtlas.findRegion("Logo");
		// The logo is scaled so its longer side fills the screen's longer side.
		logo.setRegion(new TextureRegionExt(tex, getRegionScaleMax(tex)));

		addStep
		(
			Steps.sequence
			(
				Steps.delay(0.5f),

				Steps.run
				(
					new Runnable()
					{
						@Override
						public void run()
						{
							assets = new Assets(app.resolution());
							app.deltaTime.reset();

							// The logo fade is added to the logo itself, so it runs alongside the
							// group fade in the next step rather than before it.
							logo.addStep(ActorSteps.alphaTo(0, 0.5f, Interpolation.pow2Out));
						}
					}
				),

				ActorSteps.alphaTo(0, 0.5f, Interpolation.pow2Out),

				Steps.run
				(
					new Runnable()
					{
						@Override
						public void run()
						{
							logoAtlas.dispose();
							remove();
							// The listener runs after the atlas is disposed and the loader
							// removed, so the logo textures must not be used once assets arrive.
							listener.onLoaded(assets);
						}
					}
				)
			)
		);

		addActor(logo);
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);

		// Centers the logo; the constructor calls this after the logo region is set, so its size
		// is known.
		logo.setPosition
		(
			width / 2 - logo.getWidth() / 2, 
			height / 2 - logo.getHeight() / 2
		);
	}

	/**
	 * For example, a 1920x1080 screen and a 512x256 region give 1920 / 512 = 3.75.
	 */
	private float getRegionScaleMax(TextureRegion region)
	{
		int gdxWidth = Gdx.graphics.getWidth();
		int gdxHeight = Gdx.graphics.getHeight();
		int gdxMax = gdxWidth > gdxHeight ? gdxWidth : gdxHeight;

		int regionWidth = region.getRegionWidth();
		int regionHeight = region.getRegionHeight();
		int regionMax = regionWidth > regionHeight ? regionWidth : regionHeight;

		return gdxMax / (float)regionMax;
	}

}
