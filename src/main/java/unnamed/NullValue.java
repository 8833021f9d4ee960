package unnamed;

/** The kotlinx NULL marker a state flow stores in place of null (Closeables.NULL). */
public final class NullValue {
}
