package unnamed;

import android.os.SystemClock;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshController implements StatusHolder {
    public final CoroutineScope scope;

    public final q21 stateFlow;
    public final q21 state;

    public long lastRefreshMillis;

    public int retryCount;

    public RefreshController(CoroutineScope scope) {
        this.scope = scope;
        this.stateFlow = b80.a(IdleState.INSTANCE);
        this.state = this.stateFlow;
    }

    public final void refresh() {
        q21 stateFlow = this.stateFlow;

        // a refresh is already running
        if (Intrinsics.areEqual(stateFlow.c(), RefreshingState.INSTANCE)) {
            return;
        }

        // The state becomes refreshing before the work is launched, so a repeated call stops at
        // the check above instead of starting a second run.
        stateFlow.e(null, RefreshingState.INSTANCE);
        this.lastRefreshMillis = SystemClock.elapsedRealtime();

        ContextUtils.launch(this.scope, null, new SuspendActivityAction(this, null, (byte) 15), 3);
    }

    @Override
    public final kotlinx.coroutines.flow.MutableStateFlow<Object> getState() {
        return state;
    }

    /**
     * Run on IO by the refresh body (SuspendActivityAction kind 15); its result becomes the state.
     * What a refresh fetches is not in the code, so it counts the run and goes back to idle.
     */
    @Override
    public final Object readStatus() {
        this.retryCount++;
        return IdleState.INSTANCE;
    }

}
