/*
 * Stand-in for a change of the metadata of a saved game of Google Play Games, which no registry
 * serves. The description it sets is shown by no view here.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

	private SnapshotMetadataChange() {
	}

	public static final class Builder {

		public Builder setDescription(String description) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}

	}

}
