/*
 * Bundles what one ad request needs: the context, the SDK's components, the request itself, the
 * listener to tell, and a value holder, all fixed at construction.
 */
package sdk;

import android.content.Context;

import holders.ValueHolder;
import request.AdRequest;

/** One ad request of a slot within the started SDK. */
public final class AdSession {
    public final Context context;
    public final Components components;
    public final AdRequest request;
    public final Object listener;
    public final ValueHolder holder;

    public AdSession(Context context, Components components, AdRequest request, Object listener, ValueHolder holder) {
        this.context = context;
        this.components = components;
        this.request = request;
        this.listener = listener;
        this.holder = holder;
    }
}
