// Stand-in for a Play Games saved game (the game's cloud-save server) so the project's code runs
// here: a name and its contents. The constructor and getUniqueName serve the stand-in's
// SnapshotsClient.
package com.google.android.gms.games.snapshot;

/**
 * This is a class with no getMetadata here, unlike Play Games, where Snapshot is an interface.
 */
public class Snapshot {
    private final String uniqueName;
    private final SnapshotContents contents;

    public Snapshot(String uniqueName, byte[] bytes) {
        this.uniqueName = uniqueName;
        this.contents = new SnapshotContents(bytes);
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
