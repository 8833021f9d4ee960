// Stand-in for the unidentified receiver of a loaded list page (ListLoadCoroutine's private loadPage, which nothing calls).
package unnamed;

public interface ListLoadReceiver {
}
