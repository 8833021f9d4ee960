// Stand-in name for the generateSequence next lambda: reads the following row with the same reader.
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CursorStepFunction implements Function1<Object, Object> {
    private final CursorReader reader;

    public CursorStepFunction(CursorReader reader, byte kind) {
        this.reader = reader;
    }

    @Override
    public Object invoke(Object previous) {
        return reader.invoke();
    }
}
