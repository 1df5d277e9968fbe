/*
 * An Android Service whose onBind throws UnsupportedOperationException for every intent, so any
 * attempt to bind to it fails.
 */
package miveren.hnote.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncDataService extends Service {
    public SyncDataService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
