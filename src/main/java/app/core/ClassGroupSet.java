/*
 * Builds a raw HashSet of Class objects, chosen by the group index passed to the constructor.
 * Indices 1 through 13 each add a fixed list of classes. Index 14 copies IdRegistry's root classes
 * and also every key and value class from its grouped map. Any other index, including 0 and
 * negatives, gets the default list. Because it is a set, a class added twice appears once.
 */
package app.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ClassGroupSet extends HashSet {

	public ClassGroupSet(final int classGroupIndex) {
		switch (classGroupIndex) {
			// Default comes first in the switch but still matches only indices that no case names;
			// for example -1 and 15 both give the nine default classes.
			default:
				add(CommonIds.class);
				add(BasicIds.class);
				add(MediaSourceBase.class);
				add(SharedIds.class);
				add(GlobalIds.class);
				add(GeneralIds.class);
				add(StandardIds.class);
				add(PlainIds.class);
				add(BaseIdConstants.class);
				break;

			case 1:
				add(InboundLinkIds.class);
				add(OutboundLinkIds.class);
				break;

			case 2:
				add(StandaloneIds.class);
				break;

			case 3:
				add(SingleGroupIds.class);
				break;

			case 4:
				add(RequestIds.class);
				add(BaseRequestState.class);
				break;

			case 5:
				add(ResourceIds.class);
				add(FileResourceLoader.class);
				add(LoaderIds.class);
				add(FileIds.class);
				add(ContentIds.class);
				break;

			case 6:
				add(ItemIds.class);
				add(EntryIds.class);
				add(ElementIds.class);
				add(RecordIds.class);
				// ContentIds is also added in group 5, so it belongs to two groups.
				add(ContentIds.class);
				break;

			case 7:
				add(LayoutIds.class);
				break;

			case 8:
				add(FrameIds.class);
				break;

			case 9:
				add(StateIds.class);
				add(StatusIds.class);
				add(StageIds.class);
				break;

			case 10:
				add(UnitIds.class);
				add(LabelIds.class);
				add(EventIds.class);
				add(WidgetIds.class);
				add(ExtraIds.class);
				add(OptionIds.class);
				break;

			case 11:
				add(ZoneIds.class);
				break;

			case 12:
				add(LeadingPairIds.class);
				add(TrailingPairIds.class);
				break;

			case 13:
				add(SlotIds.class);
				add(TargetIds.class);
				add(InstanceIds.class);
				add(PlacementIds.class);
				add(MediaIds.class);
				add(FormatIds.class);
				add(ContentTypeIds.class);
				add(BaseAdState.class);
				add(QueryIds.class);
				add(IndexIds.class);
				add(ValueIds.class);
				add(BlockIds.class);
				add(EndpointIds.class);
				add(FieldIds.class);
				add(KeyIds.class);
				add(NodeIds.class);
				break;

			case 14:
				addAll(IdRegistry.rootClasses);
				// Each entry's key and every member of its value collection join the set; the
				// casts throw ClassCastException unless keys are Class objects and values are
				// collections.
				for (final Map.Entry entry : (Set<Map.Entry>) IdRegistry.groupedClasses.entrySet()) {
					add((Class) entry.getKey());
					addAll((Collection) entry.getValue());
				}
				break;
		}
	}
}
