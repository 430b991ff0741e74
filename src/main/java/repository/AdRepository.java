/*
 * Builds the repository's first state at construction: an empty PlayerWrapper wrapped in an
 * AdSnapshot with no previous revision, so it starts on a fresh Revision, held in a PaintConfig
 * beside the cache it was given.
 */
package repository;

import androidx.work.SdkLogger;
import app.media.PlayerWrapper;
import core.Cache;
import java.util.ArrayList;
import java.util.HashMap;
import store.PaintConfig;

/** The ad responses the SDK keeps: their entries, and their files in the cache. */
public final class AdRepository {
    public final PaintConfig paintConfig;
    public final SdkLogger clock = new SdkLogger();
    public final Cache cache;

    public AdRepository(Cache cache) {
        this.cache = cache;
        PlayerWrapper empty = new PlayerWrapper(new ArrayList<>(), new HashMap<>(), new HashMap<>(), 20);
        this.paintConfig = new PaintConfig(new AdSnapshot(empty, null, System.currentTimeMillis()));
    }
}
