// Stand-in for Google Mobile Ads' AdError (no ad network here): a code, a message and the domain
// that gave them.
package com.google.android.gms.ads;

/**
 * Only the code can be read back here; the real AdError also has getMessage, getDomain and
 * getCause.
 */
public final class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ", " + domain + ")";
    }
}
