// Stand-in for Firebase Analytics, which no registry here serves: it only keeps the collection flag.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private boolean analyticsCollectionEnabled;

    /**
     * The context is ignored here; Firebase builds its instance from it.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        analyticsCollectionEnabled = enabled;
    }
}
