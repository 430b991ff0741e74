package ad.presenter;

import androidx.activity.result.KindPair;
import androidx.work.SdkLogger;
import app.media.PlayerWrapper;
import app.overlay.AdEventListener;
import app.webview.AdPlayer;
import control.ControllerListener;
import controller.AnimationTask;
import core.AdLoader;
import core.Cache;
import core.CallbackTask;
import core.RequestTask;
import core.StateTask;
import entry.ResponseEntry;
import entry.TaskKey;
import events.Event;
import jobs.DispatchTask;
import jobs.Job;
import jobs.Worker;
import media.PlayerError;
import model.LoadedAd;
import reactive.Observable;
import repository.AdRepository;
import repository.AdSnapshot;
import repository.ChangeListener;
import request.AdRequest;
import revision.Revision;
import store.PaintConfig;
import text.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives overlay and controller callbacks and forwards each one to the presenter held in
 * controller, which owns the player, the state and the optional animation callback that the
 * methods below read.
 */
public final class AdControllerListener implements AdEventListener, ControllerListener {
    public final FiveAdPresenter controller;

    public AdControllerListener(FiveAdPresenter adController) {
        this.controller = adController;
    }

    @Override
    public final void resume() {
        this.controller.play();
    }

    @Override
    public final void pause() {
        // The position is read before close, so the value passed to close and to the callback is
        // the position at the moment of pausing.
        int currentPosition = this.controller.currentPosition();
        this.controller.close(currentPosition);
        AnimationTask animationTask = this.controller.callback;
        // The callback is optional; without one the pause still closes playback, but no
        // CallbackTask is posted.
        if (animationTask != null) {
            animationTask.handler.post(new CallbackTask(animationTask, currentPosition, this.controller.playbackRatio, 1));
        }
    }

    @Override
    public final void onRequest(long position, AdRequest adRequest) {
        Event event;
        PresenterState state;
        // The state is copied while holding stateLock and compared after the lock is released, so
        // the check uses a single read.
        synchronized (this.controller.stateLock) {
            state = this.controller.state;
        }
        // Any state other than LOADED fails the impression; a PAUSED state, for example, yields
        // the message "CurrentState: PAUSED".
        if (state != PresenterState.LOADED) {
            event = new Event(PlayerError.INVALID_STATE, Strings.of("CurrentState: ").append(state.name()).toString(), null, null);
        } else {
            LoadedAd loadedAd = (LoadedAd) this.controller.currentAd.get();
            // A null ad falls through to the unavailable-ad event below instead of starting the
            // removal and loader steps.
            if (loadedAd != null) {
                AnimationTask animationTask = this.controller.callback;
                if (animationTask != null) {
                    // The same callback path as pause, but with kind 3 and the position passed in
                    // by the caller rather than the player's current position.
                    animationTask.handler.post(new CallbackTask(animationTask, position, this.controller.playbackRatio, 3));
                }
                AdRepository adRepository = this.controller.config.repository;
                ResponseEntry task = loadedAd.task;
                adRepository.getClass();
                // Only the key of the loaded ad's entry is removed from the repository snapshot.
                Collection singletonList = Collections.singletonList(task.key);
                ArrayList removedTasks = new ArrayList();
                PaintConfig paintConfig = adRepository.paintConfig;
                AdSnapshot snapshot;
                Revision oldRevision;
                AdSnapshot newSnapshot;
                ArrayList listeners;
                // The snapshot's task list and index map are copied and the copies are edited, so
                // the previous snapshot's collections are left unchanged for anyone still holding
                // them.
                synchronized (paintConfig.lock) {
                    snapshot = (AdSnapshot) paintConfig.snapshot;
                    List tasks = (List) snapshot.wrapper.tasks;
                    ArrayList remainingTasks = new ArrayList(tasks);
                    Map index = (Map) snapshot.wrapper.data;
                    HashMap hashMap = new HashMap(index);
                    removedTasks.clear();
                    Iterator it = remainingTasks.iterator();
                    while (it.hasNext()) {
                        ResponseEntry task2 = (ResponseEntry) it.next();
                        // The match is by key, so every entry sharing that key is collected, not
                        // only the first one.
                        if (singletonList.contains(task2.key)) {
                            removedTasks.add(task2);
                        }
                    }
                    remainingTasks.removeAll(removedTasks);
                    Iterator iterator = singletonList.iterator();
                    while (iterator.hasNext()) {
                        hashMap.remove((TaskKey) iterator.next());
                    }
                    Map extras = (Map) snapshot.wrapper.extras;
                    // The extras map is carried over from the old snapshot without being copied.
                    PlayerWrapper wrapper = new PlayerWrapper(remainingTasks, hashMap, extras, 20);
                    oldRevision = snapshot.revision;
                    adRepository.clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The new snapshot takes the old revision with the current wall-clock time,
                    // and it is stored and published before the lock is released.
                    newSnapshot = new AdSnapshot(wrapper, oldRevision, currentTimeMillis);
                    paintConfig.snapshot = newSnapshot;
                    ((Observable) paintConfig.observer).setValue(newSnapshot);
                    // Listeners are collected inside the lock and called after it, so their code
                    // never runs while paintConfig.lock is held.
                    listeners = ((Observable) paintConfig.notifier).getObservers();
                }
                // Listeners are notified only if the new snapshot's revision differs from the old
                // one and the old one was not null.
                if (newSnapshot.revision != oldRevision && oldRevision != null) {
                    Iterator it2 = listeners.iterator();
                    while (it2.hasNext()) {
                        ((ChangeListener) it2.next()).onChanged(newSnapshot);
                    }
                }
                // Drop the cached responses of the removed entries
                Iterator it3 = removedTasks.iterator();
                while (it3.hasNext()) {
                    ResponseEntry task3 = (ResponseEntry) it3.next();
                    Cache cache = adRepository.cache;
                    cache.getClass();
                    // The cache file name is the entry name plus ".response.json"; an entry named
                    // abc deletes abc.response.json.
                    StringBuilder append = new StringBuilder().append(task3.name);
                    append.append(".response.json");
                    cache.delete(append.toString());
                }
                AdLoader adLoader = this.controller.config.loader;
                // The loader is started only once
                synchronized (adLoader.lock) {
                    // The flag is checked and set in one synchronized block, so among concurrent
                    // impressions only one goes on to enqueue a request. Later calls return
                    // quietly without reporting a failure.
                    if (adLoader.started) {
                        return;
                    }
                    adLoader.started = true;
                }
                KindPair factory = adLoader.factory;
                // The request is built from the loader's own fields and takes the loader itself as
                // its final argument.
                RequestTask requestTask = new RequestTask(adLoader.source, adLoader.fetcher, adLoader.parser, adLoader.repository, adLoader.observable, adLoader.wrapper, adLoader.listener, 3, adLoader);
                PlayerWrapper queue = (PlayerWrapper) factory.first;
                queue.getClass();
                SdkLogger logger = (SdkLogger) queue.extras;
                Job job = new Job(requestTask, logger);
                // The job is appended to the queue's data list while the queue's tasks object
                // serves as the lock.
                synchronized (queue.tasks) {
                    ((ArrayList) queue.data).add(job);
                }
                Iterator it4 = ((ArrayList) factory.second).iterator();
                // A DispatchTask is posted on the handler of every worker in the factory's second
                // list, so each worker is told to check the queue.
                while (it4.hasNext()) {
                    Worker worker = (Worker) it4.next();
                    worker.handler.post(new DispatchTask(worker, 0));
                }
                // A successful impression returns here and never reaches the fail call below.
                return;
            }
            event = new Event(PlayerError.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_IMPRESSION, null, null, null);
        }
        // Both failure paths report position 0, unlike reportEvent, which passes the current
        // position.
        this.controller.fail(0, event);
    }

    @Override
    public final void stop() {
        this.controller.refreshPlaybackMode();
    }

    @Override
    public final void playFullscreen() {
        this.controller.config.source.getClass();
        // Fullscreen is not handled: after the warning, playback continues inline in the same way
        // as resume.
        SdkLogger.warn("PLAY_IN_FULLSCREEN feature is currently not supported (AdController).");
        this.controller.play();
    }

    @Override
    public final void saveState() {
        // The position is taken before pausing, and the callback still receives a StateTask when
        // no player exists.
        int currentPosition = this.controller.currentPosition();
        AdPlayer adPlayer = this.controller.player;
        if (adPlayer != null) {
            adPlayer.pausePlayback();
        }
        AnimationTask animationTask = this.controller.callback;
        if (animationTask != null) {
            animationTask.handler.post(new StateTask(animationTask, true, currentPosition, this.controller.playbackRatio));
        }
    }

    @Override
    public final void loadUrl(String url) {
        this.controller.openUrl(url);
    }

    @Override
    public final void reportEvent(Event event) {
        // The event is forwarded with the player's current position so the failure is tied to
        // where playback stopped.
        this.controller.fail(this.controller.currentPosition(), event);
    }

    @Override
    public final void restart() {
        AdPlayer adPlayer = this.controller.player;
        // Without a player, restart does nothing.
        if (adPlayer != null) {
            adPlayer.restartPlayback();
        }
    }
}
