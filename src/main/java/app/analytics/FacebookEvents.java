/*
 * Keeps the given context; the AppEventsLogger field starts null and nothing here assigns it.
 */
package app.analytics;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public class FacebookEvents {
    Context context;

    AppEventsLogger logger = null;

    public FacebookEvents(Context context) {
        this.context = context;
    }
}
