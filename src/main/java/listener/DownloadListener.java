/*
 * Callback for how a track holder's download ended: success, failure with a message, or
 * cancellation, each with the response code.
 */
package listener;

import track.TrackInfoHolder;

/** Told how a download ends, with the response code. */
public interface DownloadListener {
    void onSuccess(TrackInfoHolder holder, int code);

    void onFailure(TrackInfoHolder holder, int code, String message);

    void onCanceled(TrackInfoHolder holder, int code);
}
