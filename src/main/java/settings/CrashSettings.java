package settings;

/** The app's crash-reporting settings; reports are sent at crash time only once they are known. */
public final class CrashSettings {
}
