// Stand-in for Google Play services' ResultCallback (Play services is a device-side host that can't be had
// here): told the result of a PendingResult, on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
