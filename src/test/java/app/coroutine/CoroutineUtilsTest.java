/*
 * Checks the helpers in CoroutineUtils by calling them with small hand-built contexts,
 * continuations and jobs, then asserting on what they return, throw or record. NOW runs dispatched
 * work on the calling thread, so most results can be seen as soon as a call returns. Cont turns a
 * continuation's resumption into a completed future that later assertions read. El tags a context
 * and writes that tag to TL while its coroutine runs, which shows which copy of an element ended
 * up where. The property tests share one system property name and clear it afterwards.
 */
package app.coroutine;

import static app.coroutine.CoroutineUtils.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import app.context.*;
import app.jobs.*;
import kotlin.Function;
import kotlin.jvm.functions.*;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.markers.*;
import kotlinx.coroutines.internal.*;

public class CoroutineUtilsTest {
    /**
     * Marker a block returns to say it has suspended; the run-blocking and withContext tests both
     * return it and compare results against it.
     */
    static final Object SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    /**
     * Property name used by every property test; prop sets it, and the test that uses it clears it
     * at both ends.
     */
    static final String P = "h1.test";
    // Runs each task at once on the calling thread.
    static final CoroutineDispatcher NOW = new CoroutineDispatcher() {
        public void dispatch(CoroutineContext c, Runnable r) { r.run(); }
    };
    /**
     * One key for every El, so a merged context holds at most one El and tag can find it.
     */
    static final CoroutineContext.Key K = new CoroutineContext.Key() { };
    /**
     * Written by El while its coroutine runs and read by blocks to see which tag is in force.
     */
    static final ThreadLocal<String> TL = new ThreadLocal<>();

    // Completes with the result it is resumed with.
    static class Cont extends CompletableFuture<Object> implements Continuation {
        final CoroutineContext ctx;
        Cont(CoroutineContext ctx) { this.ctx = ctx; }
        public CoroutineContext getContext() { return ctx; }
        /**
         * Stores the raw result object, so a failure arrives as a FailedResult that getNow can
         * return for inspection.
         */
        public void resumeWith(Object r) { complete(r); }
    }

    // Copyable, and sets TL to its tag while its coroutine runs.
    static class El implements CopyableElement, ThreadContextElement {
        final String tag;
        El(String tag) { this.tag = tag; }
        public Key getKey() { return K; }
        /**
         * Copies gain an apostrophe and merges join both tags with a plus: El("x") copied reads
         * "x'", and merged with El("y") it reads "x+y".
         */
        public Element copyForChild() { return new El(tag + "'"); }
        public Element mergeForChild(Element o) { return new El(tag + "+" + ((El) o).tag); }
        /**
         * Returns the previous value so restoreThreadContext can put it back when the coroutine
         * leaves the thread.
         */
        public Object updateThreadContext(CoroutineContext c) { String old = TL.get(); TL.set(tag); return old; }
        public void restoreThreadContext(CoroutineContext c, Object old) { TL.set((String) old); }
    }

    /**
     * Fails if the context holds no El, because the looked-up element is dereferenced.
     */
    static String tag(CoroutineContext c) { return ((El) c.get(K)).tag; }

    @Test
    public void castToMutableMapRejectsReadOnly() {
        // The two maps differ only in their marker interfaces, so the cast outcome depends on
        // those markers alone.
        class ReadOnly extends HashMap<Object, Object> implements KMappedMarker { }
        class Writable extends ReadOnly implements KMutableMap { }
        HashMap<?, ?> plain = new HashMap<>(), writable = new Writable();
        assertSame(plain, castToMutableMap(plain));
        assertSame(writable, castToMutableMap(writable));
        // A map marked read-only but not mutable is refused, and the message names the Kotlin
        // mutable map type.
        assertTrue(assertThrows(ClassCastException.class, () -> castToMutableMap(new ReadOnly())).getMessage()
                .endsWith(" cannot be cast to kotlin.collections.MutableMap"));
    }

    @Test
    public void arityFromFunctionBaseOrInterface() {
        Function2 f2 = (a, b) -> null;
        // Reports arity 3 through FunctionBase while implementing the two-argument interface, to
        // show which of the two decides.
        class Odd implements FunctionBase, Function2 {
            public int getArity() { return 3; }
            public Object invoke(Object a, Object b) { return null; }
        }
        assertTrue(isArityFunction(2, f2));
        // getArity wins over the implemented interface, so Odd counts as arity 3, not 2.
        assertFalse(isArityFunction(2, new Odd()));
        assertTrue(isArityFunction(3, new Odd()));
        // A bare Function with no arity source is not taken to have arity 0.
        assertFalse(isArityFunction(0, new Function() { }));
        // null passes the check; only a non-null value of the wrong type is rejected.
        checkFunction2(null);
        assertThrows(ClassCastException.class, () -> checkFunction2((Function1) a -> a));
    }

    @Test
    public void intRangeUntilExcludesEnd() {
        assertEquals(4, intRangeUntil(0, 5).getLast());
        // No int lies below Integer.MIN_VALUE, so the range is empty and the shared EMPTY instance
        // comes back.
        assertSame(kotlin.ranges.IntRange.Companion.getEMPTY(), intRangeUntil(0, Integer.MIN_VALUE));
    }

    static long prop(String value, long min, long max) {
        System.setProperty(P, value);
        return getSystemLongProperty(P, 7, min, max);
    }

    static void assertRejected(ThrowingRunnable r, String part) {
        assertTrue(assertThrows(IllegalStateException.class, r).getMessage().contains(part));
    }

    @Test
    public void propertiesParseBoundOrReject() {
        System.clearProperty(P);
        // With the property absent, the default comes back without a bounds check.
        assertEquals(7, getSystemLongProperty(P, 7, 0, 10));
        // A leading plus is accepted, and the upper bound is inclusive.
        assertEquals(10, prop("+10", 0, 10));
        // The most negative long parses without overflow.
        assertEquals(Long.MIN_VALUE, prop("-9223372036854775808", Long.MIN_VALUE, 0));
        // Mask bit 8 raises the maximum to Integer.MAX_VALUE.
        System.setProperty(P, "2147483647");
        assertEquals(Integer.MAX_VALUE, getSystemIntProperty(P, 1, 0, 10, 8));
        // Refused in turn: empty text, a sign with no digits, a non-digit start, trailing letters,
        // and values one past either long limit.
        for (String v : new String[] {"", "-", "*5", "1x", "9223372036854775808", "-9223372036854775809"}) {
            assertRejected(() -> prop(v, Long.MIN_VALUE, Long.MAX_VALUE), "unrecognized");
        }
        // The message gives the allowed range and the offending text.
        assertRejected(() -> prop("11", 0, 10), "range 0..10, but is '11'");
        // Mask bit 4 raises the minimum to 1.
        prop("0", 0, 0);
        assertRejected(() -> getSystemIntProperty(P, 1, 0, 10, 4), "range 1..10");
        // Cleared so that later tests start with the property absent.
        System.clearProperty(P);
    }

    @Test
    public void mergeContextsCopiesCopyableElements() {
        // With no copyable element on either side, the result is the second context itself.
        assertSame(Dispatchers.DEFAULT, mergeContexts(NOW, Dispatchers.DEFAULT, true));
        // With the flag true, an El in the first context is copied for the child; with the flag
        // false, it is kept as it is.
        assertEquals("x'", tag(mergeContexts(new El("x"), NOW, true)));
        assertEquals("x", tag(mergeContexts(new El("x"), NOW, false)));
        // With an El on both sides, the first merges the second into one El.
        assertEquals("x+y", tag(mergeContexts(new El("x"), new El("y"), true)));
        // An El in the second context is copied even when the flag is false.
        assertEquals("y'", tag(mergeContexts(NOW, new El("y"), false)));
    }

    @Test
    public void wrapInterceptedReusesResettable() {
        Cont c = new Cont(NOW);
        // A plain continuation gets a fresh wrapper of mode 1.
        assertEquals(1, wrapIntercepted(c).mode);
        DispatchedContinuation d = new DispatchedContinuation(NOW, c);
        ContinuationWrapper w = wrapIntercepted(d);
        // A DispatchedContinuation gets mode 2, and its wrapper is kept, so the next call returns
        // the same object.
        assertEquals(2, w.mode);
        assertSame(w, wrapIntercepted(d));
        // Resuming the wrapper ends its reuse, so the following call builds a new one.
        w.resumeWith(new FailedResult(new Exception(), false));
        assertNotSame(w, wrapIntercepted(d));
    }

    @Test
    public void registerHandlerMaskSelectsFlags() {
        StringBuilder log = new StringBuilder();
        JobImpl job = new StandaloneCoroutine(NOW, true);
        registerHandler(job, false, c -> log.append('a'), 0);
        registerHandler(job, true, c -> log.append('b'), 0);
        registerHandler(job, true, c -> log.append('c'), 1);
        // Ending the job runs the three waiting handlers: 'b' first, then 'a', then 'c', which
        // asked for the cancelling flag but was registered with mask bit 1.
        job.completeExceptionally(new Exception());
        // Registered after the end with mask 0, so it is never called.
        registerHandler(job, false, c -> log.append('d'), 0);
        // With mask bit 2, a handler on an ended job runs at once and receives the non-null cause.
        registerHandler(job, false, c -> log.append(c != null ? 'e' : '-'), 2);
        // Cancelling handlers hear first; an ended job tells only with bit 2.
        assertEquals("bace", log.toString());
    }

    @Test
    public void launchOnDefaultDispatcherOrAtOnce() throws Exception {
        CoroutineScope scope = () -> EmptyContext.INSTANCE;
        CompletableFuture<Thread> on = new CompletableFuture<>();
        // With mask 3, the block runs on another thread even though NOW was passed, so the future
        // is awaited for up to five seconds.
        launchCoroutine$default(scope, NOW, (s, c) -> on.complete(Thread.currentThread()), 3);
        assertNotSame(Thread.currentThread(), on.get(5, SECONDS));
        Object[] ran = {null};
        // With mask 1, the block runs to completion on the caller before launch returns.
        launchCoroutine$default(scope, NOW, (s, c) -> ran[0] = Thread.currentThread(), 1);
        assertSame(Thread.currentThread(), ran[0]);
    }

    @Test
    public void runBlockingRunsHereRethrowsAndStaysBalanced() {
        Object[] ran = {null};
        runBlockingEventLoop((s, c) -> ran[0] = Thread.currentThread());
        assertSame(Thread.currentThread(), ran[0]);
        Exception boom = new IOException();
        // The block suspends and another thread resumes it with a failure; runBlocking waits and
        // then throws that same IOException.
        assertReleasedAfterwards(() -> assertSame(boom, assertThrows(IOException.class, () -> runBlockingEventLoop((s, c) -> {
            new Thread(() -> ((Continuation) c).resumeWith(new FailedResult(boom, false))).start();
            return SUSPENDED;
        }))));
        // With the interrupt flag set and a block that never resumes, the wait ends in
        // InterruptedException instead of hanging.
        Thread.currentThread().interrupt();
        assertReleasedAfterwards(() -> assertThrows(InterruptedException.class, () -> runBlockingEventLoop((s, c) -> SUSPENDED)));
    }

    // Each exit brings the use count back to zero, so the loop leaves this thread: a task left on it
    // is not run by the next runBlocking, which polls its own loop once.
    static void assertReleasedAfterwards(Runnable exit) {
        // Taken before exit runs, so it is the loop that exit used on this thread.
        EventLoop loop = EventLoopHolder.getEventLoop();
        exit.run();
        boolean[] ran = {false};
        loop.dispatch(NOW, () -> ran[0] = true);
        // Returns at once; if the old loop were still bound here, its queued task would run now.
        runBlockingEventLoop((s, c) -> null);
        assertFalse(ran[0]);
    }

    @Test
    public void withContextUnchangedRunsInline() {
        Cont c = new Cont(NOW);
        // The block receives one object as both scope and continuation, and its value is returned
        // directly with no suspension.
        assertEquals("v", withContextCoroutine(NOW, (s, k) -> s == k ? "v" : "?", c));
        IllegalStateException boom = new IllegalStateException();
        // An exception from the block reaches the caller unchanged.
        assertSame(boom, assertThrows(IllegalStateException.class, () -> withContextCoroutine(NOW, (s, k) -> { throw boom; }, c)));
        // Ended from outside first: the caller is resumed instead of answered.
        assertSame(SUSPENDED, withContextCoroutine(NOW, (s, k) -> ((JobImpl) k).completeExceptionally(boom), c));
        // The failure goes to c as a FailedResult holding the block's exception.
        assertSame(boom, ((FailedResult) c.getNow(null)).cause);
        // A context whose job has ended is refused before the block runs.
        JobImpl job = new StandaloneCoroutine(NOW, true);
        job.completeExceptionally(boom);
        // The job in Cont's context has already failed, so a CancellationException arrives before
        // the block could return "ran".
        assertThrows(CancellationException.class, () -> withContextCoroutine(NOW, (s, k) -> "ran", new Cont(job.getContext())));
    }

    /**
     * The timeout bounds the test if the block never resumes c.
     */
    @Test(timeout = 9000)
    public void withContextOtherDispatcherResumesLater() throws Exception {
        Cont c = new Cont(NOW);
        CompletableFuture<Object> go = new CompletableFuture<>();
        // On another dispatcher, the call returns SUSPENDED while the block is still blocked on go
        // on a worker thread.
        assertSame(SUSPENDED, withContextCoroutine(Dispatchers.DEFAULT, (s, k) -> {
            go.join();
            return Thread.currentThread();
        }, c));
        // Releases the block; its result, the worker thread, then resumes c.
        go.complete("on");
        assertNotSame(Thread.currentThread(), c.get(5, SECONDS));
    }

    @Test
    public void withContextSameDispatcherSwitchesState() {
        TL.set("out");
        // With the same dispatcher but a new El, the block runs inline inside a
        // ThreadLocalCarrier, with TL set to the El's tag.
        assertEquals("in", withContextCoroutine(NOW, (s, k) -> s instanceof ThreadLocalCarrier ? TL.get() : "?", new Cont(new El("in").plus(NOW))));
        // TL is restored once withContext returns.
        assertEquals("out", TL.get());
    }

    @Test
    public void saveThreadLocalStateFindsNearestCarrier() {
        // Carries the ContextElementKey marker; without that marker, no state is saved.
        CoroutineContext marked = NOW.plus(ContextElementKey.KEY);
        ThreadLocalCarrier carrier = new ThreadLocalCarrier(new Cont(NOW), NOW);
        carrier.threadLocal = new ThreadLocal<>();
        ScopedCoroutine frame = new ScopedCoroutine(carrier, NOW);
        // For an unmarked context the result is null, even though frame sits on a carrier.
        assertNull(saveThreadLocalState(frame, NOW, "s"));
        // The context is marked, but the continuation is not a coroutine frame, so the result is
        // null.
        assertNull(saveThreadLocalState(new Cont(NOW), marked, "s"));
        // A ScopedDispatch between frame and carrier stops the search, so nothing is found.
        assertNull(saveThreadLocalState(new ScopedCoroutine(new ScopedDispatch(carrier, NOW), NOW), marked, "s"));
        // The direct parent of frame is the carrier, so the carrier is returned and the state is
        // stored in its thread local.
        assertSame(carrier, saveThreadLocalState(frame, marked, "s"));
        assertEquals("s", carrier.threadLocal.get().oldState);
    }
}
