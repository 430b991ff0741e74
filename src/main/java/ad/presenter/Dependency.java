/*
 * Wires the SDK's shared services from the application context and the components. These are an
 * AdLoader fed an empty config snapshot, an on-disk ad repository, and a core loader whose two
 * workers draw from one job holder. Several public fields alias one object, so code reading either
 * name gets the same instance. The session id is a fresh random UUID each time a Dependency is
 * built.
 */
package ad.presenter;

import android.app.Application;
import android.content.Context;

import androidx.activity.result.KindPair;
import androidx.work.SdkLogger;

import adcache.AdCache;
import app.media.PlayerWrapper;
import cache.CacheStorage;
import com.five_corp.ad.internal.system.FiveLifecycleObserverManager;
import controller.Dispatcher;
import core.Cache;
import events.Event;
import holder.ConfigHolder;
import jobs.Worker;
import loader.AdLoader;
import polling.PresenterPoller;
import repository.AdRepository;
import sdk.Components;
import settings.SettingsData;
import shared.RequestParams;
import snapshot.ConfigSnapshot;
import store.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The parts of the started SDK that its presenters share, made once by AdInitializer. They start
 * with no media config and no ad, so loads end in EMPTY_MEDIA_CONFIG until a config is held.
 */
public final class Dependency {
    public final Components component;
    public final Components environment;
    public final Context playerEnvironment;
    public final FiveLifecycleObserverManager lifecycleObserverManager;
    public final SettingsStore settingsStore = new SettingsStore(new SettingsData(true));
    public final Dispatcher dispatcher;
    public final Dispatcher eventReporter;
    public final SdkLogger source;
    public final SdkLogger playerLogger;
    public final SdkLogger logSender;
    public final AdCache resourceLoader = new AdCache();
    public final AdLoader adLoader;
    public final PresenterPoller presenterPoller;
    public final PresenterPoller viewabilityChecker;
    /**
     * A new random UUID per Dependency gives each SDK start its own session id; the
     * AtomicReference lets the id be read and replaced atomically from any thread.
     */
    public final AtomicReference<String> sessionIdRef = new AtomicReference<>(UUID.randomUUID().toString());
    public final AdRepository repository;
    public final core.AdLoader loader;

    public Dependency(Context context, Components component) {
        // The application context is kept rather than the one passed in, so these long-lived
        // services do not hold on to an activity; the Application cast below relies on it.
        Context app = context.getApplicationContext();
        // component and environment are one object, as are the other aliased pairs and the triple
        // set below.
        this.component = this.environment = component;
        this.playerEnvironment = app;
        this.lifecycleObserverManager = new FiveLifecycleObserverManager((Application) app);
        // The cast needs the components' held value to be an AppConfig; AdInitializer builds the
        // components around an AdConfig, which extends AppConfig.
        this.dispatcher = this.eventReporter = new Dispatcher((sdk.AppConfig) component.config.value);
        this.source = this.playerLogger = this.logSender = new SdkLogger();
        // The selector event hands the AdLoader the shared ad cache, a Random and a player
        // wrapper.
        Event selector = new Event();
        selector.second = resourceLoader;
        selector.third = new Random();
        selector.fourth = new PlayerWrapper(null, new Object(), null, 0);
        // The snapshot has a null config and empty collections; the ConfigHolder starts from it.
        ConfigSnapshot empty = new ConfigSnapshot(null, new PlayerWrapper(new ArrayList<>(), new HashMap<>(), null, 0));
        RequestParams params = new RequestParams(new ConfigHolder(empty), new CacheStorage());
        this.adLoader = new AdLoader(params, selector, dispatcher);
        this.presenterPoller = this.viewabilityChecker = new PresenterPoller(1000);
        // Ads are stored in an "ads" folder under the app's cache directory, which the system may
        // clear when storage runs low.
        this.repository = new AdRepository(new Cache(new File(app.getCacheDir(), "ads")));
        // One job holder is shared by both workers and the core loader, so all of them draw work
        // from the same place.
        PlayerWrapper jobs = new PlayerWrapper(new Object(), new ArrayList<>(), source, 20);
        List<Worker> workers = new ArrayList<>(List.of(new Worker(jobs), new Worker(jobs)));
        this.loader = new core.AdLoader(source, dispatcher, repository, new KindPair(jobs, workers, 2));
    }
}
