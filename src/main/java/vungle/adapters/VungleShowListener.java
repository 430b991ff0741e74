/*
 * Maps Vungle show callbacks onto the mediation listener: start becomes opened, end becomes
 * closed, a click becomes clicked only, and leaving the app and the load events pass straight
 * through. The listener field is read at each event, so a null listener drops only that event.
 * Impressions are ignored, and play failures are only logged.
 */
package vungle.adapters;

import android.util.Log;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.BaseAd;
import com.vungle.mediation.VungleInterstitialAdapter;

/**
 * Forwards show-stage events to the value of adapter.mediationListener, and skips each
 * forward while that value is null.
 */
public final class VungleShowListener implements BaseAdListener {
    /**
     * The adapter supplies mediationListener and is itself passed as the ad in every forwarded
     * call.
     */
    public final VungleInterstitialAdapter adapter;

    public VungleShowListener(VungleInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdImpression(BaseAd baseAd) {

    }

    @Override
    public void onAdLeftApplication(BaseAd baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdLeftApplication(adapter);
        }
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
        // The start of the ad is reported to the mediation layer as the ad opening.
        VungleInterstitialAdapter adapter = this.adapter;
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdOpened(adapter);
        }
    }

    @Override
    public void onAdEnd(BaseAd baseAd) {
        // The end of the ad is reported as the ad closing.
        VungleInterstitialAdapter adapter = this.adapter;
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdClosed(adapter);
        }
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {
        VungleInterstitialAdapter adapter = this.adapter;
        // Unlike the load-stage listener, a click here does not also report onAdOpened.
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdClicked(adapter);
        }
    }

    @Override
    public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {
        // The error is converted once and used for both the warning and the listener call.
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
        VungleInterstitialAdapter adapter = this.adapter;
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdFailedToLoad(adapter, error);
        }
    }

    @Override
    public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) {
        // Play failures stop here, with only the warning logged.
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
    }
}
