/*
 * Delegates every host-name check to the platform's default HTTPS verifier, which is captured once
 * when the class loads and shared through one instance.
 */
package app.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// checks host names against the certificate with the platform's default verifier
public final class PlatformHostnameVerifier implements HostnameVerifier {
    /**
     * The default verifier is read once at class load; a default set later is not picked up.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * The class has no per-instance state, so one shared instance serves every caller.
     */
    public static final PlatformHostnameVerifier INSTANCE = new PlatformHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(hostname, sslSession);
    }
}
