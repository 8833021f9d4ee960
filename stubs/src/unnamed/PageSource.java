// Stand-in for the unidentified source a list page is loaded from (ListLoadCoroutine's private loadPage, which nothing calls).
package unnamed;

public interface PageSource {
}
