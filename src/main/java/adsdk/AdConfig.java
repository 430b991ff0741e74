/*
 * A public subclass of AppConfig that carries only the app id, so an app can configure the SDK
 * without naming the internal type.
 */
package adsdk;

import sdk.AppConfig;

/** The configuration an app hands to AdInitializer; the SDK keeps it as its AppConfig. */
public final class AdConfig extends AppConfig {

    public AdConfig(String appId) {
        super(appId);
    }
}
