/*
 * Collects events for registered listeners and runs them in order on one owning thread. enqueue
 * pairs each event with a copy of the current listener set. flush moves queued events into
 * pendingTasks and runs them. A flush called from inside a running task only appends, so the
 * outermost flush runs everything in order. addListener and release share a lock, so no listener
 * is added once released is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventDispatcher {

  private static final int MSG_FLUSH = 1;

  public final Thread thread;
  public final CopyOnWriteArraySet<ListenerHolder> listeners;
  /**
   * While a flush is draining, this deque is not empty, which is how a nested flush knows to
   * return early.
   */
  public final ArrayDeque<Runnable> pendingTasks;
  public final ArrayDeque<Runnable> queuedEvents;
  @Nullable public final HandlerExecutor handler;
  public final Callback callback;
  public final boolean enforceThread;
  public final Object lock;

  public boolean released;

  /**
   * With no looper, factory or callback, handler stays null and thread checks are on.
   */
  public EventDispatcher(Thread thread) {
    this(new CopyOnWriteArraySet(), null, thread, null, null, true);
  }

  public EventDispatcher(
          CopyOnWriteArraySet<ListenerHolder> listeners,
          @Nullable Looper looper,
          Thread thread,
          @Nullable ClockFactory clockFactory,
          @Nullable Callback callback,
          boolean enforceThread) {
    this.thread = thread;
    this.listeners = listeners;
    this.callback = callback;
    this.lock = new Object();
    this.pendingTasks = new ArrayDeque<>();
    this.queuedEvents = new ArrayDeque<>();
    // A handler exists only when looper, clockFactory and callback are all given; without one,
    // flush never posts MSG_FLUSH.
    this.handler = looper != null && clockFactory != null && callback != null
        ? clockFactory.createHandler(looper, new HandlerCallback(this, (byte) 0))
        : null;
    this.enforceThread = enforceThread;
  }

  public void addListener(Object listener) {
    Objects.requireNonNull(listener);
    synchronized (lock) {
      if (!released) {
        listeners.add(new ListenerHolder(listener));
      }
    }
  }

  public void flush() {
    if (enforceThread) {
      StateChecks.checkState(Thread.currentThread() == thread);
    }
    if (queuedEvents.isEmpty()) {
      return;
    }
    if (handler != null) {
      Handler target = handler.androidHandler;
      // The check stops a second flush message from being posted while one is still waiting.
      if (!target.hasMessages(MSG_FLUSH)) {
        HandlerMessage message = handler.obtainMessage(MSG_FLUSH);
        Message raw = message.message;
        target.sendMessageAtFrontOfQueue(raw);
        message.recycle();
      }
    }
    // A flush called from inside a running task leaves its events to the outer loop.
    boolean wasPaused = !pendingTasks.isEmpty();
    pendingTasks.addAll(queuedEvents);
    queuedEvents.clear();
    if (wasPaused) {
      return;
    }
    while (!pendingTasks.isEmpty()) {
      // The task stays at the head while it runs, so a nested flush still sees pendingTasks as
      // non-empty. It is removed only after run returns.
      pendingTasks.peekFirst().run();
      pendingTasks.removeFirst();
    }
  }

  public void enqueue(int event, Event data) {
    if (enforceThread) {
      StateChecks.checkState(Thread.currentThread() == thread);
    }
    // The copy means listeners added later do not receive this event.
    CopyOnWriteArraySet<ListenerHolder> snapshot = new CopyOnWriteArraySet<>(listeners);
    QueuedEvent queued = new QueuedEvent(snapshot, event, data, (byte) 1);
    queuedEvents.add(queued);
  }

  public void enqueueAndFlush(int event, Event data) {
    enqueue(event, data);
    flush();
  }

  public void release() {
    if (enforceThread) {
      StateChecks.checkState(Thread.currentThread() == thread);
    }
    synchronized (lock) {
      released = true;
    }
    // Each holder is marked released. A holder still owing a flush event gets its built event sent
    // through callback once, before the set is cleared.
    for (ListenerHolder holder : listeners) {
      Callback callback = this.callback;
      holder.released = true;
      if (callback != null && holder.needsFlushEvent) {
        holder.needsFlushEvent = false;
        callback.dispatch(holder.listener, holder.event.build());
      }
    }
    listeners.clear();
  }
}
