package galmetia.thirdparty;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongArray;
import galmetia.Log;

/**
 * Abstracts interaction with a services that collects analytics data of the application.
 * 
 */
public interface AnalyticsInterface
{

	// ====================================================================================================
	// METHODS
	// ====================================================================================================

	/**
	 * Starts a session. If the already started and this method is invoked it should throw an
	 * {@link IllegalStateException}.
	 */
	void start();


	/**
	 * Ends the current started session. If invoked when no session is started it should throw an
	 * {@link IllegalStateException}.
	 */
	void end();


	/**
	 * @return true if this service was started with {@link #start()}, false if not.
	 */
	boolean isStarted();


	/**
	 * Logs an application event.
	 * 
	 * @throws IllegalStateException if the collector is not started.
	 * @throws IllegalArgumentException if eventName is null.
	 */
	void logEvent(String category, String action, String label);


	/**
	 * Log beggining of a timed event and keeps the time it started.
	 * 
	 * @throws IllegalStateException if the collector is not started.
	 * @throws IllegalArgumentException if eventName is null.
	 */
	void beginTimeLog(String eventName);


	/**
	 * Log ending of a timed event and keeps the time it has spent between {@link #beginTimeLog(String)}
	 * call and this method call.
	 * <p>
	 * If this method is invoked without invoking {@link #beginTimeLog(String)} before it should throw an
	 * {@link IllegalStateException}.
	 * 
	 * @throws IllegalStateException if the collector is not started or if this ends an event not timed before.
	 * @throws IllegalArgumentException if eventName is null.
	 */
	void endTimeLog(String eventName);

	/**
	 * Implementation of {@link AnalyticsInterface} that is used universally and provides basic behavior.
	 * 
	 */
	class AnalyticsUniversal implements AnalyticsInterface
	{

		// ====================================================================================================
		// FIELDS
		// ====================================================================================================
		private final Array<String> timeEventNames;
		/**
		 * Parallel to timeEventNames: times[i] is the start time in milliseconds of
		 * timeEventNames[i]. Both are always added and removed at the same index.
		 */
		private final LongArray times;
		private boolean started;

		// ====================================================================================================
		// CONSTRUCTORS
		// ====================================================================================================
		public AnalyticsUniversal()
		{
			times = new LongArray();
			timeEventNames = new Array<>();
		}

		// ====================================================================================================
		// METHODS
		// ====================================================================================================
		@Override
		public void logEvent(String category, String action, String label)
		{
			if (!started) throw new IllegalStateException("You have to start a session before collecting data.");
			// Only category is checked; action and label may be null.
			if (category == null) throw new IllegalArgumentException("eventName cannot be null.");

			// Nothing is sent anywhere; the event is only traced.
			Log.trace(this, "Event '", category, "' logged.");
		}


		@Override
		public void beginTimeLog(String eventName)
		{
			if (!started) throw new IllegalStateException("You have to start a session before collecting data.");
			if (eventName == null) throw new IllegalArgumentException("eventName cannot be null.");

			Log.trace(this, "Beggining time log. Name:", eventName);
			// Matches by equals(). Beginning a name that is already open restarts its timer
			// instead of adding a second entry.
			int index = timeEventNames.indexOf(eventName, false);
			if (index > -1)
			{
				times.set(index, System.currentTimeMillis());
			}
			else
			{
				timeEventNames.add(eventName);
				times.add(System.currentTimeMillis());
			}
		}


		@Override
		public void endTimeLog(String eventName)
		{
			if (!started) throw new IllegalStateException("You have to start a session before collecting data.");
			if (eventName == null) throw new IllegalArgumentException("eventName cannot be null.");

			final int index = timeEventNames.indexOf(eventName, false);
			if (index > -1)
			{
				// Elapsed wall-clock time in milliseconds since the matching beginTimeLog.
				Log.trace(this, "Ended time log. Name:", eventName, "Time:",
					System.currentTimeMillis() - times.get(index));

				// Removing the entry makes a second endTimeLog for the same name throw.
				timeEventNames.removeIndex(index);
				times.removeIndex(index);
			}
			else { throw new IllegalStateException("Time log" + eventName + "cannot end because it was not beggined."); }
		}


		@Override
		public void start()
		{
			if (started) { throw new IllegalStateException("You have to end the previous session before starting a new one."); }

			started = true;
			Log.trace(this, "Started.");
		}

		@Override
		public void end()
		{
			if (started)
			{
				started = false;
				Log.trace(this, "Ended");

				// Open timers are dropped, so ending one of them after a new start() throws.
				timeEventNames.clear();
				times.clear();
			}
			else { throw new IllegalStateException("Cannot end session because is not started."); }
		}

		@Override
		public boolean isStarted()
		{
			return started;
		}

	}
}
