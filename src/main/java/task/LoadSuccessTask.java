/*
 * Runs as a Runnable that delivers a loaded ad to its presenter. It turns the cached ad into an
 * AdCacheEntry using the loader's cache storage, marks the entry in use, and passes a LoadedAd of
 * the ad, request and entry to presenter.onAdLoaded.
 */
package task;

import ad.presenter.FiveAdPresenter;
import app.media.PlayerWrapper;
import controller.AdCacheEntry;
import loader.AdLoader;
import loading.CachedAd;
import loading.LoadRequest;
import model.LoadedAd;

/** Kind 3 hands the presenter its picked ad, holding the ad's cache entry in use while it plays. */
public final class LoadSuccessTask implements Runnable {
    public final AdLoader adLoader;
    public final CachedAd cachedAd;
    public final LoadRequest request;
    public final FiveAdPresenter presenter;
    public final int kind;

    public LoadSuccessTask(AdLoader adLoader, CachedAd cachedAd, LoadRequest request, FiveAdPresenter presenter, int kind) {
        this.adLoader = adLoader;
        this.cachedAd = cachedAd;
        this.request = request;
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The entry comes from the loader's own cache storage, so it refers to the stored files of
        // this ad.
        AdCacheEntry entry = PlayerWrapper.toCacheEntry(cachedAd.ad, adLoader.params.cacheStorage);
        // The entry is flagged in use before the presenter sees it, so the ad counts as playing
        // from the moment it is handed over.
        entry.inUse = true;
        // The LoadedAd keeps the original request with the ad and entry, so the presenter knows
        // which load this answers.
        presenter.onAdLoaded(new LoadedAd(cachedAd, request, entry));
    }
}
