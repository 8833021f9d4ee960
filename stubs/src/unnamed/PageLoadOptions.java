// Stand-in for the unidentified options object (a merged kind) ListLoadCoroutine's private loadPage submits with its query.
package unnamed;

public final class PageLoadOptions {
    public final int kind;

    public PageLoadOptions(int kind) {
        this.kind = kind;
    }
}
