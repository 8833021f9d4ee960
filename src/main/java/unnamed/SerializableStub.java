/*
 * Empty final subclass of SerializableBase that adds only the Serializable marker.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableStub extends SerializableBase implements Serializable {}
