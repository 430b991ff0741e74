package fetch;

import controller.Dispatcher;
import loader.LoadCallback;
import loading.LoadRequest;

/** Kind 10 asks the ad server for the slot's ad and hands the answer to the load callback. */
public final class FetchTask implements Runnable {
    public final int kind;
    public final Dispatcher dispatcher;
    public final LoadRequest request;
    public final LoadCallback callback;

    public FetchTask(int kind, Dispatcher dispatcher, LoadRequest request, LoadCallback callback) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onResult(dispatcher.request("ad/" + request.slot.slotId));
    }
}
