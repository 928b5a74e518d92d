// Stand-in for Play in-app review (the Play Store app) so the project's code runs here: the
// request succeeds and the launch completes without showing anything. The real launch shows the
// review card over the given activity; here the activity is only remembered (see
// lastLaunchForTest) so a test can tell whether the flow was launched at all.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    private static volatile Activity lastLaunch;

    ReviewManager() {
    }

    /**
     * This always succeeds here, unlike Play, where the request can fail.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        lastLaunch = activity;
        return Tasks.forResult(null);
    }

    /** Test side: the activity the last review flow was launched over, or null; then forgets it. */
    public static Activity lastLaunchForTest() {
        Activity a = lastLaunch;
        lastLaunch = null;
        return a;
    }
}
