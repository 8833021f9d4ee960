package unnamed;

/** The source side of a completion callback (TaskDispatcher kind 6); it only selects the constructor. */
public interface CompletionSource {
}
