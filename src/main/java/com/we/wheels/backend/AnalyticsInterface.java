/*
 * Provides an analytics contract and a universal implementation that collects nothing and only
 * writes trace lines. The session has a strict order: start must come before any logging or timing
 * call, and end must follow before start can be called again, or an IllegalStateException is
 * thrown. Named time logs live in two parallel lists that share indices: beginTimeLog records a
 * start time, and endTimeLog traces the elapsed milliseconds and drops the entry. Ending the
 * session discards any time logs that were begun but never ended.
 */
package com.we.wheels.backend;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongArray;
import galmetia.Log;

public interface AnalyticsInterface
{
    //called to start the analytics session
    public void start();
    public boolean isStarted();

    /**logs the fact that an event of given name has happened.*/
    public void logEvent(String category, String action, String label);

    /**notes the start time for an event of given name*/
    public void beginTimeLog(String name);

    /**notes the end time for an event of given name*/
    public void endTimeLog(String name);

    //called to end the analytics session
    public void end();

    /**Platform independent implementation that only traces the collected data.*/
    class AnalyticsUniversal implements AnalyticsInterface
    {
        //time events
        private final Array<String> timeEventNames;
        /**
         * Start timestamps in milliseconds; entry i belongs to timeEventNames entry i, so both
         * lists must always grow and shrink together.
         */
        private final LongArray times;

        /**
         * Set by start and cleared by end; every other data call checks it first.
         */
        private boolean started = false;

        public AnalyticsUniversal()
        {
            timeEventNames = new Array<String>();
            times = new LongArray();
        }

        @Override
        public void start()
        {
            // Calling start twice without an end in between fails, so callers may use isStarted to
            // check first.
            if(started)
            {
                throw new IllegalStateException("You have to end the previous session before starting a new one.");
            }

            started = true;

            Log.trace(this, "Started.");
        }

        @Override
        public boolean isStarted()
        {
            return started;
        }

        @Override
        public void logEvent(String category, String action, String label)
        {
            if(!started)
            {
                throw new IllegalStateException("You have to start a session before collecting data.");
            }

            if(category == null)
            {
                throw new IllegalArgumentException("eventName cannot be null.");
            }

            Log.trace(this, "Event '", category, "' logged.");
        }

        @Override
        public void beginTimeLog(String eventName)
        {
            if(!started)
            {
                throw new IllegalStateException("You have to start a session before collecting data.");
            }

            if(eventName == null)
            {
                throw new IllegalArgumentException("eventName cannot be null.");
            }

            Log.trace(this, "Beggining time log. Name:", eventName);

            //If there is already a time log with the given name, its start time is restarted.
            final int eventIndex = timeEventNames.indexOf(eventName, false);
            // Names are compared with equals, not identity, so beginning an already open name
            // overwrites its start time instead of adding a duplicate entry.
            if(eventIndex > -1)
            {
                times.set(eventIndex, System.currentTimeMillis());
            }
            else
            {
                // The name and its time are appended together, which keeps the indices aligned.
                timeEventNames.add(eventName);
                times.add(System.currentTimeMillis());
            }
        }

        @Override
        public void endTimeLog(String eventName)
        {
            if(!started)
            {
                throw new IllegalStateException("You have to start a session before collecting data.");
            }

            if(eventName == null)
            {
                throw new IllegalArgumentException("eventName cannot be null.");
            }

            final int eventIndex = timeEventNames.indexOf(eventName, false);

            // Example: begin "load" at 1000 ms and end it at 1250 ms, and the trace reports a time
            // of 250.
            if(eventIndex > -1)
            {
                Log.trace(this, "Ended time log. Name:", eventName, "Time:", System.currentTimeMillis() - times.get(eventIndex));

                // Removing from both lists at the same index keeps them aligned, and the name can
                // then be begun again.
                timeEventNames.removeIndex(eventIndex);
                times.removeIndex(eventIndex);
            }
            else
            {
                throw new IllegalStateException("Time log" + eventName + "cannot end because it was not beggined.");
            }
        }

        @Override
        public void end()
        {
            if(!started)
            {
                throw new IllegalStateException("Cannot end session because is not started.");
            }

            started = false;

            Log.trace(this, "Ended");

            // Pending time logs do not carry over into the next session.
            timeEventNames.clear();
            times.clear();
        }
    }
}
