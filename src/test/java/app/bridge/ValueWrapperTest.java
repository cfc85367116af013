/*
 * Robolectric tests for ValueWrapper, whose constructor overloads give it unrelated roles:
 * Reed-Solomon decoding, image resizing, pointer icons, consent sources, log routing, deferred
 * completion, content info, camera compatibility and flow collection. Other tests drive
 * measurement, session, report and observer helpers directly. Shared helpers build a valid
 * codeword, read image dimensions without decoding pixels, fetch the newest log entry for a tag,
 * and override SDK_INT temporarily. A temporary folder rule gives each test fresh files.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.*;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.ExifInterface;
import android.os.*;
import android.util.Log;
import android.util.Size;
import android.view.ContentInfo;
import android.view.Surface;

import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;
import com.dexterous.flutterlocalnotifications.a_2;

import app.dispatch.QuirkSource;
import camera.CharacteristicsCompat;
import completion.CompletableDeferredHolder;
import concurrent.CancellationException;
import concurrent.*;
import flow.ValueCollector;
import intrinsics.SuspendMarker;
import measurement.*;
import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonException;
import reports.*;
import tasks.TaskCompletion;
import units.UnitValue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class ValueWrapperTest {
    /**
     * Creates an empty folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    // an RS codeword (two leading zeros): 18 random symbols times the degree-10 generator
    private static int[] codeword(GaloisField f) {
        // gen starts as the constant 1 and is multiplied ten times by (x - a^(i+base)), giving a
        // generator of degree 10 with 11 coefficients, highest power first. In GF(2^8),
        // subtraction is XOR.
        int[] gen = {1};
        for (int i = 0; i < 10; i++) {
            // Appending a zero term multiplies gen by x. The loop then adds gen times the root,
            // shifted one place, so next = (x - root)·gen.
            int[] next = Arrays.copyOf(gen, gen.length + 1);
            for (int j = 0; j < gen.length; j++) {
                next[j + 1] ^= f.multiply(gen[j], f.expTable[i + f.generatorBase]);
            }
            gen = next;
        }
        // A fixed seed makes the codeword the same on every run.
        Random random = new Random(7);
        int[] word = new int[30];
        // Each random symbol m at position i adds m·gen starting at i, and a sum of generator
        // multiples is itself a codeword. Positions 0 and 1 stay zero, and the last term, for i =
        // 19, ends at 29, the final entry.
        for (int i = 2; i < 20; i++) {
            int m = random.nextInt(256);
            for (int j = 0; j < gen.length; j++) {
                word[i + j] ^= f.multiply(gen[j], m);
            }
        }
        return word;
    }

    @Test
    public void decodeReedSolomonCorrectsUpToHalfTheCheckSymbols() throws Exception {
        // Two fields that differ in polynomial and generator base. codeword() adapts to each
        // field's base, so both decode cleanly.
        for (GaloisField field : new GaloisField[] {new GaloisField(0x011D, 256, 0), new GaloisField(0x012D, 256, 1)}) {
            ValueWrapper decoder = new ValueWrapper(0, field);
            int[] codeword = codeword(field);
            // Ten check symbols allow up to five corrections, so six errors must make decoding
            // throw.
            for (int errors = 0; errors <= 6; errors++) {
                int[] word = codeword.clone();
                for (int i = 0; i < errors; i++) {
                    // Errors go at positions 0, 5, 10, 15, 20, 25 with XOR masks 0x21 up to 0xC6.
                    // Each mask is nonzero, so every touched symbol really changes.
                    word[i * 5] ^= 0x21 * (i + 1);
                }
                if (errors == 6) {
                    assertThrows(ReedSolomonException.class, () -> decoder.decodeReedSolomon(word, 10));
                } else {
                    // The decoder repairs the word in place and returns how many symbols it
                    // corrected.
                    assertEquals(errors, decoder.decodeReedSolomon(word, 10));
                    assertArrayEquals(codeword, word);
                }
            }
            // This short word with two check symbols cannot be decoded, so it throws.
            assertThrows(ReedSolomonException.class, () -> decoder.decodeReedSolomon(new int[] {5, 1, 2}, 2));
        }
    }

    private static String size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so the dimensions come back without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "x" + options.outHeight;
    }

    @Test
    public void resizeImageScalesIntoTheCacheFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ValueWrapper resizer = new ValueWrapper(activity, new imaging.ActivityRegistry());
        String path = temp.newFile("photo.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A maximum width of 200 on a 400x300 image keeps the aspect ratio at 200x150. The output
        // goes to the cache folder named scaled_ plus the source name.
        String scaled = resizer.resizeImage(path, 200.0, null, 80);
        assertEquals(new File(activity.getCacheDir(), "scaled_photo.jpg").getPath(), scaled);
        assertEquals("200x150", size(scaled));
        // A maximum height of 150 gives the same scale and size.
        assertEquals("200x150", size(resizer.resizeImage(path, null, 150.0, 80)));
        // With both limits, width 200 allows scale 1/2 and height 100 allows 1/3. The smaller
        // scale wins: 400/3 ≈ 133 by 100.
        assertEquals("133x100", size(resizer.resizeImage(path, 200.0, 100.0, 80)));
        // With no limits but quality below 100, the image is still rewritten at full size.
        assertEquals("400x300", size(resizer.resizeImage(path, null, null, 50)));
        // With no limits and quality 100, the source path itself comes back untouched.
        assertSame(path, resizer.resizeImage(path, null, null, 100));
        ExifInterface exif = new ExifInterface(path);
        // Orientation 6 is set on the source so the check below can confirm that resizing copies
        // it to the scaled file.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        exif = new ExifInterface(resizer.resizeImage(path, 100.0, null, 80));
        assertEquals("6", exif.getAttribute(ExifInterface.TAG_ORIENTATION));
    }

    @Test
    public void applyPointerIconSetsTheSystemIcon() {
        platform.HostView view = new platform.HostView(RuntimeEnvironment.getApplication());
        ValueWrapper cursor = new ValueWrapper(0, new GaloisPolynomial(view, "flutter/mousecursor"));
        // A known cursor name maps to its own system type, and an unknown name falls back to a
        // default type.
        cursor.applyPointerIcon("text");
        assertEquals(1008, view.getPointerIcon().getType());
        cursor.applyPointerIcon("unknown");
        assertEquals(1000, view.getPointerIcon().getType());
    }

    @Test
    public void consentSourcesPrintOneSymbolPerType() {
        EnumMap<ConsentType, ConsentSource> map = new EnumMap<>(ConsentType.class);
        map.put(ConsentType.AD_USER_DATA, ConsentSource.TCF);
        ValueWrapper consent = new ValueWrapper(map);
        // Clearing the caller's map afterwards leaves the printed string unaffected.
        map.clear();
        consent.setSource(ConsentType.AD_STORAGE, ConsentSource.TCF);
        assertEquals("17070", consent.toString());
        int[] codes = {-20, -10, 30, 0, 99};
        for (int i = 0; i < 5; i++) {
            // Types cycle through indices 1, 2, 3, 0, 1 with codes -20, -10, 30, 0, 99. The fifth
            // code therefore overwrites the source set by the first.
            consent.setSourceFromCode(ConsentType.values()[(i + 1) % 4], codes[i]);
        }
        assertEquals("15034", consent.toString());
    }

    private static ShadowLog.LogItem lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1);
    }

    @Test
    public void onEventQueuesTheEventOrLogsAMissingAppId() throws Exception {
        MeasurementHost host = new MeasurementHost(new AppMeasurementImpl());
        Bundle params = new Bundle();
        // A known app id queues the event. An empty app id drops it and logs the missing app id.
        host.marker.onEvent("app", "purchase", params);
        host.marker.onEvent("", "dropped", params);
        CountDownLatch drained = new CountDownLatch(1);
        // The latch task goes through the same scheduler. Once it runs, the test checks that
        // exactly one event was stored, holding the very Bundle that was passed in.
        host.scheduler().enqueue(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        assertEquals(1, host.events.size());
        assertSame(params, host.events.get(0).getBundle("params"));
        assertEquals("AppId not known when logging event: dropped", lastLog("FA").msg);
        new MeasurementHost(null).marker.onEvent(null, "e", null); // no runtime: dropped
    }

    @Test
    public void logAtLevelRoutesByLevelAndArgCount() {
        // Makes every priority loggable for FA, so verbose entries are recorded too.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        ValueWrapper router = new ValueWrapper(new EventRouterSource(new AppMeasurementImpl()));
        // Each row gives level, args, two flags, expected tag, priority and message. Only rows
        // with both flags false go to FA-SVC. Levels 1 to 5 map to VERBOSE, ERROR, INFO, DEBUG and
        // WARN. Up to three args are appended after "m: ", while four args leave the message bare.
        Object[][] cases = {
            {1, List.of(), false, true, "FA", Log.VERBOSE, "m"},
            {2, List.of("a"), false, false, "FA-SVC", Log.ERROR, "m: a"},
            {2, List.of("a", "b"), true, false, "FA", Log.ERROR, "m: a, b"},
            {3, List.of("a", "b", "c"), false, true, "FA", Log.INFO, "m: a, b, c"},
            {4, List.of(1, 2, 3, 4), false, true, "FA", Log.DEBUG, "m"},
            {5, List.of(1), false, false, "FA-SVC", Log.WARN, "m: 1"},
        };
        for (Object[] c : cases) {
            router.logAtLevel((int) c[0], "m", (List) c[1], (boolean) c[2], (boolean) c[3]);
            assertEquals(c[5], lastLog((String) c[4]).type);
            assertEquals(c[6], lastLog((String) c[4]).msg);
        }
    }

    @Test
    public void failedOpenFinishesTheSessionAndStaleOnes() {
        SessionRegistry registry = new SessionRegistry();
        Surface surface = new Surface(new SurfaceTexture(0));
        // The stale session holds a surface and is registered before the failing one. The later
        // session is registered after it.
        SessionHandle stale = new SessionHandle(registry, List.of(surface));
        SessionHandle failing = new SessionHandle(registry, List.of());
        SessionHandle later = new SessionHandle(registry, List.of());
        SettableResult open = new SettableResult();
        failing.open(open, Runnable::run);
        // Failing the open finishes the failing session and the earlier stale one, so only later
        // stays registered. The stale session's surface is released, and both close latches reach
        // zero.
        open.setException(new IllegalStateException("open failed"));
        assertEquals(List.of(later), new ArrayList<>(registry.sessions));
        assertFalse(surface.isValid());
        assertEquals(0, stale.closeHelper.closed.getCount() + failing.closeHelper.closed.getCount());
    }

    @Test
    public void deferredKindsSettleTheDeferredOtherKindsCloseTheValue() throws Exception {
        CompletableDeferredHolder[] d = new CompletableDeferredHolder[4];
        Arrays.setAll(d, i -> new CompletableDeferredHolder());
        IllegalStateException failure = new IllegalStateException("boom");
        // Kind 10 completes its deferred with null on success. getNow(1) returning null shows it
        // completed.
        new ValueWrapper(10, d[0]).onSuccess("ignored");
        SettableResult cancelled = new SettableResult();
        futures.FutureUtils.addCallback(cancelled, new ValueWrapper(9, d[1]), Runnable::run);
        // Cancelling a future watched by kind 9 completes d[1] normally with null.
        cancelled.cancel(true);
        // A kind-9 failure completes the deferred exceptionally with that same exception as the
        // cause.
        new ValueWrapper(9, d[2]).onFailure(failure);
        // A kind-10 cancellation completes the deferred exceptionally.
        new ValueWrapper(10, d[3]).onFailure(new CancellationException("cancelled"));
        assertEquals(Arrays.asList(null, null), Arrays.asList(d[0].getNow(1), d[1].getNow(1)));
        assertSame(failure, assertThrows(ExecutionException.class, d[2]::get).getCause());
        assertTrue(d[3].isCompletedExceptionally());
        List<String> closed = new ArrayList<>();
        // Kind 2 closes its value, and across one success and one failure only a single close is
        // recorded.
        ValueWrapper closer = new ValueWrapper(2, (Closeable2) () -> closed.add("closed"));
        closer.onSuccess("ok");
        closer.onFailure(new RuntimeException());
        assertEquals(List.of("closed"), closed);
    }

    @Test
    public void contentInfoGettersAndToString() {
        ClipData clip = ClipData.newPlainText("label", "hello");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).setFlags(1).build();
        ValueWrapper content = new ValueWrapper(info);
        // One sum checks both getters: the clipboard source plus flag 1.
        assertEquals(ContentInfo.SOURCE_CLIPBOARD + 1, content.getSource() + content.getFlags());
        assertSame(clip, content.getClip());
        assertSame(info, content.getContentInfo());
        assertEquals("ContentInfoCompat{" + info + "}", content.toString());
    }

    /**
     * Overrides SDK_INT so version branches can run. The finally block restores the real value
     * even if the call throws, so later tests see the true level.
     */
    private static Object atSdk(int sdk, java.util.function.Supplier<Object> call) {
        int real = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            return call.get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", real);
        }
    }

    @Test
    public void cameraDeviceCompatPerApiLevel() {
        CameraDevice device = Shadow.newInstanceOf(android.hardware.camera2.impl.CameraDeviceImpl.class);
        Handler handler = new Handler(Looper.getMainLooper());
        // Levels 22, 23, 27 and 28 select the base, API 23, API 24 and API 28 classes. Level 27
        // still gets the API 24 class, so each class covers every level up to the next one.
        Class<?>[] expected = {GaloisPolynomial.class, camera.DeviceCompatApi23.class, camera.DeviceCompatApi24.class,
            camera.DeviceCompatApi28.class};
        int[] levels = {22, 23, 27, 28};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], ((ValueWrapper) atSdk(levels[i], () -> new ValueWrapper(device, handler))).value.getClass());
        }
    }

    @Test
    public void dynamicRangesOutputSizesAndLensFacing() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        CharacteristicsCompat compat = new CharacteristicsCompat(c);
        // Without dynamic range profiles in the characteristics, the shared DEFAULT instance is
        // returned.
        assertSame(ranges.DynamicRangesDefault.DEFAULT, ValueWrapper.fromCharacteristics(compat));
        DynamicRangeProfiles profiles = new DynamicRangeProfiles(new long[] {DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0});
        shadowOf(c).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles);
        // Once profiles are set, the wrapper holds that same profiles object.
        assertSame(profiles, ((ranges.DynamicRangesApi33) ValueWrapper.fromCharacteristics(compat).value).profiles);

        Size vga = new Size(640, 480);
        Size hd = new Size(1280, 720);
        ValueWrapper sizes = new ValueWrapper(0, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(34, vga).addOutputSize(ImageFormat.YUV_420_888, hd).build());
        // Output sizes are looked up per format, so each format returns only its own size.
        assertArrayEquals(new Size[] {vga}, sizes.getOutputSizes(34));
        assertArrayEquals(new Size[] {hd}, sizes.getOutputSizes(ImageFormat.YUV_420_888));

        ValueWrapper lenses = new ValueWrapper(3);
        lenses.addLensFacing(1);
        // A facing of -1 is rejected, and the set keeps only the valid facing 1.
        assertThrows(IllegalArgumentException.class, () -> lenses.addLensFacing(-1));
        assertEquals(List.of(1), ((Set<app.dispatch.LensFacingOption>) lenses.value).stream().map(o -> o.lensFacing).toList());
    }

    @Test
    public void flashModeTorchNeedsTheQuirkAndNoExternalFlashMode() {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {0, 1, 2, 3});
        QuirkSource quirks = new QuirkSource(List.of(new TorchFlashRequiredFor3aUpdateQuirk(new CharacteristicsCompat(c))));
        // The quirk is present and the AE modes lack 5, so torch is required. Without the quirk it
        // is not.
        assertTrue(new ValueWrapper(quirks, 15).shouldUseFlashModeTorch());
        assertFalse(new ValueWrapper(new QuirkSource(List.of()), 15).shouldUseFlashModeTorch());
        shadowOf(c).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {0, 1, 5});
        // Adding mode 5 to the AE modes turns the answer off.
        assertFalse(new ValueWrapper(quirks, 15).shouldUseFlashModeTorch());
        // At SDK 27 the same setup answers true, so mode 5 is not considered at that level.
        assertEquals(true, atSdk(27, () -> new ValueWrapper(quirks, 15).shouldUseFlashModeTorch()));
    }

    @Test
    public void cachedReportsAreSentOnceSettingsArrive() throws Exception {
        File markers = temp.newFolder("markers");
        File reports = temp.newFolder("reports");
        // One marker file and one report file exist before submitting.
        assertTrue(new File(markers, ".ae1234").createNewFile() && new File(reports, "s1").createNewFile());
        List<File> sent = new ArrayList<>();
        List<Bundle> events = new ArrayList<>();
        TaskCompletion completion = new TaskCompletion();
        ReportController controller = new ReportController(markers, (name, params) -> events.add(params),
                new ReportSender(reports, sent::add), new SettingsProvider(), completion);
        // With null settings the call succeeds but nothing happens: nothing is sent, no event is
        // logged and the completion stays pending.
        assertTrue(controller.submitAllReports(TaskResults.completed(null), Runnable::run).isSuccessful());
        assertTrue(sent.isEmpty() && events.isEmpty() && !completion.task.isSuccessful());
        // Once settings exist, all reports and markers are removed and one event is logged. Its
        // timestamp, 1234, matches the marker name's suffix, and the completion succeeds.
        assertTrue(controller.submitAllReports(TaskResults.completed(new settings.AppSettings()), Runnable::run).isSuccessful());
        assertEquals(0, reports.list().length + markers.list().length);
        assertEquals(1234L, events.get(0).getLong("timestamp"));
        assertTrue(completion.task.isSuccessful());
    }

    @Test
    public void consumePendingValueRedispatchesOnlyOnAChangedVersion() {
        List<Runnable> queue = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        VersionedObserver observer = new VersionedObserver(queue::add, seen::add);
        observer.setValue("a");
        // Two values set before the queue runs post only one dispatch task.
        observer.setValue("b");
        assertEquals(1, queue.size());
        queue.remove(0).run();
        // Setting the pending version to the current one leaves no change to deliver, so neither
        // consume call redispatches and seen holds only b.
        observer.pendingVersion.set(observer.currentVersion());
        new ValueWrapper(30, observer).consumePendingValue();
        new ValueWrapper(30, observer).consumePendingValue();
        assertEquals(List.of("b"), seen);
    }

    @Test
    public void handleAndCollect() {
        store.StoreEvent event = new store.StoreEvent();
        // The handler wraps the event in a one-element list.
        assertEquals(List.of(event), new ValueWrapper((lambdas.FlowHandler) List::of).handle(event));
        List<Object> got = new ArrayList<>();
        a_2 source = new a_2(List.of(1, 2));
        // Kind 22 emits 1 and then 2. With a collector that never suspends, collect returns Unit.
        assertSame(UnitValue.INSTANCE, new ValueWrapper(22, source).collect((v, k) -> got.add(v), null));
        ValueCollector suspending = (v, k) -> got.add(v) ? SuspendMarker.COROUTINE_SUSPENDED : null;
        // A collector that suspends on the first value makes collect return the suspend marker at
        // once, so only 1 is added again.
        assertSame(SuspendMarker.COROUTINE_SUSPENDED, new ValueWrapper(3, new ValueWrapper(22, source)).collect(suspending, null));
        assertEquals(List.of(1, 2, 1), got);
    }
}
