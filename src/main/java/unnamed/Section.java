/*
 * Row model of a card page. The title, live flag, more action and loader are fixed, while items
 * and chips are filled in after loading.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * One row of a card page: its title, whether it holds channels, the "more" action (a grid of the
 * whole group) and the loader of its cards. items stays null until loaded; chips are small texts
 * over cards by item id.
 */
public final class Section {
    public final String label;
    public final boolean isLive;
    public final SectionMoreAction more;
    public final HomeLoader loader;
    public List items;
    /**
     * Starts as the shared MapConstants.EMPTY rather than null, so lookups work before chips are
     * set. Assign a new map to change it, because that starting map is shared by every Section.
     */
    public Map chips = MapConstants.EMPTY;

    public Section(String label, boolean isLive, SectionMoreAction more, HomeLoader loader) {
        this.label = label;
        this.isLive = isLive;
        this.more = more;
        this.loader = loader;
    }
}
