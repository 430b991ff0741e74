/*
 * Captures the SDK's configuration at one moment as an immutable pair: the media config and the
 * PlayerWrapper ad store. Readers get a consistent view of both together.
 */
package snapshot;

import app.media.PlayerWrapper;
import config.MediaConfig;

/**
 * The SDK's configuration at one time: the media config (null before the first sync) and the ad
 * store, a PlayerWrapper holding the known AdData list, each ad's last time by AdKey, and the
 * SlotWeight lists by slot id (null for no weights).
 */
public final class ConfigSnapshot {
    public final MediaConfig mediaConfig;
    public final PlayerWrapper adStore;

    public ConfigSnapshot(MediaConfig mediaConfig, PlayerWrapper adStore) {
        this.mediaConfig = mediaConfig;
        this.adStore = adStore;
    }
}
