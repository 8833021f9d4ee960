/*
 * Exposes every other slot of a flat pair array as a list of `length` elements, and always reports
 * itself as a partial view.
 */
package unnamed;

import java.util.Objects;

public final class InterleavedList extends MediaItemUtil {
	public final transient Object[] entries;
	public final transient boolean valueIsOdd;
	public final transient int length;

	public InterleavedList(Object[] entries, int valueIsOdd, int length) {
		this.entries = entries;
		// Any nonzero int selects the odd slots; with it set, get(3) reads entries[7].
		this.valueIsOdd = valueIsOdd != 0;
		this.length = length;
	}

	@Override
	public final boolean isPartialView() {
		return true;
	}

	// Entries are stored in pairs; valueIsOdd picks the second slot of each pair.
	@Override
	public final Object get(int n) {
		IndexChecks.checkElementIndex(n, this.length);
		// A null slot throws here rather than being returned.
		Objects.requireNonNull(this.entries[n + n + (this.valueIsOdd ? 1 : 0)]);
		return this.entries[n + n + (this.valueIsOdd ? 1 : 0)];
	}

	@Override
	public final int size() {
		return this.length;
	}
}
