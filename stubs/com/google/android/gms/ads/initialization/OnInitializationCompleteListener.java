// Stand-in for Google Mobile Ads (no ad network here): the listener told when initialisation ends.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
