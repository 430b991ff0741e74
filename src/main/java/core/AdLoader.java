package core;

import androidx.activity.result.e_2;
import androidx.work.o_2;
import controller.Dispatcher;
import repository.AdRepository;

/**
 * Requests the ad list anew once an ad has been served. factory is an e_2 of kind 2: c the job
 * queue, d the workers. The request job is started once; started is guarded by lock. Each request
 * job is handed the loader's parts; parser and listener stay unset while no ad list can arrive.
 */
public final class AdLoader {
    public final Object lock = new Object();
    public boolean started;
    public final e_2 factory;
    public final o_2 source;
    public final Dispatcher fetcher;
    public final AdRepository repository;
    public final Object observable;
    public final Object wrapper;
    public Object parser;
    public Object listener;

    public AdLoader(o_2 source, Dispatcher fetcher, AdRepository repository, e_2 factory) {
        this.source = source;
        this.fetcher = fetcher;
        this.repository = repository;
        this.factory = factory;
        this.observable = repository.paintConfig.observer;
        this.wrapper = factory.c;
    }
}
