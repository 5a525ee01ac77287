package mivario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import galmetia.ParticleEffectActor;
import galmetia.FakeAudio;

import mivario.screens.gamescreen.Acid;
import mivario.screens.gamescreen.Player;

import org.junit.Test;

/** The game's jobs, played on the real App with taps. */
public class GameTest {

	/** Three Large wheels side by side over the ground, each with a light in the jump to it. */
	private static final float[] ROW = { 80, 172, 240, 172, 400, 172 };

	/** Seeds with which a level's one bonus turns gravity off, or stops the acid. */
	private static final long SEED_GRAVITY_OFF = 1, SEED_ACID_OFF = 3;

	private final Driver driver = new Driver().menu();

	private String screens() {
		return driver.shown().replaceAll("\\][^\\[]*", "]");
	}

	@Test
	public void aTapJumpsOntoAWheelThroughALightAndEvery20thLightMakesAGem() {
		driver.app.userData().setLights(19);
		driver.play(Driver.level(0, 600, 20, ROW));
		driver.tap(240, 600);

		assertEquals(Player.PositionState.OnWheel, driver.find(Player.class).getPositionState());
		assertEquals(1, driver.app.userData().getGems());
		assertEquals(0, driver.app.userData().getLights());
		assertEquals(true, FakeAudio.STATE.get("land").get("playing"));
	}

	@Test
	public void theAcidRisesFromTheFirstLandingAndKillsThenRetryPlaysTheLevelAgain() {
		driver.play(Driver.level(0, 600, 2, ROW));
		driver.seconds(3);
		assertEquals("[GameScreen]", screens());

		driver.tap(240, 600);
		driver.seconds(3);
		assertTrue(driver.shown().contains("[GameOverScreen]"));
		assertEquals(2, driver.app.userData().getLives());

		// The main button says RETRY.
		driver.tap(240, 400);
		assertEquals("[GameScreen]", screens());
		assertEquals(1, driver.find(Player.class).getColor().a, 0);
	}

	@Test
	public void theLastLifeEndsInGameOverWhereContinuingCostsGemsThatGrowPerRetry() {
		driver.app.userData().setLives(1);
		driver.app.userData().setGems(12, false);
		driver.play(Driver.level(0, 600, 2, ROW));
		driver.tap(240, 600);
		driver.seconds(3);

		// START FROM CHECKPOINT on the left, CONTINUE on the right; then YES.
		driver.tap(309, 400);
		assertTrue(driver.shown().contains("Continuing the level will cost 10 gems."));
		driver.tap(187, 477);
		assertEquals(2, driver.app.userData().getGems());
		assertEquals("[GameScreen]", screens());

		// Continuing gave three lives again.
		driver.app.userData().setLives(1);
		driver.tap(240, 600);
		driver.seconds(3);
		driver.tap(309, 400);
		assertTrue(driver.shown().contains("Continuing the level will cost 15 gems."));
		driver.tap(187, 477);
		// Too few gems: buy some, or watch the video ad, which the desktop always has.
		assertTrue(driver.shown().contains("You don't have enough gems."));
	}

	@Test
	public void reachingTheTopCompletesTheLevelWhereRateOpensTheStoreAndNextPlaysANewLevel() {
		driver.play(Driver.level(0, 150, 20, 400, 172));
		driver.tap(240, 600);
		ParticleEffectActor firework = driver.find(ParticleEffectActor.class);
		assertTrue(firework != null);
		// The game music is paused, not stopped, for the level-complete tune, to play on after it.
		assertEquals(false, FakeAudio.STATE.get("game.volume(0.35f)").get("stopped"));
		assertEquals(true, FakeAudio.STATE.get("levelComplete.noloop").get("playing"));

		// An effect placed in the scroll layer emits its first particles where it stands, drawn or not.
		ParticleEffectActor light = ParticleEffectActor.Pooled.obtain();
		light.setEffect(driver.app.assets().takeLightEffect.getInstance());
		light.setPosition(100, 50);
		firework.getParent().addActor(light);
		light.act(1 / 60f);
		assertTrue(light.getEffect().getBoundingBox().contains(new Vector3(light.localToStageCoordinates(new Vector2()), 0)));

		driver.seconds(1.5f);
		assertTrue(driver.shown().contains("LEVEL 1 COMPLETE!"));
		assertEquals(1, driver.app.userData().getLevelIndex());

		final String[] opened = new String[1];
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class }, (proxy, method, args) -> {
			opened[0] = (String) args[0];
			return true;
		});
		driver.tap(277, 645);
		assertEquals("https://play.google.com/store/apps/details?id=com.meltevel.mivario", opened[0]);

		// The main button says NEXT.
		driver.tap(240, 400);
		assertTrue(driver.shown().startsWith("[GameScreen] Level: 2"));
		assertEquals(1, driver.app.activeGeneratedLevel.index);
	}

	@Test
	public void completingTheLastLevelCompletesTheGameAndItsAchievement() {
		driver.app.games.signIn(null);
		driver.app.userData().setLevelIndex(99);
		driver.app.userData().setMaxLevel(99);
		driver.play(Driver.level(99, 150, 20, 400, 172));
		driver.tap(240, 600);
		driver.seconds(1.5f);

		assertTrue(driver.shown().contains("GAME COMPLETE!"));
		assertEquals(true, driver.app.userData().isAchievementUnlocked(8));
	}

	@Test
	public void everyFifthLevelsBonusGivesALife() {
		driver.app.userData().setLevelIndex(4);
		driver.play(Driver.level(4, 600, 20, 240, 172));
		driver.tap(240, 600);

		assertEquals(4, driver.app.userData().getLives());
	}

	@Test
	public void gravityOffLastsSixSecondsOfPlay() {
		MathUtils.random.setSeed(SEED_GRAVITY_OFF);
		driver.play(Driver.level(0, 600, 60, 240, 172));
		driver.tap(240, 600);
		assertEquals(false, driver.find(Player.class).isGravityEnabled());

		// Time in the pause overlay does not count.
		driver.tap(435, 54);
		driver.seconds(6);
		driver.tap(240, 400);
		assertEquals(false, driver.find(Player.class).isGravityEnabled());

		driver.seconds(4);
		assertEquals(true, driver.find(Player.class).isGravityEnabled());
	}

	@Test
	public void acidOffStopsTheAcidForSixSeconds() {
		MathUtils.random.setSeed(SEED_ACID_OFF);
		driver.play(Driver.level(0, 600, 20, 240, 172));
		driver.tap(240, 600);

		Acid acid = driver.find(Acid.class);
		driver.seconds(3);
		assertEquals(0, acid.getHeight(), 0);
		driver.seconds(3);
		assertTrue(acid.getHeight() > 0);
	}

	@Test
	public void pauseShowsItsOverlayWhoseContinueResumesTheGameAndBackLeavesForTheMenu() {
		driver.play(Driver.level(0, 600, 20, ROW));
		driver.tap(435, 54);
		assertEquals("[GameScreen][PauseScreen]", screens());

		driver.tap(240, 400);
		assertEquals("[GameScreen]", screens());
		driver.tap(240, 600);
		assertEquals(Player.PositionState.OnWheel, driver.find(Player.class).getPositionState());

		driver.tap(435, 54);
		driver.tap(168, 24);
		assertEquals("[MenuScreen]", screens());
		assertEquals(true, FakeAudio.STATE.get("menu").get("playing"));
		assertEquals(false, FakeAudio.STATE.get("game.volume(0.35f)").get("playing"));
	}

}
