package wtkx.ui;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Callbacks run later on the AWT event thread: queued once, after a timeout, or every interval.
 */
public final class Threads {

    private static final ThreadGroup Group = new ThreadGroup("wtkx");

    /**
     * One daemon thread posts every timer to the event thread and never runs a callback itself;
     * being a daemon, it does not keep the JVM alive.
     */
    private static final ScheduledExecutorService Timer =
        Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                final Thread thread = new Thread(Group, runnable, "Timer");
                thread.setDaemon(true);
                return thread;
            }
        });

    /** Timeouts and intervals not yet cleared, by id. */
    private static final Map<Integer, ScheduledFuture<?>> Timers = new HashMap<Integer, ScheduledFuture<?>>();

    /** Callbacks queued and not yet started. */
    private static final Set<Runnable> Queued = new HashSet<Runnable>();

    /** Ids start at 1, so 0 and -1 never name a timer. */
    private static int NextId = 1;

    private Threads() {
    }

    /**
     * The group of the toolkit's own threads (the Animator, the timer).
     */
    public static ThreadGroup Group() {
        return Group;
    }

    /**
     * Runs the callback on the event thread. Queued again before it has started, it still runs
     * once; queued while or after it runs, it runs again.
     */
    public static void QueueCallback(final Runnable callback) {
        synchronized (Queued) {
            // HashSet decides sameness by the Runnable's equals, so an equal callback already
            // waiting is not posted twice.
            if (!Queued.add(callback)) {
                return;
            }
        }
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                synchronized (Queued) {
                    // Removed before it runs, so a callback that queues itself from run is posted
                    // again.
                    Queued.remove(callback);
                }
                callback.run();
            }
        });
    }

    /**
     * Runs the callback once on the event thread after delay milliseconds.
     *
     * @return the id for ClearTimeout
     */
    public static int SetTimeout(Runnable callback, long delay) {
        return Schedule(callback, delay, false);
    }

    /**
     * Runs the callback on the event thread every period milliseconds until cleared.
     *
     * @return the id for ClearInterval
     */
    public static int SetInterval(Runnable callback, long period) {
        return Schedule(callback, period, true);
    }

    /**
     * A callback not yet run does not run; an unknown id is ignored.
     */
    public static void ClearTimeout(int id) {
        Clear(id);
    }

    public static void ClearInterval(int id) {
        Clear(id);
    }

    private static int Schedule(final Runnable callback, long delay, final boolean repeat) {
        synchronized (Timers) {
            // Taken under the Timers lock, so ids stay unique across threads.
            final int id = NextId++;
            // The event thread checks the id again, so a clear made after the callback was posted
            // still stops it.
            final Runnable run = new Runnable() {
                public void run() {
                    synchronized (Timers) {
                        if (!Timers.containsKey(id)) {
                            return;
                        }
                        // A timeout drops its own entry, so a later ClearTimeout with its id does
                        // nothing.
                        if (!repeat) {
                            Timers.remove(id);
                        }
                    }
                    // Runs outside the lock, so threads scheduling or clearing do not wait for the
                    // callback.
                    callback.run();
                }
            };
            final Runnable post = new Runnable() {
                public void run() {
                    EventQueue.invokeLater(run);
                }
            };
            // Fixed delay is timed on the timer thread from the end of each post, not of the
            // callback, so a busy event thread can hold several runs of one interval.
            final ScheduledFuture<?> future = repeat
                ? Timer.scheduleWithFixedDelay(post, delay, delay, TimeUnit.MILLISECONDS)
                : Timer.schedule(post, delay, TimeUnit.MILLISECONDS);
            // Put while the lock is still held, so even a first post with delay 0 finds the id
            // when it reaches the event thread.
            Timers.put(id, future);
            return id;
        }
    }

    private static void Clear(int id) {
        final ScheduledFuture<?> future;
        synchronized (Timers) {
            future = Timers.remove(id);
        }
        if (null != future) {
            // false lets a post already underway finish; the id check on the event thread then
            // stops the callback.
            future.cancel(false);
        }
    }
}
