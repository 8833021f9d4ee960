// Stand-in name for Guava ImmutableList.Builder (final in Guava): holds one.
package unnamed;

import com.google.common.collect.ImmutableList;

public final class Collector {
    public final ImmutableList.Builder<Object> builder = ImmutableList.builder();

    public Collector add(Object element) {
        builder.add(element);
        return this;
    }

    public ImmutableList<Object> build() {
        return builder.build();
    }
}
