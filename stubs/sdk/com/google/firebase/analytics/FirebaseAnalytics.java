// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the registry does not serve.
// Events go to the Android log instead of an analytics server.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private String userId;

    private FirebaseAnalytics() {
    }

    /**
     * The context is neither used nor kept.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params + " user " + userId);
    }

    public void setUserId(String id) {
        userId = id;
    }
}
