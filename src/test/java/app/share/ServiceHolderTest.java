/*
 * Exercises ServiceHolder under Robolectric, a single class whose many constructors each make a
 * different helper. These cover a persisted string queue, share intents, grouping of keyset
 * primitives by output prefix, value builders and their validation, a capture node, a camera
 * repository, a surface link, object providers, event transport, browser discovery, a plugin
 * registrar and a font request. Several tests reach past the API and set or read the public fields
 * second, third, fourth and fifth directly, so those fields must stay public and keep the roles
 * shown here. Each test builds fresh instances, but the tests share the one Robolectric
 * application and its files and cache directories.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.fragment.app.A_2;

import aead.AeadHmacParams;
import aead.HashKind;
import app.bridge.CameraInfoProvider;
import app.bridge.OptionUnpacker;
import core.CameraInternal;
import core.CaptureOptions;
import core.InputConfig;
import core.UseCaseOptions;
import effects.SurfaceOutput;
import files.FileException;
import imaging.FixedSurface;
import imaging.RangeProfile;
import inject.ValueHolder;
import lazyref.LazyWrapper;
import messaging.BinaryChannel;
import messaging.MessageHandler;
import messaging.MessageReply;
import pairs.StreamKey;
import primitives.PrefixKey;
import primitives.PrimitiveEntry;
import priorities.DeliveryPriority;
import processing.Node;
import processing.ProcessingStream;
import processing.StreamSpec;
import proto.KeyData;
import proto.KeyMaterialType;
import proto.KeyState;
import proto.KeysetEntry;
import proto.OutputPrefix;
import providers.LazySource;
import results.ShareResultManager;
import runtime.Destination;
import runtime.EventRecord;
import runtime.RuntimeBundle;
import schedulers.UploadPipeline;
import sessions.SessionPublisher;
import settings.SettingsHolder;
import settings.SettingsPresenter;
import specs.OutputStreamSpec;
import storage.StoreConfig;
import suppliers.ValueSupplier;
import sync.SyncMetrics;
import transport.EventRequest;
import transport.PayloadEncoding;
import transport.PayloadTransformer;
import transport.ProductMeta;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceHolderTest {
    /**
     * The Robolectric application supplies real-looking preferences, package manager, camera
     * manager and directories that ServiceHolder is given or reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void topicQueuePersistsAndReloads() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("fcm", 0);
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        // Loading from empty "fcm" preferences starts an empty queue; enqueue reports true on each
        // accepted item and peekNext returns the head without removing it.
        ServiceHolder queue = ServiceHolder.loadQueue(prefs, executor);
        assertTrue(queue.enqueue("a"));
        assertTrue(queue.enqueue("b"));
        assertEquals("a", queue.peekNext());
        assertTrue(queue.removeFromQueue("a"));
        // The second load is only checked after the single-thread executor has run everything
        // queued on it, so the reload sees the queue as it stands after "a" was removed.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals("b", ServiceHolder.loadQueue(prefs, executor).peekNext());
    }

    @Test
    public void shareTextStartsChooser() {
        new ServiceHolder(app, new ShareResultManager()).shareText("hello", null, false);
        // shareText starts a chooser, so the plain send intent that carries the text sits inside
        // it as EXTRA_INTENT rather than being the started intent itself.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareFilesCopiesAndTypes() throws Exception {
        ServiceHolder share = new ServiceHolder(app, new ShareResultManager());
        String a = file("a.png");
        Intent one = shared(share, List.of(a), List.of("image/png", "text/plain"));
        assertEquals("image/png", one.getType());
        // The URI has the FileProvider form authority/root-name/relative-path, so the file had to
        // end up under a configured cache-path root; it starts in the files directory, so
        // shareFiles must have copied it there.
        assertEquals(Uri.parse("content://app.profile.flutter.share_provider/cache/a.png"), one.getParcelableExtra(Intent.EXTRA_STREAM));
        List<String> two = List.of(a, file("b.jpg"));
        Intent many = shared(share, two, List.of("image/png", "image/png"));
        // Two files go out as a list of stream URIs under EXTRA_STREAM rather than a single one.
        assertEquals(2, many.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("image/png", many.getType());
        assertEquals("image/*", shared(share, two, List.of("image/png", "image/jpeg")).getType());
    }

    @Test
    public void startShareIntentWithAndWithoutActivity() {
        ShareResultManager manager = new ShareResultManager();
        List<Object> results = new ArrayList<>();
        manager.callback = results::add;
        ServiceHolder share = new ServiceHolder(app, manager);
        share.shareText("hi", null, true);
        share.startShareIntent(new Intent(), true);
        // With no activity attached, asking for a result across these two calls ends in exactly
        // one callback, the unavailable code, and nothing else.
        assertEquals(List.of("dev.fluttercommunity.plus/share/unavailable"), results);
        A_2 activity = Robolectric.buildActivity(A_2.class).get();
        // Once an activity is placed in second, the intent goes out through startActivityForResult
        // with request code 22643.
        share.second = activity;
        share.startShareIntent(new Intent(), true);
        assertEquals(22643, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void primitivesGroupByPrefixWithOnePrimary() throws Exception {
        ServiceHolder set = new ServiceHolder(Object.class);
        set.addPrimitive("first", null, key(258, OutputPrefix.TINK, KeyState.ENABLED), true);
        set.addPrimitive("second", null, key(258, OutputPrefix.TINK, KeyState.ENABLED), false);
        set.addPrimitive("raw", null, key(9, OutputPrefix.RAW, KeyState.ENABLED), false);
        // The field second holds a map from output prefix to the list of entries with that prefix,
        // kept in insertion order.
        Map groups = (Map) set.second;
        // A TINK prefix is the byte 1 followed by the key id as four big-endian bytes, so id 258 =
        // 0x00000102 gives {1, 0, 0, 1, 2}; both TINK keys with id 258 land in this list.
        List tink = (List) groups.get(new PrefixKey(new byte[] {1, 0, 0, 1, 2}));
        assertEquals("second", ((PrimitiveEntry) tink.get(1)).fullPrimitive);
        // A RAW key has the empty prefix, and its entry carries no id requirement.
        assertNull(((PrimitiveEntry) ((List) groups.get(new PrefixKey(new byte[0]))).get(0)).key.idRequirement);
        // The field fourth keeps the entry added with the primary flag, which is the first one in
        // the TINK list.
        assertSame(tink.get(0), set.fourth);
        // A second primary is refused with IllegalStateException, and a disabled key with
        // GeneralSecurityException.
        assertThrows(IllegalStateException.class, () -> set.addPrimitive("q", null, key(2, OutputPrefix.TINK, KeyState.ENABLED), true));
        assertThrows(GeneralSecurityException.class, () -> set.addPrimitive("q", null, key(3, OutputPrefix.TINK, KeyState.DISABLED), false));
    }

    @Test
    public void buildersMakeValues() throws Exception {
        FixedSurface surface = new FixedSurface(null, new Size(4, 4), 256);
        // Each build method hands back the very object it was given, not a copy.
        assertSame(surface, new ServiceHolder(surface, List.of(), 0, 1, new RangeProfile(), 0).buildOutputConfig().surface);
        Range<Integer> rate = new Range<>(8000, 48000);
        assertSame(rate, new ServiceHolder(new Range<>(1, 2), null, null, rate, null, 0).buildAudioSpec().sampleRate);
        // A 32-byte tag is accepted with SHA256, whose output is 32 bytes; the SHA1 case below
        // shows the limit being enforced.
        AeadHmacParams hmac = new ServiceHolder(16, 32, 32, HashKind.SHA256, HashKind.TINK, 0).buildHmacParameters();
        assertSame(HashKind.SHA256, hmac.hashType);
        assertSame(HashKind.TINK, hmac.variant);
        assertEquals(44100, new ServiceHolder(1, 44100, 48000, 2, 2, 0).buildAudioFormat().captureSampleRate);
    }

    @Test
    public void captureNodeBuildsAndReleases() {
        CaptureInput one = (CaptureInput) captureNode(0).fifth;
        // Output format 0 yields only the input format 256 (JPEG) and no second surface.
        assertEquals(List.of(256), one.outputFormats);
        assertNull(one.secondarySurface);
        ServiceHolder node = captureNode(CaptureOptions.OUTPUT_FORMAT_RAW_JPEG);
        CaptureInput two = (CaptureInput) node.fifth;
        // RAW_JPEG adds format 32 (RAW_SENSOR) ahead of 256, and a second surface is made for it.
        assertEquals(List.of(32, 256), two.outputFormats);
        // Releasing completes the termination futures of both surfaces; the looper is then idled
        // so that work posted to the main thread also runs.
        node.releaseResources();
        assertTrue(two.surface.terminationFuture.isDone());
        assertTrue(two.secondarySurface.terminationFuture.isDone());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraRepositoryAddsAndSnapshots() throws Exception {
        CameraManager manager = app.getSystemService(CameraManager.class);
        for (String id : List.of("0", "1")) {
            // Each id is registered with the shadow camera manager, so CameraInfoProvider can
            // report both.
            shadowOf(manager).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics());
        }
        ServiceHolder repository = new ServiceHolder();
        repository.addCameras(new CameraInfoProvider(manager));
        List<String> ids = new ArrayList<>();
        for (Object camera : repository.snapshotValues()) {
            ids.add(((CameraInternal) camera).id);
        }
        // snapshotValues returns the cameras in the order they were added.
        assertEquals(List.of("0", "1"), ids);
    }

    @Test
    public void linkConsumerHandsOutputToProcessor() {
        List<SurfaceOutput> outputs = new ArrayList<>();
        // The third argument is the consumer that receives each SurfaceOutput the link produces.
        ServiceHolder link = new ServiceHolder(null, null, outputs::add);
        Node node = new Node(new Size(4, 4), 34);
        ProcessingStream out = new ProcessingStream(new StreamSpec(new Size(4, 4)), false, node);
        OutputStreamSpec spec = new OutputStreamSpec(new Rect(0, 0, 4, 4), 90, false, 34);
        Map.Entry entry = Map.entry(new StreamKey(spec, spec), out);
        link.linkConsumer(null, null, out, out, entry);
        // The output is only handed on once the node's surface future is set and the main looper
        // has run the posted delivery.
        node.surfaceResult.set(new Surface(new SurfaceTexture(0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, outputs.size());
        // Linking the same output a second time throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> link.linkConsumer(null, null, out, out, entry));
    }

    @Test
    public void providersBuildTheirObjects() {
        SettingsPresenter presenter = new SettingsPresenter() { };
        LazySource none = () -> null;
        ValueHolder held = new ValueHolder(null);
        // The trailing int picks what get() constructs: 12 gives a SessionPublisher whose settings
        // come from the third source, 13 an UploadPipeline, 0 a SettingsHolder.
        assertSame(presenter, ((SessionPublisher) new ServiceHolder(held, held, (LazySource) () -> presenter, none, held, 12).get()).settings);
        StoreConfig scheduler = new StoreConfig();
        ServiceHolder upload = new ServiceHolder(none, none, (ValueSupplier) () -> scheduler, none, none, 13);
        assertSame(scheduler, ((UploadPipeline) upload.get()).workScheduler);
        int[] made = {0};
        LazyWrapper remote = ((SettingsHolder) new ServiceHolder(held, held, none, none, (LazySource) () -> ++made[0], 0).get()).remote;
        assertEquals(1, remote.get());
        // The remote wrapper calls its source once and caches the result: the counter reaches 1
        // and a second get does not raise it.
        assertEquals(1, remote.get());
    }

    @Test
    public void transportStoresAndSchedules() {
        SyncMetrics store = new SyncMetrics();
        StoreConfig scheduler = new StoreConfig();
        Destination destination = new Destination("cct", null, DeliveryPriority.DEFAULT);
        PayloadTransformer utf8 = p -> ((String) p).getBytes(StandardCharsets.UTF_8);
        // The clocks return 100 and 5, and Runnable::run makes the pipeline synchronous, so the
        // store and scheduler already hold the results when the assertions run.
        RuntimeBundle runtime = new RuntimeBundle(() -> 100L, () -> 5L, new UploadPipeline(Runnable::run, null, scheduler, store, null));
        List<Exception> told = new ArrayList<>();
        new ServiceHolder(destination, "FIREBASE_ML", new PayloadEncoding("json"), utf8, runtime, 0).submitTransformedRequest(new EventRequest(DeliveryPriority.HIGHEST, "{}", new ProductMeta(7)), told::add);
        // The event is stored under the destination with the request's priority, HIGHEST, in place
        // of the destination's DEFAULT.
        Destination sent = destination.withPriority(DeliveryPriority.HIGHEST);
        EventRecord record = store.events.get(sent).get(0);
        assertEquals(100, record.eventMillis);
        assertEquals("{}", new String(record.encodedPayload.bytes, StandardCharsets.UTF_8));
        // The scheduler records one pending upload for that destination, and the callback receives
        // null, which here marks success.
        assertEquals(Integer.valueOf(1), scheduler.pending.get(sent));
        assertEquals(Collections.singletonList(null), told);
    }

    @Test
    public void browsersWithCustomTabsExceptChrome() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pkg : List.of("com.android.chrome", "org.mozilla.firefox", "com.brave.browser", "com.microsoft.emmx")) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE), info);
            // Every package answers the browsable VIEW intent, but Brave is given no Custom Tabs
            // service.
            if (!pkg.equals("com.brave.browser")) {
                ComponentName tabs = new ComponentName(pkg, "Tabs");
                pm.addServiceIfNotPresent(tabs);
                pm.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
            }
        }
        A_2 activity = Robolectric.buildActivity(A_2.class).get();
        ServiceHolder config = new ServiceHolder(false, false, null, null, null, 0);
        // Chrome is excluded even though it has the service, Brave is excluded for lacking one,
        // and the remaining two keep their registration order.
        assertEquals(List.of("org.mozilla.firefox", "com.microsoft.emmx"), new ArrayList<>(config.queryBrowserPackages(activity).packages));
        // A preset set in third is returned as it is, in place of querying the package manager.
        config.third = Set.of("preset");
        assertEquals(Set.of("preset"), config.queryBrowserPackages(activity).packages);
    }

    @Test
    public void registrarHandlerMainThreadAndLog() {
        ServiceHolder registrar = new ServiceHolder(new BinaryChannel() {
            public void send(String c, ByteBuffer m, MessageReply r) { }

            public void setMessageHandler(String c, MessageHandler h) { }
        }, app, null);
        // The lazy handler is created once and the same instance is returned after that.
        assertSame(registrar.getLazyHandler(), registrar.getLazyHandler());
        List<String> ran = new ArrayList<>();
        registrar.runOnMainThread(() -> ran.add("posted"));
        // With no activity in fourth, the runnable is posted to the main looper and only runs once
        // the looper is idled.
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        registrar.fourth = Robolectric.buildActivity(A_2.class).get();
        // With an activity set, the runnable runs at once, because this test is already on the
        // main thread.
        registrar.runOnMainThread(() -> ran.add("at once"));
        assertEquals(List.of("posted", "at once"), ran);
        ServiceHolder.logError(new IllegalStateException("boom"));
        // logError writes under the tag WebChromeClientImpl as the class name, the message and
        // then the stack trace.
        assertTrue(ShadowLog.getLogsForTag("WebChromeClientImpl").get(0).msg.startsWith("IllegalStateException, Message: boom, Stacktrace: "));
    }

    @Test
    public void fontRequestToString() {
        ServiceHolder font = new ServiceHolder("auth", "pkg", "q", List.of(List.of(new byte[] {1, 2})));
        // The certificate bytes {1, 2} encode to "AQI=" followed by a newline in Base64, and the
        // trailing array field prints 0 because none was given.
        assertEquals("FontRequest {mProviderAuthority: auth, mProviderPackage: pkg, mQuery: q, mCertificates: [ \"AQI=\n\" ]}mCertificatesArray: 0", font.toString());
    }

    @Test
    public void shareRefusesCacheAndMissingFilesAndFallsBackToText() throws Exception {
        ServiceHolder share = new ServiceHolder(app, new ShareResultManager());
        String inside = new File(app.getCacheDir(), "share_plus/in.txt").getPath();
        // A path inside the share_plus folder of the cache is refused with an IOException before
        // anything is copied.
        IOException e = assertThrows(IOException.class, () -> share.shareFiles(List.of(inside), null, null, null, false));
        assertTrue(e.getMessage().startsWith("Shared file can not be located in '"));
        String missing = new File(app.getFilesDir(), "missing.txt").getPath();
        assertThrows(FileException.class, () -> share.shareFiles(List.of(missing), null, null, null, false));
        // With no file paths, the share falls back to a text/plain send of the helper's text.
        assertEquals("text/plain", shared(share, List.of(), null).getType());
    }

    @Test
    public void buildersReportWhatIsMissingOrInvalid() {
        // Every missing property is named in one message, in a fixed order, in place of failing on
        // the first one found.
        assertEquals("Missing required properties: surface sharedSurfaces surfaceGroupId dynamicRange",
                assertThrows(IllegalStateException.class, () -> new ServiceHolder(null, null, 0, null, null, 0).buildOutputConfig()).getMessage());
        assertEquals("Missing required properties: bitrate sampleRate",
                assertThrows(IllegalStateException.class, () -> new ServiceHolder(0).buildAudioSpec()).getMessage());
        assertEquals("Invalid tag size in bytes 21; can be at most 20 bytes for SHA1",
                assertThrows(GeneralSecurityException.class, () -> new ServiceHolder(16, 32, 21, HashKind.SHA1, HashKind.TINK, 0).buildHmacParameters()).getMessage());
        // Here the values -1, 0 and -1 are non-positive, so those three settings are named; the
        // others are 1 and so pass.
        assertEquals("Required settings missing or non-positive: audioSource captureSampleRate audioFormat",
                assertThrows(IllegalArgumentException.class, () -> new ServiceHolder(-1, 0, 1, 1, -1, 0).buildAudioFormat()).getMessage());
    }

    /**
     * Writes the file into the files directory with its own name as the content, outside the cache
     * folders that sharing refuses.
     */
    private String file(String name) throws IOException {
        File f = new File(app.getFilesDir(), name);
        Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    /**
     * Shares with the text "text" and returns the send intent taken from the chooser that was
     * started.
     */
    private Intent shared(ServiceHolder share, List<String> paths, List<String> types) throws IOException {
        share.shareFiles(paths, types, "text", null, false);
        return shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Only the state, id and output prefix matter to the grouping; the key data is a fixed
     * one-byte symmetric value.
     */
    private static KeysetEntry key(int id, OutputPrefix prefix, KeyState state) {
        return new KeysetEntry(state, id, prefix, new KeyData("type.googleapis.com/test", new byte[] {1}, KeyMaterialType.SYMMETRIC));
    }

    private static ServiceHolder captureNode(int outputFormat) {
        // Input format 256 (JPEG) at 64x48, with the output format under test.
        CaptureOptions options = new CaptureOptions(Map.of(UseCaseOptions.OPTION_UNPACKER, new OptionUnpacker(), InputConfig.INPUT_FORMAT, 256, CaptureOptions.OUTPUT_FORMAT, outputFormat));
        return new ServiceHolder(options, new Size(64, 48), null, false);
    }
}
