package sdk;

/** The app's settings for the embedded SDK: the app ID the SDK reports with every slot. */
public class AppConfig {
    public final String id;

    public AppConfig(String id) {
        this.id = id;
    }
}
