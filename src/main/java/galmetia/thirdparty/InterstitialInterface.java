package galmetia.thirdparty;

/**
 * A full-screen ad shown between plays.
 */
public interface InterstitialInterface
{
	/**
	 * Loads an ad so that show can show it.
	 */
	void load();

	/**
	 * Shows the ad that load loaded.
	 */
	void show();

	/**
	 * Shows the interstitial at every interval-th show, and loads it before that one only.
	 */
	class IntervalHandler
	{
		private final InterstitialInterface interstitial;
		private final int interval;
		private int shows;

		public IntervalHandler(InterstitialInterface interstitial, int interval)
		{
			this.interstitial = interstitial;
			this.interval = interval;
		}

		public void load()
		{
			if ((shows + 1) % interval == 0)
			{
				interstitial.load();
			}
		}

		public void show()
		{
			shows++;

			if (shows % interval == 0)
			{
				interstitial.show();
			}
		}
	}

	/**
	 * Shows no ad.
	 */
	class Universal implements InterstitialInterface
	{
		@Override
		public void load()
		{
		}

		@Override
		public void show()
		{
		}
	}
}
