/*
 * Applies one visibility change to the player views, chosen by kind. Any kind other than 4 or 5
 * hides the spinner, so 3, 6 and unlisted kinds all behave the same.
 */
package app.webview;

import android.view.View;

import views.PlayerViews;

/** A change of a player's views: 3 ready and 6 ready again (spinner hidden), 4 ended (video hidden), 5 stalled (spinner shown). */
public final class ViewStateRunnable implements Runnable {
    public final PlayerViews views;
    public final int kind;

    public ViewStateRunnable(PlayerViews views, int kind) {
        this.views = views;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 4:
                // INVISIBLE keeps the video's space in the layout, unlike GONE.
                views.video.setVisibility(View.INVISIBLE);
                return;
            case 5:
                views.spinner.setVisibility(View.VISIBLE);
                return;
            default:
                views.spinner.setVisibility(View.GONE);
                return;
        }
    }
}
