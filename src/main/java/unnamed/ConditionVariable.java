/*
 * A gate that blocks threads in block or blockUntil until open sets the flag and wakes them with
 * notifyAll. All three methods lock the instance. No code here clears the flag, so once it is set
 * every wait returns at once.
 */
package unnamed;

import android.os.SystemClock;

public final class ConditionVariable {
    public final ClockFactory clock;
    public boolean open;

    public ConditionVariable(int unused) {
        super();
        this.clock = ClockFactory.DEFAULT;
    }

    public final synchronized void block() {
        boolean wasInterrupted = false;
        while(!this.open) {
            try {
                this.clock.getClass();
                this.wait();
            }
            catch(InterruptedException e) {
                wasInterrupted = true;
            }
        }

        // Interrupts are swallowed while waiting, and the thread's interrupt flag is set again
        // before returning.
        if(wasInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public final synchronized boolean blockUntil(long timeoutMs) {
        // A zero or negative timeout only reports the current state and does not wait.
        if(timeoutMs <= 0) {
            return this.open;
        }

        this.clock.getClass();
        long now = SystemClock.elapsedRealtime();
        long deadline = timeoutMs + now;
        // If adding the timeout overflows, the deadline wraps below now, for example with
        // Long.MAX_VALUE. In that case it waits with no limit.
        if(deadline < now) {
            this.block();
        }

        else {
            boolean wasInterrupted = false;
            while(true) {
                // The clock is read again after each wake because wait can return early. The
                // method returns false only if the deadline passes while the gate is still closed.
                if(this.open || (now >= deadline)) {
                    break;
                }

                try {
                    this.clock.getClass();
                    this.wait(deadline - now);
                }
                catch(InterruptedException e) {
                    wasInterrupted = true;
                }

                this.clock.getClass();
                now = SystemClock.elapsedRealtime();
            }

            if(wasInterrupted) {
                Thread.currentThread().interrupt();
            }
        }

        return this.open;
    }

    /**
     * Returns true only for the call that actually opened the gate, and false for every later
     * call.
     */
    public final boolean open() {
        synchronized(this) {
            if(this.open) {
                return false;
            }

            this.open = true;
            this.notifyAll();
            return true;
        }
    }
}
