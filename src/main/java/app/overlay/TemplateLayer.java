/*
 * Places a template's elements as child views of a frame container, scaling template units to the
 * container's pixel size. layoutElements sorts the elements and asks shouldShow whether each
 * element's condition holds for the elapsed seconds and the player's fullscreen, visibility and
 * mute state. It builds a view by content kind on an element's first show, caches it by element,
 * and detaches views whose condition fails. setTemplate swaps the template and drops the cached
 * views so the next layout rebuilds them, and findElementAt applies the same scaling and
 * conditions to hit-test tap targets.
 */
package app.overlay;

import app.webview.AdPlayer;
import app.webview.CountdownView;
import app.webview.NoopLongClickListener;
import app.webview.SplitImageView;
import app.webview.TapDismissListener;
import app.webview.AppWebViewClient;

import shared.Pool;

import media.PlayerError;
import ui.WebUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.KindComparator;
import androidx.work.SdkLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.resources.AdResources;

import app.cache.CacheManager;

import app.image.ImageSpec;

import app.spec.TaskWrapper;

import app.condition.Condition;

import app.template.Template;
import app.template.TapTarget;
import app.template.TemplateElement;

import result.Result;

import events.Event;

import app.loader.Loader;

/**
 * Hosts the SDK video surface view and the template overlay
 * within the ad view container.
 */
public final class TemplateLayer {

    public final AdResources resources;
    public final Handler handler;
    /**
     * Views built for elements, reused by later layouts; entries stay while their view is detached
     * and are cleared only by setTemplate.
     */
    public final HashMap<TemplateElement, View> viewsByElement = new HashMap<>();
    public final Context context;
    public final FrameLayout container;
    public final SdkLogger logger;
    public final CacheManager cacheManager;
    public final AdPlayer player;
    public final AdEventListener errorReporter;
    public Template template;
    public int offsetX;
    public int offsetY;

    /**
     * The handler is bound to the main looper, so runnables posted through it, such as image
     * cycles, run on the UI thread.
     */
    public TemplateLayer(
            FrameLayout container,
            Context context,
            SdkLogger logger,
            AdPlayer player,
            AdEventListener errorReporter,
            AdResources resources,
            CacheManager cacheManager,
            Template template) {
        this.container = container;
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.logger = logger;
        this.player = player;
        this.errorReporter = errorReporter;
        this.resources = resources;
        this.cacheManager = cacheManager;
        this.template = template;
    }

    /** Initializes view properties and sets up the gesture handler. */
    public final void setupTouchListener() {
        var view = this.container;

        view.setClickable(true);

        var onTap = new Pool(this, 13);

        view.setOnTouchListener(new TapDismissListener(
                this.context,
                onTap,
                this.logger));

        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Creates the views of the template elements that should be shown
     * and lays them out for the given container size.
     *
     * @param elapsedSeconds Value checked against the elements' display conditions.
     * @param widthPx Available container width in pixels.
     * @param heightPx Available container height in pixels.
     */
    public final void layoutElements(int elapsedSeconds, int widthPx, int heightPx) {
        // An unmeasured container leaves every existing view as it is.
        if (widthPx == 0)  return;
        if (heightPx == 0) return;

        var template     = this.template;
        var elements     = (List<TemplateElement>) template.elements;

        var sortList     = new KindComparator(2);
        // The sort is in place, so the template's own list is reordered; this order is the
        // stacking order that elementIndex enforces below.
        Collections.sort(elements, sortList);

        var isAnyElementChanged = false;
        // elementIndex counts only elements that got a view, giving the child position each placed
        // view should hold; once one view is out of position, isAnyElementChanged stays true for
        // the rest of the pass.
        var elementIndex        = 0;

        for (var element : elements) {
            var itemView = this.viewsByElement.get(element);
            var condition = element.condition;

            // A failing condition detaches any cached view but keeps it in the map, so the same
            // view comes back when the condition holds again.
            if (condition != null && this.shouldShow(elapsedSeconds, condition) == false) {
                WebUtils.detach(itemView);
                continue;
            }

            // Set while building a text view and set again when a padded text view is laid out.
            int gravity;

            // Each case leaves itemView null when its spec part is missing, so the element is
            // skipped this pass and creation is retried on the next layout.
            if (itemView == null) {
                switch (WebUtils.toIndex(element.content.kind)) {
                    case 1:
                        var imageSpec = element.content.image;

                        if (imageSpec == null) {
                            break;
                        }

                        // FIT_XY stretches the image to exactly fill the element's box.
                        var imageHolder = this.resources.imageLoader.load(this.context, imageSpec);
                        imageHolder.setScaleType(ScaleType.FIT_XY);

                        itemView = imageHolder;
                        break;

                    case 2:
                        // The player view is used only while it is already a child of this
                        // container; otherwise the element gets no view.
                        itemView = this.container == this.player.getParent()
                                ? this.player : null;
                        break;

                    case 0:
                        var textSpec = element.content.text;

                        if (textSpec == null) {
                            break;
                        }

                        // Each <br> marker becomes a line break.
                        var itemText = ((String) textSpec.text).replace("<br>", "\n");

                        // Index 0, 1 and 2 map to center, start and end; any other value throws
                        // here, uncaught, ending the whole layout pass, and the message names the
                        // raw gravity value.
                        switch (WebUtils.toIndex(textSpec.gravity)) {
                            case 0:
                                gravity = Gravity.CENTER;
                                break;

                            case 1:
                                gravity = Gravity.START;
                                break;

                            case 2:
                                gravity = Gravity.END;
                                break;

                            default:
                                throw new RuntimeException(
                                        "Unsupported gravity " + switch (textSpec.gravity) {
                                            case 1 -> "CENTER";
                                            case 2 -> "START";
                                            case 3 -> "END";
                                            default -> "null";
                                        });
                        }

                        // The spec's stroke flag becomes the border, and corners are rounded only
                        // when the spec has no padding.
                        itemView = TemplateLayer.buildTextView(
                                this.context, itemText, (String) textSpec.textColor,
                                (String) textSpec.backgroundColor,
                                textSpec.stroke, textSpec.bold, textSpec.padding == null, gravity);
                        break;

                    case 6:
                        var countdown = element.content.countdown;

                        if (countdown == null) {
                            break;
                        }

                        itemView = new CountdownView(
                                this.context, countdown,
                                this.resources.timers.ticker,
                                this.logger);
                        break;

                    case 3:
                        var webViewSpec = element.content.webView;

                        if (webViewSpec == null) {
                            break;
                        }

                        var webView = new WebView(this.context);
                        var webSettings = webView.getSettings();
                        var resourceLoaders = this.resources.loaders;

                        var actions = this.logger;

                        // The viewport width comes from the spec value, so a value of 320 gives
                        // width=320px, and the body gets no margin or padding.
                        var pageHtml = new StringBuilder("<html><head><meta charset='utf-8' />")
                                .append(String.format("<meta name='viewport' content='width=%dpx' />",
                                        webViewSpec.value))
                                .append("</head><body style='margin:0;padding:0'>");
                        // Macro placeholders are filled with fixed URLs before resource
                        // placeholders are handled.
                        var pageRendition = ((String) webViewSpec.extra)
                                .replace("{{install-url}}", "https://macro.ads.example/click")
                                .replace("{{back-url}}", "https://macro.ads.example/closeDeprecated")
                                .replace("{{replay-url}}", "https://macro.ads.example/replay");

                        // For each listed resource whose loader is ready, {{resource:name}} is
                        // replaced by a file URL of the loader's resolved file; resources without
                        // a ready loader leave their placeholder in the page.
                        var bundles = (List<ImageSpec>) webViewSpec.data;

                        if (bundles != null) {
                            for (var bundle : bundles) {
                                var loader = (Loader) resourceLoaders.loaders.get(bundle);

                                if (loader != null && loader.isReady()) {
                                    var inputFile = loader.request.provider.resolve(loader.request.path);
                                    Result filePathResult;
                                    // A SecurityException from reading the path is wrapped into a
                                    // failed Result instead of propagating, so it does not end the
                                    // layout.
                                    try {
                                        filePathResult = Result.success(inputFile.getAbsolutePath());
                                    }
                                    catch (SecurityException error) {
                                        filePathResult = Result.failure(new Event(
                                                PlayerError.FIVE_DIRECTORY_GET_ABSOLUTE_PATH_FAILED,
                                                null, error, null));
                                    }
                                    var filePath = filePathResult.success ? (String) filePathResult.value : null;

                                    pageRendition = pageRendition.replace(
                                            "{{resource:" + bundle.name + "}}",
                                            "file://" + filePath);
                                }
                            }
                        }

                        // The rewritten body is wrapped with the head built above and closing tags
                        // to form the full page.
                        pageRendition = pageHtml.append(pageRendition)
                                .append("</body></html>")
                                .toString();

                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setSupportZoom(false);

                        webView.setBackgroundColor(Color.WHITE);
                        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        webView.setVisibility(View.GONE);
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        webView.setOnLongClickListener(new NoopLongClickListener());

                        // The client receives level 2 on API 26 and up, 1 on API 24 and 25, and 0
                        // below that.
                        if (Build.VERSION.SDK_INT >= 26) {
                            webView.setWebViewClient(new AppWebViewClient(this, actions, 2));
                        }
                        else if (Build.VERSION.SDK_INT >= 24) {
                            webView.setWebViewClient(new AppWebViewClient(this, actions, 1));
                        }
                        else {
                            webView.setWebViewClient(new AppWebViewClient(this, actions, 0));
                        }

                        webView.loadDataWithBaseURL("", pageRendition, "text/html", "UTF-8", "");
                        webView.setVerticalScrollBarEnabled(false);
                        webView.setHorizontalScrollBarEnabled(false);
                        webView.setBackgroundColor(Color.TRANSPARENT);
                        // The view stays GONE while it is configured and loading begins, then it
                        // is shown with a transparent background.
                        webView.setVisibility(View.VISIBLE);

                        itemView = webView;
                        break;

                    case 4:
                        var mediaData = element.content.media;

                        if (mediaData == null) {
                            break;
                        }

                        // An empty list gets no view; the cycler's first run would otherwise fail
                        // on index 0 and report an error.
                        if (((List) mediaData.images).size() == 0) {
                            break;
                        }

                        var imageContainer = new FrameLayout(this.context);
                        // The first run happens now, so image 0 is in the container before layout;
                        // later images come through the handler.
                        new ImageCycler(this, mediaData, imageContainer).run();

                        itemView = imageContainer;
                        break;

                    case 5:
                        if (element.content.split == null) {
                            break;
                        }

                        itemView = new SplitImageView(
                                this.context,
                                this.resources.imageLoader,
                                element.content.split);
                        break;

                    case 7:
                        var strip = element.content.strip;

                        if (strip == null) {
                            break;
                        }

                        // Strip images sit in a horizontal row inside a scroll view, each fit to
                        // the strip's height.
                        var scrollView = new HorizontalScrollView(this.context);
                        itemView = scrollView;
                        var backgroundColor = strip.background;

                        if (backgroundColor != null) {
                            itemView.setBackgroundColor(WebUtils.parseColor(backgroundColor));
                        }

                        var stripContainer = new LinearLayout(this.context);
                        stripContainer.setOrientation(LinearLayout.HORIZONTAL);

                        scrollView.addView(stripContainer, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                        var isFirst = true;

                        for (var image : (List<ImageSpec>) strip.images) {
                            var eachImageView = this.resources.imageLoader.load(this.context, image);

                            eachImageView.setScaleType(ScaleType.FIT_CENTER);
                            eachImageView.setAdjustViewBounds(true);

                            var lp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);

                            // Every image but the first gets a 16 px gap on its left.
                            if (isFirst) {
                                isFirst = false;
                            }
                            else {
                                lp.leftMargin = 16;
                            }

                            stripContainer.addView(eachImageView, lp);
                        }

                        break;

                    default:
                        break;
                }

                // Views are cached for every kind except raw kind 3, whose view is looked up again
                // on each layout.
                if (itemView != null && element.content.kind != 3) {
                    this.viewsByElement.put(element, itemView);

                    // Drop cleared references, then track the view unless it is already tracked.
                    var cacheManager = this.cacheManager;
                    var flags = element.flags;
                    // Pruning and adding happen under the manager's lock, so the list swap and the
                    // add form one step for other holders of that lock.
                    synchronized (cacheManager.lock) {
                        var references = cacheManager.references;
                        var liveObjects = new HashSet<Object>();
                        var liveReferences = new ArrayList<WeakReference<?>>();

                        // Cleared weak references are dropped by copying the live ones into a new
                        // list and swapping it in.
                        for (var reference : (ArrayList<WeakReference<?>>) references.references) {
                            var referent = reference.get();
                            if (referent != null) {
                                liveReferences.add(reference);
                                liveObjects.add(referent);
                            }
                        }
                        references.references = liveReferences;

                        // The view is skipped when already tracked, or when the manager's mode is
                        // 2 and the element's flags are 0; any nonzero flags or other mode allow
                        // tracking.
                        if (!liveObjects.contains(itemView) && (cacheManager.mode != 2 || flags != 0)) {
                            cacheManager.references.add(itemView);
                        }
                    }
                }
            }

            if (itemView != null) {
                // Integer scaling multiplies before dividing: width 100 in a 400-wide template on
                // a 1080 px container gives 100 * 1080 / 400 = 270 px.
                int itemWidth  = element.width * widthPx / template.width;
                var itemHeight = element.height * heightPx / template.height;

                // Raw kind 1 elements are treated as text views here.
                if (element.content.kind == 1) {
                    var textView = (TextView) itemView;
                    var modelText = element.content.text;
                    // continue skips placing this view, and elementIndex is not advanced for it.
                    if (modelText == null) continue;

                    Float padding = null;
                    if (modelText.padding != null) {
                        // Float scaling keeps the fraction until truncation: padding 10 with width
                        // 1080 and template 400 gives 27.0, so 27 px.
                        padding = (float) modelText.padding.intValue() * widthPx / template.width;
                    }
                    // With padding, the text view wraps its width to its text, takes horizontal
                    // padding and uses the spec gravity centered vertically; an unknown gravity
                    // falls back to center here instead of throwing.
                    if (padding != null) {
                        textView.setPadding(padding.intValue(), 0, padding.intValue(), 0);
                        switch (WebUtils.toIndex(modelText.gravity)) {
                            case 0:
                                gravity = Gravity.CENTER;
                                break;

                            case 1:
                                gravity = Gravity.START;
                                break;

                            case 2:
                                gravity = Gravity.END;
                                break;

                            default:
                                gravity = Gravity.CENTER;
                        }
                        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
                        itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    Float textSize = null;
                    var textSizeValue = (Integer) modelText.textSize;
                    if (textSizeValue != null) {
                        // Text size scales the same way and is set in raw pixels: size 12 at 1080
                        // / 400 gives 32.4 px.
                        textSize = (float) textSizeValue.intValue() * widthPx / template.width;
                    }
                    if (textSize != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                }

                var layoutParams = new LayoutParams(itemWidth, itemHeight);

                // Margins place the view at the scaled x and y inside the frame.
                layoutParams.leftMargin = element.x * widthPx / template.width;
                layoutParams.topMargin  = element.y * heightPx / template.height;

                // Raw kind 3 views and views already in this container are updated in place; new
                // params are set only when size or a margin differs, avoiding needless layout
                // requests.
                if (element.content.kind == 3 || itemView.getParent() == this.container) {
                    var layoutParamsExisting = (LayoutParams) itemView.getLayoutParams();

                    if (
                        layoutParams.width                     != layoutParamsExisting.width  ||
                        layoutParams.height                    != layoutParamsExisting.height ||
                        layoutParams.leftMargin                != layoutParamsExisting.leftMargin ||
                        layoutParams.topMargin                 != layoutParamsExisting.topMargin) {
                        itemView.setLayoutParams(layoutParams);
                    }

                    // For example, with children A, C, B and sorted order A, B, C: A sits at 0, B
                    // sits at 2 instead of 1, so B and then C are brought to front, giving A, B,
                    // C.
                    if (isAnyElementChanged == false && this.container.indexOfChild(itemView) != elementIndex) {
                        isAnyElementChanged = true;
                    }

                    if (isAnyElementChanged) {
                        this.container.bringChildToFront(itemView);
                    }
                }
                else {
                    // A new view is appended last, which matches its sorted place when all earlier
                    // placed views are in order.
                    this.container.addView(itemView, layoutParams);
                }

                elementIndex++;
            }
        }
    }

    /**
     * Builds a text view on a GradientDrawable filled with the background color; rounded gives a 5
     * px corner radius and border adds a 1 px stroke in the text color.
     */
    private static TextView buildTextView(Context context, String text, String textColor, String backgroundColor, boolean border, boolean bold, boolean rounded, int gravity) {
        var view = new TextView(context);

        view.setText(text);
        view.setTextColor(WebUtils.parseColor(textColor));

        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }

        var background = new GradientDrawable();

        background.setColor(WebUtils.parseColor(backgroundColor));

        if (rounded) {
            background.setCornerRadius(5);
        }

        if (border) {
            background.setStroke(1, WebUtils.parseColor(textColor));
        }
        view.setBackground(background);
        view.setGravity(gravity);

        return view;
    }

    /**
     * Swaps the template and detaches and forgets every cached view, so the next layoutElements
     * builds all views anew; raw kind 3 views were never cached and are not detached here.
     */
    public final void setTemplate(Template template) {
        this.template = template;
        var viewsByElement = this.viewsByElement;

        for (var entry : viewsByElement.entrySet()) {
            var itemView = entry.getValue();
            WebUtils.detach(itemView);
        }
        viewsByElement.clear();
    }

    /** Checks an element's display condition against the player state. */
    public final boolean shouldShow(int elapsedSeconds, Condition condition) {
        // When spec is null, only the visibility and audio states decide; otherwise all three
        // checks must pass.
        var spec = (TaskWrapper) condition.spec;

        if (spec != null) {
            // Index 0 has no rule, 1 needs fullscreen, 2 needs not fullscreen, 3 is a window from
            // data (inclusive) to extra (exclusive), 4 shows from data on while not fullscreen,
            // and any other value hides.
            switch (WebUtils.toIndex(spec.value)) {
                case 0:
                    break;

                case 1:
                    if (this.player.isFullscreen() == false) {
                        return false;
                    }
                    break;

                case 2:
                    if (this.player.isFullscreen()) {
                        return false;
                    }
                    break;

                case 3:
                    // Missing data hides the element; missing extra leaves the window open-ended,
                    // so with data 5 and extra 10, elapsed 4 hides, 5 shows and 10 hides.
                    if (spec.data == null)       return false;
                    if (elapsedSeconds < (Integer) spec.data) return false;

                    if (spec.extra != null && (Integer) spec.extra <= elapsedSeconds) return false;

                    break;

                case 4:
                    if (spec.data == null)       return false;
                    if (elapsedSeconds < (Integer) spec.data) return false;
                    if (this.player.isFullscreen()) return false;
                    break;

                default:
                    return false;
            }
        }

        // Index 1 needs the player visible, 2 needs it not visible, 0 accepts either, and any
        // other value hides.
        switch (WebUtils.toIndex(condition.visibleState)) {
            case 1:
                if (this.player.isVisible() == false) {
                    return false;
                }
                break;

            case 2:
                if (this.player.isVisible()) {
                    return false;
                }
                break;

            case 0:
                break;

            default:
                return false;
        }

        // Index 1 needs the player muted, 2 needs it unmuted, 0 accepts either, and any other
        // value hides.
        return switch (WebUtils.toIndex(condition.audioState)) {
            case 1 -> this.player.isMuted();
            case 2 -> this.player.isMuted() == false;
            case 0 -> true;
            default -> false;
        };
    }

    /** Returns the topmost shown tap target under the given point, or null. */
    public final TapTarget findElementAt(int elapsedSeconds, ArrayList<TapTarget> elements, float xAt, float yAt) {
        var container = this.container;
        var template  = this.template;

        // Scale uses the container's current size with double division, so a 1080 px width over a
        // 400-wide template gives 2.7.
        var scaleX = container.getWidth() /
                (double) template.width;
        var scaleY = container.getHeight() /
                (double) template.height;

        TapTarget foundElement = null;

        for (var element : elements) {
            if (
                element.condition != null &&
                this.shouldShow(elapsedSeconds, element.condition) == false
            ) {
                continue;
            }

            var verticalCoordinateInElement = yAt;
            var horizontalCoordinateInElement = xAt;

            // Edges are inclusive, so x 100 and width 50 at scale 2.7 hit from 270 to 405 px. The
            // strict zIndex comparison lets the earlier target in the list win a tie.
            if (
                element.x * scaleX <= horizontalCoordinateInElement &&
                horizontalCoordinateInElement <= (element.x + element.width) * scaleX &&
                element.y * scaleY <= verticalCoordinateInElement &&
                verticalCoordinateInElement <= (element.y + element.height) * scaleY &&
                (
                    foundElement == null ||
                    foundElement.zIndex < element.zIndex
                )
            ) {
                foundElement = element;
            }
        }

        return foundElement;
    }
}
