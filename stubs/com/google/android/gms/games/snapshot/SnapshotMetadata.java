/*
 * Stand-in for the metadata of a saved game of Google Play Games, which no registry serves: its
 * name and the time it was last committed.
 */
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotMetadata implements Parcelable {

	final String name;
	private final long lastModifiedTimestamp;

	SnapshotMetadata(String name, long lastModifiedTimestamp) {
		this.name = name;
		this.lastModifiedTimestamp = lastModifiedTimestamp;
	}

	public long getLastModifiedTimestamp() {
		return lastModifiedTimestamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeLong(lastModifiedTimestamp);
	}

}
