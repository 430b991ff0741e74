/*
 * Checks the fixed groups of marker classes in TypeRegistry.ENTRIES and how ClassGroupSet picks
 * one of them by index.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

public class ClassGroupSetTest {
    @Test
    public void eachGroupIndexGivesItsMarkers() {
        assertArrayEquals("uuid".getBytes(), IdConstants.UUID_BYTES);
        // The registry holds 15 groups, indices 0 to 14.
        assertEquals(15, TypeRegistry.ENTRIES.size());
        assertEquals(Set.of(StateIds.class, StatusIds.class, StageIds.class), TypeRegistry.ENTRIES.get(9));
        // A ClassGroupSet equals a plain Set holding the same classes, so it is compared with
        // Set.of directly.
        assertEquals(Set.of(InboundLinkIds.class, OutboundLinkIds.class), new ClassGroupSet(1));
        // Indices 5 and 6 are different groups that share a member.
        assertTrue(new ClassGroupSet(5).contains(ContentIds.class));
        assertTrue(new ClassGroupSet(6).contains(ContentIds.class));

        ClassGroupSet base = TypeRegistry.ENTRIES.get(0);
        assertEquals(9, base.size());
        assertTrue(base.contains(MediaSourceBase.class));
        // Indices outside 0 to 14, such as -2 and 15, fall back to group 0, the nine-class base
        // group.
        assertEquals(base, new ClassGroupSet(-2));
        assertEquals(base, new ClassGroupSet(15));

        assertEquals(Set.of(IdConstants.class, GroupedIds.class,
                LinkedIds.class, InboundLinkIds.class, OutboundLinkIds.class,
                NestedIds.class, InnerNestedIds.class, OuterNestedIds.class,
                PairedIds.class, LeadingPairIds.class, TrailingPairIds.class,
                AbstractState.class, BaseAdState.class, BaseRequestState.class), new ClassGroupSet(14));
    }
}
