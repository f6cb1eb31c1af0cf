/*
 * Returns a new DeletionRequest.Builder from the Android ad services measurement API on each call.
 */
package app.measurement;

import android.adservices.measurement.DeletionRequest;

public abstract class RequestFactory {

    public static DeletionRequest.Builder newBuilder() {
        return new DeletionRequest.Builder();
    }

}
