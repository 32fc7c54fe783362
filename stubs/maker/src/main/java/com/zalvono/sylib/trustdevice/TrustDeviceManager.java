// Stand-in for the maker's utility library (sylib.trustdevice.TrustDeviceManager): keeps the
// trusted-device id the server gives after a two-step login, per server host and account, in
// SharedPreferences.
package com.zalvono.sylib.trustdevice;

import android.content.Context;
import android.content.SharedPreferences;

public final class TrustDeviceManager {
    private static volatile TrustDeviceManager instance;
    private final SharedPreferences prefs;

    private TrustDeviceManager(Context context) {
        prefs = context.getSharedPreferences("sy_trust_device", Context.MODE_PRIVATE);
    }

    public static TrustDeviceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TrustDeviceManager.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new TrustDeviceManager(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    private static String key(String host, String account) {
        return String.valueOf(host).toLowerCase(java.util.Locale.ROOT) + "\n" + account;
    }

    public String getDeviceId(String host, String account) {
        return prefs.getString(key(host, account), null);
    }

    public void addDeviceId(String host, String account, String deviceId) {
        prefs.edit().putString(key(host, account), deviceId).apply();
    }
}
