/*
 * Takes one ad slot from load to close. load() moves the state from NOT_LOADED to LOADING and
 * builds a request from the stored ads and the media config. It then either picks a cached ad by
 * weighted random choice or starts a fetch thread, and the loader reports the result back.
 * onAdLoaded() moves the state to LOADED, builds the player and view, and registers the presenter
 * with the shared poller. Each state change is checked under stateLock; a bad transition goes to
 * fail() or notifyError(), and either of them enters ERROR only once. The closing paths end in
 * releaseAd(), which undoes what onAdLoaded set up.
 */
package ad.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.five_corp.ad.internal.system.FiveLifecycleObserverManager;

import ad.CreativeType;
import adcache.AdCache;
import cache.CacheStorage;
import config.MediaConfig;
import config.SlotConfig;
import controller.AdCacheEntry;
import controller.AdCandidate;
import controller.AdValidator;
import controller.AnimationTask;
import controller.Dispatcher;
import controller.LifecycleListener;
import controller.PresenterCallback;
import controller.StartEventTask;
import dispatch.ErrorEventTask;
import display.DisplayController;
import error.AdPlayerCreationException;
import core.CallbackTask;
import events.Event;
import holder.ConfigHolder;
import layout.AdLayoutController;
import listener.ViewListener;
import loader.AdLoader;
import loader.LoadCallback;
import loading.CachedAd;
import loading.LoadRequest;
import loading.Slot;
import model.AdData;
import model.AdKey;
import model.LoadedAd;
import model.SlotWeight;
import media.PlayerError;
import observer.ObserverList;
import app.webview.AdPlayer;
import player.AdView;
import polling.PollTask;
import polling.PresenterPoller;
import result.Result;
import sdk.Components;
import settings.SettingsData;
import app.media.PlayerWrapper;
import shared.RequestParams;
import slot.SlotLayoutConfig;
import snapshot.ConfigSnapshot;
import store.SettingsStore;
import task.LoadSuccessTask;
import task.TaskRunnable;
import tracking.ImpressionTracker;
import ui.WebUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The same instance is given to the AdLoader callbacks, to AdPlayer.create and to
 * ImpressionTracker, so one object receives loader, player and view events.
 */
public final class FiveAdPresenter
  implements PresenterCallback, ViewListener {
  public final Context context;
  public final LifecycleListener lifecycleListener;
  public final FiveLifecycleObserverManager lifecycleManager;
  public final Slot slot;
  public final FrameLayout container;
  public AdView adView;
  public DisplayController displayController;
  /**
   * Supplies the shared services used below: loader, dispatcher, poller, settings store, lifecycle
   * manager and the player environment objects.
   */
  public final Dependency config;
  public final RequestParams requestParams;
  public final Components component;
  /**
   * One-shot holder for load callbacks. first is a main-thread Handler; second, third and fourth
   * are the request params, dispatcher and session store. It is nulled after either the loaded or
   * the failed callback is posted, so at most one of the two is ever sent.
   */
  public Event callbackHolder;
  public AdPlayer player;
  /**
   * Built in onAdLoaded. third holds the player and fourth the AdView it is attached to, both
   * guarded by its second field.
   */
  public PlayerWrapper playerHolder;

  /**
   * Sound settings for this presenter, seeded from the settings store. third holds the current
   * SoundSettings and fourth the listener list; both are read and replaced under the lock in
   * second.
   */
  public final PlayerWrapper sessionStore;
  /**
   * Playback event reporter. It is created only when the loaded callback is posted, so it stays
   * null after a load error and play() then fails.
   */
  public AnimationTask callback;
  public final Handler mainHandler;
  public boolean isInitialized;
  public Long startTimeMs;
  /**
   * Set to Long.MAX_VALUE here; nothing in this class lowers it.
   */
  public long deadlineMs;
  /**
   * Set once onAdLoaded accepts an ad. An AtomicReference lets play() and getLoadedAd() read it
   * from any thread.
   */
  public final AtomicReference<LoadedAd> currentAd;
  public final Object stateLock;
  /**
   * Guarded by stateLock. Every transition reads and writes it in one synchronized block, so two
   * racing callers cannot both pass the same check.
   */
  public PresenterState state;
  public boolean isDestroyed;
  public ImpressionTracker impressionTracker;
  /**
   * Sent with every playback event; starts at 0.0 and nothing in this class changes it.
   */
  public double playbackRatio;

  /**
   * Non-null only while the ad is shown full screen; both fullscreen closing paths return early
   * when it is null.
   */
  public FullscreenHost fullscreenHost;

  public FiveAdPresenter(Context context, Dependency config, Slot slot, FrameLayout container, RequestParams requestParams) {
    this.player = null;
    this.displayController = null;
    this.isInitialized = false;
    this.startTimeMs = null;
    this.deadlineMs = Long.MAX_VALUE;
    this.currentAd = new AtomicReference<>(null);
    this.stateLock = new Object();
    this.state = PresenterState.NOT_LOADED;
    this.context = context;
    this.config = config;
    this.container = container;
    this.adView = null;
    this.requestParams = requestParams;
    this.component = config.component;
    this.lifecycleListener = new LifecycleListener(this);
    this.lifecycleManager = config.lifecycleObserverManager;
    this.slot = slot;
    // Bound to the main looper, so PresenterTask runnables run on the UI thread whichever thread
    // calls fail, notifyError or showUI.
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.isDestroyed = false;
    this.impressionTracker = null;
    this.playbackRatio = 0.0;
    this.fullscreenHost = null;
    SettingsStore settingsStore = config.settingsStore;
    SettingsData currentSettings;
    // Read under the store's lock so the snapshot is not torn by a concurrent writer.
    synchronized (settingsStore.lock) {
      currentSettings = settingsStore.current;
    }
    this.sessionStore = new PlayerWrapper(currentSettings);
    // Registers this presenter on its own settings store, so sound changes written there can reach
    // its player.
    this.sessionStore.addListener(this);
    Dispatcher dispatcher = config.dispatcher;
    Event holder = new Event();
    holder.first = new Handler(Looper.getMainLooper());
    holder.second = requestParams;
    holder.third = dispatcher;
    holder.fourth = this.sessionStore;
    this.callbackHolder = holder;
  }

  public LoadedAd getLoadedAd() {
    return this.currentAd.get();
  }

  /**
   * Takes stateLock so callers see a transition made on another thread.
   */
  public PresenterState getState() {
    synchronized (this.stateLock) {
      return this.state;
    }
  }

  /**
   * Toggles sound. enableSound is true when the current settings report sound off, and it selects
   * user choice 2; otherwise 3 is used. carriedOver, slotPolicy and appSettings are copied
   * unchanged into the new SoundSettings.
   */
  public void refreshPlaybackMode() {
    PlayerWrapper wrapper = this.sessionStore;

    boolean enableSound = !wrapper.getSettings().soundEnabled();
    androidx.datastore.preferences.protobuf.SoundSettings sessionData;
    ArrayList presenters;
    // The settings are replaced and the observer list copied under one lock. The players are then
    // updated outside it, from the copy.
    synchronized (wrapper.second) {
      androidx.datastore.preferences.protobuf.SoundSettings settings =
        (androidx.datastore.preferences.protobuf.SoundSettings) wrapper.third;

      int newMode;
      if (enableSound) {
        newMode = 2;
      } else {
        newMode = 3;
      }

      sessionData = new androidx.datastore.preferences.protobuf.SoundSettings(
        newMode, settings.carriedOver, settings.slotPolicy, (SettingsData) settings.appSettings);
      wrapper.third = sessionData;

      ObserverList observers = (ObserverList) wrapper.fourth;
      presenters = observers.snapshot();
    }

    // Push the new sound setting to every registered presenter's player.
    for (FiveAdPresenter pres : (ArrayList<FiveAdPresenter>) presenters) {
      boolean soundEnabled = sessionData.soundEnabled();
      AdPlayer presenterPlayer = pres.player;
      if (presenterPlayer != null) {
        presenterPlayer.setSoundEnabled(soundEnabled);
      }
    }
  }


  /**
   * Legal only from NOT_LOADED; the check and the move to LOADING are one atomic step. The outcome
   * is reported through the loader: a LoadSuccessTask on its handler, onLoadFailed, or a
   * LoadCallback from a fetch thread.
   */
  public void load() {
    PresenterState oldState;
    PresenterState expectedState;
    synchronized (this.stateLock) {
      oldState = this.state;
      expectedState = PresenterState.NOT_LOADED;
      if (oldState == expectedState) {
        this.state = PresenterState.LOADING;
      }
    }
    // notifyError switches the state to ERROR, so a duplicate call also stops the load already in
    // progress from reaching LOADED.
    if (oldState != expectedState) {
      this.notifyError(
          new Event(PlayerError.LOAD_INVALID_STATE, "CurrentState: " + oldState.name(), null, null));
      return;
    }

    AdLoader adLoader = this.config.adLoader;
    Slot requestSlot = this.slot;
    androidx.datastore.preferences.protobuf.SoundSettings settings = this.sessionStore.getSettings();
    RequestParams loaderParams = adLoader.params;
    long currentTimeMillis = System.currentTimeMillis();
    ConfigHolder configHolder = (ConfigHolder) loaderParams.configHolder;
    ConfigSnapshot snapshot;
    // The rest of load() works from this one snapshot even if the config is replaced meanwhile.
    synchronized (configHolder.lock) {
      snapshot = (ConfigSnapshot) configHolder.snapshot;
    }
    PlayerWrapper adStore = snapshot.adStore;
    CacheStorage cacheStorage = (CacheStorage) loaderParams.cacheStorage;

    // Collect every known ad with its weight for this slot and whether it can be shown in it.
    ArrayList<AdCandidate> candidates = new ArrayList<>();
    // adStore.second lists the ads. third maps ad keys to a timestamp, which is 0 when absent.
    // fourth maps slot ids to per-ad weights.
    for (AdData ad : (List<AdData>) adStore.second) {
      Long lastTime = (Long) ((Map) adStore.third).get(ad.adKey);
      long timestamp = lastTime != null ? lastTime.longValue() : 0L;
      String slotId = requestSlot.slotId;
      AdKey adKey = ad.adKey;
      Map weightsBySlot = (Map) adStore.fourth;
      int weight;
      // If there is no weight list for this slot, every ad gets weight 1. If there is one, ads
      // missing from it get 0 and are later dropped by the weight > 0 check.
      if (weightsBySlot != null && weightsBySlot.get(slotId) != null) {
        weight = 0;
        Iterator iterator = ((List) weightsBySlot.get(slotId)).iterator();
        while (iterator.hasNext()) {
          SlotWeight slotWeight = (SlotWeight) iterator.next();
          if (slotWeight.adKey.equals(adKey)) {
            weight = slotWeight.weight;
            break;
          }
        }
      } else {
        weight = 1;
      }
      // Pairs the ad with its cache status. Status 4 is the only one that lets a type-1 movie
      // through here; picking accepts status 3 or 4.
      AdCacheEntry cacheEntry = PlayerWrapper.toCacheEntry(ad, cacheStorage);
      int format = requestSlot.format;
      int cacheStatus = cacheEntry.cacheStatus;
      boolean eligible;
      // An ad is eligible when it is valid now and is not a type-1 movie unless cached with status
      // 4. It also needs a layout for the format: formats 1 and 2 need customLayout, formats 3 and
      // 4 need videoRewardLayout. Format 0 throws NullPointerException.
      if (!AdValidator.isValid(ad, currentTimeMillis)) {
        eligible = false;
      } else if ((ad.creativeType != CreativeType.MOVIE || ad.movieType != 1 || cacheStatus == 4)
          && AdData.findSlotConfig(ad, slotId) != null) {
        SlotLayoutConfig layoutConfig = AdData.findSlotConfig(ad, slotId);
        if (layoutConfig != null) {
          if (format == 0) {
            throw new NullPointerException();
          }
          int formatIndex = format - 1;
          if (formatIndex == 0 || formatIndex == 1) {
            eligible = layoutConfig.customLayout != null;
          } else {
            eligible = (formatIndex == 2 || formatIndex == 3) && layoutConfig.videoRewardLayout != null;
          }
        } else {
          eligible = false;
        }
      } else {
        eligible = false;
      }
      candidates.add(new AdCandidate(cacheEntry, timestamp, weight, eligible));
    }

    MediaConfig mediaConfig = snapshot.mediaConfig;
    Result result;
    // A missing media config, an unknown slot, or a format-2 request on a slot without
    // secondaryLayoutAllowed each yields a failure Result instead of a request.
    if (mediaConfig == null) {
      result = Result.failure(new Event(PlayerError.EMPTY_MEDIA_CONFIG, "media config is empty", null, null));
    } else {
      Iterator iterator = mediaConfig.slotConfigs.iterator();
      SlotConfig slotConfig = null;
      // The loop does not stop at a match, so when several entries share the slot id and format,
      // the last one wins. Format 0 throws NullPointerException; formats above 4 throw
      // RuntimeException.
      while (iterator.hasNext()) {
        SlotConfig entry = (SlotConfig) iterator.next();
        List formats = entry.formats;
        int format = requestSlot.format;
        if (format == 0) {
          throw new NullPointerException();
        }
        AdFormat adFormat;
        int formatIndex = format - 1;
        if (formatIndex != 0 && formatIndex != 1) {
          if (formatIndex != 2 && formatIndex != 3) {
            throw new RuntimeException();
          }
          adFormat = AdFormat.VIDEO_REWARD;
        } else {
          adFormat = AdFormat.CUSTOM_LAYOUT;
        }
        if (formats.contains(adFormat) && entry.slotId.equals(requestSlot.slotId)) {
          slotConfig = entry;
        }
      }
      if (slotConfig == null) {
        result = Result.failure(new Event(PlayerError.BAD_SLOT_ID,
            "config for slot id " + requestSlot.slotId + " is not found", null, null));
      } else if (requestSlot.format != 2 || slotConfig.secondaryLayoutAllowed) {
        result = Result.success(
            new LoadRequest(requestSlot, snapshot.mediaConfig, slotConfig, candidates, settings, currentTimeMillis));
      } else {
        result = Result.failure(new Event(PlayerError.SLOT_FORMAT_NOT_ALLOWED, null, null, null));
      }
    }

    if (result.success) {
      LoadRequest request = (LoadRequest) result.value;
      MediaConfig requestMediaConfig = request.mediaConfig;
      String requestSlotId = request.slot.slotId;
      // Finds the first config with the request's slot id, ignoring format. Its requiresFetch flag
      // decides between picking from the cache and fetching.
      Iterator iterator = requestMediaConfig.slotConfigs.iterator();
      SlotConfig matchedConfig;
      do {
        if (!iterator.hasNext()) {
          matchedConfig = null;
          break;
        }
        matchedConfig = (SlotConfig) iterator.next();
      } while (!matchedConfig.slotId.equals(requestSlotId));
      if (matchedConfig == null) {
        adLoader.onLoadFailed(new Event(PlayerError.AD_CHECK_ERROR_SLOT_CONFIG_NOT_FOUND, null, null, null), this);
        return;
      }
      // Without requiresFetch the ad comes from the local cache. Otherwise a TaskRunnable on a new
      // thread fetches it and reports to LoadCallback.
      if (!matchedConfig.requiresFetch) {
        // Pick one of the cached ads by weighted random choice.
        Event selector = adLoader.selector;
        Slot loadSlot = request.slot;
        Result picked;
        pick: {
          // A draw below suppressionRate skips the ad entirely. With a rate of 0.25, about one
          // load in four ends as SUPPRESSED.
          if (!(((Random) selector.third).nextDouble() < request.slotConfig.suppressionRate)) {
            ArrayList<AdCandidate> playable = new ArrayList<>();
            for (AdCandidate candidate : (ArrayList<AdCandidate>) request.candidates) {
              String slotId = loadSlot.slotId;
              int format = loadSlot.format;
              long requestTime = request.requestTimeMs;
              AdData ad = candidate.cacheEntry.ad;
              androidx.work.SdkLogger clock = ad.clock;
              // A candidate is kept only if all of these hold: it has a layout for the format, has
              // not expired by the request time, is not excluded from the slot, is allowed in it
              // (when an allow list exists), has a positive weight, has cache status 3 or 4, and
              // has a timestamp no later than the request.
              if (AdData.findSlotConfig(ad, slotId) == null) {
                continue;
              }
              SlotLayoutConfig layoutConfig = AdData.findSlotConfig(ad, slotId);
              if (layoutConfig == null) {
                continue;
              }
              if (format == 0) {
                throw new NullPointerException();
              }
              int formatIndex = format - 1;
              boolean missingLayout = formatIndex != 0 && formatIndex != 1
                  ? formatIndex != 2 && formatIndex != 3 || layoutConfig.videoRewardLayout == null
                  : layoutConfig.customLayout == null;
              if (missingLayout || ad.expiresAtMs < requestTime) {
                continue;
              }
              List excludedSlotIds = ad.excludedSlotIds;
              if (excludedSlotIds != null && excludedSlotIds.contains(slotId)) {
                continue;
              }
              List allowedSlotIds = ad.allowedSlotIds;
              if (allowedSlotIds != null && !allowedSlotIds.contains(slotId) || candidate.weight <= 0) {
                continue;
              }
              int status = candidate.cacheEntry.cacheStatus;
              if (status != 4 && status != 3 || candidate.timestamp > requestTime) {
                continue;
              }
              playable.add(candidate);
            }
            // Each pass builds cumulative lower bounds and draws a point in [0, total). Weights 2,
            // 1 and 3 give bounds 0, 2, 3 and total 6. A point of 4.5 misses the first two
            // intervals, so the search ends at the last index, 2.
            while (!playable.isEmpty()) {
              double[] lowerBounds = new double[playable.size()];
              double totalWeight = 0.0;
              int count = 0;
              for (AdCandidate candidate : playable) {
                lowerBounds[count] = totalWeight;
                totalWeight += (double) candidate.weight;
                count++;
              }
              double point = ((Random) selector.third).nextDouble() * totalWeight;
              int index = 0;
              while (true) {
                int lastIndex = count - 1;
                // The last candidate is taken without testing its interval, since any point
                // outside the earlier intervals must fall in it.
                if (index >= lastIndex) {
                  index = lastIndex;
                  break;
                }
                if (lowerBounds[index] <= point && point < lowerBounds[index + 1]) {
                  break;
                }
                index++;
              }
              // Removing the drawn candidate means a cache miss retries only among the rest, so
              // the loop ends after at most one draw per candidate.
              AdCandidate chosen = playable.remove(index);
              CachedAd cachedAd = ((AdCache) selector.second).find(chosen.cacheEntry.ad);
              if (cachedAd != null) {
                picked = Result.success(cachedAd);
                break pick;
              }
            }
            // When every draw misses, the selector's last recorded error is taken and cleared
            // under its lock, so it is reported only once. If there is none, NO_CACHED_AD is
            // reported.
            PlayerWrapper errorHolder = (PlayerWrapper) selector.fourth;
            Event lastError;
            synchronized (errorHolder.third) {
              lastError = (Event) errorHolder.fourth;
              errorHolder.fourth = null;
            }
            picked = Result.failure(
                lastError == null ? new Event(PlayerError.NO_CACHED_AD, null, null, null) : lastError);
          } else {
            picked = Result.failure(new Event(PlayerError.SUPPRESSED, null, null, null));
          }
        }
        if (picked.success) {
          CachedAd cachedAd = (CachedAd) picked.value;
          // Success is posted to the loader's handler rather than delivered inline.
          adLoader.handler.post(new LoadSuccessTask(adLoader, cachedAd, request, this, 3));
          return;
        }
        adLoader.onLoadFailed((Event) picked.error, this);
        return;
      }
      Dispatcher dispatcher = adLoader.dispatcher;
      LoadCallback loadCallback = new LoadCallback(adLoader, this, request);
      new Thread(new TaskRunnable(10, dispatcher, request, loadCallback)).start();
      return;
    }
    // Failures from building the request go straight to the loader.
    adLoader.onLoadFailed((Event) result.error, this);
  }

  /**
   * Accepted only in LOADING; any other state fails with ON_ADLOADED_INVALID_STATE. If player
   * creation throws, the whole createPlayer block is skipped, but the callback step and the poller
   * registration below still run.
   */
  public void onAdLoaded(LoadedAd ad) {
    PresenterState oldState;
    PresenterState expectedState;
    synchronized (this.stateLock) {
      oldState = this.state;
      expectedState = PresenterState.LOADING;
      if (oldState == expectedState) {
        this.state = PresenterState.LOADED;
      }
    }
    if (oldState != expectedState) {
      this.fail(
          0,
          new Event(PlayerError.ON_ADLOADED_INVALID_STATE, "CurrentState: " + oldState.name(), null, null));
      return;
    }

    // Stored before the player is created, so getLoadedAd and releaseAd see the ad even when
    // creation fails.
    this.currentAd.set(ad);
    this.startTimeMs = ad.adData.startTimeMs;

    createPlayer: {
      AdPlayer adPlayer;

      try {
        adPlayer = AdPlayer.create(
          this.context,
          ad,
          this.lifecycleListener,
          this,
          this.config.environment,
          this.config.playerEnvironment,
          this.config.resourceLoader,
          this.config.viewabilityChecker,
          this.config.playerLogger);
      } catch (AdPlayerCreationException exception) {
        // notifyError moves the state to ERROR and clears callbackHolder, so the loaded callback
        // and the AnimationTask below are skipped.
        this.notifyError(new Event(exception.errorCode, null, null, null));
        break createPlayer;
      }
      // The DisplayController gets the ad view later, once one is built.
      this.displayController = new DisplayController(this.context, ad, adPlayer);
      FiveLifecycleObserverManager manager = this.lifecycleManager;
      LifecycleListener listener = this.lifecycleListener;
      // The listener is given the current foreground state right away instead of waiting for the
      // next lifecycle change.
      manager.observers.add(listener);
      if (manager.foreground) {
        listener.onForeground();
      } else {
        listener.onBackground();
      }
      this.impressionTracker = new ImpressionTracker(ad.adData, this.config.environment, this);

      // Apply the slot's sound policy to the shared settings and notify every presenter.
      PlayerWrapper store = this.sessionStore;
      SlotConfig slotConfig = ad.slotConfig;
      androidx.datastore.preferences.protobuf.SoundSettings updatedSettings;
      ArrayList presenters;
      synchronized (store.second) {
        androidx.datastore.preferences.protobuf.SoundSettings settings =
          (androidx.datastore.preferences.protobuf.SoundSettings) store.third;
        // Only slotPolicy changes, to the slot's soundPolicy; userChoice, carriedOver and
        // appSettings are kept.
        int soundPolicy = slotConfig.soundPolicy;
        updatedSettings = new androidx.datastore.preferences.protobuf.SoundSettings(
          settings.userChoice, settings.carriedOver, soundPolicy, (SettingsData) settings.appSettings);
        store.third = updatedSettings;
        presenters = ((ObserverList) store.fourth).snapshot();
      }
      for (FiveAdPresenter pres : (ArrayList<FiveAdPresenter>) presenters) {
        boolean soundEnabled = updatedSettings.soundEnabled();
        AdPlayer presenterPlayer = pres.player;
        if (presenterPlayer != null) {
          presenterPlayer.setSoundEnabled(soundEnabled);
        }
      }

      // player is assigned only after the push above, so that loop does not reach this new player;
      // the next lines set its sound directly.
      this.player = adPlayer;

      this.playerHolder = new PlayerWrapper(adPlayer);
      adPlayer.setSoundEnabled(this.sessionStore.getSettings().soundEnabled());

      attachView: {
        // With no container, no view is built and no error is raised. With a container but no
        // customLayout for the slot, MISSING_CUSTOM_LAYOUT is reported.
        if (null != this.container) {
          SlotLayoutConfig slotParam =
            AdData.findSlotConfig(ad.adData, ad.slot.slotId);
          if (null != slotParam && null != slotParam.customLayout) {
            AdControllerListener controllerListener = new AdControllerListener(this);
            AdView view = this.adView =
                new AdView(
                    this.context,
                    this.config.environment,
                    this.player,
                    controllerListener,
                    ad,
                    this.displayController,
                    slotParam.customLayout);
            this.container.addView(view);
            this.adView.layoutController.initialize();
            this.adView.layoutController.applyLayout(slotParam.customLayout);
            AdView currentView = this.adView;
            this.displayController.adView = currentView;
            PlayerWrapper holder = this.playerHolder;
            synchronized (holder.second) {
              // If the player already lives in this view, the move is skipped. Otherwise it is
              // detached first, because an Android view can have only one parent. It is then added
              // and laid out at its current position and the container's size.
              if (holder.fourth == currentView) {
                break attachView;
              }
              // Move the player into the new ad view.
              holder.fourth = currentView;
              WebUtils.detach((AdPlayer) holder.third);
              AdPlayer heldPlayer = (AdPlayer) holder.third;
              AdLayoutController layoutController = currentView.layoutController;
              layoutController.container.addView(heldPlayer);
              layoutController.updateLayout(
                  heldPlayer.getCurrentPositionMs(),
                  layoutController.container.getWidth(),
                  layoutController.container.getHeight());
              break attachView;
            }
          }
          this.notifyError(new Event(PlayerError.MISSING_CUSTOM_LAYOUT, null, null, null));
        }
      }
    }

    // Posts the loaded callback once and creates the AnimationTask used for all later playback
    // events, with the session id current at this moment.
    Event holder = this.callbackHolder;
    if (null != holder) {
      ((Handler) holder.first).post(new com.applovin.mediation.adapters.AdLoadedTask(1, holder, ad));
      this.callbackHolder = null;
      Dependency dependencies = this.config;
      this.callback = new AnimationTask(
          this.requestParams,
          dependencies.dispatcher,
          dependencies.eventReporter,
          this.sessionStore,
          dependencies.logSender,
          ad,
          dependencies.sessionIdRef.get());
    }

    // Registers with the poller at most once. The shared Timer is created on the first
    // registration and runs PollTask with intervalMs as both the first delay and the period; with
    // 1000, the first poll comes after a second and then every second.
    PresenterPoller poller = this.config.presenterPoller;
    synchronized (poller.lock) {
      if (!poller.presenters.snapshot().contains(this)) {
        poller.presenters.add(this);
        if (null == poller.timer) {
          Timer timer = poller.timer = new Timer();
          PollTask task = new PollTask(poller);
          long intervalMs = poller.intervalMs;
          timer.schedule(task, intervalMs, intervalMs);
        }
      }
    }
  }

  /**
   * Allowed from LOADED or ERROR, and moves to CLOSED before releasing. Any other state fails with
   * CLOSE_INVALID_STATE and releases nothing.
   */
  public void close(int playbackTimeMs) {
    PresenterState oldState;
    synchronized (this.stateLock) {
      oldState = this.state;
      if (oldState == PresenterState.LOADED || oldState == PresenterState.ERROR) {
        this.state = PresenterState.CLOSED;
      }
    }
    if (oldState != PresenterState.LOADED && oldState != PresenterState.ERROR) {
      this.fail(
          playbackTimeMs,
          new Event(
              PlayerError.CLOSE_INVALID_STATE, "CurrentState: " + oldState.name(), null, null));
      return;
    }

    this.releaseAd();
  }

  /**
   * Releases the ad without changing state, tears down the host and posts a kind-0 callback.
   */
  public void closeFullscreen() {
    if (null == this.fullscreenHost) {
      return;
    }
    // Read before releaseAd nulls the player; after that, currentPosition would return 0.
    int playbackTime = this.currentPosition();

    this.releaseAd();

    FullscreenHost host = this.fullscreenHost;
    // getAndSet lets the teardown run only once, even if another path has already closed the host.
    if (!host.closed.getAndSet(true)) {
      host.rootLayout.removeAllViews();
      host.contentView = null;
      host.presenter = null;
      host.activity.finish();
    }

    this.fullscreenHost = null;

    AnimationTask localCallback = this.callback;
    if (localCallback != null) {
      double ratio = this.playbackRatio;
      localCallback.handler.post(new CallbackTask(localCallback, playbackTime, ratio, 0));
    }

  }

  /**
   * Same as closeFullscreen, but goes through close(), so the state check and the CLOSED
   * transition apply. The teardown and callbacks still run when close() reports an invalid state.
   * Format-4 slots also get a kind-2 callback after the kind-0 one.
   */
  public void closeAndReport() {
    if (null == this.fullscreenHost) {
      return;
    }

    int playbackTime = this.currentPosition();

    this.close(playbackTime);

    FullscreenHost host = this.fullscreenHost;
    if (!host.closed.getAndSet(true)) {
      host.rootLayout.removeAllViews();
      host.contentView = null;
      host.presenter = null;
      host.activity.finish();
    }

    this.fullscreenHost = null;

    AnimationTask localCallback = this.callback;
    if (localCallback != null) {
      long localPlaybackTime = playbackTime;
      double ratio = this.playbackRatio;
      localCallback.handler.post(new CallbackTask(localCallback, localPlaybackTime, ratio, 0));

      if (this.slot.format == 4) {
        AnimationTask currentCallback = this.callback;
        double currentRatio = this.playbackRatio;
        currentCallback.handler.post(new CallbackTask(currentCallback, localPlaybackTime, currentRatio, 2));
      }
    }
  }

  /**
   * Uses the fullscreen host's activity first, then the context if it is an Activity. Otherwise it
   * reads ActivityThread's mActivities by reflection and returns the first record, in map
   * iteration order, whose paused flag is false. Reflection errors give ACTIVITY_LOOKUP_ERROR; no
   * unpaused record gives ACTIVITY_NOT_FOUND.
   */
  public Result findActivity() {
    Activity activity;
    if (null != this.fullscreenHost) {
      activity = this.fullscreenHost.activity;
    } else {
      if (this.context instanceof Activity) {
        activity = (Activity) this.context;
      } else {
        // Look up the first resumed activity of the process through ActivityThread.
        try {
          Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
          Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
          Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
          activitiesField.setAccessible(true);
          Iterator iterator = ((Map) activitiesField.get(activityThread)).values().iterator();
          while (iterator.hasNext()) {
            Object activityRecord = iterator.next();
            Class<?> activityRecordClass = activityRecord.getClass();
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if (!pausedField.getBoolean(activityRecord)) {
              Field activityField = activityRecordClass.getDeclaredField("activity");
              activityField.setAccessible(true);
              return Result.success((Activity) activityField.get(activityRecord));
            }
          }
        } catch (Exception e) {
          return Result.failure(
              new Event(PlayerError.ACTIVITY_LOOKUP_ERROR, null, e, null));
        }
        return Result.failure(new Event(PlayerError.ACTIVITY_NOT_FOUND, null, null, null));
      }
    }

    return Result.success(activity);
  }

  /**
   * Only the first call moves to ERROR and reports; later calls return at once. It reports through
   * the playback AnimationTask, if one exists, and posts PresenterTask 1. notifyError instead uses
   * the load callback and PresenterTask 2.
   */
  public void fail(int playbackTimeMs, Event error) {
    synchronized (this.stateLock) {
      if (this.state == PresenterState.ERROR) {
        return;
      }
      this.state = PresenterState.ERROR;
    }

    AnimationTask localCallback = this.callback;
    if (null != localCallback) {
      localCallback.handler.post(new ErrorEventTask(localCallback, error, playbackTimeMs, 4));
    }

    this.mainHandler.post(new PresenterTask(this, 1));
  }

  /**
   * For errors while loading. The failed-load callback is posted only while callbackHolder is
   * still set, and clearing it keeps the loaded callback from also being posted.
   */
  public void notifyError(Event error) {
    synchronized (this.stateLock) {
      if (this.state == PresenterState.ERROR) {
        return;
      }
      this.state = PresenterState.ERROR;
    }

    Event holder = this.callbackHolder;
    if (null != holder) {
      Slot requestSlot = this.slot;
      ((Handler) holder.first).post(new androidx.emoji2.text.AdLoadFailedTask(11, holder, requestSlot, error));
      this.callbackHolder = null;
    }

    this.mainHandler.post(new PresenterTask(this, 2));
  }

  /**
   * Needs both a loaded ad and the AnimationTask; without either it fails with PLAY_NO_AD. The
   * state is not checked here. Position and ratio are captured first, the start event is posted,
   * and PlayTask then runs on its own thread.
   */
  public void play() {
    int playbackTime = this.currentPosition();
    double ratio = this.playbackRatio;

    LoadedAd ad = this.currentAd.get();

    AnimationTask localCallback = this.callback;
    if (null == ad || null == localCallback) {
      this.fail(
          playbackTime, new Event(PlayerError.PLAY_NO_AD, null, null, null));
      return;
    }

    localCallback.handler.post(new StartEventTask(localCallback, 0));

    new Thread(new PlayTask(this, localCallback, ad, playbackTime, ratio)).start();
  }

  /**
   * Returns 0 when there is no player, for example before onAdLoaded or after releaseAd.
   */
  public int currentPosition() {
    return null != this.player ? this.player.getCurrentPositionMs() : 0;
  }

  /**
   * Fails and returns false unless LOADED. Otherwise it posts PresenterTask 0 to the main thread
   * and returns true before that task runs.
   */
  public boolean showUI() {
    if (PresenterState.LOADED != this.getState()) {
      this.fail(
          0, new Event(PlayerError.SHOW_INVALID_STATE, null, null, null));
      return false;
    }

    this.mainHandler.post(new PresenterTask(this, 0));
    return true;
  }

  /**
   * Does nothing without a player. Event 15 carries the target under the key "to".
   * FLAG_ACTIVITY_NEW_TASK is required because Android refuses to start an activity from a
   * non-Activity context without it.
   */
  public void openUrl(String url) {
    if (null == this.player) {
      return;
    }

    AnimationTask localCallback = this.callback;
    if (localCallback != null) {
      localCallback.sendEvent(
          15, this.currentPosition(), this.playbackRatio, null, Collections.singletonMap("to", url));
    }

    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.context.startActivity(intent);
  }

  /**
   * Unregisters the lifecycle listener, destroys the player, detaches the view and marks the
   * cached ad and the session as not in use. The state is left to the caller.
   */
  public void releaseAd() {
    FiveLifecycleObserverManager localLifecycleManager = this.lifecycleManager;
    LifecycleListener localLifecycleListener = this.lifecycleListener;
    ObserverList observers = localLifecycleManager.observers;
    // Drop this presenter's listener and any cleared references.
    ArrayList remaining = new ArrayList<>();
    // The list is rebuilt and swapped in rather than edited in place, and cleared weak references
    // are dropped along the way.
    Iterator iterator = ((ArrayList) observers.references).iterator();
    while (iterator.hasNext()) {
      Reference reference = (WeakReference) iterator.next();
      Object observer = reference.get();
      if (observer != null && observer != localLifecycleListener) {
        remaining.add(reference);
      }
    }
    observers.references = remaining;

    AdPlayer localPlayer = this.player;
    if (null != localPlayer) {
      localPlayer.destroy();
    }

    this.player = null;

    // The parent is captured before detaching, since the view has none afterwards; it is then
    // asked to lay out again.
    ViewGroup localContainer = null;
    if (null != this.adView) {
      localContainer = (ViewGroup) this.adView.getParent();
    }

    WebUtils.detach(this.adView);

    if (null != localContainer) {
      localContainer.requestLayout();
    }

    LoadedAd ad = this.currentAd.get();
    if (null != ad) {
      CachedAd adContainer = ad.cachedAd;
      // The cached ad's inUse flag is written under its monitor; the session's flag is written
      // without a lock.
      synchronized (adContainer) {
        adContainer.inUse = false;
      }

      ad.session.inUse = false;
    }
  }
}
