/*
 * Gathers what each ad-list request job needs: the logger, the dispatcher that talks to the
 * server, the repository and the job factory.
 */
package core;

import androidx.activity.result.KindPair;
import androidx.work.SdkLogger;
import controller.Dispatcher;
import repository.AdRepository;

/**
 * Requests the ad list anew once an ad has been served. factory is a KindPair of kind 2: first the
 * job queue, second the workers. The request job is started once; started is guarded by lock. Each
 * request job is handed the loader's parts; parser and listener stay unset while no ad list can arrive.
 */
public final class AdLoader {
    /**
     * Hold this lock when reading or setting started, so that two callers cannot both start the
     * request job.
     */
    public final Object lock = new Object();
    public boolean started;
    public final KindPair factory;
    public final SdkLogger source;
    public final Dispatcher fetcher;
    public final AdRepository repository;
    public final Object observable;
    public final Object wrapper;
    public Object parser;
    public Object listener;

    public AdLoader(SdkLogger source, Dispatcher fetcher, AdRepository repository, KindPair factory) {
        this.source = source;
        this.fetcher = fetcher;
        this.repository = repository;
        this.factory = factory;
        // Taken from the repository's paint config once, at construction; later changes to that
        // config are not picked up.
        this.observable = repository.paintConfig.observer;
        // The factory's first element, which is the job queue.
        this.wrapper = factory.first;
    }
}
