package galmetia;

import galmetia.thirdparty.AnalyticsInterface;
import galmetia.thirdparty.GamesInterface;
import galmetia.thirdparty.InAppPurchasesInterface;
import galmetia.thirdparty.InterstitialInterface;
import galmetia.thirdparty.ShareInterface;

/**
 * The platform's services, handed to BaseApp. A service that is not set works without a platform:
 * games sign in locally, nothing can be bought, and no ad shows.
 */
public class Backend {

	GamesInterface games = new GamesInterface.GamesUniversal();
	InterstitialInterface interstitial = new InterstitialInterface.Universal();
	ShareInterface share = new ShareInterface.Universal();
	InAppPurchasesInterface inAppPurchases = new InAppPurchasesInterface.Universal();
	AnalyticsInterface analytics = new AnalyticsInterface.AnalyticsUniversal();

	public Backend set(GamesInterface games) {
		this.games = games;
		return this;
	}

	public Backend set(InterstitialInterface interstitial) {
		this.interstitial = interstitial;
		return this;
	}

	public Backend set(ShareInterface share) {
		this.share = share;
		return this;
	}

	public Backend set(InAppPurchasesInterface inAppPurchases) {
		this.inAppPurchases = inAppPurchases;
		return this;
	}

	public Backend set(AnalyticsInterface analytics) {
		this.analytics = analytics;
		return this;
	}

}
