package mivario;

import static org.junit.Assert.assertTrue;

import galmetia.thirdparty.AdmobInterstitialAndroid;
import galmetia.thirdparty.GoogleAnalyticsAndroid;
import galmetia.thirdparty.GooglePlayGamesAndroid;
import galmetia.thirdparty.InAppPurchasesAndroid;
import galmetia.thirdparty.ShareAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void theLauncherHandsEveryServiceToTheAppAndGoesThroughItsLifecycle() {
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		App app = (App) controller.get().getApplicationListener();

		assertTrue(app.games instanceof GooglePlayGamesAndroid);
		assertTrue(app.interstitial instanceof AdmobInterstitialAndroid);
		assertTrue(app.share instanceof ShareAndroid);
		assertTrue(app.inAppPurchases instanceof InAppPurchasesAndroid);
		assertTrue(app.analytics instanceof GoogleAnalyticsAndroid);
		assertTrue(app.videoAd instanceof VideoAdAndroid);

		controller.pause().stop().destroy();
	}

}
