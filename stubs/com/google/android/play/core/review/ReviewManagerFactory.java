// Stand-in for Play in-app review's factory (the Play Store app) so the project's code runs here.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    /**
     * The context is ignored here.
     */
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
