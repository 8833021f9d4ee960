// Obfuscated name for kotlinx.coroutines.CompletedExceptionally, whose project copy is ExceptionHolder.
package unnamed;

public class qi extends ExceptionHolder {
    public qi(Throwable exception, boolean handled) {
        super(exception, handled);
    }
}
