/*
 * Stand-in for Inventory of the Google Play billing samples, which no registry serves: the
 * purchases owned, by SKU.
 */
package com.android.vending.billing.helper;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public void erasePurchase(String sku) {
		purchases.remove(sku);
	}

}
