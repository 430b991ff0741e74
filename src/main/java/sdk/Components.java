package sdk;

import holders.ValueHolder;

/** The parts of a started SDK that its slots read. config holds the AppConfig. */
public final class Components {
    public final ValueHolder config;

    public Components(ValueHolder config) {
        this.config = config;
    }
}
