/*
 * Starts the real launcher activity through Robolectric before each test, then drives the services
 * it gave the App and checks what they leave behind: activities started for a result, chooser
 * intents and listener calls. Service callbacks bound for the render thread wait in the launcher's
 * runnable list until renderThreadRuns empties it, so a test runs it after an action before
 * asserting on a callback. Activity results are fed back with the shadow's receiveResult, as if
 * the player had closed a view.
 */
package mivario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.badlogic.gdx.utils.Array;

import galmetia.thirdparty.AdmobInterstitialAndroid;
import galmetia.thirdparty.GamesInterface;
import galmetia.thirdparty.GoogleAnalyticsAndroid;
import galmetia.thirdparty.GooglePlayGamesAndroid;
import galmetia.thirdparty.InAppPurchasesAndroid;
import galmetia.thirdparty.InAppPurchasesInterface;
import galmetia.thirdparty.ShareAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The activity Android starts, and the services it hands to App, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	/**
	 * Driven past resumed by the lifecycle tests through pause, stop, start, resume and destroy.
	 */
	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher launcher;
	private App app;

	@Before
	public void launch() {
		// Background work runs at once, as if it had finished.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() takes the activity through create, start and resume, so the App already holds
		// its services when each test begins.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		// The cast holds because the launcher's listener is the App; the tests read its service
		// fields directly.
		app = (App) launcher.getApplicationListener();
	}

	/** Runs what the services posted to the render thread, as a frame would. */
	private void renderThreadRuns() {
		// Copied before clearing, so a runnable that posts another leaves it for the next call
		// instead of running it in this loop or changing the list while it is iterated.
		Array<Runnable> posted = new Array<Runnable>(launcher.getRunnables());
		launcher.getRunnables().clear();
		for (Runnable runnable : posted) {
			runnable.run();
		}
	}

	private ShadowActivity activity() {
		return shadowOf(launcher);
	}

	@Test
	public void theLauncherHandsEveryServiceToTheAppAndGoesThroughItsLifecycle() {
		assertTrue(app.games instanceof GooglePlayGamesAndroid);
		assertTrue(app.interstitial instanceof AdmobInterstitialAndroid);
		assertTrue(app.share instanceof ShareAndroid);
		assertTrue(app.inAppPurchases instanceof InAppPurchasesAndroid);
		assertTrue(app.analytics instanceof GoogleAnalyticsAndroid);
		assertTrue(app.videoAd instanceof VideoAdAndroid);

		// Analytics has its tracker from the start, and Play Games drops its connection on a stop
		// and makes it again on the next start.
		app.analytics.logEvent("launcher", "start", "test");
		// A null callback: only the connection state matters here, so no posted work is run.
		app.games.signIn(null);
		// The signed-in state is read straight after stop, with no posted work run in between.
		controller.pause().stop();
		assertFalse(app.games.isSignedIn());
		controller.start().resume();
		assertTrue(app.games.isSignedIn());

		controller.pause().stop().destroy();
	}

	@Test
	public void signingInUnlocksAchievementsAndShowsTheLeaderboardAsActivities() {
		final boolean[] signedIn = new boolean[1];
		app.games.signIn(() -> signedIn[0] = true);
		renderThreadRuns();
		assertTrue(signedIn[0] && app.games.isSignedIn());

		// The achievement is picked from Config by index, and toString gives the id the view is
		// expected to list.
		String achievement = Config.AchievementIds[Config.UseCloudAchievement].toString();
		app.games.unlockAchievement(achievement);
		app.games.showAchievementsView();
		// The achievements view carries the unlocked ids as the "unlocked" string list, so this
		// shows the unlock reached the games service before the view opened.
		assertEquals(Arrays.asList(achievement), activity().getNextStartedActivityForResult().intent.getStringArrayListExtra("unlocked"));

		// The leaderboard button's path while signed in: the view opens once, and not again when
		// the player comes back to the activity.
		app.games.uploadScore(Config.LevelLeaderboardId.toString(), 5);
		app.games.signIn(() -> app.games.showLeaderboardView(Config.LevelLeaderboardId.toString()));
		// The score goes in as an int and comes back as the long best score, hence 5L; it is the
		// only score submitted, so it is the best.
		assertEquals(5L, activity().getNextStartedActivityForResult().intent.getExtras().get("score"));
		// A full stop and start reconnects Play Games.
		controller.pause().stop().start().resume();
		renderThreadRuns();
		// Null shows the sign-in callback was not replayed on that reconnect, so the view opened
		// only once.
		assertNull(activity().getNextStartedActivityForResult());
	}

	@Test
	public void aCloudSaveComesBackFromTheSavedGamesViewToTheRestoreListener() {
		app.games.signIn(null);
		app.games.saveAutosave("progress".getBytes());

		final List<String> restored = new ArrayList<String>();
		app.games.showSavedGamesView(new GamesInterface.RestoreListener() {
			@Override
			public void onRestored(byte[] data) {
				restored.add(new String(data));
			}
		}, "now".getBytes());
		ShadowActivity.IntentForResult view = activity().getNextStartedActivityForResult();
		// The first entry in the view's snapshot list is the autosave written above; returning its
		// metadata as the chosen one should hand its bytes to the listener.
		Parcelable autosave = view.intent.getParcelableArrayListExtra("snapshots").get(0);
		activity().receiveResult(view.intent, Activity.RESULT_OK, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", autosave));
		renderThreadRuns();

		assertEquals(Arrays.asList("progress"), restored);
	}

	@Test
	public void aPurchaseIsAnsweredUnpaidAndBuysNothing() {
		final List<String> told = new ArrayList<String>();
		app.inAppPurchases.boot(new String[] { Config.SmallGemIapId.toString() }, new InAppPurchasesInterface.InAppPurchaseListener() {
			@Override
			public void onProductPurchased(String sku) {
				told.add("bought " + sku);
			}

			@Override
			public void onBootFinished(boolean available) {
				told.add("available " + available);
			}
		});
		renderThreadRuns();

		app.inAppPurchases.purchase(Config.SmallGemIapId.toString(), InAppPurchasesInterface.ProductType.Consumable);
		ShadowActivity.IntentForResult store = activity().getNextStartedActivityForResult();
		// RESULT_OK with an empty intent; the billing helper answers any purchase result unpaid,
		// so onProductPurchased is never called.
		activity().receiveResult(store.intent, Activity.RESULT_OK, new Intent());
		renderThreadRuns();

		// Only the boot answer is recorded: no "bought" entry follows the unpaid purchase.
		assertEquals(Arrays.asList("available true"), told);
		// Answered: a second purchase can start.
		app.inAppPurchases.purchase(Config.SmallGemIapId.toString(), InAppPurchasesInterface.ProductType.Consumable);
		assertTrue(activity().getNextStartedActivityForResult() != null);
	}

	@Test
	public void shareStartsAChooserHoldingTheShareUrl() {
		app.share.share(Config.shareUrl());

		Intent chooser = activity().getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The send intent wrapped in the chooser carries the text given to share.
		assertEquals("https://play.google.com/store/apps/details?id=com.meltevel.mivario", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theInterstitialAndTheVideoAdRunWithNoAdToShow() {
		app.interstitial.load();
		app.interstitial.show();

		final boolean[] rewarded = new boolean[1];
		// No ad is loaded here, so show must neither reward nor start an activity.
		assertFalse(app.videoAd.isAdAvailable());
		app.videoAd.show(() -> rewarded[0] = true);
		renderThreadRuns();

		assertFalse(rewarded[0]);
		assertNull(activity().getNextStartedActivity());
	}

}
