// Stand-in for androidx.lifecycle.Lifecycle (addObserver/removeObserver) as the LifecycleBinder copy uses it.
package unnamed;

public interface ObservableLifecycle {
    void addObserver(EventObserver observer);

    void removeObserver(EventObserver observer);
}
