/*
 * Builds a full-screen promotional overlay from a texture atlas and a looping skeleton animation,
 * and keeps a persistent count of how often it has been shown. A caller checks isActive and
 * shouldShow, then adds the group to a stage. setParent slides it in from below and counts the
 * show, and the overlay is disabled for good after maxShowTimes shows or once the binding reports
 * the app installed. Releasing a tap outside the close button opens the store link and arms
 * resume, which removes the overlay on return. dispose releases the atlas.
 */
package com.meltevel.ad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;

@SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
public final class ArenaBlobsAd extends Group implements Disposable {

	public static final String packageName = "com.meltevel.arenablobs";
	public static final String clickURL = "market://details?id=com.meltevel.arenablobs";
	/**
	 * Once the stored count reaches this value, setParent writes active=false, so isActive returns
	 * false in every later run.
	 */
	public static final int maxShowTimes = 5;

	private final AdSpriteActor background = new AdSpriteActor();
	private final AdSpriteActor closeButton = new AdSpriteActor();
	private final AdSpriteActor playButton = new AdSpriteActor();
	private final AdSkeletonActor animation = new AdSkeletonActor();
	private final Actor clickActor = new Actor();

	private final TextureAtlas atlas;
	private final AdSecurePreferences preferences;
	/**
	 * Kept only in memory: resume clears it after a long absence, and a new instance starts true
	 * again.
	 */
	private boolean thisRunActive = true;
	private int showTimes;

	private final AdOrientation orientation;
	private final ArenaBlobsBinding binding;

	private boolean monitoringResume;
	private long clickTime;

	/**
	 * Parity counter read by shouldShow.
	 */
	private int iterator;

	public ArenaBlobsAd(final ArenaBlobsBinding binding, AdOrientation orientation) {
		this.binding = binding;
		this.orientation = orientation;

		preferences = new AdSecurePreferences("runchk");
		showTimes = preferences.getInteger("showTimes", 0);

		setTransform(false);

		AdResolution resolution = AdResolution.resolve(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), AdResolution.DEFAULT_LIST);
		atlas = new TextureAtlas(Gdx.files.internal("arenablobsad/textures/" + resolution.name + "/Ad/Ad.atlas"));
		AdRegionFetcher fetcher = new AdRegionFetcher(atlas, resolution.getScale());
		background.setRegion(fetcher.fetch(orientation.backgroundTextureName));
		playButton.setRegion(fetcher.fetch("Play"));
		closeButton.setRegion(fetcher.fetch("Close"));

		AdSkeletonJson skeletonJson = new AdSkeletonJson(atlas);
		skeletonJson.setScale(AdResolution.XHDPI.getScale());
		AdSkeletonData skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal("arenablobsad/animations/AdAnimation.json"));
		animation.setRenderer(new AdSkeletonRenderer());
		animation.setSkeleton(new AdSkeleton(skeletonData));

		AdSkeletonAnimation skeletonAnimation = new AdSkeletonAnimation();
		skeletonAnimation.setAnimation(skeletonData.getAnimations().first());
		skeletonAnimation.setPlayback(new AdPlayback().addLoop());
		animation.setAnimation(skeletonAnimation);

		// Adding order sets both drawing and hit order. clickActor lies above the art and spans
		// the whole group, so it takes taps anywhere, while closeButton is added last to sit above
		// clickActor and get its own taps.
		addActor(background);
		addActor(animation);
		addActor(playButton);
		addActor(clickActor);
		addActor(closeButton);

		// A centred origin makes the press scaling shrink the button around its middle.
		playButton.setOrigin(playButton.getWidth()/2.0f, playButton.getHeight()/2.0f);
		// Runs the layout override below, so it must come after the regions have given the sprites
		// their sizes.
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// If the app is already installed at construction, the deactivation is written at once.
		if(binding.isInstalled()) {
			preferences.putBoolean("active", false);
			preferences.flush();
		}

		closeButton.addListener(new AdTouchListener() {
			@Override public void touched() {
				remove();
			}
		});

		clickActor.addListener(new AdTouchListener() {

			@Override
			public void touched() {
				playButton.clearActions();
				playButton.addAction(AdSteps.action(AdActorSteps.scaleTo(0.75f, 0.75f, 0.2f, Interpolation.circleOut)));
			}

			@Override
			public void untouched() {
				playButton.clearActions();
				playButton.addAction(AdSteps.action(AdSteps.sequence(
					AdActorSteps.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.swingOut),
					AdSteps.run(new Runnable() {
						@Override
						public void run() {
							clickTime = System.currentTimeMillis();
							monitoringResume = true;
							Gdx.net.openURI(clickURL);
						}
					})
				)));
			}

		});
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		clickActor.setSize(width, height);

		// The background is only ever shrunk, never enlarged. For example, 1000x600 fitted into
		// 800x800 scales by 0.8 to 800x480.
		if(background.getWidth() > width || background.getHeight() > height) {
			Vector2 backgroundSize = Scaling.fit.apply(background.getWidth(), background.getHeight(), width, height);
			background.setSize(backgroundSize.x, backgroundSize.y);
		}

		background.setPosition(width/2.0f - background.getWidth()/2.0f, height/2.0f - background.getHeight()/2.0f);
		// Only 90% of the close button's width and height is subtracted, so 10% of it overhangs
		// the background's top-right corner.
		closeButton.setPosition(background.getX() + background.getWidth() - closeButton.getWidth()*0.9f, background.getY() + background.getHeight() - closeButton.getHeight()*0.9f);

		if(orientation == AdOrientation.PORTRAIT) {
			playButton.setPosition(background.getX() + background.getWidth()/2.0f - playButton.getWidth()/2.0f, background.getY() + background.getHeight()/2.0f - playButton.getHeight()/2.0f);
			animation.setPosition(background.getX() + background.getWidth()*0.35f, background.getY() + background.getHeight()*0.16f);
		} else {
			playButton.setPosition(background.getX() + background.getWidth()*0.7f - playButton.getWidth()/2.0f, background.getY() + background.getHeight()*0.4f - playButton.getHeight()/2.0f);
			animation.setPosition(background.getX() + background.getWidth()*0.2f, background.getY() + background.getHeight()*0.26f);
		}
	}

	@Override
	public void setParent(Group parent) {
		super.setParent(parent);

		if(parent != null) {
			// Starts one group height below, then after a 0.3 s delay slides to y=0 over 0.3 s.
			setY(-getHeight());

			clearActions();
			addAction(AdSteps.action(AdSteps.delay(0.3f, AdActorSteps.yTo(0.0f, 0.3f, Interpolation.pow2Out))));

			// Each time the overlay is attached, the count goes up and is flushed immediately.
			showTimes++;

			preferences.putInteger("showTimes", showTimes);

			if(showTimes >= maxShowTimes) {
				preferences.putBoolean("active", false);
			}

			preferences.flush();
		}
	}

	public boolean isActive() {
		return !binding.isInstalled() && preferences.getBoolean("active", true) && thisRunActive;
	}

	public boolean shouldShow() {
		// Returns true on the 1st, 3rd, 5th call and so on, so every other opportunity is allowed.
		boolean show = (iterator%2 == 0);
		iterator++;
		return show;
	}

	public void resume() {
		// Acts only once after a click, because the flag is cleared straight away.
		if(monitoringResume) {
			monitoringResume = false;

			long backTime = System.currentTimeMillis();

			// Away from the app for long after the click: stop showing the ad for this run
			if(backTime - clickTime > 12000) {
				thisRunActive = false;
			}

			if(binding.isInstalled()) {
				preferences.putBoolean("active", false);
				preferences.flush();
			}

			// The overlay is removed on return whether or not the absence was long.
			remove();
		}
	}

	@Override
	public void dispose() {
		preferences.flush();
		atlas.dispose();
	}

}
