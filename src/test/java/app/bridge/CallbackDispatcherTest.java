/*
 * Robolectric tests that build CallbackDispatcher with a numeric kind and a target object, then
 * check how that target reacts: camera capture control, channel replies, instance creation,
 * committed content and task continuations. A FakeSession stands in for the camera capture
 * session. It records every request and callback, so tests can inspect what was sent and fire
 * completions by hand. Channel replies pile up in the shared replies list and committed payloads
 * in received, and tests read both by position. Every executor runs inline, so futures and
 * continuations settle before the next assertion.
 */
package app.bridge;

import static android.hardware.camera2.CaptureResult.*;
import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.hardware.camera2.*;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.hardware.camera2.params.OutputConfiguration;
import android.net.Uri;
import android.os.*;
import android.util.*;
import android.view.*;
import android.view.inputmethod.InputContentInfo;

import java.io.File;
import java.util.*;
import java.util.concurrent.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import channels.*;
import content.*;
import crash.CrashReport;
import futures.ImmediateFuture;
import inputcontent.ContentHolder;
import listenable.ListenableResult;
import pigeon.*;
import selection.*;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    /**
     * Runs each task on the calling thread. Continuations, listeners and completions therefore
     * finish inside the call that triggers them, and tests can assert without waiting.
     */
    private static final Executor DIRECT = Runnable::run;
    /**
     * Passed to CaptureSequence for its timeouts. tearDown shuts it down so its thread does not
     * outlive the test.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * One fake per test, shared by every ControlSession that control() builds. Its sent list
     * therefore holds the requests of all of them, in order.
     */
    private final FakeSession session = new FakeSession();
    /**
     * Collects each reply callback value in arrival order. Several tests remove or index entries
     * by position, so the order of calls matters.
     */
    private final List<Object> replies = new ArrayList<>();
    private final List<ContentWrapper> received = new ArrayList<>();
    /**
     * One PNG content item that the commitContent tests wrap in a ContentHolder.
     */
    private final InputContentInfo info = new InputContentInfo(Uri.parse("content://app/a.png"),
            new ClipDescription("a", new String[] {"image/png"}), null);

    // A fake capture session: records the requests it is sent.
    static class FakeSession extends CameraCaptureSession {
        /**
         * Requests in the order they reach capture or setRepeatingRequest. trigger(i) reads from
         * here.
         */
        final List<CaptureRequest> sent = new ArrayList<>();
        /**
         * Filled only by capture, so a test can complete a one-shot capture by calling its
         * callback directly.
         */
        final List<CaptureCallback> callbacks = new ArrayList<>();
        /**
         * When set, capture throws it before recording anything, which acts like a session that
         * rejects captures.
         */
        RuntimeException failure;

        @Override public int capture(CaptureRequest r, CaptureCallback cb, Handler h) {
            if (failure != null) {
                throw failure;
            }
            callbacks.add(cb);
            // Delegating to setRepeatingRequest puts one-shot and repeating requests into the same
            // sent list, which keeps a single sequence for index-based checks.
            return setRepeatingRequest(r, cb, h);
        }
        @Override public int setRepeatingRequest(CaptureRequest r, CaptureCallback cb, Handler h) {
            sent.add(r);
            return 0;
        }
        @Override public CameraDevice getDevice() { return null; }
        @Override public void prepare(Surface s) { }
        @Override public void prepare(int max, Surface s) { }
        @Override public void tearDown(Surface s) { }
        @Override public void finalizeOutputConfigurations(List<OutputConfiguration> c) { }
        @Override public int captureBurst(List<CaptureRequest> r, CaptureCallback cb, Handler h) { return 0; }
        @Override public int setRepeatingBurst(List<CaptureRequest> r, CaptureCallback cb, Handler h) { return 0; }
        @Override public void stopRepeating() { }
        @Override public void abortCaptures() { }
        @Override public boolean isReprocessable() { return false; }
        @Override public Surface getInputSurface() { return null; }
        @Override public void close() { }
    }

    @After
    public void tearDown() {
        scheduler.shutdownNow();
    }

    /**
     * Builds a ControlSession over the inline executor and a request builder with empty metadata,
     * then attaches the fake session so its requests land in session.sent.
     */
    private ControlSession control() {
        ControlSession c = new ControlSession(DIRECT, new CaptureRequest.Builder(new CameraMetadataNative(), false, -1, "0", null));
        c.session = session;
        return c;
    }

    /**
     * The tracker may be null when a test does not need AE precapture state. A timeout of zero is
     * used where postCapture should finish at once.
     */
    private CaptureSequence sequence(long timeoutNanos, ControlSession c, CaptureTask tracker) {
        return new CaptureSequence(timeoutNanos, c, scheduler, tracker);
    }

    /**
     * Builds a result that differs between calls only in AF state, with AF mode fixed at 1, so
     * waitFor3A tests can switch between scanning and settled states.
     */
    private static TotalCaptureResult result(int afState) {
        return TotalCaptureResultBuilder.newBuilder().set(CONTROL_AF_MODE, 1).set(CONTROL_AF_STATE, afState).build();
    }

    /**
     * Asserts that the future failed and returns the underlying cause unwrapped from the
     * ExecutionException.
     */
    private static Throwable failure(Future<?> f) {
        return assertThrows(ExecutionException.class, f::get).getCause();
    }

    /**
     * Reads the AE precapture trigger of the i-th sent request. Unboxing throws if that request
     * never had the key set.
     */
    private int trigger(int i) {
        return session.sent.get(i).get(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER);
    }

    /**
     * The task's completion listener is a CallbackDispatcher that forwards the outcome through a
     * ChannelHolder of the given type into replies.
     */
    private TaskCompletion replyingTask(int kind, int type) {
        TaskCompletion source = new TaskCompletion();
        source.task.addOnCompleteListener(new CallbackDispatcher(kind, new ChannelHolder(type, replies::add)));
        return source;
    }

    /**
     * Attaches a kind-8 continuation with no target. continuationKinds reads its boolean result.
     */
    private TaskResult report(TaskCompletion source) {
        return source.task.continueWith(DIRECT, new CallbackDispatcher(8, null));
    }

    /**
     * Sends the arguments as one list message. The reply callback appends the handler's reply to
     * replies.
     */
    private void message(int kind, Object holder, Object... args) {
        new CallbackDispatcher(kind, holder).onMessage(Arrays.asList(args), replies::add);
    }

    /**
     * Wraps a ContentSession that records each payload. Returning null means all content was used,
     * and returning the payload means none was.
     */
    private CallbackDispatcher contentView(boolean consume) {
        return new CallbackDispatcher(0, (widget.ContentSession) p -> {
            received.add(p);
            return consume ? null : p;
        });
    }

    @Test
    public void configUpdateEndsAtFirstResultOfAppliedRequest() throws Exception {
        ControlSession c = control();
        ListenableResult f = c.updateSessionConfigAsync();
        // A result whose request is null does not match the applied request, so the update stays
        // pending.
        c.onCaptureCompleted(session, null, null);
        assertFalse(f.isDone());
        // The first sent request is the one the update applied. Its result completes the future
        // with null.
        c.onCaptureCompleted(session, session.sent.get(0), null);
        assertNull(f.get());
        // Every pending update ends at the first result of the latest applied request.
        ListenableResult first = c.updateSessionConfigAsync();
        ListenableResult second = c.updateSessionConfigAsync();
        // sent.get(1) belongs to the first of two updates and was superseded by the second, so its
        // result ends neither future.
        c.onCaptureCompleted(session, session.sent.get(1), null);
        assertFalse(first.isDone());
        // sent.get(2) is the latest applied request. Its result completes both pending updates at
        // once.
        c.onCaptureCompleted(session, session.sent.get(2), null);
        assertTrue(first.isDone());
        assertNull(first.get());
        assertNull(second.get());
    }

    @Test
    public void preCaptureTriggersAeAndPostCaptureCancelsIt() throws Exception {
        AePreCaptureHolder pre = new AePreCaptureHolder(control());
        // Sets the trigger flag and sends one request with trigger START through capture. The
        // future waits for that capture's callback.
        ListenableResult f = pre.preCapture();
        assertTrue(pre.result.preCaptureTriggered);
        assertEquals(CONTROL_AE_PRECAPTURE_TRIGGER_START, trigger(0));
        assertFalse(f.isDone());
        // Completing the recorded callback ends the future, even with a null result.
        session.callbacks.get(0).onCaptureCompleted(session, null, null);
        assertNull(f.get());
        // With a zero timeout, postCapture on the same control finishes at once. It clears the
        // flag and sends a CANCEL trigger as the second request.
        assertTrue(sequence(0, pre.control, pre).postCapture().isDone());
        assertFalse(pre.result.preCaptureTriggered);
        assertEquals(CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL, trigger(1));
    }

    @Test
    public void stillAndRequestCallbacksEndTheirFutures() throws Exception {
        StillCaptureHolder still = new StillCaptureHolder();
        // The sequence hands its capture callbacks to the StillCaptureHolder, and completing the
        // first one ends the future.
        ListenableResult f = sequence(0, control(), null).submitStillCapture(still);
        assertFalse(f.isDone());
        still.callbacks.get(0).onCaptureCompleted(session, null, null);
        assertNull(f.get());
        RequestHolder request = new RequestHolder();
        assertFalse(request.future.isDone());
        // A RequestHolder's future ends when the capture starts, without waiting for completion.
        request.onCaptureStarted(session, null, 0, 0);
        assertNull(request.future.get());
    }

    @Test
    public void waitFor3AEndsAtFirstSettledResult() throws Exception {
        ControlSession c = control();
        // Five-second timeout. The wrapped check is already set to true, so only the capture
        // results decide when the wait ends.
        ListenableResult f = sequence(5_000_000_000L, c, null).waitFor3A(core.AsyncResults.wrap(k -> k.set(true)));
        // ACTIVE_SCAN is still converging, so this result does not end the wait.
        c.onCaptureCompleted(session, null, result(CONTROL_AF_STATE_ACTIVE_SCAN));
        assertFalse(f.isDone());
        TotalCaptureResult settled = result(CONTROL_AF_STATE_PASSIVE_FOCUSED);
        // PASSIVE_FOCUSED counts as settled, and the future yields this exact result object.
        c.onCaptureCompleted(session, null, settled);
        assertSame(settled, f.get(5, TimeUnit.SECONDS));
        CaptureSequence seq = sequence(1_000_000L, c, null);
        // With a 1 ms sequence, applying true returns a future that ends with null within five
        // seconds even though no further result arrives. False and null both skip the wait and
        // return the shared EMPTY future.
        assertNull(new CallbackDispatcher(0, seq).apply(true).get(5, TimeUnit.SECONDS));
        assertSame(ImmediateFuture.EMPTY, new CallbackDispatcher(0, seq).apply(false));
        assertSame(ImmediateFuture.EMPTY, new CallbackDispatcher(0, seq).apply(null));
    }

    @Test
    public void referenceRemovalLogsOnlyErrorsAndNonLists() {
        String tag = "PigeonProxyApiRegistrar";
        // A one-element list is a success and logs nothing.
        new CallbackDispatcher(0, new ReferenceHolder(1)).reply(Arrays.asList("ok"));
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
        // A three-element list is an error. The log line ends with the removed instance's
        // identifier.
        new CallbackDispatcher(0, new ReferenceHolder(7)).reply(Arrays.asList("code", "message", "details"));
        assertTrue(ShadowLog.getLogsForTag(tag).get(0).msg.endsWith("identifier: 7"));
        // A reply that is not a list is also logged, which makes the second entry.
        new CallbackDispatcher(0, new ReferenceHolder(2)).reply(null);
        assertEquals(2, ShadowLog.getLogsForTag(tag).size());
    }

    @Test
    public void instanceCreatorsAddTheirObjects() {
        PigeonRegistrar registrar = new PigeonRegistrar(RuntimeEnvironment.getApplication().createDisplayContext(ShadowDisplay.getDefaultDisplay()));
        CameraHolder api = new CameraHolder(registrar);
        // Kinds 14 to 23 each create one object and store it under the first argument as its
        // identifier. Kind 15 takes range bounds 1 and 5, and kind 16 a width and height.
        message(14, api, 14L);
        message(15, api, 15L, 1L, 5L);
        message(16, api, 16L, 640L, 480L);
        message(17, api, 17L);
        Map<Object, Object> map = new HashMap<>();
        map.put(CaptureRequest.CONTROL_AE_LOCK, true);
        map.put(CaptureRequest.CONTROL_AF_MODE, null);
        message(18, api, 18L, map);
        message(19, api, 19L, new cameraimpl.CameraInfoLike() { }, 0.5, 0.5);
        message(20, api, 20L);
        message(21, api, 21L, new Size(1, 1));
        message(22, api, 22L, null, null, null);
        message(23, api, 23L);
        // Each of the ten messages succeeds, and success replies with a list holding only null.
        assertEquals(Collections.nCopies(10, Arrays.asList((Object) null)), replies);
        InstanceManager m = registrar.instanceManager;
        assertEquals(new Range<>(1, 5), m.getInstance(15));
        assertEquals(Collections.singletonMap(CaptureRequest.CONTROL_AE_LOCK, true), m.getInstance(18));
        assertEquals(0.5f, ((core.DisplayMeteringPointFactory) m.getInstance(19)).width, 0);
        // Kind 22 was given only null arguments, so its aspect rule falls back to DEFAULT.
        assertSame(AspectRule.DEFAULT, ((SizeSelection) m.getInstance(22)).aspect);
    }

    @Test
    public void committedContentReachesTheView() {
        Bundle opts = new Bundle();
        // Flag 1 with a consuming view returns true. The view receives content whose extras carry
        // the original InputContentInfo under the androidx key.
        assertTrue(contentView(true).commitContent(new ContentWrapper(new ContentHolder(info)), 1, opts));
        ContentInfoAccess content = (ContentInfoAccess) received.get(0).value;
        assertSame(info, content.getContentInfo().getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        // The caller's options bundle is left unchanged.
        assertTrue(opts.isEmpty());
    }

    @Test
    public void pigeonResultGoesToTheApi() {
        PigeonCall call = new PigeonCall();
        // An outer dispatcher wraps an inner one around a PigeonApi, and the call passes through
        // both to reach the API as the same object.
        new CallbackDispatcher(0, new CallbackDispatcher(0, (PigeonApi) c -> replies.add(c))).routePigeonResult(call);
        assertEquals(Arrays.asList(call), replies);
    }

    @Test
    public void completerFailures() {
        ControlSession c = control();
        // With no session attached, the update fails at once with IllegalStateException.
        c.session = null;
        assertTrue(failure(c.updateSessionConfigAsync()) instanceof IllegalStateException);
        // A session that throws on capture makes preCapture fail with that exact exception and
        // leaves the trigger flag cleared.
        session.failure = new IllegalStateException("closed");
        AePreCaptureHolder pre = new AePreCaptureHolder(control());
        assertSame(session.failure, failure(pre.preCapture()));
        assertFalse(pre.result.preCaptureTriggered);
    }

    @Test
    public void zslQueuesImagesAndDropsNullAndFailedFrames() {
        CallbackDispatcher d = new CallbackDispatcher(0, new ImageHolder());
        // A supplier that returns null adds nothing and closes nothing.
        d.onImageAvailable(() -> null);
        for (int i = 0; i < 4; i++) {
            int n = i;
            d.onImageAvailable(() -> (AutoCloseable) () -> replies.add(n));
        }
        // After four images only image 0 has been closed. Images 1 to 3 are still held.
        assertEquals(Arrays.asList(0), replies);
        // A supplier that throws is logged under ZslControlImpl, with the exception message at the
        // end of the line.
        d.onImageAvailable(() -> {
            throw new IllegalStateException("maxImages");
        });
        assertTrue(ShadowLog.getLogsForTag("ZslControlImpl").get(0).msg.endsWith("maxImages"));
    }

    @Test
    public void finishedTaskRepliesToChannel() {
        // Kind 27 ignores the task's value and replies with a list holding only null.
        replyingTask(27, 0).setResult("ignored");
        assertEquals(Arrays.asList((Object) null), replies.remove(0));
        Object[] values = {new ChannelStatus(), Arrays.asList("x"), new ChannelInfo()};
        for (int i = 0; i < 3; i++) {
            // Kind 1 with channel types 3 to 5 replies with the task's value in a one-element
            // list.
            replyingTask(1, 3 + i).setResult(values[i]);
            assertEquals(Arrays.asList(values[i]), replies.remove(0));
        }
        // A PigeonError failure replies with its own code, message and details.
        replyingTask(27, 0).setException(new PigeonError("code", "message", "details"));
        // Any other exception replies with its simple class name and a details string that starts
        // with the cause and stack trace.
        replyingTask(1, 0).setException(new IllegalStateException("boom"));
        assertEquals(Arrays.asList("code", "message", "details"), replies.get(0));
        List<?> plain = (List<?>) replies.get(1);
        assertEquals("IllegalStateException", plain.get(0));
        assertTrue(((String) plain.get(2)).startsWith("Cause: null, Stacktrace: "));
    }

    @Test
    public void continuationKinds() throws Exception {
        File file = File.createTempFile("report", null);
        TaskCompletion source = new TaskCompletion();
        // Two kind-8 continuations on the same report both yield true. The report's file no longer
        // exists afterwards.
        TaskResult deleted = report(source);
        TaskResult missingFile = report(source);
        CountDownLatch latch = new CountDownLatch(2);
        // Kind 9 counts the latch down once.
        source.task.continueWith(DIRECT, new CallbackDispatcher(9, latch));
        TaskCompletion inner = new TaskCompletion();
        TaskResult reported = report(inner);
        // Kind 10 continues with the inner task, so nested takes on whatever outcome inner has.
        TaskResult nested = source.task.continueWithTask(DIRECT, new CallbackDispatcher(10, (crash.TaskCallable) () -> inner.task));
        // Kind 11 runs the Runnable, which supplies the latch's second count, and then succeeds.
        TaskResult after = source.task.continueWithTask(DIRECT, new CallbackDispatcher(11, (Runnable) latch::countDown));
        // Completing the source runs every continuation inline on DIRECT, so each result can be
        // read straight away.
        source.setResult(new CrashReport("s1", file));
        assertFalse(file.exists());
        assertEquals(true, deleted.getResult());
        assertEquals(true, missingFile.getResult());
        assertTrue(after.isSuccessful());
        assertEquals(0, latch.getCount());
        // Failing inner passes the same exception to nested, and the kind-8 continuation on inner
        // yields false.
        inner.setException(new Exception("down"));
        assertEquals("down", nested.getException().getMessage());
        assertEquals(false, reported.getResult());
    }

    @Test
    public void instanceCreatorErrorsAreReplied() {
        CameraHolder camera = new CameraHolder(new PigeonRegistrar(RuntimeEnvironment.getApplication()));
        // Identifier 1 with lower bound 5 and upper bound 1 is a reversed range, so kind 15
        // replies with an IllegalArgumentException error list.
        message(15, camera, 1L, 5L, 1L);
        // A zero width and height at kind 19 make it reply with an UnsupportedOperationException
        // error list.
        message(19, camera, 3L, new cameraimpl.CameraInfoLike() { }, 0.0, 0.0);
        assertEquals("IllegalArgumentException", ((List<?>) replies.get(0)).get(0));
        assertEquals("UnsupportedOperationException", ((List<?>) replies.get(1)).get(0));
    }

    @Test
    public void commitContentRules() {
        // Flag 0 delivers content with no extras. A view that returns the payload unused makes the
        // commit return false.
        assertFalse(contentView(false).commitContent(new ContentWrapper(new ContentHolder(info)), 0, null));
        assertNull(((ContentInfoAccess) received.get(0).value).getContentInfo().getExtras());
        // Flag 1 makes the commit request permission. When that throws SecurityException, the
        // commit returns false before the view is called, so received stays at one entry.
        ContentHolder denied = new ContentHolder(info) {
            @Override
            public void requestPermission() {
                throw new SecurityException("denied");
            }
        };
        assertFalse(contentView(true).commitContent(new ContentWrapper(denied), 1, null));
        assertEquals(1, received.size());
    }
}
