// Stand-in name for kotlin.KotlinNothingValueException (final, and internal to Kotlin callers): thrown where a Nothing-typed call returned.
package unnamed;

public final class ri extends RuntimeException {
}
