package vungle.adapters;

import android.util.Log;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.f1_2;
import com.vungle.ads.v_2;
import com.vungle.ads.z_2;
import com.vungle.mediation.VungleInterstitialAdapter;

/**
 * Forwards load-stage events to the value of VungleInterstitialAdapter.j(adapter), and skips each
 * forward while that value is null.
 */
public final class VunglePlayListener implements v_2 {
    public final VungleInterstitialAdapter adapter;

    public VunglePlayListener(VungleInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(z_2 baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLoaded(adapter);
        }
    }

    /**
     * Start, impression and end produce no forwarded event from this listener.
     */
    @Override
    public void onAdStart(z_2 baseAd) {

    }

    @Override
    public void onAdImpression(z_2 baseAd) {

    }

    @Override
    public void onAdEnd(z_2 baseAd) {

    }

    /**
     * A click is reported as a click followed by an open, in that order.
     */
    @Override
    public void onAdClicked(z_2 baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdClicked(adapter);
            VungleInterstitialAdapter.j(adapter).onAdOpened(adapter);
        }
    }

    @Override
    public void onAdLeftApplication(z_2 baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLeftApplication(adapter);
        }
    }

    @Override
    public void onAdFailedToLoad(z_2 baseAd, f1_2 adError) {
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
        VungleInterstitialAdapter adapter = this.adapter;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdFailedToLoad(adapter, error);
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
