/*
 * Ties a saved-state provider to a lifecycle under one key. attach may run only once until the
 * lifecycle is destroyed: it starts observing and registers the holder's provider. ON_DESTROY
 * clears the flag and removes the observer, and the source must be a HostActivity.
 */
package unnamed;

public final class LifecycleBinder implements EventObserver, AutoCloseable {
	public final String key;
	public final HandleOwner holder;
	public boolean attached;

	public LifecycleBinder(String key, HandleOwner holder) {
		this.key = key;
		this.holder = holder;
	}

	public final void attach(androidx.savedstate.SavedStateRegistry stateRegistry, ObservableLifecycle lifecycle) {
		if (!attached) {
			attached = true;
			lifecycle.addObserver((EventObserver) this);
			StateProvider provider = (StateProvider) holder.handle.provider;
			stateRegistry.registerSavedStateProvider(key, provider);
			return;
		}
		Failures.illegalState("Already attached to lifecycleOwner");
	}

	@Override
	public final void close() {
	}

	@Override
	public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
		if (event == LifecycleEvent.ON_DESTROY) {
			attached = false;
			((HostActivity) source).getLifecycle().removeObserver((EventObserver) this);
		}
	}
}
