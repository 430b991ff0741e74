package androidx.activity.result;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.image.ImageSpec;
import app.loader.Loader;
import app.playback2.MoviePlayer;
import app.resources.ResourceLoaders;
import app.webview.MediaPlayerDelegate;
import callbacks.PlayerCallback;
import events.Event;
import views.ImageHolder;

/**
 * The SDK's pairs, chosen by kind. Kind 0 is a split image: d the image underneath, c the image
 * widened over it. Kind 1 is the image loader: c holds the ResourceLoaders that it reads files from.
 * Kind 29 is an error d of the MoviePlayer c, handled on the player's thread.
 */
public final class e_2 implements PlayerCallback {
    public final Object c;
    public final Object d;
    public final int kind;

    public e_2(Object c, Object d, int kind) {
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    /** Builds a view that shows the image's file, decoded from where its loader stored it. */
    public final ImageHolder load(Context context, ImageSpec spec) {
        Loader loader = ((ResourceLoaders) c).loaders.get(spec);
        ImageHolder view = new ImageHolder(context);
        view.setImageBitmap(BitmapFactory.decodeFile(
                loader.request.provider.resolve(loader.request.path).getPath()));
        return view;
    }

    /** The player stops for good (state 13), and its presenter is told of the error. */
    @Override
    public final void handle(Object session) {
        MoviePlayer player = (MoviePlayer) c;
        player.state = 13;
        player.timer.stop();
        if (player.stallToken != null) {
            player.playerHandler.removeCallbacksAndMessages(player.stallToken);
            player.stallToken = null;
        }
        ((MediaPlayerDelegate) player.source).presenter.fail(player.positionMs(), (Event) d);
    }
}
