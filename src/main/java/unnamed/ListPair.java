/*
 * Holds two raw lists, values and labels, each created empty.
 */
package unnamed;

import java.util.ArrayList;

public final class ListPair {
	public final ArrayList values = new ArrayList();
	public final ArrayList labels = new ArrayList();
}
