/*
 * Wraps an IapInterface so game code can boot billing, restore purchases and buy products without
 * tracking backend state. Requests made while booting are recorded in flags and pending SKU lists
 * and replayed when onBootFinished arrives. The purchasing flag lets only one purchase run at a
 * time. The private delegate receives every backend callback, clears purchasing, notifies the
 * registered listeners and then starts the next queued SKU of the same kind. Before boot() is
 * called, restore and purchase requests do nothing, while consumeAll() is deferred.
 */
package com.meltevel.wheels.backend;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;

public class IapController
{

	// ====================================================================================================
	// FIELDS
	// ====================================================================================================
	private final DelayedRemovalArray<Listener> listeners;
	/**
	 * SKUs waiting for boot or for the running purchase to end; duplicates are skipped, and pop()
	 * takes the most recently added.
	 */
	private final Array<String> pendingNonConsumablePurchaseSkus;
	private final Array<String> pendingConsumablePurchaseSkus;
	/**
	 * SKUs reported by restore and removed on cancellation; SKUs bought through
	 * onNonConsumablePurchased are not added.
	 */
	private final Array<String> purchases;
	private final IapInterface iap;
	/**
	 * The one delegate passed to every backend call, so all results pass through the handlers
	 * below.
	 */
	private final IapInterface.Delegate iapDelegate = new IapInterface.Delegate()
	{
		@Override
		public void onSkuRestored(IapInterface iapInterface, String sku)
		{
			purchases.add(sku);

			// Between begin() and end(), DelayedRemovalArray defers removals, so a listener may
			// remove itself inside its callback without disturbing the loop.
			listeners.begin();
			for (Listener listener : listeners)
				listener.onSkuRestored(IapController.this, sku);
			listeners.end();
		}


		@Override
		public void onSkuCancelled(IapInterface iapInterface, String sku)
		{
			purchases.removeValue(sku, false);

			listeners.begin();
			for (Listener listener : listeners)
				listener.onSkuCancelled(IapController.this, sku);
			listeners.end();
		}


		@Override
		public void onNonConsumablePurchaseFailed(IapInterface iapInterface, String sku)
		{
			// Acts only while a purchase started by this controller is running. Listeners are not
			// told of non-consumable failures; only the next pending SKU is started.
			if (purchasing)
			{
				// Cleared before starting the next SKU, otherwise purchaseNonConsumable() would
				// just queue it again.
				purchasing = false;
				if (pendingNonConsumablePurchaseSkus.size > 0)
					purchaseNonConsumable(pendingNonConsumablePurchaseSkus.pop());
			}
		}


		@Override
		public void onConsumablePurchaseFailed(IapInterface iapInterface, String sku)
		{
			if (purchasing)
			{
				purchasing = false;
				listeners.begin();
				for (Listener listener : listeners)
					listener.onConsumablePurchaseFailed(IapController.this, sku);
				listeners.end();
				if (pendingConsumablePurchaseSkus.size > 0)
					purchaseConsumable(pendingConsumablePurchaseSkus.pop());
			}
		}


		@Override
		public void onNonConsumablePurchased(IapInterface iapInterface, String sku)
		{
			if (purchasing)
			{
				purchasing = false;
				listeners.begin();
				for (Listener listener : listeners)
					listener.onNonConsumablePurchased(IapController.this, sku);
				listeners.end();
				if (pendingNonConsumablePurchaseSkus.size > 0)
					purchaseNonConsumable(pendingNonConsumablePurchaseSkus.pop());
			}
		}


		@Override
		public void onConsumablePurchased(IapInterface iapInterface, String sku)
		{
			if (purchasing)
			{
				purchasing = false;
				listeners.begin();
				for (Listener listener : listeners)
					listener.onConsumablePurchased(IapController.this, sku);
				listeners.end();
				if (pendingConsumablePurchaseSkus.size > 0)
					purchaseConsumable(pendingConsumablePurchaseSkus.pop());
			}
		}


		@Override
		public void onBootFinished(IapInterface iapInterface, boolean iapAvailable)
		{
			// Only the first completion after boot() counts; later callbacks are ignored.
			if (booting)
			{
				booting = false;
				booted = true;
				IapController.this.iapAvailable = iapAvailable;

				if (iapAvailable)
				{
					// Deferred requests replay in this order: consume, restore, then purchases.
					// When billing is unavailable they are never replayed.
					if (consumeAllAfterBoot)
					{
						consumeAllAfterBoot = false;
						consumeAll();
					}

					if (restoreAfterBooted)
					{
						restoreAfterBooted = false;
						restore();
					}

					if (purchaseSkusAfterBooted)
					{
						purchaseSkusAfterBooted = false;
						// If the non-consumable call starts a purchase, purchasing is then true,
						// so the consumable call below puts its SKU back into the pending
						// consumable list instead of buying.
						if (pendingNonConsumablePurchaseSkus.size > 0)
							purchaseNonConsumable(pendingNonConsumablePurchaseSkus.pop());
						if (pendingConsumablePurchaseSkus.size > 0)
							purchaseConsumable(pendingConsumablePurchaseSkus.pop());
					}
				}
			}
		}
	};
	/**
	 * Set when consumeAll() is called before boot has finished.
	 */
	private boolean consumeAllAfterBoot;
	private boolean restoreAfterBooted;
	/**
	 * True from a buy call until its success or failure callback.
	 */
	private boolean purchasing;
	private boolean booting;
	private boolean purchaseSkusAfterBooted;
	private boolean booted;
	private boolean iapAvailable;

	// ====================================================================================================
	// CONSTRUCTORS
	// ====================================================================================================
	public IapController(IapInterface iap)
	{
		// Fails at construction so every later call can use iap without checks.
		if (iap == null) throw new IllegalArgumentException("iap cannot be null.");

		listeners = new DelayedRemovalArray<>();
		pendingConsumablePurchaseSkus = new Array<>();
		pendingNonConsumablePurchaseSkus = new Array<>();
		purchases = new Array<>();

		this.iap = iap;
	}

	// ====================================================================================================
	// METHODS
	// ====================================================================================================

	/**
	 * Initialize the billing system in the backend.
	 * 
	 */
	public void boot(IapInterface.SkuList products)
	{
		// Repeated calls are ignored, and booted is never reset, so the backend is booted at most
		// once per controller.
		if (!(booted || booting))
		{
			booting = true;
			iap.boot(products, iapDelegate);
		}
	}


	/**
	 * Consumes all restored consumables that happen to be unconsumed.
	 */
	public void consumeAll()
	{
		// Checks booted rather than booting, so calls made even before boot() are deferred.
		if (!booted)
		{
			// deferred until the billing system has booted
			consumeAllAfterBoot = true;
		}
		else
		{
			// Once booted without billing available, the call does nothing.
			if (iapAvailable)
			{
				consumeAllAfterBoot = false;
				iap.consumeAll();
			}
		}
	}


	/**
	 * Restores all previous purchased and non-consumed products.
	 */
	public void restore()
	{
		// Checks only booting; before boot() iapAvailable is still false, so the call does
		// nothing.
		if (booting)
		{
			restoreAfterBooted = true;
		}
		else
		{
			// Results arrive through the delegate's onSkuRestored and onSkuCancelled.
			if (iapAvailable) iap.restore(iapDelegate);
		}
	}


	/**
	 * Launches a purchase process for a non-consumable product.
	 * 
	 */
	public void purchaseNonConsumable(String sku)
	{
		// Queued for replay in onBootFinished.
		if (booting)
		{
			purchaseSkusAfterBooted = true;
			if (!pendingNonConsumablePurchaseSkus.contains(sku, false)) pendingNonConsumablePurchaseSkus.add(sku);
		}
		else
		{
			// Another purchase is running; this SKU starts when a non-consumable result arrives.
			if (purchasing)
			{
				if (!pendingNonConsumablePurchaseSkus.contains(sku, false)) pendingNonConsumablePurchaseSkus.add(sku);
			}
			else
			{
				// Outside boot with billing unavailable, the request is dropped.
				if (iapAvailable)
				{
					purchasing = true;
					iap.buyNonConsumable(sku, iapDelegate);
				}
			}
		}
	}


	/**
	 * Launches a purchase process for a consumable product.
	 * 
	 */
	public void purchaseConsumable(String sku)
	{
		if (booting)
		{
			purchaseSkusAfterBooted = true;
			if (!pendingConsumablePurchaseSkus.contains(sku, false)) pendingConsumablePurchaseSkus.add(sku);
		}
		else
		{
			if (purchasing)
			{
				if (!pendingConsumablePurchaseSkus.contains(sku, false)) pendingConsumablePurchaseSkus.add(sku);
			}
			else
			{
				if (iapAvailable)
				{
					purchasing = true;
					iap.buyConsumable(sku, iapDelegate);
				}
			}
		}
	}


	/**
	 * @param sku The sku to check.
	 * @return true if the user has already purchased this non-consumable product.
	 */
	public boolean isSkuRestored(String sku)
	{
		// Compares with equals(), so any string with the same characters matches.
		return purchases.contains(sku, false);
	}


	public void addListener(Listener listener)
	{
		// Duplicates are allowed, so adding the same listener twice makes it get every callback
		// twice.
		listeners.add(listener);
	}


	public void removeListener(Listener listener)
	{
		// Compares by identity and removes only the first occurrence.
		listeners.removeValue(listener, true);
	}


	public boolean hasListener(Listener listener)
	{
		return listeners.contains(listener, true);
	}


	public void clearListeners()
	{
		listeners.clear();
	}


	public boolean isBooting()
	{
		return booting;
	}


	public boolean isBooted()
	{
		return booted;
	}


	public boolean isIapAvailable()
	{
		return iapAvailable;
	}


	public boolean isPurchasing()
	{
		return purchasing;
	}

	// ====================================================================================================
	// INNER CLASSES
	// ====================================================================================================

	public static class Listener
	{

		// ====================================================================================================
		// INSTANCE METHODS
		// ====================================================================================================
		@SuppressWarnings("unused")
		public void onNonConsumablePurchased(IapController iapController, String sku)
		{
		}


		/**
		 * These default methods do nothing, so subclasses override only the callbacks they need.
		 */
		@SuppressWarnings("unused")
		public void onConsumablePurchased(IapController iapController, String sku)
		{
		}


		@SuppressWarnings("unused")
		public void onConsumablePurchaseFailed(IapController iapController, String sku)
		{
		}


		@SuppressWarnings("unused")
		public void onSkuRestored(IapController iapController, String sku)
		{
		}


		/**
		 * Called when a non-consumable product has been cancelled
		 * 
		 */
		@SuppressWarnings("unused")
		public void onSkuCancelled(IapController iapController, String sku)
		{
		}
	}


}
