/*
 * Stand-in for GameHelper, the sign-in helper of the Google Play Games samples, which no registry
 * serves. It signs in when the user asks, with no account or network, stays signed in across
 * stop and start as the sample does, and hands out the client the Games stand-in takes.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** The connection to the games service. */
	public static class ApiClient {
		private boolean connected;

		public boolean isConnected() {
			return connected;
		}
	}

	private final ApiClient client = new ApiClient();
	private GameHelperListener listener;
	private boolean connectOnStart;
	private boolean debugLog;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	/** With attempts left, start signs in by itself. */
	public void setMaxAutoSignInAttempts(int max) {
		connectOnStart = max > 0;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void onStart(Activity activity) {
		if (connectOnStart) {
			connect();
		}
	}

	public void onStop() {
		client.connected = false;
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}

	public void beginUserInitiatedSignIn() {
		connectOnStart = true;
		connect();
	}

	public boolean isSignedIn() {
		return client.connected;
	}

	public ApiClient getApiClient() {
		return client;
	}

	private void connect() {
		client.connected = true;

		if (debugLog) {
			Log.d("GameHelper", "Signed in.");
		}

		listener.onSignInSucceeded();
	}

}
