package vungle.adapters;

import android.util.Log;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.O_2;
import com.vungle.ads.f1_2;
import com.vungle.ads.z_2;
import com.vungle.mediation.VungleInterstitialAdapter;

/**
 * Forwards show-stage events to the value of VungleInterstitialAdapter.k(adapter), and skips each
 * forward while that value is null.
 */
public final class VungleShowListener implements O_2 {
    public final VungleInterstitialAdapter adapter;

    public VungleShowListener(VungleInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Impressions are not forwarded.
     */
    @Override
    public void onAdImpression(z_2 baseAd) {

    }

    @Override
    public void onAdLeftApplication(z_2 baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLeftApplication(adapter);
        }
    }

    @Override
    public void onAdLoaded(z_2 baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLoaded(adapter);
        }
    }

    /**
     * Ad start is reported as opened.
     */
    @Override
    public void onAdStart(z_2 baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdOpened(adapter);
        }
    }

    /**
     * Ad end is reported as closed.
     */
    @Override
    public void onAdEnd(z_2 baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClosed(adapter);
        }
    }

    @Override
    public void onAdClicked(z_2 baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClicked(adapter);
        }
    }

    @Override
    public void onAdFailedToLoad(z_2 baseAd, f1_2 adError) {
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdFailedToLoad(adapter, error);
        }
    }

    /**
     * A play failure is only logged; nothing is forwarded.
     */
    @Override
    public void onAdFailedToPlay(z_2 baseAd, f1_2 adError) {
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
    }
}
