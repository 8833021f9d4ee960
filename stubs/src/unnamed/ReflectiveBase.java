// Stand-in for the unidentified base of ReflectiveConstructor: looks up the class's no-argument constructor.
package unnamed;

import java.lang.reflect.Constructor;

public class ReflectiveBase {
    public final Constructor constructor;

    public ReflectiveBase(Class cls) throws NoSuchMethodException {
        this.constructor = cls.getDeclaredConstructor();
    }
}
