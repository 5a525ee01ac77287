/*
 * Declares an interstitial ad contract in which loading and showing finish later and report back
 * through a Delegate. Fundamentals keeps the delegate passed to load or show, then hands off to
 * the subclass's performLoad or performShow. When a subclass later calls one of its onProvider
 * methods, the stored delegate is taken once, cleared, and called on the libGDX render thread via
 * postRunnable. Each delegate therefore hears at most one outcome per request. The two universal
 * classes only fix a provider; their load, show and isLoaded steps do nothing.
 */
package com.we.wheels;

import com.badlogic.gdx.Gdx;

public interface InterstitialInterfaceAndroid
{
	/**
	 * Providers.
	 */
	static enum Provider
	{
		ADMOB,
		CHARTBOOST,
		CHARTBOOST_MORE_APPS,
		MOPUB,
		UNKNOWN,
		UNKNOWN_MORE_APPS,
	}

	/**
	 * Interstitial ads.
	 */
	static abstract class Fundamentals implements InterstitialInterfaceAndroid
	{
		/**
		 * Never null, because the constructor rejects null before assigning.
		 */
		private final Provider provider;
		/**
		 * Shared by the loaded and error paths, so whichever provider event comes first takes it
		 * and the other finds null.
		 */
		private Delegate loadDelegate;
		private Delegate closeDelegate;

		protected Fundamentals(final Provider provider)
		{
			if (provider == null)
			{
				throw new IllegalArgumentException("provider cannot be null");
			}

			this.provider = provider;
		}

		@Override
		public Provider getProvider()
		{
			return this.provider;
		}

		@Override
		public void load(final Delegate delegate)
		{
			// Replaces any pending load delegate, so an earlier caller whose request has not
			// completed will get no callback.
			this.loadDelegate = delegate;
			this.performLoad();
		}

		@Override
		public void show(final Delegate delegate)
		{
			this.closeDelegate = delegate;
			this.performShow();
		}

		protected abstract void performLoad();

		protected abstract void performShow();

		protected void onProviderInterstitialLoaded()
		{
			// Copied to a local so the posted runnable keeps this delegate even after the field is
			// cleared or replaced by a later load.
			final Delegate delegate = this.loadDelegate;
			if (delegate != null)
			{
				// Cleared before posting, so a repeated provider event delivers nothing a second
				// time.
				this.loadDelegate = null;

				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						delegate.onLoaded(Fundamentals.this);
					}
				});
			}
		}

		/**
		 * Consumes the same loadDelegate as the loaded path but reports onNoFill instead.
		 */
		protected void onProviderInterstitialError()
		{
			final Delegate delegate = this.loadDelegate;
			if (delegate != null)
			{
				this.loadDelegate = null;

				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						delegate.onNoFill(Fundamentals.this);
					}
				});
			}
		}

		protected void onProviderInterstitialClosed()
		{
			// Set only by show, so a close event with no preceding show does nothing.
			final Delegate delegate = this.closeDelegate;
			if (delegate != null)
			{
				this.closeDelegate = null;

				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						delegate.onClosed(Fundamentals.this);
					}
				});
			}
		}
	}

	/**
	 * Universal interstitial.
	 */
	static class InterstitialUniversal extends Fundamentals
	{
		public InterstitialUniversal()
		{
			super(Provider.UNKNOWN);
		}

		@Override
		protected void performLoad()
		{
		}

		@Override
		protected void performShow()
		{
		}

		/**
		 * Empty, so onLoadedState on the given delegate is never invoked here.
		 */
		@Override
		public void isLoaded(Delegate delegate)
		{
		}
	}

	/**
	 * Universal interstitial for "more apps" content.
	 */
	static class MoreAppsUniversal extends Fundamentals
	{
		public MoreAppsUniversal()
		{
			super(Provider.UNKNOWN_MORE_APPS);
		}

		@Override
		protected void performLoad()
		{
		}

		@Override
		protected void performShow()
		{
		}

		@Override
		public void isLoaded(Delegate delegate)
		{
		}
	}

	/**
	 * Receives callbacks about the loading or showing of the interstitial ad.
	 */
	static class Delegate
	{
		/**
		 * Every callback defaults to doing nothing, so callers override only the outcomes they
		 * care about.
		 */
		public void onLoaded(InterstitialInterfaceAndroid interstitial)
		{
		}

		public void onNoFill(InterstitialInterfaceAndroid interstitial)
		{
		}

		public void onClosed(InterstitialInterfaceAndroid interstitial)
		{
		}

		public void onLoadedState(InterstitialInterfaceAndroid interstitial, boolean loaded)
		{

		}
	}

	static final boolean strict = false;

	void load(final Delegate delegate);

	void show(final Delegate delegate);

	void isLoaded(Delegate delegate);

	/**
	 * Returns a value indicating the provider used by this interstitial ad.
	 */
	Provider getProvider();
}
