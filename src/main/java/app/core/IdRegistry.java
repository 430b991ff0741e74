/*
 * Static tables of marker classes: two roots, and for each parent its two member markers.
 */
package app.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The marker hierarchy that no single group names: the roots, and each parent with its members.
 * ClassGroupSet group 14 is all of them.
 */
public final class IdRegistry {
    public static final List<Class> rootClasses = Arrays.asList(IdConstants.class, GroupedIds.class);

    /**
     * A raw, mutable HashMap filled once in the static block below.
     */
    public static final Map groupedClasses = new HashMap();

    static {
        // Each entry maps a parent to its two members, in a fixed order.
        groupedClasses.put(LinkedIds.class, Arrays.asList(InboundLinkIds.class, OutboundLinkIds.class));
        groupedClasses.put(NestedIds.class, Arrays.asList(InnerNestedIds.class, OuterNestedIds.class));
        groupedClasses.put(PairedIds.class, Arrays.asList(LeadingPairIds.class, TrailingPairIds.class));
        groupedClasses.put(AbstractState.class, Arrays.asList(BaseAdState.class, BaseRequestState.class));
    }

    private IdRegistry() {
    }
}
