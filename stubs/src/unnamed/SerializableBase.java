// Stand-in for the unidentified stateless base class of SerializableStub.
package unnamed;

public class SerializableBase {
}
