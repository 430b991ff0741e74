/*
 * Process-wide singleton: start publishes the first Components under the class lock, and the
 * volatile field lets getInstance read it from any thread without locking.
 */
package sdk;

/** The started SDK. getInstance() is null until AdInitializer has run. */
public final class SdkCore {
    private static volatile SdkCore instance;

    public final Components components;

    private SdkCore(Components components) {
        this.components = components;
    }

    public static SdkCore getInstance() {
        return instance;
    }

    /** Starts the SDK once; later calls keep the first configuration. */
    public static synchronized void start(Components components) {
        if (instance == null) {
            instance = new SdkCore(components);
        }
    }
}
