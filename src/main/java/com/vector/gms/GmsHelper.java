/*
 * Handles Google Play Games sign-in and cloud saves, reporting back through
 * VectorNative.invokeGameInMainLooper: code 3 for sign-in, 7 for uploads and 6 for downloads.
 * initGms must run first. It checks Play services, stores the activity in a singleton and tries
 * silent sign-in. When user consent is needed it starts the interactive flow, whose result arrives
 * only if the host activity forwards onActivityResult here. Upload and download open the same
 * named snapshot, and both do nothing until initGms has created the instance.
 */
package com.vector.gms;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.vector.VectorNative;

import java.io.IOException;

public class GmsHelper {
    /**
     * Snapshot name shared by upload and download, so both read and write the same save slot.
     */
    static final String GAME_SAVE_DATA="AutoSaveGoodOne";
    private static final String TAG = "GmsHelper";
    /**
     * Request code that onActivityResult matches to recognise the interactive sign-in result.
     */
    final private int RC_SIGN_IN = 900101;
    private Activity mActivity;

    private static GmsHelper instance;
    private GmsHelper(){

    }

    public static void initGms(final Activity activity)
    {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // Without Play services the game gets the same empty code-3 report as a failed sign-in.
        // The instance stays null, so the other static methods return early.
        if( result!= ConnectionResult.SUCCESS)
        {
            VectorNative.invokeGameInMainLooper(3, "");
            return;
        }

        instance = new GmsHelper();
        instance.mActivity = activity;

        // Asks for games sign-in plus the Drive app-folder scope that saved-game snapshots use.
        final GoogleSignInClient signInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build());

        Task<GoogleSignInAccount> task = signInClient.silentSignIn();
        // The listener is scoped to the activity, so it is removed if the activity stops before
        // the task completes.
        task.addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    //说明是静态登录进来的
                    Log.d(TAG, "登录成功");
                    // The account is read back through getLastSignedInAccount rather than from the
                    // task result. The report looks like {"id":"123", "name": "Player"}.
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(instance.mActivity);
                    VectorNative.invokeGameInMainLooper(3, "{\"id\":\""+ account.getId() +"\", \"name\": \""+ account.getDisplayName() +"\"}");
                } else {
                    ApiException exception = (ApiException) task.getException();
                    // 需要跳出授权界面
                    if( exception!=null && exception.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_REQUIRED )
                    {
                        Intent intent = signInClient.getSignInIntent();
                        instance.mActivity.startActivityForResult(intent, instance.RC_SIGN_IN);
                    }else {
                        Log.d(TAG, "登录失败");
                        VectorNative.invokeGameInMainLooper(3, "");
                    }
                }
            }
        });
    }

    public static void UploadServiceData(final String data) {
        if( instance == null ) return;
        Activity activity = instance.mActivity;

        // Uses the last signed-in account, so an upload expects sign-in to have finished earlier.
        final SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));

        // Passing true creates the snapshot on the first upload. Conflicts are resolved by keeping
        // the most recently modified version.
        snapshotsClient.open(GAME_SAVE_DATA, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error while opening Snapshot.", e);
                        Log.d(TAG, "上传失败");
                        VectorNative.invokeGameInMainLooper(7, "false");
                    }
                }).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> e) {
                Snapshot s = e.getData();
                // The string is stored in the platform's default charset under the description
                // "Archive". Success is reported right after commitAndClose is called, without
                // waiting for its task.
                s.getSnapshotContents().writeBytes(data.getBytes());
                SnapshotMetadataChange meta;
                meta = new SnapshotMetadataChange.Builder().setDescription("Archive").build();
                snapshotsClient.commitAndClose(s, meta);
                Log.d(TAG, "上传成功");
                VectorNative.invokeGameInMainLooper(7, "true");
            }
        });
    }

    public static void RequestServiceData() {
        if( instance == null ) return;
        Activity activity = instance.mActivity;
        final SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));

        // An open failure reports {"status":false}. The continuation then reads the snapshot
        // contents.
        snapshotsClient.open(GAME_SAVE_DATA, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "Error while opening Snapshot.", e);
                VectorNative.invokeGameInMainLooper(6, "{\"status\":false}");
            }
        }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
            @Override
            public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {

                Snapshot snapshot = task.getResult().getData();
                try {
                    byte[] data = snapshot.getSnapshotContents().readFully();
                    // Null or empty contents still count as success with an empty data string. A
                    // save holding abc is sent as {"status":true, "data": "abc"}, decoded with the
                    // default charset.
                    if( data != null && data.length > 0 )
                    {
                        Log.d(TAG, "静默拉取 - 成功 data");
                        VectorNative.invokeGameInMainLooper(6, "{\"status\":true, \"data\": \""+ new String( data) +"\"}");
                    }else
                    {
                        Log.d(TAG, "静默拉取 - 成功 empty");
                        VectorNative.invokeGameInMainLooper(6, "{\"status\":true, \"data\": \"\"}");
                    }
                    return data;
                } catch (IOException e) {
                    Log.e(TAG, "Error while reading Snapshot.", e);
                    Log.d(TAG, "拉取失败");
                    VectorNative.invokeGameInMainLooper(6, "{\"status\":false}");

                    return null;
                } finally {
                    // Runs after both the read and the error path. Reading changes nothing, so the
                    // snapshot is discarded rather than committed.
                    snapshotsClient.discardAndClose(snapshot);
                }
            }

        }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(Task<byte[]> e) {

            }
        });
    }


    /**
     * The host activity must call this. Other request codes, and any call before initGms, are
     * ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if( instance == null ) return;
        if (requestCode == instance.RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Throws ApiException when sign-in failed or was cancelled, which becomes an empty
                // code-3 report.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "登录成功-授权");
                VectorNative.invokeGameInMainLooper(3, "{\"id\":\"" + account.getId() + "\", \"name\": \"" + account.getDisplayName() + "\"}");
            } catch (ApiException apiException) {
                Log.w(TAG, "登录失败-授权", apiException);
                VectorNative.invokeGameInMainLooper(3, "");
            }
        }
    }
    public static void onStart(Activity activity) {}
    public static void onStop() {}




}
