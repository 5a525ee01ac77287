/*
 * Starts the libGDX game on Android. onCreate builds each platform service around this activity
 * and chains five of them into a Backend. It hands the video ad to App separately, then starts
 * libGDX in immersive mode. The other lifecycle overrides forward activity events to the services
 * kept in fields, so onCreate must assign those fields before any of them can run.
 */
package mivario;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import galmetia.Backend;
import galmetia.thirdparty.AdmobInterstitialAndroid;
import galmetia.thirdparty.GoogleAnalyticsAndroid;
import galmetia.thirdparty.GooglePlayGamesAndroid;
import galmetia.thirdparty.InAppPurchasesAndroid;
import galmetia.thirdparty.ShareAndroid;

public final class AndroidLauncher extends AndroidApplication
{
	private GooglePlayGamesAndroid games;
	private VideoAdAndroid videoAd;
	private AdmobInterstitialAndroid interstitial;
	private ShareAndroid share;
	private InAppPurchasesAndroid iap;
	private GoogleAnalyticsAndroid analytics;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Android requires the superclass onCreate to be called, and it runs here before any
		// service is built around this activity.
		super.onCreate(savedInstanceState);
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		
		interstitial = new AdmobInterstitialAndroid(this, Config.AdmobInterstitialIdAndroid);
		games = new GooglePlayGamesAndroid(this, true);
    	analytics = new GoogleAnalyticsAndroid(this, Config.GoogleAnalyticsIdAndroid);
    	share = new ShareAndroid(this);
    	iap = new InAppPurchasesAndroid(this, Config.IapLicenseAndroid);
		videoAd = new VideoAdAndroid(this, Config.AdColonyAppIdAndroid, Config.AdColonyZoneIdAndroid);
		
		// The video ad is not set on the Backend; App takes it as its own constructor argument and
		// exposes it through its videoAd field.
		App app = new App
		(
			new Backend()
			.set(interstitial)
			.set(share)
			.set(iap)
			.set(analytics)
			.set(games),
			videoAd
		);		
		
		// libGDX takes over App from here and later calls App.create, where purchases and loading
		// begin.
		initialize(app, config);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		games.onStart();
		analytics.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		games.onStop();
		analytics.onStop();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		videoAd.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		videoAd.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		iap.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A true result means the purchase service handled this result, so it returns early and
		// neither the superclass nor the games service sees it. Otherwise both receive it, the
		// superclass first.
		if (iap.onActivityResult(requestCode, resultCode, data))
		{
			return;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		games.onActivityResult(requestCode, resultCode, data);
	}
}
