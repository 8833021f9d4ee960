// Stand-in for media3's Bundleable-style marker interface that TaggedValue (a RubySpan copy) implements.
package unnamed;

public interface Storable {
}
