/*
 * config is fixed at construction; dependency is assigned later, and AdView reads its source, so
 * it must be set before an ad view is built.
 */
package sdk;

import ad.presenter.Dependency;
import holders.ValueHolder;

/**
 * The parts of a started SDK that its slots read. config holds the AppConfig; dependency the
 * parts its ad presenters share.
 */
public final class Components {
    public final ValueHolder config;
    public Dependency dependency;

    public Components(ValueHolder config) {
        this.config = config;
    }
}
