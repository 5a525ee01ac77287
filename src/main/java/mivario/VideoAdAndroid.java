/*
 * Adapts the AdColony rewarded-video library to VideoAdInterface. The constructor configures the
 * library for one zone and registers two listeners: one keeps adAvailable current, the other posts
 * the callback from the latest show() to the game thread once a reward succeeds. onPause() and
 * onResume() pass lifecycle changes on to the library.
 */
package mivario;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public final class VideoAdAndroid implements VideoAdInterface {

    private final AndroidApplication application;
    private final String zoneId;

    /**
     * Written only by the availability listener; false until the library reports an ad.
     */
    private boolean adAvailable;

    private Runnable callback;

    public VideoAdAndroid (AndroidApplication application, String appId, String zoneId) {
        this.application = application;
        this.zoneId = zoneId;

        AdColony.configure(application, "version:1.0,store:google", appId, zoneId);

        AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener() {
            @Override
            public void onAdColonyAdAvailabilityChange(boolean isAvailable, String adZoneNumber) {
                adAvailable = isAvailable;
            }
        });

        // Run the pending callback on the game thread once the reward is granted
        AdColony.addV4VCListener(new AdColonyV4VCListener() {
            @Override
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
                if (reward.success()) {
                    Gdx.app.postRunnable(callback);
                }
            }
        });

    }

    public void onPause () {
        AdColony.pause();
    }

    public void onResume () {
        AdColony.resume(application);
    }

    @Override
    public boolean isAdAvailable() {
        return adAvailable;
    }

    @Override
    public void show(Runnable callback) {
        // Replaces any earlier callback, so only the callback of the most recent show() runs on a
        // reward.
        this.callback = callback;
        AdColonyV4VCAd ad = new AdColonyV4VCAd(zoneId);
        ad.show();
    }

}
