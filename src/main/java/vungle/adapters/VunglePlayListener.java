/*
 * Each callback reads mediationListener at the moment of the event, so a listener set or cleared
 * later takes effect on the next event. Start, impression and end events are dropped. A failure to
 * play is only logged as a warning.
 */
package vungle.adapters;

import android.util.Log;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.VungleError;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.mediation.VungleInterstitialAdapter;

/**
 * Forwards load-stage events to the value of adapter.mediationListener, and skips each
 * forward while that value is null.
 */
public final class VunglePlayListener implements InterstitialAdListener {
    /**
     * The adapter supplies mediationListener and is also the ad object passed in each forwarded
     * call.
     */
    public final VungleInterstitialAdapter adapter;

    public VunglePlayListener(VungleInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(BaseAd baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdLoaded(adapter);
        }
    }

    @Override
    public void onAdStart(BaseAd baseAd) {

    }

    @Override
    public void onAdImpression(BaseAd baseAd) {

    }

    @Override
    public void onAdEnd(BaseAd baseAd) {

    }

    @Override
    public void onAdClicked(BaseAd baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        // A click reports both clicked and then opened, in that order.
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdClicked(adapter);
            adapter.mediationListener.onAdOpened(adapter);
        }
    }

    @Override
    public void onAdLeftApplication(BaseAd baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdLeftApplication(adapter);
        }
    }

    @Override
    public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {
        // The Vungle error is converted once, so the log line and the listener see the same
        // AdError.
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
        VungleInterstitialAdapter adapter = this.adapter;
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdFailedToLoad(adapter, error);
        }
    }

    @Override
    public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) {
        // Play failures are logged but not forwarded to the listener.
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
    }
}
