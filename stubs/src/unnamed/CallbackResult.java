// Stand-in for the unidentified value handed to ResultCallback.onResult; it carries no members the copies use.
package unnamed;

public class CallbackResult {
}
