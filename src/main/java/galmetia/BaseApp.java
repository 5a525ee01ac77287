/*
 * Takes the platform's services from a Backend when constructed, and builds everything that needs
 * Gdx only in create(): a stage in screen pixels that receives input, the asset resolution picked
 * from the screen size, and the screen manager on that stage. Each frame, render() smooths the
 * delta, clears to black, and acts and draws the stage with the smoothed time. resize() and
 * dispose() use the stage and screen manager, so they rely on create() having run first.
 */
package galmetia;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import galmetia.resources.Resolution;
import galmetia.resources.ResolutionResolver;
import galmetia.thirdparty.AnalyticsInterface;
import galmetia.thirdparty.GamesInterface;
import galmetia.thirdparty.InAppPurchasesInterface;
import galmetia.thirdparty.InterstitialInterface;
import galmetia.thirdparty.ShareInterface;

/**
 * The app: the platform's services, a stage in screen pixels that takes the input, its screens,
 * and the resolution of the assets. Nothing touches Gdx before create().
 */
public abstract class BaseApp implements ApplicationListener {

	public final GamesInterface games;
	public final InterstitialInterface interstitial;
	public final ShareInterface share;
	public final InAppPurchasesInterface inAppPurchases;
	public final AnalyticsInterface analytics;
	/** The time each frame acts, smoothed over 5 frames. */
	public final DeltaTime deltaTime = new DeltaTime(5);

	protected Stage stage;
	protected ScreenManager screenManager;
	private Resolution resolution;

	/**
	 * The services are read once here, so later set calls on the Backend do not reach this app.
	 */
	protected BaseApp(Backend backend) {
		games = backend.games;
		interstitial = backend.interstitial;
		share = backend.share;
		inAppPurchases = backend.inAppPurchases;
		analytics = backend.analytics;
	}

	@Override
	public void create() {
		stage = new Stage(new ScreenViewport());
		Gdx.input.setInputProcessor(stage);
		// Catching the back key sends it to the stage instead of leaving it to the platform.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		resolution = new ResolutionResolver().resolve(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Resolution.SUPPORTED);
		screenManager = new ScreenManager(stage);
	}

	@Override
	public void resize(int width, int height) {
		// Passing true centres the camera, so stage point 0,0 stays at the screen's bottom-left
		// corner.
		stage.getViewport().update(width, height, true);
		screenManager.resize(width, height);
	}

	@Override
	public void render() {
		deltaTime.update();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Actors get the smoothed delta, not the raw frame time.
		stage.act(deltaTime.get());
		stage.draw();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	public Stage stage() {
		return stage;
	}

	public ScreenManager screenManager() {
		return screenManager;
	}

	public Resolution resolution() {
		return resolution;
	}

}
