// Stand-in for Google Mobile Ads (no ad network here): the state handed to the init listener.
package com.google.android.gms.ads.initialization;

/**
 * No getAdapterStatusMap here, unlike Google Mobile Ads.
 */
public interface InitializationStatus {
}
