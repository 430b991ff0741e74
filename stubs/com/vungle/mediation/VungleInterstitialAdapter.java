// Stand-in for Vungle's interstitial adapter for AdMob mediation (no ad network here): it holds
// the mediation listener that AdMob hands it, which its Vungle listeners report to.
package com.vungle.mediation;

import com.google.android.gms.ads.AdError;

public final class VungleInterstitialAdapter {
    public Listener mediationListener;

    /** AdMob's mediation interstitial listener: what the adapter reports to AdMob. */
    public interface Listener {
        void onAdLoaded(VungleInterstitialAdapter adapter);

        void onAdFailedToLoad(VungleInterstitialAdapter adapter, AdError error);

        void onAdOpened(VungleInterstitialAdapter adapter);

        void onAdClicked(VungleInterstitialAdapter adapter);

        void onAdLeftApplication(VungleInterstitialAdapter adapter);

        void onAdClosed(VungleInterstitialAdapter adapter);
    }
}
