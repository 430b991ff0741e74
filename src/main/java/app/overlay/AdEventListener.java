/*
 * Declares the eight callbacks AdOverlayController implements and passes, as itself, to its
 * AdContentView.
 */
package app.overlay;

import events.Event;

public interface AdEventListener {

    void playFullscreen();

    void restart();

    void loadUrl(String url);

    void stop();

    void resume();

    void pause();

    void reportEvent(Event event);

    void saveState();

}
