/*
 * Starts the SDK at most once. It builds the components and their shared Dependency, then hands
 * them to SdkCore.
 */
package adsdk;

import android.content.Context;

import ad.presenter.Dependency;
import holders.ValueHolder;
import sdk.Components;
import sdk.SdkCore;

/** The app's entry point into the embedded SDK. */
public final class AdInitializer {

    private AdInitializer() {
    }

    /** Starts the SDK with the app's configuration, which its slots later read as an AppConfig. */
    public static void initialize(Context context, AdConfig config) {
        // While an instance exists, later calls do nothing, so a second config is ignored.
        if (SdkCore.getInstance() == null) {
            Components components = new Components(new ValueHolder(config));
            // The Dependency is built after the components because its constructor reads their
            // config.
            components.dependency = new Dependency(context, components);
            SdkCore.start(components);
        }
    }
}
