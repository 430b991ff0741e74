/*
 * Manages a player's playback HandlerThread and the output frames go to. prepare starts the thread
 * and handler once, setOutput hands a target over through a TaskRunnable, handleMessage stores it
 * in output on the playback thread, and release stops it all. prepare, getHandler and release
 * share the VideoPlayer.class lock, so the handler field is read and changed under one monitor.
 */
package video;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.media.TaskRunnable;
import frame.FrameTarget;

/**
 * The SDK's video player. Its output (a surface, or a frame target) reaches its playback thread as
 * a message: 111 a SurfaceTexture, 110 a SurfaceHolder, 107 a FrameTarget.
 */
public final class VideoPlayer implements Handler.Callback {
    private HandlerThread thread;
    private Handler handler;
    private boolean released;
    /** The Surface or FrameTarget that frames go to, set on the playback thread. */
    public volatile Object output;

    /** Starts the playback thread once; a released player gets none. */
    public static synchronized void prepare(VideoPlayer player) {
        // A handler already made, or a released player, makes prepare a no-op, so repeated calls
        // never start a second thread.
        if (player.handler == null && !player.released) {
            player.thread = new HandlerThread("VideoPlayer");
            player.thread.start();
            player.handler = new Handler(player.thread.getLooper(), player);
        }
    }

    public static synchronized Handler getHandler(VideoPlayer player) {
        return player.handler;
    }

    /** Hands a SurfaceTexture, SurfaceHolder or FrameTarget to the playback thread. */
    public final void setOutput(Object target) {
        // SurfaceTexture gives type 8, SurfaceHolder type 9, and anything else type 10.
        int type = target instanceof SurfaceTexture ? 8 : target instanceof SurfaceHolder ? 9 : 10;
        new TaskRunnable(type, this, target).run();
    }

    public final void release() {
        synchronized (VideoPlayer.class) {
            // After release, getHandler returns null and prepare won't restart the thread.
            released = true;
            handler = null;
        }
        if (thread != null) {
            // quitSafely lets messages already due run before the looper stops.
            thread.quitSafely();
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 111:
                // A SurfaceTexture is wrapped in a new Surface; a SurfaceHolder already gives one.
                output = new Surface((SurfaceTexture) message.obj);
                return true;
            case 110:
                output = ((SurfaceHolder) message.obj).getSurface();
                return true;
            case 107:
                output = (FrameTarget) message.obj;
                return true;
            default:
                // Returning false leaves other message codes to the Handler's own handling.
                return false;
        }
    }
}
