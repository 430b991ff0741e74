/*
 * Applies one queued transition on the handler thread. The action code picks the state method, and
 * its return value becomes controller.state. Codes 0 to 4 come from PlayerController's API calls;
 * 5 delivers ready, 6 ended, and any other value buffering.
 */
package app.player;

public final class StateTransitionTask implements Runnable {
    // selects which state transition is applied to the controller
    public final int action;
    public final PlayerController controller;

    public StateTransitionTask(PlayerController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        PlayerController controller = this.controller;
        switch (action) {
            case 0:
                // Reading and replacing state within one run means no other task on the same
                // looper can run between the two.
                controller.state = controller.state.prepare();
                return;
            case 1:
                controller.state = controller.state.pause();
                return;
            case 2:
                controller.state = controller.state.seekToStart();
                return;
            case 3:
                controller.state = controller.state.start();
                return;
            case 4:
                controller.state = controller.state.release();
                return;
            case 5:
                controller.state = controller.state.onStateReady();
                return;
            case 6:
                controller.state = controller.state.onStateEnded();
                return;
            default:
                controller.state = controller.state.onStateBuffering();
                return;
        }
    }
}
