/*
 * Callback handed to Mobile Ads initialisation; the completion is ignored and status is never
 * read.
 */
package bridge;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Receives the end of Mobile Ads initialisation; the banner loads on its own, so nothing waits. */
public final class AdInitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
