package com.we.wheels;

import android.content.Intent;

import com.android.vending.billing.helper.IabHelper;
import com.android.vending.billing.helper.IabResult;
import com.android.vending.billing.helper.Inventory;
import com.android.vending.billing.helper.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.meltevel.utils.Log;
import com.meltevel.wheels.backend.IapInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the game's IapInterface to Google Play billing through IabHelper. Delegate callbacks are
 * posted with Gdx.app.postRunnable, so they run on the libGDX render thread and not on the billing
 * callback thread.
 */
public final class IapAndroid implements IapInterface
{
	private final IabHelper helper;

	private SkuList skuList;
	private boolean booting;
	private boolean booted;
	private boolean available;
	private boolean consumeAllRequested;
	private boolean purchasing;
	private final AndroidApplication application;

	public IapAndroid(final AndroidApplication application, final String iapLicense)
	{
		this.application = application;
		this.helper = new IabHelper(application, iapLicense);
	}

	@Override
	public void boot(final SkuList skuList, final Delegate delegate)
	{
		if (this.booted)
		{
			throw new IllegalStateException("iap already booted.");
		}
		if (this.booting)
		{
			throw new IllegalStateException("iap booting. Wait for it to finish");
		}
		if (skuList == null)
		{
			throw new IllegalArgumentException("skuList cannot be null.");
		}

		this.skuList = skuList;

		// booted is set before setup completes, so a second boot call throws at once even while
		// setup is still running.
		this.booted = true;

		this.helper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			@Override
			public void onIabSetupFinished(final IabResult result)
			{
				final IapAndroid self = IapAndroid.this;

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

				// The delegate is told about success and failure alike, with the second argument
				// reporting whether billing can be used.
				if (delegate != null)
				{
					Gdx.app.postRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							delegate.onBootFinished(self, self.available);
						}
					});
				}
			}
		});
	}

	/**
	 * Only sets a flag. Nothing is consumed until restore runs, and the flag is cleared after that
	 * restore.
	 */
	@Override
	public void consumeAll()
	{
		if (!this.booted)
		{
			throw new IllegalStateException("iap not booted");
		}

		// The actual consumption happens during the next restore
		this.consumeAllRequested = true;
	}

	@Override
	public void restore(final Delegate delegate)
	{
		if (!this.booted)
		{
			throw new IllegalStateException("iap not booted.");
		}
		if (!this.available)
		{
			throw new IllegalStateException("iap not available");
		}

		// The inventory query is started on the Android UI thread, and its listener's results are
		// passed back to the render thread.
		this.application.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				IapAndroid.this.helper.queryInventoryAsync(false, new IabHelper.QueryInventoryFinishedListener()
				{
					@Override
					public void onQueryInventoryFinished(final IabResult result, final Inventory inventory)
					{
						// On failure no delegate callback is made, so a caller waiting for restore
						// results hears nothing.
						if (result.isFailure())
						{
							Log.trace(this, "Purchase restore failed: ", result.getMessage());
							return;
						}

						final IabHelper.OnConsumeMultiFinishedListener consumeFinishedListener = new IabHelper.OnConsumeMultiFinishedListener()
						{
							@Override
							public void onConsumeMultiFinished(final List<Purchase> purchases, final List<IabResult> results)
							{
								// Results are matched to purchases by index, so nothing is erased
								// when the list sizes differ.
								if (purchases.size() == results.size())
								{
									final int n = purchases.size();
									for (int i = 0; i < n; ++i)
									{
										if (results.get(i).isFailure())
										{
											Log.trace(this, "Purchase consume failed: " + results.get(i).getMessage());
										}
										else
										{
											inventory.erasePurchase(purchases.get(i).getSku());
										}
									}
								}
							}
						};

						final Array<String> restoredSkus = new Array<String>();
						final Array<String> canceledSkus = new Array<String>();

						final ArrayList<Purchase> purchasesToConsume = new ArrayList<Purchase>();
						{
							final int n = IapAndroid.this.skuList.getSkuCount();

							// Only SKUs in the booted SkuList are checked. Owned purchases for
							// other SKUs are neither reported nor consumed.
							for (int i = 0; i < n; ++i)
							{
								final String sku = IapAndroid.this.skuList.getSkuAt(i);

								if (inventory.hasPurchase(sku))
								{
									final Purchase purchase = inventory.getPurchase(sku);

									if (IapAndroid.this.consumeAllRequested)
									{
										// Consumed and reported as cancelled so it is not restored
										purchasesToConsume.add(purchase);
										canceledSkus.add(sku);
									}
									else
									{
										final int purchaseState = purchase.getPurchaseState();

										// Only state 0 counts as restored. Any other state is
										// reported as cancelled and consumed.
										if (purchaseState == 0)
										{
											restoredSkus.add(sku);
										}
										else
										{
											canceledSkus.add(sku);
											purchasesToConsume.add(purchase);
										}
									}
								}
							}
						}

						// Consumption is started without waiting for it to finish, so the delegate
						// below may hear of cancelled SKUs before they are consumed.
						if (purchasesToConsume.size() > 0)
						{
							IapAndroid.this.helper.consumeAsync(purchasesToConsume, consumeFinishedListener);
						}

						// The flag is cleared whether or not anything was consumed, so a
						// consumeAll request applies to exactly one successful restore.
						IapAndroid.this.consumeAllRequested = false;

						if (delegate != null)
						{
							Gdx.app.postRunnable(new Runnable()
							{
								@Override
								public void run()
								{
									for (final String sku : restoredSkus)
									{
										delegate.onSkuRestored(IapAndroid.this, sku);
									}

									for (final String sku : canceledSkus)
									{
										delegate.onSkuCancelled(IapAndroid.this, sku);
									}
								}
							});
						}
					}
				});
			}
		});
	}

	@Override
	public void buyConsumable(final String sku, final Delegate delegate)
	{
		if (!this.booted)
		{
			throw new IllegalStateException("iap not booted");
		}
		if (!this.available)
		{
			throw new IllegalStateException("iap not available");
		}

		// Only one purchase flow at a time. The flag is cleared only in the purchase listener,
		// which needs onActivityResult to be forwarded.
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
				IapAndroid.this.purchasing = false;

				if (result.isFailure())
				{
					Log.trace(this, "Error purchasing: " + result);

					if (delegate != null)
					{
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								delegate.onConsumablePurchaseFailed(IapAndroid.this, sku);
							}
						});
					}
				}
				else
				{
					// Consume immediately
					IapAndroid.this.helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener()
					{
						@Override
						public void onConsumeFinished(final Purchase purchase, final IabResult result)
						{
							if (result.isFailure())
							{
								Log.trace(this, "Purchase consume failed: " + result.getMessage());
							}
							else
							{
								IapAndroid.this.helper.queryInventoryAsync(false, new IabHelper.QueryInventoryFinishedListener()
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

					// Success is reported as soon as the consume is started, whatever the consume
					// result turns out to be.
					if (delegate != null)
					{
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								delegate.onConsumablePurchased(IapAndroid.this, sku);
							}
						});
					}
				}
			}
		});
	}

	@Override
	public void buyNonConsumable(final String sku, final Delegate delegate)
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
				IapAndroid.this.purchasing = false;

				if (result.isFailure())
				{
					Log.trace(this, "Error purchasing: " + result);
					if (delegate != null)
					{
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								delegate.onNonConsumablePurchaseFailed(IapAndroid.this, sku);
							}
						});
					}
				}
				else
				{
					if (delegate != null)
					{
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								delegate.onNonConsumablePurchased(IapAndroid.this, sku);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Must be called from the activity's onActivityResult, or purchase listeners never run and
	 * purchasing stays true.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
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
