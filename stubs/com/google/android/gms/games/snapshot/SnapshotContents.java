// Stand-in for a Play Games saved game's contents (the game's cloud-save server) so the project's
// code runs here: bytes in memory; writeBytes replaces them, readFully returns a copy.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] bytes;

    SnapshotContents(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /**
     * This always returns true here; Play Games returns false when the write fails.
     */
    public boolean writeBytes(byte[] content) {
        bytes = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }
}
