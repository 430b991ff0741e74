package loader;

import ad.presenter.FiveAdPresenter;
import loading.CachedAd;
import loading.LoadRequest;
import result.Result;
import task.LoadSuccessTask;

/** Answers a fetched load: the fetched ad goes to the presenter on the main thread, an error fails the load. */
public final class LoadCallback {
    public final AdLoader adLoader;
    public final FiveAdPresenter presenter;
    public final LoadRequest request;

    public LoadCallback(AdLoader adLoader, FiveAdPresenter presenter, LoadRequest request) {
        this.adLoader = adLoader;
        this.presenter = presenter;
        this.request = request;
    }

    public final void onResult(Result result) {
        if (result.success) {
            adLoader.handler.post(new LoadSuccessTask(adLoader, (CachedAd) result.value, request, presenter, 3));
        } else {
            adLoader.onLoadFailed(result.error, presenter);
        }
    }
}
