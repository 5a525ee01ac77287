/*
 * Sells consumable products through Google Play billing via IabHelper and reports to one
 * InAppPurchaseListener. boot() stores the listener and starts the helper's setup, whose callback
 * records whether billing is available and posts onBootFinished. purchase() needs a finished,
 * available boot and no purchase under way. It launches the purchase flow, consumes a successful
 * purchase, then queries the inventory and erases that sku from it. Activity results go to the
 * helper through onActivityResult, and onDestroy disposes the helper.
 */
package galmetia.thirdparty;

import android.content.Intent;

import com.android.vending.billing.helper.IabHelper;
import com.android.vending.billing.helper.IabResult;
import com.android.vending.billing.helper.Inventory;
import com.android.vending.billing.helper.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

import galmetia.Log;

/**
 * Bridges the game's in-app purchases to Google Play billing through IabHelper. Listener calls are
 * posted with Gdx.app.postRunnable, so they run on the libGDX render thread and not on the billing
 * callback thread.
 */
public final class InAppPurchasesAndroid implements InAppPurchasesInterface
{
	private final IabHelper helper;

	private InAppPurchaseListener listener;
	private boolean booting;
	private boolean booted;
	private boolean available;
	/**
	 * True from launching a purchase flow until its callback runs; purchase() throws while it is
	 * set, so one purchase is under way at a time.
	 */
	private boolean purchasing;
	private final AndroidApplication application;

	public InAppPurchasesAndroid(final AndroidApplication application, final String iapLicense)
	{
		this.application = application;
		this.helper = new IabHelper(application, iapLicense);
	}

	@Override
	public void boot(final String[] skus, final InAppPurchaseListener listener)
	{
		// booted is set before setup starts, so any second call throws here, even while setup is
		// still running.
		if (this.booted)
		{
			throw new IllegalStateException("iap already booted.");
		}
		if (this.booting)
		{
			throw new IllegalStateException("iap booting. Wait for it to finish");
		}
		if (skus == null)
		{
			throw new IllegalArgumentException("skus cannot be null.");
		}

		this.listener = listener;

		this.booted = true;

		this.helper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			@Override
			public void onIabSetupFinished(final IabResult result)
			{
				final InAppPurchasesAndroid self = InAppPurchasesAndroid.this;

				self.booting = false;
				self.booted = true;

				if (!result.isSuccess())
				{
					Log.trace(this, "Problem setting up In-app Billing: " + result);
					self.available = false;
				}
				else
				{
					self.available = true;
				}

				// The listener is told about success and failure alike, with the argument reporting
				// whether billing can be used.
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						// Reads available when the runnable runs on the render thread, after the
						// setup callback has set it.
						listener.onBootFinished(self.available);
					}
				});
			}
		});
	}

	/**
	 * Every product is a consumable: it is consumed as soon as it is bought.
	 */
	@Override
	public void purchase(final String sku, final ProductType type)
	{
		if (!this.booted)
		{
			throw new IllegalStateException("iap not booted");
		}
		if (!this.available)
		{
			throw new IllegalStateException("iap not available");
		}

		if (this.purchasing)
		{
			throw new IllegalStateException("iap is already purchasing an item. Wait for it to finish.");
		}

		this.purchasing = true;

		this.helper.launchPurchaseFlow(this.application, sku, 10001, new IabHelper.OnIabPurchaseFinishedListener()
		{
			@Override
			public void onIabPurchaseFinished(IabResult result, final Purchase purchase)
			{
				InAppPurchasesAndroid.this.purchasing = false;

				// A failed purchase is only logged, and the listener hears nothing of it.
				if (result.isFailure())
				{
					Log.trace(this, "Error purchasing: " + result);
				}
				else
				{
					// Consume immediately
					InAppPurchasesAndroid.this.helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener()
					{
						@Override
						public void onConsumeFinished(final Purchase purchase, final IabResult result)
						{
							// A failed consume is only logged; the listener is told of the
							// purchase whatever the consume's result.
							if (result.isFailure())
							{
								Log.trace(this, "Purchase consume failed: " + result.getMessage());
							}
							else
							{
								InAppPurchasesAndroid.this.helper.queryInventoryAsync(false, new IabHelper.QueryInventoryFinishedListener()
								{
									@Override
									public void onQueryInventoryFinished(final IabResult iabResult, final Inventory inventory)
									{
										inventory.erasePurchase(purchase.getSku());
									}

								});
							}
						}
					});

					// Posted right after the consume is started, without waiting for it to finish.
					Gdx.app.postRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							InAppPurchasesAndroid.this.listener.onProductPurchased(sku);
						}
					});
				}
			}
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns the helper's handleActivityResult answer, which tells whether the result
		// belonged to its purchase flow.
		return this.helper != null ?  this.helper.handleActivityResult(requestCode, resultCode, data) : false;
	}

	public void onDestroy()
	{
		if (this.helper != null)
		{
			this.helper.dispose();
		}

	}
}
