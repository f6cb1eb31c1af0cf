// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), which the registry does not serve.
// Nothing delivers pushes to it: it is a plain service whose onMessageReceived the app overrides.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
