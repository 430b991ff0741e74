/*
 * Bundles an ad with its downloaded file, its image assets and the repository entry it came from.
 * inUse is the only mutable field and starts false.
 */
package loading;

import app.resources.AdResources;
import entry.ResponseEntry;
import java.io.File;
import model.AdData;

/** An ad held ready to play: its media file, its images, and the repository entry it came from. */
public final class CachedAd {
    public final AdData ad;
    public final File file;
    public final AdResources assets;
    public final ResponseEntry task;
    public boolean inUse;

    public CachedAd(AdData ad, File file, AdResources assets, ResponseEntry task) {
        this.ad = ad;
        this.file = file;
        this.assets = assets;
        this.task = task;
    }
}
