/*
 * Stand-in for IabResult of the Google Play billing samples, which no registry serves: a billing
 * response and its message.
 */
package com.android.vending.billing.helper;

public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}

}
