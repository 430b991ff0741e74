/*
 * Keeps the file path, views and resume delay so every engine is built the same way. controller
 * must be assigned before createEngine, because each engine keeps the controller it is given.
 */
package app.player;

import views.PlayerViews;

/** Builds its controller's engines, each on the same media file and showing in the same views. */
public final class ControllerHost implements Timeline {
    public final String path;
    public final PlayerViews views;
    public final Long resumeDelayMs;
    public PlayerController controller;

    public ControllerHost(String path, PlayerViews views, Long resumeDelayMs) {
        this.path = path;
        this.views = views;
        this.resumeDelayMs = resumeDelayMs;
    }

    public final PlayerEngine createEngine() {
        return new PlayerEngine(controller, path, views, resumeDelayMs);
    }
}
