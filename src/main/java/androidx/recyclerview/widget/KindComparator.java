/*
 * A comparator whose ordering depends on its kind; only kind 2 orders anything.
 */
package androidx.recyclerview.widget;

import java.util.Comparator;

import app.template.TapTarget;

/** The SDK's orderings, chosen by kind. Kind 2 puts template parts in zIndex order, lowest first. */
public final class KindComparator implements Comparator<Object> {
    public final int kind;

    public KindComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 2:
                // Integer.compare avoids the overflow that subtracting z-indexes could cause;
                // under a stable sort, equal z-indexes keep their input order.
                return Integer.compare(((TapTarget) a).zIndex, ((TapTarget) b).zIndex);
            default:
                // Other kinds treat every pair as equal, so a stable sort with them leaves the
                // order unchanged.
                return 0;
        }
    }
}
