/*
 * Checks an ad's time window against a given clock time, with both bounds inclusive.
 */
package controller;

import model.AdData;

/** Whether an ad may show now: after its start time, if it has one, and before it expires. */
public final class AdValidator {
    private AdValidator() {
    }

    public static boolean isValid(AdData ad, long nowMs) {
        // With start 1000 and expiry 5000, a now of 5000 passes and 999 fails.
        return (ad.startTimeMs == null || ad.startTimeMs <= nowMs) && nowMs <= ad.expiresAtMs;
    }
}
