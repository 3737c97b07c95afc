/*
 * Static helpers for starting coroutines and switching their context, plus Kotlin-style cast
 * checks and system-property parsing. mergeContexts joins two contexts, and three callers build on
 * it. launchCoroutine$default and runBlockingEventLoop add Dispatchers.DEFAULT when no interceptor
 * results. withContextCoroutine uses startUndispatched when the interceptor is unchanged.
 * startUndispatched runs a two-argument block on the caller's thread and completes a
 * ScopedCoroutine with its result. getSystemIntProperty narrows getSystemLongProperty, which
 * parses a decimal property value and range-checks it. Checked throwables escape unchecked through
 * sneakyThrow.
 */
package app.coroutine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import kotlin.Function;
import app.base.ThreadLocalState;
import app.checks.Checks;
import app.context.Continuation;
import app.context.ContinuationInterceptorKey;
import app.context.CoroutineContext;
import app.context.EmptyContext;
import app.folding.CombineFunction;
import app.frames.CoroutineFrame;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.guards.ContextCheck;
import app.jobs.BlockingCoroutine;
import app.jobs.CompletionHandler;
import app.jobs.ContextElementKey;
import app.jobs.ContextFolder;
import app.jobs.ContinuationWrapper;
import app.jobs.CoroutineDispatcher;
import app.jobs.CoroutineOps;
import app.jobs.CoroutineScope;
import app.jobs.Dispatchers;
import app.jobs.DisposableHandle;
import app.jobs.EventLoop;
import app.jobs.EventLoopHolder;
import app.jobs.FailedResult;
import app.jobs.IncompleteState;
import app.jobs.Job;
import app.jobs.JobImpl;
import app.jobs.LazyCoroutine;
import app.jobs.ScopedDispatch;
import app.jobs.StandaloneCoroutine;
import app.jobs.ThreadLocalCarrier;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableMap;
import kotlin.ranges.IntRange;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.internal.ScopedCoroutine;
import kotlinx.coroutines.internal.SystemProps;

public abstract class CoroutineUtils {
    /**
     * Returns the map unchanged unless it carries KMappedMarker without
     * KMutableMap; only that read-only combination is rejected with a ClassCastException.
     */
    public static Map castToMutableMap(HashMap map) {
        boolean z = map instanceof KMappedMarker;
        if (!z || (map instanceof KMutableMap)) {
            return map;
        }
        throwClassCast(map, "kotlin.collections.MutableMap");
        // throwClassCast always throws, so this statement only satisfies the compiler's need for a
        // return or throw.
        throw null;
    }

    /**
     * A null argument passes. Any other value must satisfy isArityFunction(2, obj), or a
     * ClassCastException naming Function2 is thrown.
     */
    public static void checkFunction2(Object obj) {
        if (obj != null && !isArityFunction(2, obj)) {
            throwClassCast(obj, "kotlin.jvm.functions.Function2");
            throw null;
        }
    }

    /**
     * Each side is folded with HAS_COPYABLE to learn whether it holds copyable elements. If
     * neither does, the result is plain left.plus(right). Otherwise the left context is folded
     * through CombineFunction, which receives objectRef and the flag z. Whatever that fold leaves
     * in objectRef.element is what the final plus appends.
     */
    public static final CoroutineContext mergeContexts(CoroutineContext coroutineContext, CoroutineContext coroutineContext2, boolean z) {
        boolean zBooleanValue = ((Boolean) coroutineContext.fold(Boolean.FALSE, ContextFolder.HAS_COPYABLE)).booleanValue();
        boolean zBooleanValue2 = ((Boolean) coroutineContext2.fold(Boolean.FALSE, ContextFolder.HAS_COPYABLE)).booleanValue();
        if (!zBooleanValue && !zBooleanValue2) {
            return coroutineContext.plus(coroutineContext2);
        }
        Ref.ObjectRef objectRef = new Ref.ObjectRef();
        objectRef.element = coroutineContext2;
        EmptyContext emptyContext = EmptyContext.INSTANCE;
        CoroutineContext coroutineContext3 = (CoroutineContext) coroutineContext.fold(emptyContext, new CombineFunction(1, objectRef, z));
        if (zBooleanValue2) {
            // This runs after the left fold, so it copies what that fold left in objectRef rather
            // than the original right context.
            objectRef.element = ((CoroutineContext) objectRef.element).fold(emptyContext, ContextFolder.COPY_ELEMENTS);
        }
        return coroutineContext3.plus((CoroutineContext) objectRef.element);
    }

    /**
     * A reusable wrapper is taken only when resetStateReusable succeeds. Otherwise a new one is
     * built: mode 2 for DispatchedContinuations, mode 1 for all others.
     */
    public static final ContinuationWrapper wrapIntercepted(Continuation continuation) {
        if (!(continuation instanceof kotlinx.coroutines.internal.DispatchedContinuation)) {
            return new ContinuationWrapper(1, continuation);
        }
        ContinuationWrapper continuationWrapperG = ((kotlinx.coroutines.internal.DispatchedContinuation) continuation).getReusable();
        if (continuationWrapperG != null) {
            if (!continuationWrapperG.resetStateReusable()) {
                continuationWrapperG = null;
            }
            if (continuationWrapperG != null) {
                return continuationWrapperG;
            }
        }
        return new ContinuationWrapper(2, continuation);
    }

    /**
     * Default-argument entry point. Bit 0 of i forces the first flag to false whatever z is, and
     * bit 1 alone decides the second flag. Example: i = 3 calls invokeOnCompletion(false, true,
     * handler). The job must be a JobImpl or the cast throws.
     */
    public static DisposableHandle registerHandler(Job job, boolean z, CompletionHandler completionHandler, int i) {
        boolean z2 = (i & 1) != 0 ? false : z;
        boolean z3 = (i & 2) != 0;
        return ((JobImpl) job).invokeOnCompletion(z2, z3, completionHandler);
    }

    /**
     * Only Function objects can match. FunctionBase reports its own arity. Other objects are
     * matched by the interface they implement, and one that implements none of them matches no
     * arity of 0 or more.
     */
    public static boolean isArityFunction(int i, Object obj) {
        if (!(obj instanceof Function)) {
            return false;
        }
        boolean z = obj instanceof FunctionBase;
        int arity = -1;
        if (z) {
            return ((FunctionBase) obj).getArity() == i;
        }
        // The checks run in this order, so an object implementing several of these interfaces gets
        // the arity of the first match, e.g. Function0 before Function1.
        if (obj instanceof Function0) {
            arity = 0;
        } else if (obj instanceof Function1) {
            arity = 1;
        } else if (obj instanceof Function2) {
            arity = 2;
        } else if (obj instanceof Function4) {
            arity = 4;
        }
        return arity == i;
    }

    /**
     * Bit 0 of i replaces the dispatcher with EmptyContext, and bit 1 selects start mode 1 instead
     * of 0. Example: i = 2 keeps the dispatcher and starts in mode 1. The scope's context is
     * merged with that element, and the coroutine is started with itself as receiver. A
     * LazyCoroutine is built only for mode 2, otherwise a StandaloneCoroutine.
     */
    public static StandaloneCoroutine launchCoroutine$default(CoroutineScope coroutineScope, CoroutineDispatcher coroutineDispatcher, Function2 function2, int i) {
        CoroutineContext coroutineContext2 = coroutineDispatcher;
        if ((i & 1) != 0) {
            coroutineContext2 = EmptyContext.INSTANCE;
        }
        int i2 = 0;
        if ((i & 2) != 0) {
            i2 = 1;
        }
        CoroutineContext coroutineContextMergeContexts = mergeContexts(coroutineScope.getCoroutineContext(), coroutineContext2, true);
        kotlinx.coroutines.scheduling.DefaultScheduler defaultDispatcher = Dispatchers.DEFAULT;
        // The identity check keeps the default scheduler from being added to itself. It is
        // appended only when nothing is stored under the interceptor key.
        if (coroutineContextMergeContexts != defaultDispatcher && coroutineContextMergeContexts.get(ContinuationInterceptorKey.KEY) == null) {
            coroutineContextMergeContexts = coroutineContextMergeContexts.plus(defaultDispatcher);
        }
        StandaloneCoroutine standaloneCoroutine = i2 == 2 ? new LazyCoroutine(coroutineContextMergeContexts, function2) : new StandaloneCoroutine(coroutineContextMergeContexts, true);
        standaloneCoroutine.start(i2, standaloneCoroutine, function2);
        return standaloneCoroutine;
    }

    /**
     * Runs the block on the calling thread until it completes. The thread's event loop from
     * EventLoopHolder is merged into an empty context, Dispatchers.DEFAULT is added only if no
     * interceptor results, and a BlockingCoroutine is started in mode 1. The loop's use count is
     * raised before waiting and lowered in finally on every exit. A failed final state rethrows
     * its cause.
     */
    public static void runBlockingEventLoop(Function2 function2) {
        try {
            Object objUnboxState;
            FailedResult failedResult;
            EmptyContext emptyContext = EmptyContext.INSTANCE;
            Thread thread = Thread.currentThread();
            ContinuationInterceptorKey continuationInterceptorKey = ContinuationInterceptorKey.KEY;
            EventLoop eventLoop = EventLoopHolder.getEventLoop();
            CoroutineContext coroutineContextMergeContexts = mergeContexts(emptyContext, eventLoop, true);
            kotlinx.coroutines.scheduling.DefaultScheduler defaultDispatcher = Dispatchers.DEFAULT;
            if (coroutineContextMergeContexts != defaultDispatcher && coroutineContextMergeContexts.get(continuationInterceptorKey) == null) {
                coroutineContextMergeContexts = coroutineContextMergeContexts.plus(defaultDispatcher);
            }
            BlockingCoroutine blockingCoroutine = new BlockingCoroutine(coroutineContextMergeContexts, thread, eventLoop);
            blockingCoroutine.start(1, blockingCoroutine, function2);
            EventLoop eventLoop2 = blockingCoroutine.eventLoop;
            if (eventLoop2 != null) {
                int i = EventLoop.DELTA_UNIT;
                eventLoop2.incrementUseCount(false);
            }
            // Park until the coroutine leaves the incomplete state; an interrupt cancels it.
            completed: {
                try {
                    while (!Thread.interrupted()) {
                        // With no event loop, the park is bounded only by Long.MAX_VALUE
                        // nanoseconds. The state is then rechecked only after an unpark, an
                        // interrupt or a spurious wake-up.
                        long jNextTime = eventLoop2 != null ? eventLoop2.nextTime() : Long.MAX_VALUE;
                        // The state is read before parking, so a coroutine that has already
                        // finished exits without sleeping.
                        if (!(blockingCoroutine.state() instanceof IncompleteState)) {
                            break completed;
                        }
                        LockSupport.parkNanos(blockingCoroutine, jNextTime);
                    }
                    // This is reached only after Thread.interrupted() returned true, which also
                    // cleared the thread's interrupt flag.
                    InterruptedException interruptedException = new InterruptedException();
                    blockingCoroutine.completeExceptionally(interruptedException);
                    throw interruptedException;
                } finally {
                    if (eventLoop2 != null) {
                        int i2 = EventLoop.DELTA_UNIT;
                        eventLoop2.decrementUseCount(false);
                    }
                }
            }
            // After normal completion, the unboxed state is the block's outcome. Only a
            // FailedResult is acted on, by throwing its cause.
            objUnboxState = CoroutineOps.unboxState(blockingCoroutine.state());
            failedResult = objUnboxState instanceof FailedResult ? (FailedResult) objUnboxState : null;
            if (failedResult != null) {
                throw failedResult.cause;
            }
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked throwables such as InterruptedException leave a method that
            // declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Invokes the block directly, with scopedCoroutine2 as receiver and scopedCoroutine as
     * continuation. A COROUTINE_SUSPENDED result is returned as is. Otherwise makeCompletingOnce
     * tries to complete the coroutine: CoroutineOps.UNDEFINED from it also yields
     * COROUTINE_SUSPENDED, a FailedResult rethrows its cause, and any other state is unboxed and
     * returned.
     */
    public static final Object startUndispatched(ScopedCoroutine scopedCoroutine, ScopedCoroutine scopedCoroutine2, Function2 function2) {
        try {
            Object objInvoke;
            Object objUnboxState;
            Object objTryResume;
            try {
                // checkFunction2 sits inside the try, so a block of the wrong arity becomes a
                // FailedResult like any exception the block throws.
                checkFunction2(function2);
                objInvoke = function2.invoke(scopedCoroutine2, scopedCoroutine);
            } catch (Throwable th) {
                objInvoke = new FailedResult(th, false);
            }
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            if (objInvoke != coroutineSingletons && (objTryResume = scopedCoroutine.makeCompletingOnce(objInvoke)) != CoroutineOps.UNDEFINED) {
                if (objTryResume instanceof FailedResult) {
                    throw ((FailedResult) objTryResume).cause;
                }
                objUnboxState = CoroutineOps.unboxState(objTryResume);
                return objUnboxState;
            }
            objUnboxState = coroutineSingletons;
            return objUnboxState;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Bit 2 of i4 resets the minimum to 1 and bit 3 resets the maximum to Integer.MAX_VALUE.
     * Example: i4 = 12 checks against 1..Integer.MAX_VALUE. The default and both bounds are ints
     * and the parsed value is range-checked against them, so the narrowing cast never drops bits.
     */
    public static int getSystemIntProperty(String str, int i, int i2, int i3, int i4) {
        if ((i4 & 4) != 0) {
            i2 = 1;
        }
        if ((i4 & 8) != 0) {
            i3 = Integer.MAX_VALUE;
        }
        return (int) getSystemLongProperty(str, i, i2, i3);
    }

    /**
     * Builds a message of the form "<runtime class or null> cannot be cast to <target>". The
     * exception is passed to Checks.sanitizeStackTrace with this class's name before it is thrown.
     */
    public static void throwClassCast(Object obj, String str) {
        String name;
        if (obj == null) {
            name = "null";
        } else {
            name = obj.getClass().getName();
        }
        String str2 = name + " cannot be cast to " + str;
        ClassCastException classCastException = new ClassCastException(str2);
        Checks.sanitizeStackTrace(CoroutineUtils.class.getName(), classCastException);
        throw classCastException;
    }

    /**
     * Returns the half-open range [i, i2) as i..i2-1. When i2 is Integer.MIN_VALUE that
     * subtraction would overflow, so the empty range is returned instead. Example: (2, 5) gives
     * 2..4.
     */
    public static IntRange intRangeUntil(int i, int i2) {
        return i2 <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(i, i2 - 1);
    }

    /**
     * Returns the default j when the property is absent or reading it throws SecurityException.
     * Otherwise the text must parse as a decimal long and lie in j2..j3 inclusive. Each failure
     * throws an IllegalStateException that names the property.
     */
    public static final long getSystemLongProperty(String str, long j, long j2, long j3) {
        int i = SystemProps.AVAILABLE_PROCESSORS;
        String property = null;
        try {
            property = System.getProperty(str);
        } catch (SecurityException unused) {
        }
        if (property != null) {
            Checks.checkRadix();
            int length = property.length();
            Long lJ;
            // Parses the value as a decimal long, accumulating negatively so Long.MIN_VALUE fits.
            parsed: {
                invalid: {
                    if (length != 0) {
                        int i2 = 0;
                        char cCharAt = property.charAt(0);
                        // When Checks.compare ranks the first character below 48, it must be a
                        // sign. A lone sign is rejected, and anything other than '-' or '+' is
                        // invalid.
                        int iK = Checks.compare(cCharAt, 48);
                        // Digits are subtracted into a negative accumulator. limit is the most
                        // negative value allowed: -Long.MAX_VALUE for unsigned or '+' input,
                        // Long.MIN_VALUE after '-'.
                        long limit = -9223372036854775807L;
                        boolean negative;
                        if (iK < 0) {
                            // negative is true only after a '-'. In that case the accumulator
                            // already holds the value; unsigned and '+' input is negated at the
                            // end.
                            negative = true;
                            if (length == 1) {
                                break invalid;
                            }
                            if (cCharAt == '-') {
                                limit = Long.MIN_VALUE;
                                i2 = 1;
                            } else {
                                if (cCharAt != '+') {
                                    break invalid;
                                }
                                negative = false;
                                i2 = 1;
                            }
                        } else {
                            negative = false;
                        }
                        long accumulated = 0L;
                        // The first time the accumulator drops below this initial threshold, the
                        // threshold is replaced once by limit / 10. A value still below that would
                        // overflow when multiplied by 10, so parsing fails.
                        long limitBeforeMultiply = -256204778801521550L;
                        while (true) {
                            if (i2 >= length) {
                                if (negative) {
                                    lJ = accumulated;
                                    break parsed;
                                }
                                lJ = -accumulated;
                                break parsed;
                            }
                            // Character.digit with radix 10 also accepts non-ASCII decimal digits.
                            // Any other character makes the whole value invalid.
                            int digit = Character.digit((int) property.charAt(i2), 10);
                            if (digit < 0) {
                                break;
                            }
                            if (accumulated < limitBeforeMultiply) {
                                if (limitBeforeMultiply != -256204778801521550L) {
                                    break;
                                }
                                limitBeforeMultiply = limit / 10;
                                if (accumulated < limitBeforeMultiply) {
                                    break;
                                }
                            }
                            long multiplied = accumulated * 10;
                            long digitValue = digit;
                            // This checks accumulated * 10 - digit >= limit without overflowing.
                            // Example: "42" goes 0, -4, -42 and is then negated to 42.
                            if (multiplied < limit + digitValue) {
                                break;
                            }
                            accumulated = multiplied - digitValue;
                            i2++;
                        }
                    }
                }
                // Reached from an empty string, a bad sign, a non-digit or an overflow, and marks
                // the text as unrecognized.
                lJ = null;
            }
            Long l = lJ;
            if (l == null) {
                throw new IllegalStateException(("System property '" + str + "' has unrecognized value '" + property + '\'').toString());
            }
            j = l.longValue();
            // Both bounds are inclusive. Example: with bounds 1..8, a value of 0 or 9 throws.
            if (j2 > j || j > j3) {
                throw new IllegalStateException(("System property '" + str + "' should be in range " + j2 + ".." + j3 + ", but is '" + j + '\'').toString());
            }
        }
        return j;
    }

    /**
     * Only a CoroutineFrame whose context holds an element under ContextElementKey is examined.
     * The walk up the caller frames stops with no carrier at a ScopedDispatch or at the top of the
     * chain. It stops with a carrier at the first ThreadLocalCarrier found. A found carrier gets
     * the context and obj stored in its thread local and is returned; otherwise the result is
     * null.
     */
    public static final ThreadLocalCarrier saveThreadLocalState(Continuation continuation, CoroutineContext coroutineContext, Object obj) {
        ThreadLocalCarrier threadLocalCarrier;
        if (!(continuation instanceof CoroutineFrame) || coroutineContext.get(ContextElementKey.KEY) == null) {
            return null;
        }
        CoroutineFrame coroutineFrame = (CoroutineFrame) continuation;
        while (true) {
            // The starting frame is tested only for ScopedDispatch. ThreadLocalCarrier is looked
            // for among its callers.
            if (!(coroutineFrame instanceof ScopedDispatch)) {
                coroutineFrame = coroutineFrame.getCallerFrame();
                if (coroutineFrame == null) {
                    threadLocalCarrier = null;
                    break;
                }
                if (coroutineFrame instanceof ThreadLocalCarrier) {
                    threadLocalCarrier = (ThreadLocalCarrier) coroutineFrame;
                    break;
                }
            } else {
                threadLocalCarrier = null;
                break;
            }
        }
        if (threadLocalCarrier != null) {
            threadLocalCarrier.threadLocal.set(new ThreadLocalState(coroutineContext, obj));
        }
        return threadLocalCarrier;
    }

    /**
     * Picks one of three paths by how the new context differs from the caller's. An identical
     * context runs the block undispatched in a ScopedCoroutine. A different interceptor starts it
     * cancellably in a ScopedDispatch and returns getResult(). The same interceptor with other
     * changes runs undispatched in a ThreadLocalCarrier, with the new thread context installed for
     * the call.
     */
    public static final Object withContextCoroutine(CoroutineDispatcher coroutineDispatcher, Function2 function2, Continuation continuation) {
        CoroutineContext context = continuation.getContext();
        Boolean bool = Boolean.FALSE;
        CoroutineContext coroutineContextPlus = !Boolean.valueOf(bool.booleanValue()) ? context.plus(coroutineDispatcher) : mergeContexts(context, coroutineDispatcher, false);
        // This runs before any path, so a context that is no longer active fails here without
        // starting the block.
        ContextCheck.ensureActive(coroutineContextPlus);
        // Identity check: the first path is taken only when plus returned the very same context
        // object.
        if (coroutineContextPlus == context) {
            ScopedCoroutine scopedCoroutine = new ScopedCoroutine(continuation, coroutineContextPlus);
            return startUndispatched(scopedCoroutine, scopedCoroutine, function2);
        }
        ContinuationInterceptorKey continuationInterceptorKey = ContinuationInterceptorKey.KEY;
        // Checks.areEqual compares the interceptors stored under the key. A mismatch sends the
        // block through startCoroutineCancellable.
        if (!Checks.areEqual(coroutineContextPlus.get(continuationInterceptorKey), context.get(continuationInterceptorKey))) {
            ScopedDispatch scopedDispatch2 = new ScopedDispatch(continuation, coroutineContextPlus);
            CoroutineOps.startCoroutineCancellable(function2, scopedDispatch2, scopedDispatch2);
            return scopedDispatch2.getResult();
        }
        ContextElementKey contextElementKey = ContextElementKey.KEY;
        // plus(contextElementKey) adds the key itself as an element when the context has none, so
        // the carrier's context always holds one.
        ThreadLocalCarrier threadLocalCarrier = new ThreadLocalCarrier(continuation, coroutineContextPlus.get(contextElementKey) == null ? coroutineContextPlus.plus(contextElementKey) : coroutineContextPlus);
        threadLocalCarrier.threadLocal = new ThreadLocal<>();
        // When the caller's interceptor is not a CoroutineDispatcher, the thread context is
        // updated and restored at once. The saved state is then stored in the carrier's thread
        // local.
        if (!(continuation.getContext().get(continuationInterceptorKey) instanceof CoroutineDispatcher)) {
            Object objC = kotlinx.coroutines.internal.ThreadContext.updateThreadContext(coroutineContextPlus, null);
            kotlinx.coroutines.internal.ThreadContext.restoreThreadContext(coroutineContextPlus, objC);
            threadLocalCarrier.threadLocal.set(new ThreadLocalState(coroutineContextPlus, objC));
        }
        // Installed for the undispatched run and restored in finally, even if the block throws.
        Object objC2 = kotlinx.coroutines.internal.ThreadContext.updateThreadContext(coroutineContextPlus, null);
        try {
            return startUndispatched(threadLocalCarrier, threadLocalCarrier, function2);
        } finally {
            kotlinx.coroutines.internal.ThreadContext.restoreThreadContext(coroutineContextPlus, objC2);
        }
    }

    /**
     * The unchecked cast to the inferred T lets any Throwable be thrown without a throws clause.
     * The RuntimeException return type lets callers write throw sneakyThrow(...), although it
     * never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
