/*
 * Tests TemplateLayer and its helper views on a Robolectric activity whose container holds an
 * AdPlayer plus whatever views the layer adds. The layer reports back through a Recorder that logs
 * each control call and event. It resolves images through loaders that read small PNG files
 * written into a temporary folder. The tests cover building every element kind at a scaled size,
 * reusing and removing views, and the conditions that decide visibility. They also cover tap
 * hit-testing, image cycling, countdown and split progress, and how the page client routes links
 * and survives renderer loss.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.KindPair;
import androidx.work.SdkLogger;
import app.cache.CacheManager;
import app.condition.Condition;
import app.image.ImageSpec;
import app.loader.FileProvider;
import app.loader.LoadRequest;
import app.loader.Loader;
import app.media.MediaSpec;
import app.resources.AdResources;
import app.resources.ResourceLoaders;
import app.resources.Timers;
import app.spec.TaskWrapper;
import app.template.ElementContent;
import app.template.TapTarget;
import app.template.Template;
import app.template.TemplateElement;
import app.template.TextSpec;
import app.webview.AdPlayer;
import app.webview.CountdownView;
import app.webview.SplitImageView;
import events.Event;
import media.PlayerError;
import shared.PaintConfig;
import views.ImageHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TemplateLayerTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** Records what the layer asks of its ad. */
    static final class Recorder implements AdEventListener {
        /**
         * Control calls are kept by name in the order the layer made them, while reported events
         * go to a separate list so codes and messages can be checked.
         */
        final List<String> calls = new ArrayList<>();
        final List<Event> events = new ArrayList<>();

        public void playFullscreen() { calls.add("playFullscreen"); }
        public void restart() { calls.add("restart"); }
        public void loadUrl(String url) { calls.add("loadUrl " + url); }
        public void stop() { calls.add("stop"); }
        public void resume() { calls.add("resume"); }
        public void pause() { calls.add("pause"); }
        public void reportEvent(Event event) { events.add(event); }
        public void saveState() { calls.add("saveState"); }
    }

    private Activity activity;
    private FrameLayout container;
    private AdPlayer player;
    /**
     * JUnit makes a new test instance for each test, so the recorder and loader map always start
     * empty.
     */
    private final Recorder recorder = new Recorder();
    private final Map<ImageSpec, Loader> loaders = new HashMap<>();
    private final ImageSpec logo = new ImageSpec("logo");
    private final ImageSpec banner = new ImageSpec("banner");
    private File logoFile;
    private AdResources resources;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so the views attached to it
        // can be laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        player = new AdPlayer(activity);
        // The player is added first, so the layer's views follow it; a test that needs the layer's
        // views from index 0 removes the player first.
        container.addView(player);
        FileProvider provider = new FileProvider(folder.getRoot());
        logoFile = image(provider, "logo.png");
        image(provider, "banner.png");
        // Each image spec maps to a Loader for its file, and a spec with no entry here cannot
        // load, which is how the cycler failure case is produced.
        loaders.put(logo, new Loader(new LoadRequest(provider, "logo.png")));
        loaders.put(banner, new Loader(new LoadRequest(provider, "banner.png")));
        ResourceLoaders resourceLoaders = new ResourceLoaders(loaders);
        resources = new AdResources(new KindPair(resourceLoaders, null, 1), new Timers(10000), resourceLoaders);
    }

    /**
     * Writes a 4 by 2 pixel PNG so loaders have a real image to decode; the file must exist before
     * any loader reads it.
     */
    private static File image(FileProvider provider, String path) throws Exception {
        File file = provider.resolve(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Every element gets the same 320 by 90 box at (10, 20) in template units, and only condition,
     * z order, content and flags vary; kind is ignored because the content carries its own kind.
     */
    private static TemplateElement element(int kind, int z, ElementContent content, Condition condition, int flags) {
        return new TemplateElement(condition, 10, 20, 320, 90, z, content, flags);
    }

    private static ElementContent content(int kind) {
        return new ElementContent(kind);
    }

    /**
     * Each call builds a new layer over the same container, player, recorder and resources.
     */
    private TemplateLayer layer(Template template, CacheManager cache) {
        return new TemplateLayer(container, activity, new SdkLogger(), player, recorder, resources, cache, template);
    }

    /**
     * A condition with no timing rule whose two numbers are both 1; shouldShow accepts it while
     * the player is in its default state.
     */
    private static Condition always() {
        return new Condition(null, 1, 1);
    }

    @Test
    public void layoutBuildsEveryKindScaledReusedAndInOrder() {
        ElementContent text = content(1);
        // The "<br>" becomes a newline, and size 20 is doubled to 40 because the 640-wide template
        // is laid out 1280 wide.
        text.text = new TextSpec("a<br>b", 1, "#ffffff", "#000000", true, true, null, 20);
        ElementContent image = content(2);
        image.image = logo;
        ElementContent web = content(4);
        // The replay-url and resource:logo macros are replaced, the latter with a file URL to the
        // logo, while the unknown {{other}} is left as written.
        web.webView = new TaskWrapper(320, List.of(logo),
                "<a href='{{replay-url}}'><img src='{{resource:logo}}'></a>{{other}}");
        ElementContent cycle = content(5);
        cycle.media = new MediaSpec(List.of(logo, banner), true, 1000, null);
        ElementContent split = content(6);
        split.split = new KindPair(banner, logo, 0);
        ElementContent countdown = content(7);
        countdown.countdown = new PaintConfig("#ffffff", "#333333", "#ff0000", "#80000000");
        ElementContent strip = content(8);
        strip.strip = new MediaSpec(List.of(logo, banner), false, 0, "#112233");
        // Elements are listed out of z order and placed by z. Kind 3 at z 0 adds no view: the
        // player already at index 0 fills its slot, so eight elements plus the player give eight
        // children.
        List<TemplateElement> elements = new ArrayList<>(List.of(
                element(8, 8, strip, null, 1), element(1, 1, text, null, 0), element(2, 2, image, always(), 1),
                element(3, 0, content(3), null, 1), element(4, 4, web, null, 1), element(5, 5, cycle, null, 1),
                element(6, 6, split, null, 1), element(7, 7, countdown, null, 1)));
        CacheManager cache = new CacheManager(2);
        TemplateLayer layer = layer(new Template(640, 360, elements, new ArrayList<>()), cache);

        // A 1280 by 720 layout scales the 640 by 360 template by 2, so the box at (10, 20) sized
        // 320 by 90 becomes 640 by 180 with margins 20 and 40.
        layer.layoutElements(0, 1280, 720);

        assertEquals(8, container.getChildCount());
        assertSame(player, container.getChildAt(0));
        TextView textView = (TextView) container.getChildAt(1);
        assertEquals("a\nb", textView.getText().toString());
        assertEquals(40f, textView.getTextSize(), 0.01f);
        assertNotNull(((ImageHolder) container.getChildAt(2)).getDrawable());
        String page = ((ShadowWebView) shadowOf((WebView) container.getChildAt(3))).getLastLoadDataWithBaseURL().data;
        // The page's viewport width comes from the wrapper's 320.
        assertTrue(page.contains("width=320px"));
        assertTrue(page.contains("<a href='https://macro.ads.example/replay'><img src='file://" + logoFile.getAbsolutePath() + "'></a>{{other}}"));
        assertEquals(1, ((FrameLayout) container.getChildAt(4)).getChildCount());
        assertTrue(container.getChildAt(5) instanceof SplitImageView);
        assertTrue(container.getChildAt(6) instanceof CountdownView);
        LinearLayout stripRow = (LinearLayout) ((HorizontalScrollView) container.getChildAt(7)).getChildAt(0);
        // The second strip item is set off from the first by a 16-pixel left margin.
        assertEquals(16, ((LinearLayout.LayoutParams) stripRow.getChildAt(1).getLayoutParams()).leftMargin);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getChildAt(2).getLayoutParams();
        assertEquals(640, params.width);
        assertEquals(180, params.height);
        assertEquals(20, params.leftMargin);
        assertEquals(40, params.topMargin);
        // mode 2 leaves the text (flags 0) untracked, and the player view is never cached
        assertEquals(6, cache.references.references.size());

        View imageView = container.getChildAt(2);
        // Laying out again with the same template reuses each element's view, so the very same
        // image view stays at index 2.
        layer.layoutElements(0, 1280, 720);
        assertEquals(8, container.getChildCount());
        assertSame(imageView, container.getChildAt(2));

        // A new template removes every element view and empties the view map, leaving only the
        // player.
        layer.setTemplate(new Template(640, 360, new ArrayList<>(), new ArrayList<>()));
        assertTrue(layer.viewsByElement.isEmpty());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void hiddenElementIsDetachedThenReaddedInOrderAndPaddedTextWraps() {
        ElementContent first = content(1);
        // The padding of 10 scales by 1080 / 360 = 3 to 30 pixels, and the padded text keeps a
        // wrap-content width instead of the box width.
        first.text = new TextSpec("first", 2, "#ffffff", "#000000", false, false, 10, null);
        ElementContent second = content(2);
        second.image = logo;
        // Mode 4 starting at 5 with no end hides the text at 4 and shows it at 5 and 6.
        Condition timed = new Condition(new TaskWrapper(4, 5, null), 1, 1);
        List<TemplateElement> elements = new ArrayList<>(List.of(
                element(2, 2, second, null, 1), element(1, 1, first, timed, 1)));
        // Without the player, the layer's own views start at index 0.
        container.removeView(player);
        TemplateLayer layer = layer(new Template(360, 360, elements, new ArrayList<>()), new CacheManager(0));

        // At time 5 both elements show; at 4 only the text is detached; at 6 the same text view
        // returns ahead of the image because its z is lower.
        layer.layoutElements(5, 1080, 1080);
        View text = container.getChildAt(0);
        assertEquals(30, text.getPaddingLeft());
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, text.getLayoutParams().width);
        layer.layoutElements(4, 1080, 1080);
        assertEquals(1, container.getChildCount());
        layer.layoutElements(6, 1080, 1080);
        assertSame(text, container.getChildAt(0));
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void unsupportedTextGravityStopsTheLayout() {
        ElementContent text = content(1);
        // Gravity 4 has no mapping, so layout throws with a message naming the looked-up gravity
        // as null.
        text.text = new TextSpec("x", 4, "#ffffff", "#000000", false, false, null, null);
        TemplateLayer layer = layer(new Template(360, 360, new ArrayList<>(List.of(element(1, 1, text, null, 0))),
                new ArrayList<>()), new CacheManager(0));
        // Layout must throw; reaching the AssertionError means it returned normally.
        try {
            layer.layoutElements(0, 100, 100);
            throw new AssertionError("laid out");
        } catch (RuntimeException e) {
            assertEquals("Unsupported gravity null", e.getMessage());
        }
    }

    @Test
    public void displayConditions() {
        TemplateLayer layer = layer(new Template(1, 1, new ArrayList<>(), new ArrayList<>()), new CacheManager(0));
        // Mode 2 shows only in fullscreen and mode 3 only when windowed. Mode 4 shows from its
        // start inclusive up to its end exclusive, so 5 to 9 of (5, 10), and a missing start hides
        // it even inside the range. Mode 5 from 5 shows at 6 while windowed but not in fullscreen.
        Condition fullscreenOnly = new Condition(new TaskWrapper(2, null, null), 1, 1);
        Condition windowed = new Condition(new TaskWrapper(3, null, null), 1, 1);
        Condition window = new Condition(new TaskWrapper(4, 5, 10), 1, 1);
        Condition noStart = new Condition(new TaskWrapper(4, null, 10), 1, 1);
        Condition fromOutside = new Condition(new TaskWrapper(5, 5, null), 1, 1);

        assertTrue(layer.shouldShow(0, always()));
        assertFalse(layer.shouldShow(0, fullscreenOnly));
        assertTrue(layer.shouldShow(0, windowed));
        assertFalse(layer.shouldShow(4, window));
        assertTrue(layer.shouldShow(5, window));
        assertTrue(layer.shouldShow(9, window));
        assertFalse(layer.shouldShow(10, window));
        assertFalse(layer.shouldShow(7, noStart));
        assertTrue(layer.shouldShow(6, fromOutside));
        player.fullscreen = true;
        assertTrue(layer.shouldShow(0, fullscreenOnly));
        assertFalse(layer.shouldShow(0, windowed));
        assertFalse(layer.shouldShow(6, fromOutside));

        // The trailing numbers test more player state. While the player is visible, a second
        // number of 2 passes and 3 fails. Once it is gone, the second number 2 fails, a third
        // number of 2 fails and 3 passes. After muting, a third number of 2 passes and a second
        // number of 0 fails.
        assertTrue(layer.shouldShow(0, new Condition(null, 2, 1)));
        assertFalse(layer.shouldShow(0, new Condition(null, 3, 1)));
        player.setVisibility(View.GONE);
        assertFalse(layer.shouldShow(0, new Condition(null, 2, 1)));
        assertFalse(layer.shouldShow(0, new Condition(null, 1, 2)));
        assertTrue(layer.shouldShow(0, new Condition(null, 1, 3)));
        player.muted = true;
        assertTrue(layer.shouldShow(0, new Condition(null, 1, 2)));
        assertFalse(layer.shouldShow(0, new Condition(null, 0, 1)));
    }

    @Test
    public void tapReachesTopmostShownTarget() {
        // All three targets overlap from 50 to 100. The sixth number orders them, and the highest
        // one, 9, has a fullscreen-only condition.
        ArrayList<TapTarget> targets = new ArrayList<>(List.of(
                new TapTarget(null, 0, 0, 100, 100, 1, "https://macro.ads.example/replay"),
                new TapTarget(null, 50, 50, 100, 100, 3, "https://shop.example/"),
                new TapTarget(new Condition(new TaskWrapper(2, null, null), 1, 1), 50, 50, 100, 100, 9, "https://macro.ads.example/closeDeprecated")));
        TemplateLayer layer = layer(new Template(200, 200, new ArrayList<>(), targets), new CacheManager(0));
        // The container is laid out at 400 by 400, so touch points are halved against the 200 by
        // 200 template: (150, 150) lands at (75, 75), inside all three boxes.
        container.layout(0, 0, 400, 400);
        layer.setupTouchListener();

        // At (75, 75) the fullscreen-only target is hidden, so the shop link is the highest shown
        // target; (350, 350) maps to (175, 175), outside every box.
        assertSame(targets.get(1), layer.findElementAt(0, targets, 150, 150));
        assertNull(layer.findElementAt(0, targets, 350, 350));
        // A down event triggers nothing. Only the up at (20, 20), inside just the replay target,
        // produces a call, and the replay macro URL becomes restart.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 150, 0));
        assertEquals(List.of("restart", "loadUrl https://shop.example/"), recorder.calls);
        // In fullscreen the level-9 target shows and wins, and its close URL is relayed as pause.
        player.fullscreen = true;
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 150, 0));
        assertEquals("pause", recorder.calls.get(2));
    }

    @Test
    public void imageCyclerLoopsStopsAndReportsFailure() {
        TemplateLayer layer = layer(new Template(1, 1, new ArrayList<>(), new ArrayList<>()), new CacheManager(0));
        FrameLayout looping = new FrameLayout(activity);
        // Two images loop every 1000 ms: run shows the first at once, and each elapsed interval
        // swaps in the next, wrapping back to the first.
        ImageCycler cycler = new ImageCycler(layer, new MediaSpec(List.of(logo, banner), true, 1000, null), looping);
        cycler.run();
        assertSame(cycler.images[0], looping.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertSame(cycler.images[1], looping.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertSame(cycler.images[0], looping.getChildAt(0));

        FrameLayout once = new FrameLayout(activity);
        // Without looping, the cycler stops on the last image even after 5000 ms, and its index
        // ends one past it, at 2.
        ImageCycler stopping = new ImageCycler(layer, new MediaSpec(List.of(logo, banner), false, 1000, null), once);
        stopping.run();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        assertSame(stopping.images[1], once.getChildAt(0));
        assertEquals(2, stopping.index);

        // An image with no loader fails to load, and the failure is reported to the recorder as
        // TEMPLATE_IMAGE_CYCLE_FAILED.
        new ImageCycler(layer, new MediaSpec(List.of(new ImageSpec("missing")), true, 1000, null), once).run();
        assertEquals(PlayerError.TEMPLATE_IMAGE_CYCLE_FAILED, recorder.events.get(0).code);
    }

    @Test
    public void countdownRingAndSplitShowProgress() {
        CountdownView countdown = new CountdownView(activity,
                new PaintConfig("#ffffff", "#333333", "#ff0000", "#80000000"), 10000, new SdkLogger());
        // With 2500 of 10000 ms elapsed, 7.5 s remain and the label shows "7", while the ring
        // holds the elapsed 2500.
        countdown.setProgress(2500, 10000);
        assertEquals("7", countdown.label.getText().toString());
        assertEquals(2500, countdown.ringView.progress);
        assertEquals(0.65f, countdown.textScale, 0f);

        SplitImageView split = new SplitImageView(activity, resources.imageLoader, new KindPair(banner, logo, 0));
        split.layout(0, 0, 400, 100);
        // At 1 of 4, the second image takes a quarter of the 400-pixel width, which is 100 pixels.
        split.setProgress(1, 4);
        assertEquals(100, split.second.getLayoutParams().width);
    }

    @Test
    public void layerPageRoutesLinksAndSurvivesRendererLoss() {
        TemplateLayer layer = layer(new Template(1, 1, new ArrayList<>(), new ArrayList<>()), new CacheManager(0));
        WebView page = new WebView(activity);
        // The two clients differ only in their last argument, and both claim navigation, so the
        // page never follows the link itself.
        app.webview.AppWebViewClient client = new app.webview.AppWebViewClient(layer, new SdkLogger(), 2);
        WebResourceRequest back = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://macro.ads.example/closeDeprecated"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };

        // The close macro URL is relayed as pause, and any other link goes to loadUrl, as the
        // recorded calls show.
        assertTrue(client.shouldOverrideUrlLoading(page, back));
        assertTrue(new app.webview.AppWebViewClient(layer, new SdkLogger(), 0).shouldOverrideUrlLoading(page, "https://shop.example/"));
        assertEquals(List.of("pause", "loadUrl https://shop.example/"), recorder.calls);

        // The client claims the renderer loss and reports RENDER_PROCESS_GONE with both detail
        // values in the message. It clears the page's cache in a task posted to the main looper,
        // which is why the looper is idled before that check.
        assertTrue(client.onRenderProcessGone(page, new RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        }));
        assertEquals(PlayerError.RENDER_PROCESS_GONE, recorder.events.get(0).code);
        assertEquals("onRenderProcessGone, didCrash:true, rendererPriorityAtExit: 0", recorder.events.get(0).message);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).wasClearCacheCalled());
    }
}
