// Stand-in for the maker's older HTTP library name (sylib.syhttp3.SyHttpClient): the current
// stand-in (sylibx.syhttp3.SyHttpClient) under the old name.
package com.zalvono.sylib.syhttp3;

public class SyHttpClient extends com.zalvono.sylibx.syhttp3.SyHttpClient {
    private boolean verifyCertificateFingerprint = true;

    /** Fingerprint pinning is the certificate interceptor's work; the choice is only kept. */
    public void setVerifyCertificateFingerprint(boolean verify) {
        verifyCertificateFingerprint = verify;
    }
}
