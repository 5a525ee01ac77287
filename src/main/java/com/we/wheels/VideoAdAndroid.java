/*
 * Wraps an AdColony reward video behind VideoAdInterface. The constructor configures AdColony and
 * registers two listeners: one mirrors ad availability into a flag, and one posts the callback
 * stored by show to the libGDX render thread when a reward succeeds. onPause and onResume forward
 * Android lifecycle events to AdColony.
 */
package com.we.wheels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.meltevel.wheels.backend.VideoAdInterface;

public final class VideoAdAndroid implements VideoAdInterface
{
	private final AndroidApplication application;
	private final String zoneId;

	/**
	 * Stays false until AdColony's availability listener reports.
	 */
	private boolean adAvailable;
	private Runnable callback;

	public VideoAdAndroid(final AndroidApplication application, final String appId, final String zoneId, final String v4vcId)
	{
		this.application = application;
		this.zoneId = zoneId;
		AdColony.configure(application, "version:1.1,store:google", appId, zoneId);

		AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener()
		{
			@Override
			public void onAdColonyAdAvailabilityChange(final boolean available, final String zoneId)
			{
				// Accepts the report for any zone, and the zoneId parameter here hides the field.
				adAvailable = available;
			}
		});

		AdColony.addV4VCListener(new AdColonyV4VCListener()
		{
			@Override
			public void onAdColonyV4VCReward(final AdColonyV4VCReward reward)
			{
				if(reward.success())
				{
					// Runs whichever callback the most recent show stored; an unsuccessful reward
					// posts nothing.
					Gdx.app.postRunnable(callback);
				}
			}
		});
	}

	public void onPause()
	{
		AdColony.pause();
	}

	public void onResume()
	{
		AdColony.resume(this.application);
	}

	@Override
	public boolean isAdAvailable()
	{
		return this.adAvailable;
	}

	@Override
	public void show(final Runnable callback)
	{
		// Stored before showing so the reward listener can reach it.
		this.callback = callback;
		final AdColonyV4VCAd ad = new AdColonyV4VCAd(this.zoneId);
		ad.show();
	}
}
