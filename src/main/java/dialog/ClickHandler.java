/*
 * Serves as the click listener of the app's dialogs, with kind choosing the action.
 */
package dialog;

import android.content.DialogInterface;

import app.webview.AppWebViewClient;
import link.tenki.Tenki;

/** Button handlers of the app's dialogs, chosen by kind. */
public final class ClickHandler implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public ClickHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only kind 1 acts. Its casts throw ClassCastException unless owner is an AppWebViewClient
        // whose owner is a Tenki. Other kinds do nothing beyond the dialog's own dismissal.
        switch (kind) {
            case 1:
                // The network alert asks the user to start the app again where the signal is
                // good, so OK closes the app's screen.
                ((Tenki) ((AppWebViewClient) owner).owner).finish();
                return;
            default:
                return;
        }
    }
}
