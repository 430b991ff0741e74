// Stand-in for the Vungle SDK's interstitial ad listener (no ad network here): the same events.
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
