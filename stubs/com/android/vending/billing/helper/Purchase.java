/*
 * Stand-in for Purchase of the Google Play billing samples, which no registry serves: the SKU of a
 * product bought. Since nothing is paid here, none is ever made.
 */
package com.android.vending.billing.helper;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

}
