/*
 * Stand-in for a saved game of Google Play Games, which no registry serves: its metadata and
 * contents.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {

	private final SnapshotMetadata metadata;
	private final SnapshotContents contents;

	Snapshot(SnapshotMetadata metadata, byte[] bytes) {
		this.metadata = metadata;
		contents = new SnapshotContents(bytes);
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}

}
