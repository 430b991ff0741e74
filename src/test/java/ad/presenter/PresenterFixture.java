/*
 * Base for presenter tests. Before each test it creates an activity, starts the SDK and builds a
 * fresh Dependency from the SDK's components. It also routes the dispatcher's load, error and
 * event callbacks into told as short strings. Tests then cache ads with cache(), install a
 * configuration snapshot with configure() and build presenters for slot s, while loaded() runs a
 * whole load and then stops the poller. Work posted to the main thread runs only when idle()
 * drains the main looper.
 */
package ad.presenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import ad.CreativeType;
import androidx.activity.result.KindPair;
import adsdk.AdConfig;
import adsdk.AdInitializer;
import app.image.ImageSpec;
import app.loader.FileProvider;
import app.loader.Loader;
import app.media.PlayerWrapper;
import app.resources.AdResources;
import app.resources.ResourceLoaders;
import app.resources.Timers;
import config.MediaConfig;
import config.SlotConfig;
import controller.Dispatcher;
import entry.ResponseEntry;
import entry.TaskKey;
import events.Event;
import loading.CachedAd;
import loading.Slot;
import model.AdData;
import model.AdKey;
import model.LoadedAd;
import model.SlotWeight;
import sdk.SdkCore;
import slot.SlotLayoutConfig;
import snapshot.ConfigSnapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A started SDK in a shown activity, with what its app is told in told. */
@RunWith(RobolectricTestRunner.class)
public abstract class PresenterFixture {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    public final List<String> told = new ArrayList<>();
    public final ImageSpec logo = new ImageSpec("logo");
    public Activity activity;
    public FrameLayout container;
    public Dependency dep;

    @Before
    public void startSdk() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        // As Tenki starts it: the SDK keeps its first configuration for the whole run.
        AdInitializer.initialize(activity, new AdConfig("YOUR_APP_ID"));
        // A fresh set of the SDK's parts for each test, made as AdInitializer makes them.
        dep = new Dependency(activity, SdkCore.getInstance().components);
        dep.dispatcher.listener = new Dispatcher.Listener() {
            // Each callback appends one line: "load <id>", "error <code>", or "event <type>"
            // followed by the extras map when there is one. Tests compare told against exact
            // lists, so these formats must match theirs.
            public void onLoad(LoadedAd ad) { told.add("load " + ad.adData.adKey.id()); }
            public void onError(Slot slot, Event error) { told.add("error " + error.code); }
            public void onEvent(LoadedAd ad, int type, long positionMs, Event error, Map<String, String> extras) {
                told.add("event " + type + (extras == null ? "" : " " + extras));
            }
        };
        // The container is set as the content before the activity is started, resumed and made
        // visible, so presenters lay out in a view that is attached and shown.
        container = new FrameLayout(activity);
        activity.setContentView(container);
        controller.start().resume().visible();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An ad cached ready to play in slot "s", in a custom layout half as high as wide and as a video reward. */
    public AdData cache(String id) throws Exception {
        return cache(id, null, 0);
    }

    public AdData cache(String id, CreativeType type, int movieType) throws Exception {
        // Every ad gets the same layout for slot s, (0.5, 1.0), and its cache entry gets status 4,
        // the status the presenter tests treat as playable.
        AdData ad = new AdData(new AdKey(id), type, movieType, null, Long.MAX_VALUE, Map.of("s", new SlotLayoutConfig(0.5, 1.0)));
        PlayerWrapper.toCacheEntry(ad, dep.adLoader.params.cacheStorage).cacheStatus = 4;
        // Each call writes a 4 by 2 PNG as logo.png in the temporary folder and wires a loader for
        // the logo spec to it, so the ad's resources have an image to load. A second call
        // overwrites the same file.
        FileProvider provider = new FileProvider(folder.getRoot());
        File image = provider.resolve("logo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResourceLoaders loaders = new ResourceLoaders(Map.of(logo, new Loader(new app.loader.LoadRequest(provider, "logo.png"))));
        AdResources resources = new AdResources(new KindPair(loaders, null, 1), new Timers(0), loaders);
        // The ad is stored under its AdKey. folder.newFile(id) throws if the same id is cached
        // twice in one test, because the temporary folder already holds that file.
        dep.resourceLoader.ads.put(ad.adKey, new CachedAd(ad, folder.newFile(id), resources, new ResponseEntry(new TaskKey(id), id)));
        return ad;
    }

    public void configure(SlotConfig slot, Map<String, List<SlotWeight>> weights, AdData... ads) {
        // Replaces the whole snapshot: the given slot becomes the only slot in the media config,
        // and the player wrapper holds the given ads and weights. Most tests pass null weights.
        dep.adLoader.params.configHolder.snapshot = new ConfigSnapshot(new MediaConfig(List.of(slot)),
                new PlayerWrapper(List.of(ads), new HashMap<>(), weights, 0));
    }

    public static SlotConfig slot(boolean requiresFetch, double suppressionRate, int soundPolicy) {
        // The id must stay s, because cache(), presenter() and the weight maps all use it. The
        // slot lists both formats.
        return new SlotConfig("s", List.of(AdFormat.CUSTOM_LAYOUT, AdFormat.VIDEO_REWARD), false, requiresFetch,
                suppressionRate, soundPolicy);
    }

    public FiveAdPresenter presenter(int format, FrameLayout into) {
        // The presenter shares dep and its adLoader params with the fixture, so later calls to
        // configure() and cache() reach presenters that are already built.
        return new FiveAdPresenter(activity, dep, new Slot("s", format), into, dep.adLoader.params);
    }

    /** Stops the poller, so that no impression comes in the middle of a test about something else. */
    public void stopPolling() {
        // The poller's timer must already exist, so this is called only after a load.
        dep.presenterPoller.timer.cancel();
    }

    /** A presenter of the format that has loaded the ad, with the slot's sound policy. */
    public FiveAdPresenter loaded(AdData ad, int format, FrameLayout into, int soundPolicy) {
        // The order matters: the configuration is set before the load, idle() delivers the load
        // result, and the poller is stopped afterwards.
        configure(slot(false, 0, soundPolicy), null, ad);
        FiveAdPresenter presenter = presenter(format, into);
        presenter.load();
        idle();
        stopPolling();
        return presenter;
    }
}
