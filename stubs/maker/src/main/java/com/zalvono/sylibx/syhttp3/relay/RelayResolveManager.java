// Stand-in for the maker's HTTP library (sylibx.syhttp3.relay.RelayResolveManager): keeps the
// resolved URL per RelayRecordKey and tells registered callbacks when it changes or fails.
// Resolution is RelayUtil's (direct addresses only).
package com.zalvono.sylibx.syhttp3.relay;

import com.zalvono.sylibx.syhttp3.events.RelayEvent;
import com.zalvono.sylibx.syhttp3.events.RelayEventManager;
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RelayResolveManager {
    public interface Callback {
        void onConnectFail(IOException ioe, RelayRecordKey recordKey, RelayRecord record);

        void onConnectivityChanged(RelayRecordKey recordKey, RelayRecord oldRecord, RelayRecord newRecord);

        void onPunchTimeout(String serverID, String serviceID, int port);
    }

    private static final RelayResolveManager INSTANCE = new RelayResolveManager();
    private static volatile boolean pingCacheUrlAndDoQuickConnectInParallel;

    private final Map<RelayRecordKey, RelayRecord> records = new ConcurrentHashMap<>();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public static RelayResolveManager getInstance() {
        return INSTANCE;
    }

    /** Only matters for QuickConnect resolving, which this stand-in does not do. */
    public static void setPingCacheUrlAndDoQuickConnectInParallel(boolean enabled) {
        pingCacheUrlAndDoQuickConnectInParallel = enabled;
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public RelayRecord getRecord(RelayRecordKey key) {
        return records.get(key);
    }

    /** Resolves the key again and records the result; a failure drops the record. */
    public RelayRecord resolve(RelayRecordKey key) throws IOException {
        RelayRecord old = records.get(key);
        RelayRecord record;
        try {
            record = new RelayRecord(RelayUtil.resolve(key.getAddress(), key.isHttps()));
        } catch (IOException e) {
            records.remove(key);
            for (Callback c : callbacks) c.onConnectFail(e, key, old != null ? old : new RelayRecord(null));
            throw e;
        }
        records.put(key, record);
        if (old == null || !String.valueOf(old.getRealURL()).equals(String.valueOf(record.getRealURL()))) {
            if (old != null) for (Callback c : callbacks) c.onConnectivityChanged(key, old, record);
            RelayEventManager.post(new RelayEvent(key, record));
        }
        return record;
    }

    /** Checks every recorded result again. */
    public void checkQuickConnectMemoryCache() {
        for (RelayRecordKey key : records.keySet()) {
            try {
                resolve(key);
            } catch (IOException ignored) {
                // Reported to the callbacks already.
            }
        }
    }

    public void clear(RelayRecordKey key) {
        if (records.remove(key) != null) RelayEventManager.post(new RelayEvent(key, null));
    }

    public void clearAllResolvedResult() {
        records.clear();
        RelayEventManager.post(new RelayEvent(null, null));
    }
}
