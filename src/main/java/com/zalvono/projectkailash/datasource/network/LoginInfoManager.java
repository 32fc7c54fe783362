/*
 * Keeps the login state in memory and loads it from the preferences once, when the singleton is
 * built, so the first reader already sees the stored login. Setters change only the in-memory
 * fields; nothing reaches the preferences until storeData is called, and clearData empties both at
 * once. The API map is filled from the stored JSON and from addAllApi, and getApiInfo reads it
 * when a request path is needed. The relay record key and the prefix for hand-built URLs come from
 * the typed address, the HTTPS flag and the server URL held here.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalvono.projectkailash.datasource.network.exception.ApiException;
import com.zalvono.projectkailash.datasource.network.vo.ApiPath;
import com.zalvono.projectkailash.util.DataKeyStoreHelper;
import com.zalvono.sylibx.syhttp3.relay.RelayRecordKey;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.HttpUrl;

/**
 * Holds the login of the linked server: the address and account the user entered, the URL the
 * server answered on and the server's API map. storeData keeps it in the "cm_pref" preferences
 * (the password encrypted) so a linked app comes back logged in; clearData forgets it.
 */
@Singleton
public class LoginInfoManager {
    /**
     * Preference keys of the stored login; clearData removes each of them, so a later restoreData
     * falls back to its defaults.
     */
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER_INPUT_ADDRESS = "user_input_address";
    private static final String KEY_IS_HTTPS = "isHttps";
    private static final String KEY_HTTP_URL = "http_url";
    private static final String KEY_IS_LINKED = "is_linked";
    private static final String KEY_API_INFO = "api_info";

    private final SharedPreferences sharedPreferences;
    private final DataKeyStoreHelper dataKeyStoreHelper;
    private final Gson gson = new Gson();
    /**
     * Concurrent map, so lookups and merges may come from different threads; it holds API name to
     * path.
     */
    private final Map<String, ApiPath> apiMap = new ConcurrentHashMap<>();

    private String userInputAddress = "";
    private String account = "";
    private String password = "";
    /**
     * The OTP code and the trust-device choice live only in memory for the current login attempt.
     */
    @Nullable
    private String otpCode = null;
    private boolean trustDevice = false;
    @Nullable
    private HttpUrl httpUrl = null;
    /**
     * Defaults to HTTPS until restoreData or setHttpUrl says otherwise.
     */
    private boolean isHttps = true;
    private boolean isLinked = false;

    /**
     * Restoring here means any object that receives this singleton gets the stored login without a
     * separate load call.
     */
    @Inject
    public LoginInfoManager(Context context,
                            @Named("cm_pref") SharedPreferences sharedPreferences,
                            DataKeyStoreHelper dataKeyStoreHelper) {
        this.sharedPreferences = sharedPreferences;
        this.dataKeyStoreHelper = dataKeyStoreHelper;
        restoreData();
    }

    private void restoreData() {
        userInputAddress = sharedPreferences.getString(KEY_USER_INPUT_ADDRESS, "");
        account = sharedPreferences.getString(KEY_ACCOUNT, "");
        // The password is stored encoded; an empty value means none was stored and the password
        // stays empty.
        String storedPassword = sharedPreferences.getString(KEY_PASSWORD, "");
        if (storedPassword != null && !storedPassword.isEmpty()) {
            String decoded = dataKeyStoreHelper.decodeData(storedPassword);
            // A password that fails to decode becomes empty rather than null.
            password = decoded == null ? "" : decoded;
        }
        isHttps = sharedPreferences.getBoolean(KEY_IS_HTTPS, true);
        String url = sharedPreferences.getString(KEY_HTTP_URL, null);
        // HttpUrl.parse gives null for text it cannot parse, so an unreadable stored URL leaves
        // httpUrl null.
        httpUrl = url == null ? null : HttpUrl.parse(url);
        isLinked = sharedPreferences.getBoolean(KEY_IS_LINKED, false);
        String apiInfo = sharedPreferences.getString(KEY_API_INFO, null);
        if (apiInfo != null) {
            try {
                // The TypeToken subclass keeps the generic type, so Gson builds ApiPath values
                // instead of plain maps.
                Type type = new TypeToken<Map<String, ApiPath>>() {}.getType();
                Map<String, ApiPath> stored = gson.fromJson(apiInfo, type);
                // Gson returns null for empty JSON text, which adds nothing.
                if (stored != null) {
                    apiMap.putAll(stored);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the login and the API map. The OTP code and the trust-device choice are not kept.
     */
    public void storeData() {
        // apply writes in the background; the in-memory fields stay the current truth. A null
        // httpUrl passed to putString removes the key, so the next restore reads null.
        sharedPreferences.edit()
                .putString(KEY_USER_INPUT_ADDRESS, userInputAddress)
                .putString(KEY_ACCOUNT, account)
                .putString(KEY_PASSWORD, dataKeyStoreHelper.encodeData(password))
                .putBoolean(KEY_IS_HTTPS, isHttps)
                .putString(KEY_HTTP_URL, httpUrl == null ? null : httpUrl.toString())
                .putBoolean(KEY_IS_LINKED, isLinked)
                .putString(KEY_API_INFO, gson.toJson(apiMap))
                .apply();
    }

    /**
     * Memory is cleared before the preferences, so callers see the logged-out state at once.
     */
    public void clearData() {
        userInputAddress = "";
        account = "";
        password = "";
        otpCode = null;
        trustDevice = false;
        httpUrl = null;
        isLinked = false;
        apiMap.clear();
        sharedPreferences.edit()
                .remove(KEY_USER_INPUT_ADDRESS)
                .remove(KEY_ACCOUNT)
                .remove(KEY_PASSWORD)
                .remove(KEY_IS_HTTPS)
                .remove(KEY_HTTP_URL)
                .remove(KEY_IS_LINKED)
                .remove(KEY_API_INFO)
                .apply();
    }

    /**
     * Adds the APIs the server listed; a null map adds nothing.
     */
    public void addAllApi(@Nullable Map<String, ApiPath> apis) {
        if (apis != null) {
            // putAll merges: a name already present takes the new path and other entries stay.
            apiMap.putAll(apis);
        }
    }

    /**
     * @throws ApiException (no such API) when the server did not list the API.
     */
    @NonNull
    public ApiPath getApiInfo(String apiName) {
        ApiPath apiPath = apiMap.get(apiName);
        if (apiPath == null) {
            // An unknown name throws instead of returning null, which keeps the @NonNull contract.
            throw new ApiException(ApiException.WEBAPI_NO_SUCH_API, null);
        }
        return apiPath;
    }

    @NonNull
    public RelayRecordKey provideRelayRecord() {
        // A new key each call, built from the typed address and the current HTTPS flag.
        return new RelayRecordKey(userInputAddress, isHttps);
    }

    @NonNull
    public String getUserInputAddress() {
        return userInputAddress;
    }

    public void setUserInputAddress(@NonNull String userInputAddress) {
        // A null from Java callers becomes empty, keeping the getter non-null.
        this.userInputAddress = userInputAddress == null ? "" : userInputAddress;
    }

    @NonNull
    public String getAccount() {
        return account;
    }

    public void setAccount(@NonNull String account) {
        this.account = account == null ? "" : account;
    }

    @NonNull
    public String getPassword() {
        return password;
    }

    public void setPassword(@NonNull String password) {
        this.password = password == null ? "" : password;
    }

    @Nullable
    public String getOtpCode() {
        return otpCode;
    }

    public void setOtpCode(@Nullable String otpCode) {
        this.otpCode = otpCode;
    }

    public boolean getTrustDevice() {
        return trustDevice;
    }

    /**
     * Same value as getTrustDevice.
     */
    public boolean isTrustDevice() {
        return trustDevice;
    }

    public void setTrustDevice(boolean trustDevice) {
        this.trustDevice = trustDevice;
    }

    @Nullable
    public HttpUrl getHttpUrl() {
        return httpUrl;
    }

    /**
     * The URL the server answered on; HTTPS follows its scheme.
     */
    public void setHttpUrl(@Nullable HttpUrl httpUrl) {
        this.httpUrl = httpUrl;
        // A null URL leaves the flag unchanged; an https URL sets it to true and an http URL to
        // false.
        if (httpUrl != null) {
            isHttps = httpUrl.isHttps();
        }
    }

    public boolean isLinked() {
        return isLinked;
    }

    public void setLinked(boolean linked) {
        isLinked = linked;
    }

    public boolean isHttps() {
        return isHttps;
    }

    /**
     * Connections go straight to the address; no relay tunnel or hole punching is set up.
     */
    public boolean isTunnel() {
        return false;
    }

    /**
     * Always false, like isTunnel.
     */
    public boolean isHolePunch() {
        return false;
    }

    /**
     * The base of the URLs built by hand (thumbnails, downloads, streaming): the server URL.
     */
    @NonNull
    public String getPrefix() {
        return httpUrl == null ? "" : httpUrl.toString();
    }

    /**
     * Empty: without a relay there is no separate external host, and callers use the prefix.
     */
    @NonNull
    public String getExternalHost() {
        return "";
    }
}
