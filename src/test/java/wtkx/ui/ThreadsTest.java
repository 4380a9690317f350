package wtkx.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ThreadsTest {

    static void flush() throws Exception {
        EventQueue.invokeAndWait(() -> { });
    }

    @Test
    void queuedCallbackRunsOnceOnTheEventThread() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final Runnable callback = () -> runs.addAndGet(EventQueue.isDispatchThread() ? 1 : 100);
        EventQueue.invokeAndWait(() -> {
            Threads.QueueCallback(callback);
            Threads.QueueCallback(callback);
            Threads.QueueCallback(callback);
        });
        flush();
        assertEquals(1, runs.get());
        Threads.QueueCallback(callback);
        flush();
        assertEquals(2, runs.get());
    }

    @Test
    void timeoutRunsOnceUnlessCleared() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final AtomicInteger clearedRuns = new AtomicInteger();
        final CountDownLatch ran = new CountDownLatch(1);
        final int id = Threads.SetTimeout(() -> {
            runs.addAndGet(EventQueue.isDispatchThread() ? 1 : 100);
            ran.countDown();
        }, 20);
        final int cleared = Threads.SetTimeout(clearedRuns::incrementAndGet, 20);
        Threads.ClearTimeout(cleared);
        assertTrue(0 < id && 0 < cleared && id != cleared);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        flush();
        assertEquals(1, runs.get());
        assertEquals(0, clearedRuns.get());
    }

    @Test
    void intervalRepeatsUntilCleared() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch three = new CountDownLatch(3);
        final int id = Threads.SetInterval(() -> {
            runs.incrementAndGet();
            three.countDown();
        }, 10);
        assertTrue(three.await(5, TimeUnit.SECONDS));
        // Cleared on the event thread: runs already posted behind it must not run either.
        EventQueue.invokeAndWait(() -> Threads.ClearInterval(id));
        final int seen = runs.get();
        Thread.sleep(100);
        flush();
        assertEquals(seen, runs.get());
    }
}
