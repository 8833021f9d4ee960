// Stand-in for the unidentified completion callback (a merged kind) ListLoadCoroutine's private loadPage submits: the page offset and its receiver.
package unnamed;

public final class PageLoadCallback {
    public final int kind;
    public final int offset;
    public final ListLoadReceiver callback;

    public PageLoadCallback(int kind, int offset, ListLoadReceiver callback) {
        this.kind = kind;
        this.offset = offset;
        this.callback = callback;
    }
}
