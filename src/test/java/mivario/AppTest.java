/*
 * Runs the real App through Driver on the headless backend and checks the menu's features by
 * tapping at screen coordinates, then reading labels, user data and the recorded audio state. The
 * default Driver starts on fresh preferences; a test that hands one preference store to two
 * drivers checks what survives a restart. Services are swapped through Backend.set for in-test
 * doubles that record calls or pay for every purchase.
 */
package mivario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import galmetia.Backend;
import galmetia.FakeAudio;
import galmetia.Headless;
import galmetia.thirdparty.GamesInterface;
import galmetia.thirdparty.InAppPurchasesInterface;
import galmetia.thirdparty.ShareInterface;

import org.junit.Test;

/** The menu's jobs and what the App keeps, on the real App with taps. */
public class AppTest {

	@Test
	public void theSplashGivesWayToTheMenuAndItsMusic() {
		// Half a second is 30 frames, too soon to leave the loader splash.
		Driver driver = new Driver();
		driver.seconds(0.5f);
		assertEquals("[Loader]", driver.shown());

		// menu() renders 2.5 more seconds, 150 frames, past the splash.
		driver.menu();
		assertEquals("[MenuScreen] 0", driver.shown());
		assertEquals(true, FakeAudio.STATE.get("menu").get("playing"));
	}

	@Test
	public void playGoesThroughTheProgressScreenIntoTheGameAndItsMusic() {
		Driver driver = new Driver().menu();
		// Each tap also renders 1.5 seconds, so the fade between screens ends before shown() reads
		// the stage.
		driver.tap(240, 400);
		assertEquals("[ProgressScreen] LAST CHECKPOINT: LEVEL 1 CONTINUE\nLEVEL 1", driver.shown());

		driver.tap(240, 400);
		assertTrue(driver.shown().startsWith("[GameScreen] Level: 1"));
		// The game track is keyed with its volume option, 0.35; the menu track stops when it
		// starts.
		assertEquals(true, FakeAudio.STATE.get("game.volume(0.35f)").get("playing"));
		assertEquals(false, FakeAudio.STATE.get("menu").get("playing"));
	}

	@Test
	public void theHeroListBuysAHeroWithEnoughGemsAndSelectsOwnedOnes() {
		Driver driver = new Driver().menu();
		driver.tap(392, 490);

		// Hero 2 costs 10 gems.
		driver.tap(392, 316);
		assertTrue(driver.shown().contains("You do not have enough gems."));
		assertFalse(driver.app.userData().getOwnedHeroes()[1]);
		driver.tap(292, 477);

		// Exactly the price: 10 gems buy hero 2, leaving 0, and the purchase also selects it as
		// index 1.
		driver.app.userData().setGems(10, false);
		driver.tap(392, 316);
		assertTrue(driver.app.userData().getOwnedHeroes()[1]);
		assertEquals(1, driver.app.userData().getHero());
		assertEquals(0, driver.app.userData().getGems());

		// Tapping an owned hero, the first, only selects it and costs nothing.
		driver.tap(392, 220);
		assertEquals(0, driver.app.userData().getHero());
	}

	@Test
	public void theGemsButtonOffersFourPacksThatAnswerUnpaidHere() {
		Driver driver = new Driver().menu();
		driver.tap(105, 490);
		assertTrue(driver.shown().contains("Would you like to buy gems?"));

		// 200, 500, 1000 and 10000 gems, from the left.
		driver.tap(115, 477);
		// The default store does not pay, so no gems are granted and ads stay enabled.
		assertEquals(0, driver.app.userData().getGems());
		assertTrue(driver.app.userData().isAdsEnabled());
	}

	@Test
	public void aPaidPurchaseGrantsThePacksGemsAndTurnsAdsOff() {
		// PaidPurchases replaces the store, so buying the first pack is paid at once.
		Driver driver = new Driver(Headless.newPreferences(), new Backend().set(new PaidPurchases()), new VideoAdInterface.Universal()).menu();
		driver.tap(105, 490);
		driver.tap(115, 477);

		// The leftmost pack grants 200, and this paid purchase also turns ads off.
		assertEquals(200, driver.app.userData().getGems());
		assertFalse(driver.app.userData().isAdsEnabled());
		assertTrue(driver.shown().contains("You received 200 gems"));
	}

	@Test
	public void theSoundsButtonMutesAndIsRemembered() {
		String preferences = Headless.newPreferences();
		Driver driver = new Driver(preferences, new Backend(), new VideoAdInterface.Universal()).menu();
		driver.tap(351, 645);
		assertEquals(0f, FakeAudio.STATE.get("menu").get("volume"));

		// A second Driver on the same preferences acts as a restart: the mute is read back and
		// applied to the menu music.
		driver = new Driver(preferences, new Backend(), new VideoAdInterface.Universal()).menu();
		assertFalse(driver.app.userData().isSoundsEnabled());
		assertEquals(0f, FakeAudio.STATE.get("menu").get("volume"));
	}

	@Test
	public void shareAchievementsAndLeaderboardReachTheirServices() {
		final List<String> calls = new ArrayList<String>();
		GamesInterface games = new GamesInterface.GamesUniversal() {
			@Override
			public void showAchievementsView() {
				calls.add("achievements");
			}

			@Override
			public void showLeaderboardView(String leaderboardId) {
				calls.add("leaderboard " + leaderboardId);
			}

		};
		ShareInterface share = new ShareInterface() {
			@Override
			public void share(String text) {
				calls.add("share " + text);
			}
		};
		Driver driver = new Driver(Headless.newPreferences(), new Backend().set(games).set(share), new VideoAdInterface.Universal()).menu();

		// Share, achievements and leaderboard sit on the bottom row right to left; the asserted
		// call order follows these taps.
		driver.tap(277, 645);
		driver.tap(202, 645);
		driver.tap(128, 645);
		assertEquals("[share https://play.google.com/store/apps/details?id=com.meltevel.mivario, achievements, "
				+ "leaderboard CgkIjNOYpI4QEAIQBg]", calls.toString());
	}

	@Test
	public void theCloudButtonSavesTheProgressAndThenRestoresIt() {
		final byte[][] cloud = new byte[1][];
		GamesInterface games = new GamesInterface.GamesUniversal() {
			@Override
			public void showSavedGamesView(RestoreListener listener, byte[] dataToSave) {
				// The first call saves and later ones restore, so one double covers both
				// directions of the cloud button.
				if (cloud[0] == null) {
					cloud[0] = dataToSave;
				} else {
					listener.onRestored(cloud[0]);
				}
			}
		};
		Driver driver = new Driver(Headless.newPreferences(), new Backend().set(games), new VideoAdInterface.Universal()).menu();
		driver.app.userData().setGems(5, false);
		// From the menu 240,400 leads to the progress screen, which holds the cloud button at
		// 343,598.
		driver.tap(240, 400);
		driver.tap(343, 598);

		// Changing gems after the save lets the restore prove itself: 99 goes back to the saved 5.
		driver.app.userData().setGems(99, false);
		driver.tap(343, 598);
		assertEquals(5, driver.app.userData().getGems());
		// Restoring also leaves the active level data empty.
		assertEquals("", driver.app.userData().getActiveLevelData());
	}

	@Test
	public void progressGemsHeroesAndTheLevelInPlaySurviveARestart() {
		String preferences = Headless.newPreferences();
		Driver driver = new Driver(preferences, new Backend(), new VideoAdInterface.Universal()).menu();
		// 25 gems minus 10 for hero 2 leaves the 15 checked after the restart.
		driver.app.userData().setGems(25, false);
		driver.tap(392, 490);
		driver.tap(392, 316);
		driver.tap(240, 600);
		driver.tap(240, 400);
		driver.tap(240, 400);
		// The level in play, as saved in user data.
		String level = driver.app.userData().getActiveLevelData();

		// No menu() this time: values are read right after create and resize, before any frame.
		driver = new Driver(preferences, new Backend(), new VideoAdInterface.Universal());
		assertEquals(15, driver.app.userData().getGems());
		assertTrue(driver.app.userData().getOwnedHeroes()[1]);
		assertEquals(1, driver.app.userData().getHero());
		// The restarted App rebuilds the same level, so serializing it again gives the saved
		// string.
		assertEquals(level, mivario.screens.gamescreen.LevelIO.serializeLevel(driver.app.activeGeneratedLevel));
	}

	/** A store in which every purchase is paid: only the tests have one. */
	private static final class PaidPurchases implements InAppPurchasesInterface {
		/**
		 * Stored by boot and used by purchase, so boot must come first.
		 */
		private InAppPurchaseListener listener;

		@Override
		public void boot(String[] skus, InAppPurchaseListener listener) {
			this.listener = listener;
			listener.onBootFinished(true);
		}

		@Override
		public void purchase(String sku, ProductType type) {
			listener.onProductPurchased(sku);
		}
	}

}
