/*
 * Drives an AdMob interstitial from any thread by running its load and show steps on the Android
 * UI thread. The load step requests an ad and resets the retry count and the pending-show flag. If
 * the ad is not yet ready, the show step shows it at once when possible and otherwise leaves
 * showCalled set, so onAdLoaded shows it once the request completes. Show does nothing unless a
 * load ran since the last show.
 */
package galmetia.thirdparty;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAndroid implements InterstitialInterface {

	private final AdRequest adRequest = new AdRequest.Builder().build();
	private final AndroidApplication app;
	private final InterstitialAd ad;
	private final Runnable load;
	private final Runnable show;
	/**
	 * Set by the show step and consumed in onAdLoaded to show an ad that was requested before it
	 * finished loading.
	 */
	private boolean showCalled = false;
	private boolean loadCalled;
	private int failedLoadCount = 0;

	public AdmobInterstitialAndroid(final AndroidApplication app, final String id)
	{
		this.app = app;
		
		this.ad = new InterstitialAd(app);
		this.ad.setAdUnitId(id);

		this.load = new Runnable() {
			
			@Override
			public void run()
			{
				loadCalled = true;
				ad.loadAd(adRequest);
				
				failedLoadCount = 0;
				showCalled = false;
				
			}
		};

		this.show = new Runnable() {
			
			@Override
			public void run()
			{
				if(loadCalled)
				{
					// Cleared here, so each load permits one show.
					loadCalled = false;
					
					if(ad.isLoaded())
					{
						ad.show();
					}
					
					showCalled = true;
				}
			}
		};

		this.ad.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				// failedLoadCount is reset by load, so one load makes at most 3 attempts: the first
				// plus 2 retries.
				failedLoadCount++;
				
				if(failedLoadCount < 3)
				{
					ad.loadAd(adRequest);
				}
			}

			@Override
			public void onAdLoaded()
			{
				// Clears both flags, so one loaded ad is shown only once per show request.
				if(showCalled)
				{
					showCalled = false;
					loadCalled = false;
					ad.show();
				}
			}
		});
	}
	
	@Override
	public void load()
	{
		this.app.runOnUiThread(this.load);
	}

	@Override
	public void show()
	{
		this.app.runOnUiThread(this.show);
	}

	public void loadAndShow()
	{
		// Both steps are posted to the UI thread in order, so the show step sees loadCalled
		// already set.
		this.load();
		this.show();
	}

}
