/*
 * Robolectric tests that drive app components directly and check what they do: surface counting
 * and termination, observable data, JPEG compression, messenger channels, scanner results, futures
 * and executors, GL surface processors, trackers, recording callbacks and back dispatch. Many
 * cases go through TaskRunnable, built from an integer kind and two arguments, whose run performs
 * the hand-off that kind selects; each test pairs a kind with the receiver and argument it checks.
 * Work posted to the main looper or to a processor's GL looper takes effect only after a test
 * calls idle on that looper, so assertions on asynchronous results follow an idle call. The got
 * list is the shared sink for callback values within one test.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.window.OnBackInvokedCallback;

import androidx.fragment.app.A_2;
import androidx.lifecycle.C_2;

import app.share.ServiceHolder;
import audio.AudioSourceException;
import compress.CompressTask;
import concurrent.*;
import core.*;
import dual.DualSurfaceProcessor;
import effects.*;
import executors.SequentialExecutor;
import holder.Holder;
import io.flutter.plugin.common.MethodCall;
import livedata.SourceMediator;
import messaging.*;
import plugin.*;
import recording.*;
import request.InputSurfaceRequest;
import scanner.*;
import tasks.TaskCompletion;
import tracking.*;
import v4.MetadataKey;
import video.*;
import webview.*;
import work.ResultSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * Buffer size for every ProcessorSurface, CaptureUseCase and InputSurfaceRequest built here.
     */
    private static final Size SIZE = new Size(64, 48);
    /**
     * Collects values passed to callbacks, in arrival order; JUnit makes a new test instance per
     * test, so contents never carry over between tests.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Runs the tasks already posted to the main looper, so posted callbacks land before the next
     * assertion.
     */
    private static void idle() {
        idle(Looper.getMainLooper());
    }

    /**
     * Same for any looper, such as a processor's GL thread looper.
     */
    private static void idle(Looper looper) {
        shadowOf(looper).idle();
    }

    /**
     * A partial match lets tests check messages whose tails hold counts or object strings; the
     * level must match exactly.
     */
    private static boolean logged(String tag, int level, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.type == level && l.msg.contains(text));
    }

    /**
     * A Surface backed by a fresh SurfaceTexture, enough for a processor to register it as an
     * output.
     */
    private static Surface surface() {
        return new Surface(new SurfaceTexture(9));
    }

    // An 80x40 JPEG whose EXIF says "turn 90 degrees".
    private static byte[] jpeg() throws Exception {
        var out = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        // ExifInterface edits attributes in a file by path, so the JPEG goes through a temp file;
        // saveAttributes rewrites that file before it is read back.
        var file = File.createTempFile("src", ".jpg");
        Files.write(file.toPath(), out.toByteArray());
        var exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    // The reply of CompressTask for a minimum size of 40x20.
    private Object compress(byte[] data, int quality, boolean autoCorrect, int format) throws Exception {
        got.clear();
        // The argument list carries the data, minimum width 40 and height 20, quality, autoCorrect
        // and format in the positions CompressTask reads; the reply goes to got.
        new CompressTask(new MethodCall(Arrays.asList(data, 40, 20, quality, 0, autoCorrect, format, false, 1)), got::add)
                .handle(RuntimeEnvironment.getApplication());
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round
        // because the reply may be posted there; with no reply, got.get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        return got.get(0);
    }

    /**
     * A null reply makes this throw NullPointerException, so null replies are checked before
     * decoding.
     */
    private static Bitmap decode(Object jpeg) {
        return BitmapFactory.decodeByteArray((byte[]) jpeg, 0, ((byte[]) jpeg).length);
    }

    @Test
    public void surfaceTerminationLowersCountsOrFails() {
        // TOTAL_COUNT is static and other tests may create surfaces, so counts are compared
        // against the starting total.
        var before = ManagedSurface.TOTAL_COUNT.get();
        var surface = new ProcessorSurface(SIZE, 34);
        assertEquals(before + 1, ManagedSurface.TOTAL_COUNT.get());
        surface.close();
        assertEquals(before, ManagedSurface.TOTAL_COUNT.get());
        assertTrue(logged("DeferrableSurface", Log.DEBUG, "Surface terminated[total_surfaces=" + before));
        var failed = new ProcessorSurface(SIZE, 34);
        // With its termination future cancelled, running kind 0 on this surface throws
        // IllegalArgumentException describing its state and logs the surface with the trace text
        // given as the third argument.
        failed.terminationFuture.cancel(true);
        var e = assertThrows(IllegalArgumentException.class, () -> new TaskRunnable(0, failed, "made here").run());
        assertTrue(e.getMessage().endsWith("[closed: false, use_count: 0] terminated with unexpected exception."));
        assertTrue(logged("DeferrableSurface", Log.ERROR, failed + "\nStack Trace:\nmade here"));
    }

    @Test
    public void liveDataFetchesForwardsAndRemoves() throws Exception {
        var data = new ObservableLiveData();
        // The fetch future settles only after idle; with no value posted yet it fails with the
        // message checked below.
        var early = data.fetchData();
        idle();
        var failure = assertThrows(ExecutionException.class, early::get);
        assertEquals("Observable has not yet been initialized with a value.", failure.getCause().getMessage());
        DataObserver observer = got::add;
        data.addObserver(Runnable::run, observer);
        // Re-adding replaces the subscription: one value each, and one removal silences it.
        data.addObserver(Runnable::run, observer);
        // The later fetch sees the posted value once idle has run the delivery.
        data.postValue("a");
        var fetched = data.fetchData();
        idle();
        assertEquals("a", fetched.get());
        // A value queued for an observer removed since is dropped.
        List<Runnable> queued = new ArrayList<>();
        DataObserver late = got::add;
        // This executor only collects runnables, so the delivery to late waits in queued; running
        // it after removal must add nothing.
        data.addObserver(queued::add, late);
        idle();
        data.removeObserver(late);
        data.removeObserver(observer);
        idle();
        queued.forEach(Runnable::run);
        data.postValue("b");
        idle();
        // activeCount zero shows both removals detached from the underlying data, and the lone "a"
        // shows the double add delivered once and "b" reached no observer.
        assertEquals(0, data.liveData.activeCount);
        assertEquals(Arrays.asList("a"), got);
    }

    @Test
    public void compressesJpegAtSizeAndQuality() throws Exception {
        var source = jpeg();
        // The 80x40 source comes back at the 40x20 minimum.
        var plain = decode(compress(source, 90, false, 0));
        assertEquals(40, plain.getWidth());
        assertEquals(20, plain.getHeight());
        // Quality 5 yields fewer bytes than quality 90 for the same picture.
        assertTrue(((byte[]) compress(source, 5, false, 0)).length < ((byte[]) compress(source, 90, false, 0)).length);
        // EXIF rotation swaps the minimum size (scale 1) and turns the picture.
        var turned = decode(compress(source, 90, true, 0));
        assertEquals(40, turned.getWidth());
        assertEquals(80, turned.getHeight());
        // Format 2 gives a null reply.
        assertNull(compress(source, 90, false, 2));
    }

    @Test
    public void scriptChannelPostsChannelAndMessage() {
        // Records the channel name and encoded message instead of sending them; handler
        // registration is ignored.
        BinaryChannel messenger = new BinaryChannel() {
            @Override
            public void send(String name, ByteBuffer message, MessageReply reply) {
                got.addAll(Arrays.asList(name, message));
            }

            @Override
            public void setMessageHandler(String name, MessageHandler handler) {
            }
        };
        var registrar = new ServiceHolder(messenger, RuntimeEnvironment.getApplication(), new HostCallbacks() { });
        var channel = new ScriptChannel(new ScriptChannelApi(registrar));
        channel.postMessage("hi");
        idle();
        assertEquals("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", got.get(0));
        // The registrar's codec decodes the sent payload as the channel object followed by the
        // message.
        assertEquals(Arrays.asList(channel, "hi"), registrar.codec().decodeMessage((ByteBuffer) got.get(1)));
    }

    @Test
    public void mediatorObservesSourceWhileActive() {
        var mediator = new SourceMediator();
        var source = new C_2();
        // Redirecting alone does not observe the source while the mediator has no observers.
        mediator.redirectTo(source);
        idle();
        assertEquals(0, source.activeCount);
        androidx.lifecycle.Observer observer = got::add;
        // Adding an observer makes the mediator active, so the source is observed and its values
        // reach got synchronously.
        mediator.f(observer);
        source.setValue("v");
        assertEquals(Arrays.asList("v"), got);
        // Added while active: observed at once; added again: refused.
        var other = new C_2();
        // Kind 7 adds other to the mediator as a source.
        new TaskRunnable(7, mediator, other).run();
        assertEquals(1, other.activeCount);
        assertThrows(IllegalArgumentException.class, () -> new TaskRunnable(7, mediator, other).run());
        // Two sources: source and other.
        assertEquals(2, mediator.sources.size);
        // Removing the last observer makes the mediator inactive, so it stops observing source.
        mediator.j(observer);
        assertEquals(0, source.activeCount);
    }

    /**
     * The timeout ends the test if a latch in the scan path never releases.
     */
    @Test(timeout = 10000)
    public void barcodeScanReleasesLatchAndReturnsIntent() throws Exception {
        // runStep returns normally even though its step throws; the step still ran.
        new ScanManager(null, false).runStep(() -> {
            got.add("ran");
            throw new IllegalStateException("camera gone");
        });
        assertEquals(Arrays.asList("ran"), got);
        var activity = Robolectric.buildActivity(Activity.class).create().get();
        // The checks below show the metadata turned into extras: the extension number as the
        // string "12", orientation as an int, and each byte segment under an indexed key, so index
        // 1 holds the second array, {2}.
        var decoded = new DecodeResult("hello", "QR_CODE", new byte[] {7}, Map.of(MetadataKey.UPC_EAN_EXTENSION, 12,
                MetadataKey.ORIENTATION, 90, MetadataKey.ERROR_CORRECTION_LEVEL, "M", MetadataKey.BYTE_SEGMENTS, List.of(new byte[1], new byte[] {2})));
        var frame = new SourceData(new RawImage(new byte[96], 8, 8), 17, 90);
        new ScanManager(activity, true).barcodeResult(new ScanResult(decoded, frame));
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        var intent = shadowOf(activity).getResultIntent();
        assertEquals("hello", intent.getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", intent.getStringExtra("SCAN_RESULT_FORMAT"));
        assertArrayEquals(new byte[] {7}, intent.getByteArrayExtra("SCAN_RESULT_BYTES"));
        assertEquals("12", intent.getStringExtra("SCAN_RESULT_UPC_EAN_EXTENSION"));
        assertEquals(90, intent.getIntExtra("SCAN_RESULT_ORIENTATION", 0));
        assertEquals("M", intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL"));
        assertArrayEquals(new byte[] {2}, intent.getByteArrayExtra("SCAN_RESULT_BYTE_SEGMENTS_1"));
        // The result holds a path to an image file made from the frame.
        assertTrue(new File(intent.getStringExtra("SCAN_RESULT_IMAGE_PATH")).isFile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completionAndHandOffsReachTheirReceivers() throws Exception {
        var completer = new Completer[1];
        // The constructor hands its completer to the lambda, so completer[0] is set before the
        // next line reads it.
        var future = new CallbackFuture(c -> completer[0] = c);
        // Kind 9 completes the future with a null value.
        new TaskRunnable(9, completer[0], future).run();
        assertNull(future.get());
        var completion = new TaskCompletion();
        // Kind 20 runs the supplier and stores its result on the completion's task; a thrown
        // exception is stored as that same instance.
        new TaskRunnable(20, (ResultSupplier) () -> "computed", completion).run();
        assertEquals("computed", completion.task.getResult());
        var failed = new TaskCompletion();
        var failure = new IllegalStateException();
        new TaskRunnable(20, (ResultSupplier) () -> {
            throw failure;
        }, failed).run();
        assertSame(failure, failed.task.getException());

        // The success value is delivered through the main looper, so idle is needed before it
        // reaches got.
        new PendingResult(got::add).success("value");
        idle();
        // Kind 10 passes null to the release listener, which adds the null seen in the final list.
        new TaskRunnable(10, (ImageReleaseListener) got::add, null).run();
        var intent = new Intent();
        new TaskRunnable(19, (IntentHandler) got::add, intent).run();
        List<Runnable> delegate = new ArrayList<>();
        // The delegate only collects tasks, so nothing runs until the test runs it.
        var executor = new SequentialExecutor(delegate::add);
        new TaskRunnable(23, executor, (Runnable) () -> got.add(1)).run();
        new TaskRunnable(23, executor, (Runnable) () -> got.add(2)).run();
        // Both submissions share one delegate task, which runs them in submission order.
        assertEquals(1, delegate.size());
        delegate.get(0).run();
        assertEquals(Arrays.asList("value", null, intent, 1, 2), got);
    }

    @Test
    public void glProcessorQueuesRegistersProvidesAndCloses() {
        var processor = new SurfaceProcessor();
        Looper gl = processor.glHandler.getLooper();
        // Requested before any input exists, the snapshot waits in pendingRequests until a frame
        // arrives.
        var snapshot = processor.snapshot(90, 0);
        idle(gl);
        assertEquals(1, processor.pendingRequests.size());
        var output = new SurfaceOutput(surface());
        processor.onOutputSurface(output);
        var request = new InputSurfaceRequest(SIZE, true, false);
        processor.onInputSurface(request);
        idle(gl);
        // The output is registered with the renderer through the processor's output map.
        assertTrue(processor.renderer.outputSurfaces.contains(processor.outputSurfaces.get(output)));
        assertEquals(1, processor.inputSurfaceCount);
        // A frame on the input surface serves the snapshot on the GL thread.
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ClassParameter.from(WeakReference.class, new WeakReference<>(shadowOf(request.surface).getSurfaceTexture())));
        idle(gl);
        assertTrue(snapshot.isDone());
        // Closing the output removes it from both the processor's map and the renderer's set.
        output.requestClose();
        idle(gl);
        assertTrue(output.closed);
        assertTrue(processor.outputSurfaces.isEmpty());
        assertTrue(processor.renderer.outputSurfaces.isEmpty());
        // Releasing the input request lowers the input surface count back to zero.
        request.release();
        idle(gl);
        assertEquals(0, processor.inputSurfaceCount);
    }

    @Test
    public void dualProcessorKeepsPrimaryAndSecondaryTextures() {
        var processor = new DualSurfaceProcessor();
        var primary = new InputSurfaceRequest(SIZE, true, false);
        // The true flag marks the request whose texture becomes primaryTexture; the false one
        // becomes secondaryTexture.
        var secondary = new InputSurfaceRequest(SIZE, false, false);
        processor.onInputSurface(primary);
        processor.onInputSurface(secondary);
        var output = new SurfaceOutput(surface());
        processor.onOutputSurface(output);
        idle(processor.glHandler.getLooper());
        assertSame(processor.primaryTexture, shadowOf(primary.surface).getSurfaceTexture());
        assertSame(processor.secondaryTexture, shadowOf(secondary.surface).getSurfaceTexture());
        assertEquals(2, processor.inputSurfaceCount);
        assertTrue(processor.renderer.outputSurfaces.contains(processor.outputSurfaces.get(output)));
    }

    @Test
    public void trackerSetsStateAndActivatesItems() {
        // Runs work inline and reports items to got.
        var tracker = new Tracker(Runnable::run, got::add);
        var first = new TrackedItem(() -> got.add("set"));
        var second = new TrackedItem(() -> { });
        tracker.add(first);
        tracker.add(second);
        var state = new ItemState("k1", new Holder((StateFlag) () -> true), () -> got.add("prepare"));
        tracker.setState(first, state);
        assertSame(state, first.state);
        tracker.activate(first);
        second.state = new ItemState("k2", new Holder((StateFlag) () -> true), () -> { });
        tracker.activate(second);
        // The exact list fixes the order of the state's prepare action, the item's own action and
        // the item reports across setState and both activations.
        assertEquals(Arrays.asList("prepare", "set", first, second, first), got);
        assertTrue(tracker.pending.isEmpty());
        // An activated item whose flag holds true is indexed under its state's key.
        assertSame(second, tracker.byKey.get("k2"));
        // A re-activated item whose flag went off loses its key.
        state.holder.value = (StateFlag) () -> false;
        tracker.activate(first);
        assertNull(tracker.byKey.get("k1"));
    }

    @Test
    public void recordingEventsSurfacesAndListeners() {
        // Events are delivered inline to got.
        var output = new RecordingOutput(Runnable::run, got::add);
        var event = new RecordingEvent(null);
        output.updateEvent(event);
        assertSame(event, got.get(0));

        var useCase = new CaptureUseCase(SIZE, 34);
        var first = useCase.currentSurface;
        // Invalidating the current surface, after idle, closes it and installs a new one.
        useCase.onSurfaceInvalidated(first);
        idle();
        var second = useCase.currentSurface;
        assertNotSame(first, second);
        assertTrue(first.closed);
        // A stale surface's invalidation leaves the current one in place.
        useCase.onSurfaceInvalidated(first);
        idle();
        assertSame(second, useCase.currentSurface);

        var host = new ListenerHostImpl(Runnable::run);
        var listener = new CaptureListener() { };
        // Add and remove before attach, then again after, leave no pending or registered listener.
        host.addListener(listener);
        host.removeListener(listener);
        host.attach();
        host.addListener(listener);
        host.removeListener(listener);
        assertTrue(host.getPendingListeners().isEmpty());
        assertTrue(host.getRegistry().listeners.isEmpty());

        var renderer = new SurfaceRenderer();
        renderer.owner = new CaptureSession();
        var surface = surface();
        // Kind 27 sets the surface on the output of the renderer's owning session.
        new TaskRunnable(27, renderer, surface).run();
        assertSame(surface, ((CaptureSession) renderer.owner).output.surface);

        var callbacks = new RecorderCallbacks(output, Runnable::run);
        // A plain exception is only logged, so got keeps its single earlier event.
        callbacks.onAudioError(new IllegalStateException("encoder"));
        assertEquals(1, got.size());
        assertTrue(logged("Recorder", Log.ERROR, "Error occurred after audio source started."));
        var lost = new AudioSourceException("lost", null);
        // An AudioSourceException produces a new event that carries it as audioError.
        callbacks.onAudioError(lost);
        assertSame(lost, ((RecordingEvent) got.get(1)).audioError);
    }

    @Test
    public void backDispatcherIsHookedOnCreate() {
        // Enabling this flag makes the activity use the platform OnBackInvokedDispatcher.
        RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
        var controller = Robolectric.buildActivity(A_2.class);
        var activity = controller.get();
        // Asking for the dispatcher before create checks that the hook is still installed on
        // create.
        activity.getBackDispatcher();
        controller.create();
        // Reads the platform dispatcher's private callback list by reflection; invoking the last
        // one registered must finish the activity.
        List<Pair<OnBackInvokedCallback, Integer>> callbacks = ReflectionHelpers.getField(activity.getOnBackInvokedDispatcher(), "mCallbacks");
        callbacks.get(callbacks.size() - 1).first.onBackInvoked();
        assertTrue(activity.isFinishing());
    }
}
