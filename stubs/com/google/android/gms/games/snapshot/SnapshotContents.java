/*
 * Stand-in for the contents of a saved game of Google Play Games, which no registry serves: bytes
 * kept until the snapshot is committed.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {

	byte[] bytes;

	SnapshotContents(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] readFully() throws IOException {
		return bytes.clone();
	}

	public boolean writeBytes(byte[] content) {
		bytes = content.clone();
		return true;
	}

}
