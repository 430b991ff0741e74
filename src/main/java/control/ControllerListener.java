/*
 * Callback for an ad impression, given the player position and the request.
 */
package control;

import request.AdRequest;

/** Told when an ad in the app's container makes its impression, at the player's position. */
public interface ControllerListener {
    void onRequest(long position, AdRequest request);
}
