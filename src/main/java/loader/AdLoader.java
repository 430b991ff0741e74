/*
 * Holds the request parameters, the selector Event, a dispatcher and a main-looper Handler for
 * posting results. onLoadFailed passes an error straight to the presenter, which is where every
 * failed load from LoadCallback ends.
 */
package loader;

import ad.presenter.FiveAdPresenter;
import android.os.Handler;
import android.os.Looper;
import controller.Dispatcher;
import events.Event;
import shared.RequestParams;

/**
 * Loads ads for presenters. The selector holds the ad cache in second, the Random that draws
 * candidates in third, and in fourth a PlayerWrapper whose third is its lock and fourth the last
 * caching error, reported once in place of NO_CACHED_AD.
 */
public final class AdLoader {
    public final RequestParams params;
    public final Event selector;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Dispatcher dispatcher;

    public AdLoader(RequestParams params, Event selector, Dispatcher dispatcher) {
        this.params = params;
        this.selector = selector;
        this.dispatcher = dispatcher;
    }

    public final void onLoadFailed(Event error, FiveAdPresenter presenter) {
        presenter.notifyError(error);
    }
}
