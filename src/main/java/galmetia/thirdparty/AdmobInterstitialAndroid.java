package galmetia.thirdparty;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps one AdMob interstitial. Every call is run on the UI thread.
 */
public class AdmobInterstitialAndroid implements InterstitialInterface {

	private final AdRequest adRequest = new AdRequest.Builder().build();
	private final AndroidApplication app;
	private final InterstitialAd ad;
	private final Runnable load;
	private final Runnable show;
	private boolean showCalled = false;
	private boolean loadCalled;
	private int counter = 0;

	public AdmobInterstitialAndroid(final AndroidApplication app, final String id)
	{
		super();

		this.app = app;
		
		this.ad = new InterstitialAd(app);
		this.ad.setAdUnitId(id);

		this.load = new Runnable() {
			
			@Override
			public void run()
			{
				AdmobInterstitialAndroid.this.loadCalled = true;
				AdmobInterstitialAndroid.this.ad.loadAd(AdmobInterstitialAndroid.this.adRequest);
				
				AdmobInterstitialAndroid.this.counter = 0;
				AdmobInterstitialAndroid.this.showCalled = false;
				
			}
		};

		this.show = new Runnable() {
			
			@Override
			public void run()
			{
				// show does nothing unless load ran first. When the ad is not ready yet,
				// showCalled makes onAdLoaded show it.
				if(AdmobInterstitialAndroid.this.loadCalled)
				{
					AdmobInterstitialAndroid.this.loadCalled = false;
					
					if(AdmobInterstitialAndroid.this.ad.isLoaded())
					{
						AdmobInterstitialAndroid.this.ad.show();
					}
					
					AdmobInterstitialAndroid.this.showCalled = true;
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
				AdmobInterstitialAndroid.this.counter++;
				
				if(AdmobInterstitialAndroid.this.counter < 3)
				{
					AdmobInterstitialAndroid.this.ad.loadAd(AdmobInterstitialAndroid.this.adRequest);
				}
			}

			@Override
			public void onAdLoaded()
			{
				if(AdmobInterstitialAndroid.this.showCalled)
				{
					AdmobInterstitialAndroid.this.showCalled = false;
					AdmobInterstitialAndroid.this.loadCalled = false;
					AdmobInterstitialAndroid.this.ad.show();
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
		// Both runnables go to the UI thread in order, so show always sees loadCalled set.
		this.load();
		this.show();
	}

}
