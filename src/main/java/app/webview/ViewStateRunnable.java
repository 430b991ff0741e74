package app.webview;

import android.view.View;

import views.PlayerViews;

/**
 * Shows a player's state in its views, by kind: 0 loading, 3 ready, 4 ended, 5 stalled, 6 playing
 * again. The loading sign shows while loading and stalled.
 */
public final class ViewStateRunnable implements Runnable {
    public final PlayerViews views;
    public final int kind;

    public ViewStateRunnable(PlayerViews views, int kind) {
        this.views = views;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            case 5:
                views.loading.setVisibility(View.VISIBLE);
                return;
            default:
                views.loading.setVisibility(View.GONE);
        }
    }
}
