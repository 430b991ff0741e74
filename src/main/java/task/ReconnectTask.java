/*
 * Reloads the host's web view start page with the headers that host.getHeaders gives. It first
 * clears the page-loaded flag so work gated on a loaded page waits for the new load.
 */
package task;

import link.tenki.Tenki;

/**
 * Connects the app to its site again after a long time in the background: the start page is loaded
 * afresh, with the same headers as at launch. Until the new page reports that it has loaded, pushes
 * and settings wait as they do at launch.
 */
public final class ReconnectTask implements Runnable {
    public final Tenki host;

    public ReconnectTask(Tenki host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // The flag must drop before loadUrl starts; otherwise pushes and settings could run
        // against the page being replaced.
        host.setPageLoaded(false);
        Tenki.Companion.getWebView().loadUrl("https://app.example/", host.getHeaders());
    }
}
