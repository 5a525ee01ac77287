/*
 * Stand-in for IabHelper, the billing helper of the Google Play billing samples, which no registry
 * serves. Billing sets up, but nothing can be paid here: every purchase flow ends unpaid.
 */
package com.android.vending.billing.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	/** The response of a purchase the user did not pay for. */
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	private final Inventory inventory = new Inventory();
	private int purchaseRequestCode = -1;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	/** Starts the store's purchase screen; its result goes to handleActivityResult. */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	/** Takes the result of the purchase screen: unpaid, whatever it says. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode) {
			return false;
		}

		purchaseRequestCode = -1;
		purchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid."), null);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		inventory.erasePurchase(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
	}

	public void dispose() {
		purchaseListener = null;
	}

}
