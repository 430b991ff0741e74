// Stand-in for the Vungle SDK's ad listener (no ad network here): the events of one ad.
package com.vungle.ads;

public interface O_2 {
    void onAdLoaded(z_2 baseAd);

    void onAdStart(z_2 baseAd);

    void onAdImpression(z_2 baseAd);

    void onAdEnd(z_2 baseAd);

    void onAdClicked(z_2 baseAd);

    void onAdLeftApplication(z_2 baseAd);

    void onAdFailedToLoad(z_2 baseAd, f1_2 adError);

    void onAdFailedToPlay(z_2 baseAd, f1_2 adError);
}
