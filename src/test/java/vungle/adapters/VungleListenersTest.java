/*
 * Checks how the two Vungle listeners turn the SDK's ad events into calls on the adapter's
 * mediationListener. That listener is a Proxy that records each method name, followed by the
 * AdError code when the call has a second argument. The VungleError with code 10 reaches it as
 * code 10, converted by getAdError.
 */
package vungle.adapters;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdError;
import com.vungle.ads.VungleError;
import com.vungle.ads.BaseAd;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VungleListenersTest {
    final List<String> calls = new ArrayList<>();
    final VungleInterstitialAdapter adapter = new VungleInterstitialAdapter();
    final BaseAd ad = new BaseAd();
    final VungleError error = new VungleError(10, "no fill");

    /** Gives the adapter a mediation listener that records each call and the code of its error. */
    void listen() {
        adapter.mediationListener = (VungleInterstitialAdapter.Listener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {VungleInterstitialAdapter.Listener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args.length > 1 ? " " + ((AdError) args[1]).getCode() : ""));
                    return null;
                });
    }

    @Test
    public void loadStageEventsReachTheMediationListener() {
        VunglePlayListener listener = new VunglePlayListener(adapter);
        listener.onAdLoaded(ad);
        listener.onAdFailedToLoad(ad, error);
        // With no mediationListener set, these events are dropped without any error.
        assertEquals(List.of(), calls);

        listen();
        listener.onAdLoaded(ad);
        listener.onAdStart(ad);
        listener.onAdImpression(ad);
        listener.onAdEnd(ad);
        listener.onAdClicked(ad);
        listener.onAdLeftApplication(ad);
        listener.onAdFailedToLoad(ad, error);
        listener.onAdFailedToPlay(ad, error);
        // Start, impression and end give nothing here. Clicking and leaving the app yield
        // onAdClicked, onAdOpened and onAdLeftApplication, and only one of the two failures
        // reaches the listener, as onAdFailedToLoad.
        assertEquals(List.of("onAdLoaded", "onAdClicked", "onAdOpened", "onAdLeftApplication",
                "onAdFailedToLoad 10"), calls);
        // Each failure is logged, even with no listener to tell.
        assertEquals(3, ShadowLog.getLogsForTag("VungleMediationAdapter").size());
    }

    @Test
    public void showStageEventsReachTheMediationListener() {
        listen();
        VungleShowListener listener = new VungleShowListener(adapter);
        listener.onAdLoaded(ad);
        listener.onAdStart(ad);
        listener.onAdImpression(ad);
        listener.onAdClicked(ad);
        listener.onAdLeftApplication(ad);
        listener.onAdEnd(ad);
        listener.onAdFailedToLoad(ad, error);
        listener.onAdFailedToPlay(ad, error);
        // Here onAdOpened comes between loading and the click, and onAdClosed comes after leaving
        // the app. Eight events give six calls, with just one failure passed on.
        assertEquals(List.of("onAdLoaded", "onAdOpened", "onAdClicked", "onAdLeftApplication",
                "onAdClosed", "onAdFailedToLoad 10"), calls);
    }
}
