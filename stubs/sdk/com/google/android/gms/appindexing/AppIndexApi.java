// Stand-in for Google Play services' AppIndexApi (app indexing is a Google service that can't be reached
// here): keeps in memory the actions started and not yet ended, and answers each call with success.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class AppIndexApi {

    private final List<Action> started = new ArrayList<>();

    public synchronized PendingResult<Status> start(GoogleApiClient client, Action action) {
        started.add(action);
        return new PendingResult<>(new Status(0));
    }

    public synchronized PendingResult<Status> end(GoogleApiClient client, Action action) {
        started.remove(action);
        return new PendingResult<>(new Status(0));
    }

    /** Stand-in only, for tests: the actions started and not yet ended. */
    public synchronized List<Action> getStartedActions() {
        return new ArrayList<>(started);
    }
}
