package unnamed;

/** The grid's focused-position holder (a Counter). */
public final class ResultHolder extends Counter {
}
