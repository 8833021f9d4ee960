package unnamed;

/** The page query ListLoadCoroutine's private loadPage builds: offset, source, parent item, receiver, type and whether hidden rows count. */
public final class ListLoadRequest {
    public final int offset;
    public final PageSource source;
    public final Episode parent;
    public final ListLoadReceiver callback;
    public final String type;
    public final boolean includeHidden;

    public ListLoadRequest(int offset, PageSource source, Episode parent, ListLoadReceiver callback, String type, boolean includeHidden) {
        this.offset = offset;
        this.source = source;
        this.parent = parent;
        this.callback = callback;
        this.type = type;
        this.includeHidden = includeHidden;
    }
}
