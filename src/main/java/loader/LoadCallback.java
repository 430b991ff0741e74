/*
 * Answers the ad check for one load. onSuccess walks the load's candidates for an eligible one
 * whose ad id equals the returned id, looks up its cached copy in the AdCache held in the
 * selector's second field, and posts a LoadSuccessTask to the main handler. Any miss, or an error,
 * goes to onLoadFailed.
 */
package loader;

import ad.presenter.FiveAdPresenter;
import adcache.AdCache;
import check.AdCheckCallback;
import controller.AdCandidate;
import events.Event;
import loading.CachedAd;
import loading.LoadRequest;
import media.PlayerError;
import task.LoadSuccessTask;

/**
 * Answers a fetched load: the ad the server picked goes to the presenter on the main thread when
 * it is one of the load's eligible candidates and its cached copy is free; else, or on an error,
 * the load fails.
 */
public final class LoadCallback implements AdCheckCallback {
    public final AdLoader adLoader;
    public final FiveAdPresenter presenter;
    public final LoadRequest request;

    public LoadCallback(AdLoader adLoader, FiveAdPresenter presenter, LoadRequest request) {
        this.adLoader = adLoader;
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public final void onSuccess(Object adId) {
        for (AdCandidate candidate : request.candidates) {
            // equals is called on the candidate's id, so a null adId never matches.
            if (candidate.eligible && candidate.cacheEntry.ad.adKey.id().equals(adId)) {
                CachedAd cachedAd = ((AdCache) adLoader.selector.second).find(candidate.cacheEntry.ad);
                if (cachedAd != null) {
                    adLoader.handler.post(new LoadSuccessTask(adLoader, cachedAd, request, presenter, 3));
                    // Returning after the first hit means the presenter gets one success, not one
                    // for each matching candidate.
                    return;
                }
            }
        }
        // This is reached when no eligible candidate matched or none of the matches had a cached
        // copy.
        onFailure(new Event(PlayerError.NO_CACHED_AD, "picked ad " + adId + " is not cached", null, null));
    }

    @Override
    public final void onFailure(Event error) {
        adLoader.onLoadFailed(error, presenter);
    }
}
