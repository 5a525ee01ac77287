package com.we.wheels;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.meltevel.wheels.backend.InterstitialInterface;

/**
 * Wraps one AdMob interstitial. Every call is run on the UI thread.
 */
public class InterstitialAndroid implements InterstitialInterface {

	private final AdRequest adRequest = new AdRequest.Builder().build();
	private final MainActivity app;
	private final InterstitialAd ad;
	private final Runnable load;
	private final Runnable show;
	private boolean showCalled = false;
	private boolean loadCalled;
	private int counter = 0;

	public InterstitialAndroid(final MainActivity app, final String id)
	{
		super();

		this.app = app;
		
		this.ad = new InterstitialAd(app);
		this.ad.setAdUnitId(id);

		this.load = new Runnable() {
			
			@Override
			public void run()
			{
				InterstitialAndroid.this.loadCalled = true;
				InterstitialAndroid.this.ad.loadAd(InterstitialAndroid.this.adRequest);
				
				InterstitialAndroid.this.counter = 0;
				InterstitialAndroid.this.showCalled = false;
				
			}
		};

		this.show = new Runnable() {
			
			@Override
			public void run()
			{
				// show does nothing unless load ran first. When the ad is not ready yet,
				// showCalled makes onAdLoaded show it.
				if(InterstitialAndroid.this.loadCalled)
				{
					InterstitialAndroid.this.loadCalled = false;
					
					if(InterstitialAndroid.this.ad.isLoaded())
					{
						InterstitialAndroid.this.ad.show();
					}
					
					InterstitialAndroid.this.showCalled = true;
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
				// counter is reset by load, so one load makes at most 3 attempts: the first plus 2
				// retries.
				InterstitialAndroid.this.counter++;
				
				if(InterstitialAndroid.this.counter < 3)
				{
					InterstitialAndroid.this.ad.loadAd(InterstitialAndroid.this.adRequest);
				}
			}

			@Override
			public void onAdLoaded()
			{
				if(InterstitialAndroid.this.showCalled)
				{
					InterstitialAndroid.this.showCalled = false;
					InterstitialAndroid.this.loadCalled = false;
					InterstitialAndroid.this.ad.show();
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

	@Override
	public void loadAndShow()
	{
		// Both runnables go to the UI thread in order, so show always sees loadCalled set.
		this.load();
		this.show();
	}

}
