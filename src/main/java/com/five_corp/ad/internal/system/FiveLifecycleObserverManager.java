/*
 * Decides whether the app is in the foreground by counting its started activities. Registration
 * happens in the constructor, so counting begins with the next start; activities already started
 * by then are not counted. Listeners hear only the changes between zero and some.
 */
package com.five_corp.ad.internal.system;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import controller.LifecycleListener;
import observer.ObserverList;

/**
 * Tells whether the app is in the foreground, that is whether any of its activities is started,
 * and tells the registered LifecycleListeners when that changes.
 */
public final class FiveLifecycleObserverManager implements Application.ActivityLifecycleCallbacks {
    public final ObserverList observers = new ObserverList();
    /**
     * volatile so that other threads read the latest value without holding a lock.
     */
    public volatile boolean foreground;
    private int started;

    public FiveLifecycleObserverManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 notifies; with two activities started, the second start
        // changes nothing.
        if (started++ == 0) {
            foreground = true;
            for (Object listener : observers.snapshot()) {
                ((LifecycleListener) listener).onForeground();
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Only the step back to 0 notifies. When moving between two activities, the new one starts
        // before the old one stops, so the count stays above 0.
        if (--started == 0) {
            foreground = false;
            for (Object listener : observers.snapshot()) {
                ((LifecycleListener) listener).onBackground();
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
