package galmetia.thirdparty;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The Android flavour of analytics using Google Analytics.
 * 
 */
public class GoogleAnalyticsAndroid implements AnalyticsInterface {

	//**************************************************************************
	// Variables.
	//**************************************************************************
	/** The application to use for tracking. */
	private final AndroidApplication application;
	
	/** The Google Analytics property to track to. */
	private final String trackingId;
	
	/** The actual tracker. */
	private Tracker tracker;
	
	//**************************************************************************
	// Initialisation.
	//**************************************************************************
	/**
	 * Creates this object, grabbing references to the activity to bind with.
	 * @param application	The Android app to track with.
	 * @param trackingId	The Google Analytics property to track to.
	 * @throws IllegalArgumentException	If <code>application</code> is
	 * 		<code>null</code>.
	 */
	public GoogleAnalyticsAndroid(AndroidApplication application, String trackingId) {
		// Rejected here because onStart() and onStop() both hand the application to
		// GoogleAnalytics.getInstance().
		if(application == null)
			throw new IllegalArgumentException("application cannot be null.");
		this.application = application;
		this.trackingId = trackingId;
	}
	
	/** Need to call this once the activity is started. */
	public void onStart() {
		// Builds a fresh tracker on every call, replacing the previous one. The tracker stays null
		// until this runs, so logEvent() needs at least one onStart() first.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
		tracker = analytics.newTracker(trackingId);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		
		// This runs after the tracker is set up, so the start is reported with tracking already
		// configured.
		analytics.reportActivityStart(application);
	}
	
	//**************************************************************************
	// Interface methods.
	//**************************************************************************
	@Override
	public void start() {
	}

	/**
	 * Always reports false. start() and end() do nothing.
	 */
	@Override
	public boolean isStarted() {return false;}

	@Override
	public void logEvent(String category, String action, String label) {
		tracker.send(new HitBuilders.EventBuilder()
				.setLabel(label)
				.setAction(action)
				.setCategory(category)
				.build());
	}

	@Override
	public void beginTimeLog(String eventName) {
	}

	@Override
	public void endTimeLog(String eventName) {
	}

	/** Needs to be called when the activity stops. */
	public void onStop() {
		// Pairs with reportActivityStart() in onStart().
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
		analytics.reportActivityStop(application);
	}
	
	@Override
	public void end() {
	}
}
