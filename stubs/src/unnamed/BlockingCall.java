// Stand-in name for kotlinx.coroutines.ThreadState (runInterruptible): interrupts the blocked thread when the job is cancelled.
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;

public final class BlockingCall implements Function1<Throwable, Unit> {
    /** 0 working, 1 finished, 2 interrupting, 3 interrupted. */
    public volatile int state;
    public static final long STATE_OFFSET;
    public final Thread thread = Thread.currentThread();
    public DisposableHandle job;

    static {
        try {
            STATE_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(BlockingCall.class.getDeclaredField("state"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Cancellation of the job: interrupts the thread while the block still runs. */
    @Override
    public Unit invoke(Throwable cause) {
        if (UnsafeHolder.UNSAFE.compareAndSwapInt(this, STATE_OFFSET, 0, 2)) {
            thread.interrupt();
            state = 3;
        }
        return Unit.INSTANCE;
    }

    /** After the block: no interrupt may arrive later, and one that did is cleared. */
    public void release() {
        while (true) {
            int s = state;
            if (s == 0) {
                if (UnsafeHolder.UNSAFE.compareAndSwapInt(this, STATE_OFFSET, 0, 1)) break;
            } else if (s == 3) {
                Thread.interrupted();
                break;
            } else if (s != 2) {
                fail(s);
            }
        }
        // Dispose runs after both the finished and the interrupted paths. Kotlinx's ThreadState
        // disposes only after the switch from 0 to 1, and returns straight after clearing an
        // interrupt.
        if (job != null) job.dispose();
    }

    public static void fail(int state) {
        throw new IllegalStateException("Illegal state " + state);
    }
}
