// Stand-in for the maker's HTTP library (sylibx.syhttp3.relay.RelayService): a JobIntentService
// that resolves the subclass's RelayRecordKey again whenever work is enqueued (connectivity
// changes) and reports a changed URL or a failure to the subclass.
package com.zalvono.sylibx.syhttp3.relay;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zalvono.sylibx.syhttp3.logger.SyHttpLog;

import java.io.IOException;

public abstract class RelayService extends JobIntentService {
    protected abstract RelayRecordKey getRelayRecordKey();

    protected void onConnectivityChanged(RelayRecordKey recordKey, RelayRecord oldRecord, RelayRecord newRecord) {
    }

    protected void onConnectFail(IOException ioe, RelayRecordKey recordKey, RelayRecord record) {
        SyHttpLog.w("RelayService", "cannot reach " + recordKey, ioe);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        RelayRecordKey key = getRelayRecordKey();
        RelayResolveManager manager = RelayResolveManager.getInstance();
        RelayRecord old = manager.getRecord(key);
        try {
            RelayRecord record = manager.resolve(key);
            if (old != null && !String.valueOf(old.getRealURL()).equals(String.valueOf(record.getRealURL()))) {
                onConnectivityChanged(key, old, record);
            }
        } catch (IOException e) {
            onConnectFail(e, key, old != null ? old : new RelayRecord(null));
        }
    }
}
