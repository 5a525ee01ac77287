/*
 * Stand-in for the saved games of Google Play Games, which no registry serves: snapshots committed
 * in memory, by name. Calls answer at once, with no conflicts.
 */
package com.google.android.gms.games.snapshot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import android.content.Intent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.example.games.basegameutils.GameHelper.ApiClient;

public class Snapshots {

	/** The status of an open of a snapshot that does not exist. */
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;

	public interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();

		Snapshot getConflictingSnapshot();

		String getConflictId();
	}

	private final Map<String, byte[]> committed = new LinkedHashMap<String, byte[]>();
	private final Map<String, SnapshotMetadata> metadata = new LinkedHashMap<String, SnapshotMetadata>();

	public PendingResult<OpenSnapshotResult> open(ApiClient client, String name, boolean createIfNotFound) {
		if (!committed.containsKey(name) && !createIfNotFound) {
			return new Answer(new Status(STATUS_SNAPSHOT_NOT_FOUND), null);
		}

		byte[] contents = committed.containsKey(name) ? committed.get(name) : new byte[0];
		// Opened metadata carries timestamp 0 in this stub, unlike Play Games, which gives the
		// time of the last change.
		return new Answer(new Status(0), new Snapshot(new SnapshotMetadata(name, 0), contents));
	}

	public PendingResult<OpenSnapshotResult> open(ApiClient client, SnapshotMetadata snapshotMetadata) {
		return open(client, snapshotMetadata.name, false);
	}

	/**
	 * The change is ignored here, unlike Play Games, which applies it to the snapshot's metadata.
	 */
	public void commitAndClose(ApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		String name = snapshot.getMetadata().name;
		committed.put(name, snapshot.getSnapshotContents().bytes);
		metadata.put(name, new SnapshotMetadata(name, System.currentTimeMillis()));
	}

	/** Nothing is held open here, so there is nothing to close. */
	public void discardAndClose(ApiClient client, Snapshot snapshot) {
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(ApiClient client, String conflictId, Snapshot snapshot) {
		return new Answer(new Status(0), snapshot);
	}

	/** The view that selects a saved game, with the ones committed. */
	public Intent getSelectSnapshotIntent(ApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
		return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
				.putParcelableArrayListExtra("snapshots", new ArrayList<SnapshotMetadata>(metadata.values()));
	}

	/** An open that has finished. */
	private static final class Answer extends PendingResult<OpenSnapshotResult> implements OpenSnapshotResult {

		private final Status status;
		private final Snapshot snapshot;

		Answer(Status status, Snapshot snapshot) {
			this.status = status;
			this.snapshot = snapshot;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		@Override
		public Snapshot getSnapshot() {
			return snapshot;
		}

		@Override
		public Snapshot getConflictingSnapshot() {
			return null;
		}

		@Override
		public String getConflictId() {
			return null;
		}

		@Override
		public OpenSnapshotResult await() {
			return this;
		}

		@Override
		public OpenSnapshotResult await(long time, TimeUnit units) {
			return this;
		}

		@Override
		public void cancel() {
		}

		@Override
		public boolean isCanceled() {
			return false;
		}

		@Override
		public void setResultCallback(ResultCallback<? super OpenSnapshotResult> callback) {
			callback.onResult(this);
		}

		@Override
		public void setResultCallback(ResultCallback<? super OpenSnapshotResult> callback, long time, TimeUnit units) {
			callback.onResult(this);
		}

	}

}
