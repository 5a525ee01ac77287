package galmetia.thirdparty;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.GameHelper;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Random;

/**
 * The implementation of games with Google Play Games on Android.
 *
 */
public class GooglePlayGamesAndroid implements GamesInterface {

	//**************************************************************************
	// Constants.
	//**************************************************************************
	// Code to be used for intents and error-dialogs. Must be unique in this
	// activity, but not unique program wide.
	/** Request code to try to resolve an error. */
	final int RC_RESOLVE = 5000;
	/** Code to be used for intents and error-dialogs which do not expect
	 * any particular result. */
	final int RC_UNUSED = 5001;
	/** Request code for selecting a snapshot. */
	final int RC_SAVEDGAMES = 15000;
	
	//**************************************************************************
	// Variables.
	//**************************************************************************
	/** The activity these games are tied to. */
	private final AndroidApplication application;
	
	/** Used to bind to Google functions. */
	private final GameHelper gameHelper;
	
	/** Whether or not this is signed into Google Play Games currently. */
	private boolean signedIn;
	
	/** Whether or not we're waiting for the results of trying to sign in. */
	private boolean waitForSignIn;
	
	/** Runs once signed in, when trying to sign in. */
	private Runnable signInCallback;
	
	/** Used to post runnables that show the leaderboards. */
	private final Runnable runShowLeaderboards = new Runnable() {
		// RC_UNUSED because onActivityResult() only acts on RC_SAVEDGAMES. Every other result goes
		// only to gameHelper.
		@Override
		public void run() {
			application.startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(
							gameHelper.getApiClient()),
					RC_UNUSED);
		}
	};
	
	/** Used to post runnables that show the achievements screen. */
	private final Runnable runShowAchievementsScreen = new Runnable() {
		@Override
		public void run() {
			application.startActivityForResult(
					Games.Achievements.getAchievementsIntent(
							gameHelper.getApiClient()),
					RC_UNUSED);
		}
	};
	
	/** Used to post increment achievement runnables. */
	private final NumberRunnable runIncrementAchievement
	= new NumberRunnable() {
		@Override
		public void run(String id, float number) {
			// The count arrives as a float and is truncated back to int. Floats hold whole numbers
			// exactly only up to 2^24, so 16777217 arrives as 16777216.
			Games.Achievements.increment(gameHelper.getApiClient(), id,
					(int)number);
		}
	};
	
	/** Used to emit unlock achievement runnables. */
	private final IdRunnable runUnlockAchievement = new IdRunnable() {
		@Override
		public void run(String id) {
			Games.Achievements.unlock(gameHelper.getApiClient(), id);
		}
	};
	
	/** Used to post signin-runnables. */
	private final Runnable runSignIn = new Runnable() {
		@Override
		public void run() {
			gameHelper.beginUserInitiatedSignIn();
		}
	};
	
	/** Needs to relay callbacks from cloud loads. */
	private RestoreListener restoreListener;
	
	/** The data a new save in the saved games view stores. */
	private byte[] dataToSave;
	
	//**************************************************************************
	// Construction.
	//**************************************************************************
	/**
	 * Constructs this object.
	 * @param application	The Android application to build this for.
	 * @param debugLog	Whether the GameHelper logs what it does.
	 */
	public GooglePlayGamesAndroid(AndroidApplication application, boolean debugLog) {
		this.application = application;
		
		// Configure the GameHelper (client flags 11: games, plus and snapshots)
		gameHelper = new GameHelper(application, 11);
		gameHelper.enableDebugLog(debugLog);

		// With zero automatic attempts, sign-in only begins when signIn() posts runSignIn.
		gameHelper.setMaxAutoSignInAttempts(0);
		gameHelper.setup(new GameHelper.GameHelperListener() {
			@Override
			public void onSignInFailed() {
				signedIn = false;
				waitForSignIn = false;
				
				// A failed sign-in drops the callback, so a new signIn() can install another.
				signInCallback = null;
			}
			
			@Override
			public void onSignInSucceeded() {
				signedIn = true;
				waitForSignIn = false;
				
				// The callback is copied and the field cleared before posting. This makes it fire
				// at most once, and a new signIn() can install another. It is always called on
				// the libGDX render thread, not the thread the helper reports on.
				if(signInCallback != null) {
					final Runnable callback = signInCallback;
					signInCallback = null;
					
					Gdx.app.postRunnable(callback);
				}
			}
		});
		
	}
	
	//**************************************************************************
	// Custom methods.
	//**************************************************************************
	/** Should be called during <code>onStart()</code> in the activity. */
	public void onStart() {
		gameHelper.onStart(application);
	}
	
	/** Should be called during <code>onStop()</code> in the host activity. */
	public void onStop() {
		gameHelper.onStop();
	}
	
	/** Should be called during <code>onActivityResult()</code> in the host
	 * activity. */
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		// gameHelper sees every result first, including its own RC_RESOLVE sign-in resolution.
		// Only RC_SAVEDGAMES is handled further here.
		gameHelper.onActivityResult(requestCode, responseCode, data);
		
		// Save result?
		if(requestCode == RC_SAVEDGAMES && data != null) {
			// The selector returns either metadata for an existing save or a flag for its "+"
			// button. Any other result does nothing.
			if(data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
				// Load the game using the returned metadata:
				final SnapshotMetadata snapshotMetadata = 
						data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");

				// await() blocks, so the open and the read run on a background thread.
				new AsyncTask<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... params) {
						
						// Since we're loading, the snapshot should exist, so
						// it doesn't need to be created.
						Snapshots.OpenSnapshotResult open = Games.Snapshots.open(
								gameHelper.getApiClient(),
								snapshotMetadata)
								.await();
						// A conflict (4004) is no success, but processSnapshotOpenResult()
						// resolves it.
						if(open.getStatus().isSuccess() || open.getStatus().getStatusCode() == 4004) {
							Snapshot snapshot = processSnapshotOpenResult(open);
							// null means processSnapshotOpenResult() did not recognise the status
							// code, so nothing is read.
							if(snapshot == null) {
								return open.getStatus().getStatusCode();
							}
							
							try {
								final byte[] bytes
								= snapshot.getSnapshotContents().readFully();
								
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										// restoreListener was set by showSavedGamesView() before
										// the selector opened.
										restoreListener.onRestored(bytes);
									}
								});
							} catch(IOException e) {
								// On a read failure the listener gets no callback on this path.
								Log.e("wos", "Error while reading Snapshot.", e);
							}
							// Only read, so it is closed with no commit.
							Games.Snapshots.discardAndClose(gameHelper.getApiClient(), snapshot);
						} else {
							Log.e("wos", "Error while loading: "
									+ open.getStatus().getStatusCode());
						}
						
						return open.getStatus().getStatusCode();
					}
	
				}.execute();
			} else if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
				
				// Get the name from the user:
				Gdx.input.getTextInput(new Input.TextInputListener() {
					@Override
					public void input(final String text) {
						
						// The text callback does not arrive on the Android UI thread. The
						// AsyncTask is created and executed from the UI thread.
						application.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The name is 281 random bits written in base 13, so each save
								// gets a new name. With create true, open() makes a new snapshot
								// rather than reusing one.
								new AsyncTask<Void, Void, Integer>() {
									@Override
									protected Integer doInBackground(Void... params) {
										// Create a new file:
										String filename
										= new BigInteger(281, new Random()).toString(13);
										
										// Open the snapshot with this filename. First step is to check
										// if we already have data stored (we don't), then create
										// a new one (because <code>create</code> is true):
										Snapshots.OpenSnapshotResult open = Games.Snapshots.open(
												gameHelper.getApiClient(), filename, true)
												.await();
										if(open.getStatus().isSuccess() || open.getStatus().getStatusCode() == 4004) {
											Snapshot snapshot = processSnapshotOpenResult(open);
											if(snapshot == null) {
												return open.getStatus().getStatusCode();
											}
											
											// Store the data on the snapshot;
											snapshot.getSnapshotContents().writeBytes(dataToSave);
											
											// Create the change object (here we define a name):
											SnapshotMetadataChange metadataChange
											= new SnapshotMetadataChange.Builder()
												.setDescription(text).build();
											
											// Commit the operation:
											Games.Snapshots.commitAndClose(gameHelper.getApiClient(),
													snapshot, metadataChange);
											
										} else {
											Log.e("wos", "Error while loading: "
													+ open.getStatus().getStatusCode());
										}
										
										return open.getStatus().getStatusCode();
									}
								}.execute();
							}
						});
					}
					
					// Cancelling the name prompt creates no save.
					@Override
					public void canceled() {}
				}, "Enter Name", "", "Enter a name for the saved game");
			}
		}
	}
	
	/** Helper for resolving opening snapshots. */
	private Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult open) {
		// Check the status of the open operation
		int status = open.getStatus().getStatusCode();
		Snapshot toReturn = null;
		// Only codes 0, 4002 and 4004 yield a snapshot. Any other code, even one counted as
		// success, returns null.
		if(status == 0) {
			// Operation was successful
			toReturn = open.getSnapshot();
		} else if(status == 4002) {
			// Snapshot file not currently available locally:
			toReturn = open.getSnapshot();
		} else if(status == 4004) {
			// The open operation resulted in a conflict. We have to resolve it.
			// To resolve, we need to keep track of the contents of the two
			// snapshots and then create a metadata object describing the newly-
			// resolved snapshot. We then call the resolveConflict method. We
			// can choose whichever snapshot we want. If we want to do
			// game-specific resolution, like if we want to consolidate data
			// from different snapshots together into a new snapshot's data, we
			// would do such resolution here.
			
			// Resolve using the snapshot that was modified more recently:
			Snapshot snapshot = open.getSnapshot();
			Snapshot otherSnapshot = open.getConflictingSnapshot();
			
			// Decide between them - in this case we pick the one that was
			// modified last. It'd be just as valid to always pick
			// <code>snapshot</code>, as long as you do so consistently to
			// always guarantee forward progress.
			if(snapshot.getMetadata().getLastModifiedTimestamp()
					< otherSnapshot.getMetadata().getLastModifiedTimestamp()) {
				// The comparison is strict, so on equal timestamps the snapshot from open() is
				// kept.
				snapshot = otherSnapshot;
			}
			String conflictId = open.getConflictId();
			
			// Resolve between the conflicting snapshots and update the data
			PendingResult<Snapshots.OpenSnapshotResult> resolve = 
					Games.Snapshots.resolveConflict(gameHelper.getApiClient(),
							conflictId, snapshot);
			// This blocks, so this method must run off the UI thread. Every caller here calls it
			// from doInBackground().
			Snapshots.OpenSnapshotResult resolveResult = resolve.await();
			// The resolution commits the chosen snapshot, so the one it opens again is read or
			// written. A failed resolution may have none.
			toReturn = resolveResult.getSnapshot();
			
			// Check it again:
			if(resolveResult.getStatus().getStatusCode() != 0) {
				// Toasts must be shown on the UI thread.
				application.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(application,
								"Failed to resolve autosave conflict",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		return toReturn;
	}
	
	//**************************************************************************
	// Interface methods.
	//**************************************************************************
	@Override public void uploadScore(String leaderboardID, int highScore) {
		// This checks the cached flag set by the sign-in listener, not the live connection.
		// isSignedIn() is what lowers it.
		if(!signedIn) throw new IllegalStateException("Not signed in.");
		Games.Leaderboards.submitScore(gameHelper.getApiClient(),
				leaderboardID, highScore);
	}
	
	@Override public void showAchievementsView() {
		if(!signedIn) throw new IllegalStateException("Not signed in.");
		application.runOnUiThread(runShowAchievementsScreen);
	}
	
	@Override public void showLeaderboards() {
		if(!signedIn) throw new IllegalStateException("Not signed in.");
		application.runOnUiThread(runShowLeaderboards);
	}
	
	@Override public void signIn(Runnable onSignedIn) {
		// A newer callback replaces any pending one. Only the last one is run by the
		// listener.
		signInCallback = onSignedIn;
		// When already signed in, the callback runs at once on the caller's thread, and is not
		// kept for a later listener event.
		if(!gameHelper.isSignedIn() && !waitForSignIn) {
			waitForSignIn = true;
			application.runOnUiThread(runSignIn);
		} else {
			// If we were waiting for signIn, then the listener will be called
			// later.
			if(gameHelper.isSignedIn() && onSignedIn != null) {
				signInCallback = null;
				onSignedIn.run();
			}
		}
	}
	
	/**
	 * This can only clear signedIn, never set it. The result comes from the live connection.
	 */
	@Override public boolean isSignedIn() {
		if(!gameHelper.getApiClient().isConnected())
			signedIn = false;
		return gameHelper.getApiClient().isConnected();
	}
	
	@Override
	public void unlockAchievement(String id) {
		if(!signedIn) throw new IllegalStateException("Not signed in.");
		// One shared runnable queues ids. The first run() handles every id queued so far, and
		// later posted runs find the list empty.
		application.runOnUiThread(runUnlockAchievement.add(id));
	}
	
	@Override
	public void incrementAchievement(String id, int increments, int total) {
		if(!signedIn) throw new IllegalStateException("Not signed in.");
		// increments is widened to float for the queue and cast back to int in run().
		application.runOnUiThread(runIncrementAchievement.add
				(id, increments));
	}

	@Override
	public void showSavedGamesView(RestoreListener listener, byte[] dataToSave) {
		// Display the built in saved games selector:
		final int maxNumberOfSavedGamesToShow = 5;
		final boolean allowAddButton = true; // enable "+" (add new) button
		final boolean allowDelete = true; // enable deleting snapshots
		// The listener and data are stored before the selector opens so onActivityResult() can
		// reach them. They replace any earlier ones.
		this.restoreListener = listener;
		this.dataToSave = dataToSave;
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Intent savedGamesSelectorIntent
				= Games.Snapshots.getSelectSnapshotIntent(
						gameHelper.getApiClient(),
						"My Saves", allowAddButton, allowDelete,
						maxNumberOfSavedGamesToShow);
				
				application.startActivityForResult(savedGamesSelectorIntent,
						RC_SAVEDGAMES);
			}
		});
	}

	@Override
	public void loadAutosave(final CloudListener cloudListener) {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// With create false, a missing autosave is not created. It ends in the failure
				// branch.
				Snapshots.OpenSnapshotResult open = Games.Snapshots.open(
						gameHelper.getApiClient(),
						"autosave", false)
						.await();
				// Every path posts exactly one callback: onRestored() with the bytes, or
				// onFinish() on any failure.
				if(open.getStatus().isSuccess() || open.getStatus().getStatusCode() == 4004) {
					Snapshot snapshot = processSnapshotOpenResult(open);
					if(snapshot == null) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								cloudListener.onFinish();
							}
						});
						return open.getStatus().getStatusCode();
					}
					
					try {
						final byte[] bytes
						= snapshot.getSnapshotContents().readFully();
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								cloudListener.onRestored(bytes);
							}
						});
					} catch(IOException e) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								cloudListener.onFinish();
							}
						});
						Log.e("wos", "Error while reading Snapshot.", e);
					}
					Games.Snapshots.discardAndClose(gameHelper.getApiClient(), snapshot);
				} else {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							cloudListener.onFinish();
						}
					});
					Log.e("wos", "Error while loading: "
							+ open.getStatus().getStatusCode());
				}
				return open.getStatus().getStatusCode();
			}
		}.execute();
	}

	@Override
	public void saveAutosave(byte[] data) {
		// The fixed name "autosave" is the same one loadAutosave() opens.
		save("autosave", "Autosave - This save is automatically updated after significant events in the game",
				data);
	}
	
	private void save(final String snapshotName, final String description, final byte[] bytes)
	{
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// create is true, so the first save makes the snapshot and later saves overwrite
				// it.
				Snapshots.OpenSnapshotResult open = Games.Snapshots.open(
						gameHelper.getApiClient(),
						snapshotName, true)
						.await();
				if(open.getStatus().isSuccess() || open.getStatus().getStatusCode() == 4004) {
					Snapshot snapshot = processSnapshotOpenResult(open);
					if(snapshot == null) {
						return open.getStatus().getStatusCode();
					}
					snapshot.getSnapshotContents().writeBytes(bytes);
					
					SnapshotMetadataChange metadataChange
					= new SnapshotMetadataChange.Builder()
						.setDescription(description).build();
					// The commit is not awaited. The task's result is the open status, not the
					// commit status.
					Games.Snapshots.commitAndClose(
							gameHelper.getApiClient(),
							snapshot, metadataChange);
				} else {
					Log.e("wos", "Error while loading: "
							+ open.getStatus().getStatusCode());
				}
				return open.getStatus().getStatusCode();
			}
		}.execute();
	}

	@Override
	public void showLeaderboardView(final String leaderboardID) {
		if(!signedIn) throw new IllegalStateException("Not signed in.");
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				application.startActivityForResult(
						Games.Leaderboards.getLeaderboardIntent(
								gameHelper.getApiClient(),
								leaderboardID),
						RC_UNUSED);
			}
		});
	}
	
	//**************************************************************************
	// Helper types.
	//**************************************************************************
	/** Helper to allow creates runnables that only take a single id. */
	private static abstract class IdRunnable implements Runnable {
		/** All of the id's stored to run. */
		private final Array<String> ids = new Array<String>();
		
		/** Sets up this runnable to unlock this achievement. */
		public final synchronized IdRunnable add(String id) {
			ids.add(id);
			// Returning this lets the call pass straight to runOnUiThread().
			return this;
		}
		
		@Override
		public final synchronized void run() {
			Array<String> ids = this.ids;
			for(String id : ids)
				run(id);
			// The list is cleared after running, so a queued id is only sent once per drain.
			ids.clear();
		}
		
		/** Override this to emit a runnable given a certain id. */
		public abstract void run(String id);
	}
	
	/** Helper to allow creation of runnables that take an id and a single
	 * float-parameter argument. */
	private static abstract class NumberRunnable implements Runnable {
		/** All of the number-values stored to run. */
		private final FloatArray numbers = new FloatArray();
		/** All of the id's stored to run. */
		private final Array<String> ids = new Array<String>();
		
		/** Queues this id and number to be run. */
		public final synchronized NumberRunnable add(String id, float number) {
			ids.add(id);
			numbers.add(number);
			return this;
		}
		
		@Override
		public synchronized void run() {
			Array<String> ids = this.ids;
			FloatArray numbers = this.numbers;
			// ids and numbers are parallel lists. add() appends to both, so index i pairs an id
			// with its number.
			for(int i = 0, n = ids.size; i < n; i++)
				run(ids.get(i), numbers.get(i));
			ids.clear();
			numbers.clear();
		}
		
		/** Override this to emit a runnable given a certain id and number. */
		public abstract void run(String id, float number);
	}
}
