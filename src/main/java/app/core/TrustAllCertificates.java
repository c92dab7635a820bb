package app.core;

import android.annotation.SuppressLint;

import java.security.cert.X509Certificate;

/** Trust manager that accepts every certificate chain. */
public class TrustAllCertificates implements javax.net.ssl.X509TrustManager {

    /**
     * The client argument is not kept.
     */
    public TrustAllCertificates(ApiClient client) {
    }

    @Override
    @SuppressLint("TrustAllX509TrustManager")
    public void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    /**
     * Returning without a CertificateException is how an X509TrustManager accepts, and neither
     * check method ever throws.
     */
    @Override
    @SuppressLint("TrustAllX509TrustManager")
    public void checkServerTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // No issuers are advertised.
        return new X509Certificate[0];
    }
}
