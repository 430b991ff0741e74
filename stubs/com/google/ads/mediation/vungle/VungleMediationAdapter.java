// Stand-in for Vungle's AdMob mediation adapter (no ad network here): its log tag and its
// conversion of a Vungle error into an AdMob error.
package com.google.ads.mediation.vungle;

import com.google.android.gms.ads.AdError;
import com.vungle.ads.VungleError;

public final class VungleMediationAdapter {
    public static final String TAG = "VungleMediationAdapter";
    public static final String ERROR_DOMAIN = "com.vungle.ads";

    public static AdError getAdError(VungleError error) {
        return new AdError(error.code, error.getMessage(), ERROR_DOMAIN);
    }
}
