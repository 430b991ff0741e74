/*
 * One class that holds two objects and a kind. Each method assumes a particular kind. load reads
 * first as ResourceLoaders and builds an image view from a stored file. handle reads first as a
 * MoviePlayer and second as an error event. Calling a method on a pair of another kind fails at
 * its casts.
 */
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
 * The SDK's pairs, chosen by kind. Kind 0 is a split image: second the image underneath, first
 * the image widened over it. Kind 1 is the image loader: first holds the ResourceLoaders that it
 * reads files from. Kind 29 is an error second of the MoviePlayer first, handled on the player's
 * thread.
 */
public final class KindPair implements PlayerCallback {
    public final Object first;
    public final Object second;
    public final int kind;

    public KindPair(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /** Builds a view that shows the image's file, decoded from where its loader stored it. */
    public final ImageHolder load(Context context, ImageSpec spec) {
        Loader loader = ((ResourceLoaders) first).loaders.get(spec);
        ImageHolder view = new ImageHolder(context);
        // decodeFile returns null for a file that is missing or cannot be decoded, which leaves
        // the view without an image instead of throwing.
        view.setImageBitmap(BitmapFactory.decodeFile(
                loader.request.provider.resolve(loader.request.path).getPath()));
        return view;
    }

    /** The player stops for good (state 13), and its presenter is told of the error. */
    @Override
    public final void handle(Object session) {
        MoviePlayer player = (MoviePlayer) first;
        player.state = 13;
        player.timer.stop();
        // The pending stall callbacks are removed by their token and the token is cleared, so no
        // stall check runs after the error.
        if (player.stallToken != null) {
            player.playerHandler.removeCallbacksAndMessages(player.stallToken);
            player.stallToken = null;
        }
        ((MediaPlayerDelegate) player.source).presenter.fail(player.positionMs(), (Event) second);
    }
}
