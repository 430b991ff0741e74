package observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Weak references to objects, so that listing them keeps none of them alive. */
public final class ObserverList {
    public ArrayList<WeakReference<?>> references = new ArrayList<>();

    public final void add(Object object) {
        references.add(new WeakReference<>(object));
    }
}
