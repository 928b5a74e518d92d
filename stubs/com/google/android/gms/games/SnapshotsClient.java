// Stand-in for Play Games saved games (the game's cloud-save server) so the project's code runs
// here: snapshots are kept by name in memory for this process, so a later open sees an earlier
// commit. Without a signed-in account, open fails with SIGN_IN_REQUIRED. A snapshot stays open
// until commitAndClose or discardAndClose, and opening it again before that fails.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private static final Map<String, byte[]> SAVED = new ConcurrentHashMap<>();
    private static final Set<String> OPEN = ConcurrentHashMap.newKeySet();

    private final GoogleSignInAccount account;

    SnapshotsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * This always holds data here and has no isConflict or getConflict; Play Games can return a
     * conflict instead.
     */
    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    /**
     * createIfMissing and conflictPolicy are ignored, so a missing name opens empty, where Play
     * Games fails when createIfMissing is false.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfMissing, int conflictPolicy) {
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        if (!OPEN.add(name)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Snapshot already open")));
        }
        byte[] saved = SAVED.get(name);
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(name, saved == null ? new byte[0] : saved)));
    }

    /** Stores the snapshot's contents under its name. */
    public Task<Void> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        // metadataChange is ignored here; Play Games applies it to the saved game.
        try {
            SAVED.put(snapshot.getUniqueName(), snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return Tasks.forException(e);
        } finally {
            OPEN.remove(snapshot.getUniqueName());
        }
        return Tasks.forResult(null);
    }

    /** Closes the snapshot without storing its contents. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        OPEN.remove(snapshot.getUniqueName());
        return Tasks.forResult(null);
    }

    /** Test side: forgets every saved snapshot and closes every open one. */
    public static void clearSavedForTest() {
        SAVED.clear();
        OPEN.clear();
    }
}
