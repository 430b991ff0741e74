// Stand-in for Google Mobile Ads (no ad network here): where a mediation adapter hands its bidding signals.
package com.google.android.gms.ads.mediation.rtb;

/**
 * No onFailure here, unlike Google Mobile Ads.
 */
public interface SignalCallbacks {
    void onSuccess(String signals);
}
