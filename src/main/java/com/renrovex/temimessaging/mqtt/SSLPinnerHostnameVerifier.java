/*
 * Accepts a host only when two checks pass: the platform's default hostname check, and then a
 * match between the session's peer certificates and the pins collected through the Builder.
 * Builder.add turns each pattern and pin pair into a CertificatePinner.Pin, and build hands them
 * to a CertificatePinner. verify returns false and logs the cause whenever either check fails or
 * throws.
 */
package com.renrovex.temimessaging.mqtt;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.CertificatePinner;

import timber.log.Timber;

/**
 * HostnameVerifier that accepts a host only if its peer certificates pass the certificate pinner.
 */
public class SSLPinnerHostnameVerifier implements HostnameVerifier {
    private final CertificatePinner certificatePinner;

    /**
     * Returns true only when the pinner accepts the chain for this hostname; any exception from
     * check, including a pin mismatch, is logged and turned into false.
     */
    private boolean check(String hostname, List<Certificate> peerCertificates) {
        try {
            certificatePinner.check(hostname, peerCertificates);
            return true;
        } catch (Exception e) {
            Timber.e("Certificate validation failed," + "message : " + e);
        }

        return false;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // The && short-circuits, so pins are checked only after the default verifier accepts
            // the name. getPeerCertificates throws when the peer is unverified, which lands in the
            // catch and returns false.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                    && check(hostname, Arrays.asList(session.getPeerCertificates()));
        } catch (Exception e) {
            Timber.e("Certificate validation failed," + "message : " + e);
        }

        return false;
    }

    private SSLPinnerHostnameVerifier(final CertificatePinner certificatePinner) {
        this.certificatePinner = certificatePinner;
    }

    public static class Builder {
        private final List<CertificatePinner.Pin> pins = new ArrayList<>();

        public Builder() {
        }

        /**
         * Adds one pin per entry of pins, all under the given host pattern. A null pattern throws,
         * while null or empty pins leave the list unchanged and still return the builder for
         * chaining.
         */
        public SSLPinnerHostnameVerifier.Builder add(String pattern, String... pins) {
            if (pattern == null) {
                throw new NullPointerException("pattern == null");
            } else if (pins != null && pins.length != 0) {
                String[] pinArray = pins;
                int count = pins.length;

                for (int index = 0; index < count; ++index) {
                    String pin = pinArray[index];
                    this.pins.add(new CertificatePinner.Pin(pattern, pin));
                }

                return this;
            } else {
                return this;
            }
        }

        public SSLPinnerHostnameVerifier build() {
            // The LinkedHashSet drops duplicate pins and keeps the rest in the order they were
            // added.
            CertificatePinner pinner = new CertificatePinner(new LinkedHashSet<>(this.pins), null);
            return new SSLPinnerHostnameVerifier(pinner);
        }
    }

}
