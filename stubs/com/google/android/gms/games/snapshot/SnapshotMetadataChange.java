// Stand-in for a Play Games saved game's metadata change (the game's cloud-save server) so the
// project's code runs here: holds the description, which the stand-in does not store.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    private final String description;

    private SnapshotMetadataChange(String description) {
        this.description = description;
    }

    /**
     * Only a description can be set here; Play Games' builder also takes a cover image, played
     * time and progress value.
     */
    public static final class Builder {
        private String description;

        public Builder() {
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
