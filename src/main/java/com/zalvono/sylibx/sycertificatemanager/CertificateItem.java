package com.zalvono.sylibx.sycertificatemanager;

import android.os.Bundle;

/**
 * A server certificate the user trusts for one address: who it was issued to, when it expires
 * and its SHA-256 fingerprint. Serialised with Gson when shared with the maker's other apps.
 */
public class CertificateItem {
    private static final String KEY_USER_INPUT_ADDRESS = "user_input_address";
    private static final String KEY_COMMON_NAME = "common_name";
    private static final String KEY_FINGERPRINT = "fingerprint";
    private static final String KEY_EXPIRE_AT = "expire_at";

    private String userInputAddress;
    private String commonName;
    private String fingerprint;
    private Long expireAt;

    public CertificateItem(String userInputAddress, String commonName, String fingerprint, Long expireAt) {
        this.userInputAddress = userInputAddress;
        this.commonName = commonName;
        this.fingerprint = fingerprint;
        this.expireAt = expireAt;
    }

    public String getUserInputAddress() {
        return userInputAddress;
    }

    public String getCommonName() {
        return commonName;
    }

    /** Upper-case hex SHA-256 of the DER-encoded certificate. */
    public String getFingerprint() {
        return fingerprint;
    }

    /** Expiry time in milliseconds since the epoch, or null when unknown. */
    public Long getExpireAt() {
        return expireAt;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_INPUT_ADDRESS, userInputAddress);
        bundle.putString(KEY_COMMON_NAME, commonName);
        bundle.putString(KEY_FINGERPRINT, fingerprint);
        if (expireAt != null) {
            bundle.putLong(KEY_EXPIRE_AT, expireAt);
        }
        return bundle;
    }

    /** Reads back what toBundle wrote. */
    public static CertificateItem fromBundle(Bundle bundle) {
        Long expireAt = bundle.containsKey(KEY_EXPIRE_AT) ? bundle.getLong(KEY_EXPIRE_AT) : null;
        return new CertificateItem(
                bundle.getString(KEY_USER_INPUT_ADDRESS),
                bundle.getString(KEY_COMMON_NAME),
                bundle.getString(KEY_FINGERPRINT),
                expireAt);
    }
}
