// Stand-in for Play in-app review's review ticket (the Play Store app) so the project's code runs
// here.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
