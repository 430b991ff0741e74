/*
 * Holds the app ID, fixed at construction, and a server address that callers may assign after
 * construction.
 */
package sdk;

/**
 * The app's settings for the embedded SDK: the app ID the SDK reports with every slot, and the ad
 * server's address (e.g. "http://localhost:8080/"; unset, requests to the server fail at once).
 */
public class AppConfig {
    public final String id;
    public String serverUrl = "";

    public AppConfig(String id) {
        this.id = id;
    }
}
