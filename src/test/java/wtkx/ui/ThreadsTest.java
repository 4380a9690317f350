/*
 * Checks the event-thread helpers in Threads: QueueCallback runs a callback on the AWT event
 * thread, once for three queued within one event, and SetInterval repeats a task until
 * ClearInterval stops it.
 */
package wtkx.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ThreadsTest {

    /**
     * Waits until every event posted before this empty one has run.
     */
    static void flush() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() { }
        });
    }

    @Test
    void queuedCallbackRunsOnceOnTheEventThread() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final Runnable callback = new Runnable() {
            // Adds 100 off the event thread so a run anywhere else would show in the count.
            public void run() { runs.addAndGet(EventQueue.isDispatchThread() ? 1 : 100); }
        };
        // All three are queued within one event, so they count as one run.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                Threads.QueueCallback(callback);
                Threads.QueueCallback(callback);
                Threads.QueueCallback(callback);
            }
        });
        flush();
        assertEquals(1, runs.get());
        Threads.QueueCallback(callback);
        flush();
        assertEquals(2, runs.get());
    }

    @Test
    void intervalRepeatsUntilCleared() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch three = new CountDownLatch(3);
        final int id = Threads.SetInterval(new Runnable() {
            public void run() {
                runs.incrementAndGet();
                three.countDown();
            }
        }, 10);
        assertTrue(three.await(5, TimeUnit.SECONDS));
        // Cleared on the event thread: runs already posted behind it must not run either.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() { Threads.ClearInterval(id); }
        });
        // After 100 ms, ten intervals, and a flush, the count must not have grown.
        final int seen = runs.get();
        Thread.sleep(100);
        flush();
        assertEquals(seen, runs.get());
    }
}
