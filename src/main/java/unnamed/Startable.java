/*
 * Lifecycle callbacks with no-op defaults; onEvent returns UnitValue.INSTANCE unless overridden.
 */
package unnamed;

public interface Startable {

  default Object onEvent(Event event) { return UnitValue.INSTANCE; }

  default void start() {}

  default void onStop() {}

  default void onReset() {}
}
