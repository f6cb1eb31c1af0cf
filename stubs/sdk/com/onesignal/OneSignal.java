// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal 4.x), which the registry does not serve.
// It keeps only the members the app calls: the notification-opened handler and the user's language.
package com.onesignal;

public final class OneSignal {

    /** Called when the user opens a push notification. */
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static OSNotificationOpenedHandler notificationOpenedHandler;
    private static String language;

    private OneSignal() {
    }

    /**
     * Stored only; nothing here ever calls it.
     */
    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    /** The language OneSignal sends the user's pushes in. */
    public static void setLanguage(String language) {
        OneSignal.language = language;
    }
}
