/*
 * Builds, before each test, a MoviePlayer on the main looper that reports to a MediaPlayerDelegate
 * wrapping a loaded presenter. The player gets its views, a TextureView, a Loader, a Queue and
 * stall settings, and a Surface is made for decoders. The helpers depend on that setup running
 * first: decoder() makes a VideoDecoder on the player's handler and renderer, buffer() makes a
 * decoded buffer stamped with a time, and frame() feeds one input frame through a decoder's codec
 * and then drains the looper.
 */
package app.playback2;

import static org.robolectric.Shadows.shadowOf;

import ad.presenter.PresenterFixture;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import androidx.activity.result.KindPair;
import androidx.work.SdkLogger;
import app.core.VideoDecoder;
import app.webview.MediaPlayerDelegate;
import content.ContentInfo;
import decoder.DecodedBuffer;
import decoding.Feeder;
import loading.Loader;
import org.junit.Before;
import requests.Queue;
import settings.MovieSettings;
import views.PlayerViews;

/** A movie player on the main looper, telling a loaded presenter through its delegate. */
public abstract class PlayerFixture extends PresenterFixture {
    public MediaPlayerDelegate delegate;
    public MoviePlayer player;
    public Surface surface;

    /**
     * Runs before every test, so each test gets its own delegate, player and surface.
     */
    @Before
    public void buildPlayer() throws Exception {
        delegate = new MediaPlayerDelegate(loaded(cache("a"), 1, container, 3));
        // Clears what loading put into told, so a test's assertions see only what the test itself
        // causes.
        told.clear();
        ContentInfo content = new ContentInfo();
        // Stalls may last 3 s.
        content.settings = new MovieSettings(null, new KindPair(3000L, null, 0));
        PlayerViews views = new PlayerViews(new FrameLayout(activity));
        player = new MoviePlayer(delegate, new Loader(), content, new Queue(), views, new TextureView(activity),
                Looper.getMainLooper(), new SdkLogger());
        // A surface over a SurfaceTexture with texture name 0, which decoders are started on.
        surface = new Surface(new SurfaceTexture(0));
    }

    /** A video decoder of the player, as made from the movie box. */
    public VideoDecoder decoder() {
        return new VideoDecoder(MediaFormat.createVideoFormat("video/avc", 16, 16), player.playerHandler, player.renderer);
    }

    public static DecodedBuffer buffer(long timeUs) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0, size 1, the given presentation time and no flags: a one-byte payload stamped
        // with timeUs.
        info.set(0, 1, timeUs, 0);
        return new DecodedBuffer(9, info);
    }

    /** Puts a frame of the time through the decoder's codec. */
    public static void frame(VideoDecoder decoder, long timeUs) {
        ((Feeder) decoder.codec).codec.queueInputBuffer(0, 0, 1, timeUs, 0);
        // Runs everything posted to the main looper, so the decoder has handled the queued frame
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
