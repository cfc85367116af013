/*
 * One class serves several unrelated roles, chosen at construction. The field kind records the
 * role, and five untyped Object slots hold that role's state, which each method casts to the types
 * it expects. The roles include a string queue backed by SharedPreferences and served by a
 * scheduled executor, a keyset builder that groups primitives by output prefix, required-property
 * builders, an image-capture node wired to readers and surfaces, a provider whose get() switches
 * on kind, and a share helper that copies files into a cache directory and opens a chooser. Only
 * get() and toString() read kind, so calling another role's method on a holder can fail with
 * ClassCastException or NullPointerException.
 */
package app.share;

import aead.AeadHmacParams;
import aead.HashKind;

import app.bridge.CameraInfoProvider;
import app.bridge.ImageReaderAdapter;
import app.bridge.OptionBuilder;
import app.bridge.OptionUnpacker;
import app.bridge.SessionRegistry;
import app.bridge.ValueFactory;

import apps.AppHandle;

import audio.AudioCaptureConfig;

import backends.ExecutorHolder;

import browser.ResolveMapper;

import callbacks.Deferred;
import callbacks.LinkCallback;

import channel.ResultCallback;

import checks.StateChecks;

import clocks.ClockOptions;

import codecs.LazyCodec;

import collections.EmptySet;
import collections.ListBounds;
import collections.ListCursor;
import collections.ListUtil;

import config.ExecutorOptions;

import core.CameraInternal;
import core.CaptureCallback;
import core.CaptureOptions;
import core.InputConfig;
import core.ManagedSurface;
import core.OutputSurfaceConfig;
import core.ReaderProxy;
import core.UseCaseOptions;

import coroutines.ContextSettings;

import delivery.TransportHandle;

import events.EventBuilder;

import executors.ExecutorSource;

import files.FileException;

import functions.PackageFilter;

import futures.FutureUtils;

import imaging.CameraAccessError;
import imaging.CloseUtils;
import imaging.FixedSurface;
import imaging.ImageReaderWrapper;
import imaging.InitFailure;
import imaging.OutputSpec;
import imaging.RangeProfile;
import imaging.ReaderListener;
import imaging.RequestSink;
import imaging.SafeCloseReader;

import initializers.InitBlock;

import inject.InstanceProvider;
import inject.LazyWrapperImpl;
import inject.ValueHolder;

import installations.InstallationResolver;

import jobs.ScheduledWork;

import lazy.LazyValue;

import lazyref.LazyWrapper;

import media.AudioTarget;

import messaging.BinaryChannel;
import messaging.HandlerRef;
import messaging.MessageCodec;

import monitoring.Defaults;

import nullsafety.NullChecks;

import operations.Operation;

import operators.ActivityRegistry;

import pairs.PairingConfig;
import pairs.StreamKey;

import plugin.HostCallbacks;
import plugin.MessengerHolder;
import plugin.Profiler;

import primitives.KeyObject;
import primitives.PrefixKey;
import primitives.PrimitiveEntry;

import processing.Node;
import processing.ProcessingStream;
import processing.Producer;
import processing.Signal;

import proto.KeyState;
import proto.KeysetEntry;
import proto.OutputPrefix;

import providers.LazySource;

import results.ShareResultManager;

import runtime.Destination;
import runtime.EncodedBody;
import runtime.EventRecord;
import runtime.RuntimeBundle;

import scheduling.SerialExecutor;

import schedulers.UploadPipeline;

import sequences.FilterIterator;
import sequences.FilteringSequence;

import sessions.SessionFactory;
import sessions.SessionPublisher;
import sessions.SessionReader;

import settings.SettingsHolder;
import settings.SettingsPresenter;
import settings.SettingsRenderer;

import specs.OutputStreamSpec;

import storage.StoreConfig;

import streams.StreamCopier;

import strings.Texts;

import suppliers.ValueSupplier;

import sync.SyncMetrics;

import tasks.PrefetchTask;

import text.StringSearch;

import threading.ThreadChecks;

import transport.EventRequest;
import transport.PayloadEncoding;
import transport.PayloadTransformer;
import transport.ProductMeta;
import transport.ScheduleCallback;

import util.TextUtil;

import wrappers.HandlerWrapper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.core.content.FileProvider;
import androidx.fragment.app.A_2;

import com.google.android.gms.internal.measurement.D1;
import com.google.android.gms.internal.measurement.K1_2;
import com.google.android.gms.internal.measurement.L1_2;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Shared holder whose slots mean different things depending on {@link #kind}.
 */
public final class ServiceHolder implements InstanceProvider, TransportHandle {
    public static int sharedValue;

    /**
     * Role tag set by each constructor. get() gives kinds 12 and 13 their own builds and sends
     * every other kind to its default branch, and toString() formats only kind 16.
     */
    public final int kind;

    /**
     * Role-dependent slot: the SharedPreferences for the queue, the lock object guarding the
     * camera map for kind 2, the Context for sharing, the messenger for kind 3, the capture
     * options for kind 0, the primitive class for kind 6 and the provider authority for kind 16.
     */
    public Object first;

    /**
     * Holds the preference key for the queue, the prefix-to-entries map for the keyset builder,
     * the id-to-camera map for kind 2 and the unpacked option result for kind 0. For sharing it
     * holds an optional object that, when non-null, is used as the Context in place of first and
     * is the activity that starts shares.
     */
    public Object second;

    /**
     * Holds the item separator for the queue, the list of every added entry in call order for the
     * keyset builder, the SessionRegistry for kind 0, the ShareResultManager for sharing, the
     * cached browser package set read by queryBrowserPackages, the Profiler created by
     * getLazyHandler and the query for kind 16.
     */
    public Object third;

    /**
     * Holds the queue's ArrayDeque, which is also its lock, the primary entry for the keyset
     * builder, the CameraNode for kind 0, the lazily computed FileProvider authority for sharing,
     * the Context for kind 3 and the certificate lists for kind 16.
     */
    public Object fourth;

    /**
     * Holds the executor that runs PrefetchTask for the queue, the CaptureInput for kind 0, the
     * lazily computed PendingIntent flag bits for sharing, the host callbacks for kind 3 and the
     * joined id for kind 16.
     */
    public Object fifth;

    /**
     * Leaves every slot null. The builders that check for null report slots that are still unset
     * as missing, while buildAudioFormat unboxes them and throws NullPointerException instead.
     */
    public ServiceHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Creates a kind-7 holder and refills its deque from the string stored under the queue key.
     * Example: a stored "a,,b," splits with limit -1 into ["a", "", "b", ""], and dropping the
     * empty pieces leaves [a, b]. A stored value with no separator at all, such as a lone "a",
     * loads as an empty queue because the contains check fails. A missing value reads as "" and
     * also leaves the queue empty.
     */
    public static ServiceHolder loadQueue(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        ServiceHolder serviceHolder = new ServiceHolder(sharedPreferences, scheduledThreadPoolExecutor);
        // Locks on the deque itself, the same monitor that enqueue, peekNext and removeFromQueue
        // use, so those methods cannot interleave with the reload.
        synchronized (((ArrayDeque) serviceHolder.fourth)) {
            ((ArrayDeque) serviceHolder.fourth).clear();
            String string = ((SharedPreferences) serviceHolder.first).getString((String) serviceHolder.second, "");
            if (!TextUtils.isEmpty(string) && string.contains((String) serviceHolder.third)) {
                // The negative limit keeps trailing empty pieces. The emptiness check below skips
                // them, rather than split dropping them.
                String[] strArrSplit = string.split((String) serviceHolder.third, -1);
                if (strArrSplit.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (String str : strArrSplit) {
                    if (!TextUtils.isEmpty(str)) {
                        ((ArrayDeque) serviceHolder.fourth).add(str);
                    }
                }
                return serviceHolder;
            }
        }
        return serviceHolder;
    }

    /**
     * Returns the text before the slash, so "image/png" gives "image". Null, or a string with no
     * slash, gives the wildcard "*". shareFiles compares these major types when merging MIME
     * types.
     */
    public static String getMimeMajorType(String mimeType) {
        if (mimeType != null && StringSearch.contains(mimeType, "/")) {
            String strSubstring = mimeType.substring(0, StringSearch.indexOf(0, mimeType, "/", false));
            NullChecks.checkExpressionValue(strSubstring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            return strSubstring;
        }
        return "*";
    }

    /**
     * Writes one error entry holding the throwable's simple class name, its message (the text
     * "null" when it has none) and its full stack trace.
     */
    public static void logError(Throwable th) {
        StringBuilder sb = new StringBuilder();
        sb.append(th.getClass().getSimpleName());
        sb.append(", Message: ");
        sb.append(th.getMessage());
        sb.append(", Stacktrace: ");
        sb.append(Log.getStackTraceString(th));
        Log.e("WebChromeClientImpl", sb.toString());
    }

    /**
     * Rejects empty items and items that contain the separator, because loadQueue splits a stored
     * queue on that separator, which would turn one such item into several. Each accepted item is
     * appended under the deque's lock and a PrefetchTask goes to the executor. ArrayDeque.add
     * returns true for any non-null element, so every accepted item schedules one task.
     */
    public boolean enqueue(String item) {
        if (TextUtils.isEmpty(item) || item.contains((String) this.third)) {
            return false;
        }
        synchronized (((ArrayDeque) this.fourth)) {
            boolean added = ((ArrayDeque) this.fourth).add(item);
            if (added) {
                ((ScheduledThreadPoolExecutor) this.fifth).execute(new PrefetchTask(4, this));
            }
            return added;
        }
    }

    /**
     * Adds one enabled key's primitive to the builder. Every entry goes to the list in third in
     * call order, and into the map in second under its output prefix, so keys that share a prefix
     * form a group. Example: two RAW keys both get the empty prefix. The first call stores [e1];
     * the second call's put returns [e1], and the merged list [e1, e2] is written back. Map values
     * are unmodifiable lists that are replaced whole, never edited in place.
     */
    public void addPrimitive(Object fullPrimitive, Object primitive, KeysetEntry keysetEntry, boolean isPrimary) throws GeneralSecurityException {
        byte[] prefix;
        byte[] bArr;
        // A null map means the builder no longer accepts entries. The kind-6 constructor sets it
        // to an empty map.
        if (((ConcurrentHashMap) this.second) == null) {
            throw new IllegalStateException("addPrimitive cannot be called after build");
        }
        if (fullPrimitive == null && primitive == null) {
            throw new GeneralSecurityException("at least one of the `fullPrimitive` or `primitive` must be set");
        }
        if (keysetEntry.getStatus() != KeyState.ENABLED) {
            throw new GeneralSecurityException("only ENABLED key is allowed");
        }
        // RAW keys are parsed with a null id, while every other prefix type passes the key id
        // along.
        Integer numValueOf = Integer.valueOf(keysetEntry.getKeyId());
        if (keysetEntry.getOutputPrefixType() == OutputPrefix.RAW) {
            numValueOf = null;
        }
        KeyObject parsedKey = com.google.crypto.tink.internal.k_2.b.a(com.google.crypto.tink.internal.q_2.c(keysetEntry.getKeyData().getTypeUrl(), keysetEntry.getKeyData().getValue(), keysetEntry.getKeyData().getKeyMaterialType(), keysetEntry.getOutputPrefixType(), numValueOf));
        // The prefix is a start byte followed by the key id; raw keys have an empty prefix.
        int iOrdinal = keysetEntry.getOutputPrefixType().ordinal();
        if (iOrdinal == 1) {
            // Five bytes: the start byte, then the id as a big-endian int, which is ByteBuffer's
            // default order. Example: id 0x01020304 gives 01 01 02 03 04 here, and 00 01 02 03 04
            // for ordinals 2 and 4.
            prefix = ByteBuffer.allocate(5).put((byte) 1).putInt(keysetEntry.getKeyId()).array();
        } else if (iOrdinal == 2) {
            prefix = ByteBuffer.allocate(5).put((byte) 0).putInt(keysetEntry.getKeyId()).array();
        } else if (iOrdinal == 3) {
            prefix = KeyObject.EMPTY_PREFIX;
        } else {
            if (iOrdinal != 4) {
                // Ordinal 0 and any ordinal above 4 are rejected before anything is stored.
                throw new GeneralSecurityException("unknown output prefix type");
            }
            prefix = ByteBuffer.allocate(5).put((byte) 0).putInt(keysetEntry.getKeyId()).array();
        }
        OutputPrefix outputPrefixC = keysetEntry.getOutputPrefixType();
        int iB = keysetEntry.getKeyId();
        KeyState statusD = keysetEntry.getStatus();
        String strB = keysetEntry.getKeyData().getTypeUrl();
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.second;
        ArrayList list = (ArrayList) this.third;
        ArrayList arrayList2 = new ArrayList();
        PrimitiveEntry entry = new PrimitiveEntry(fullPrimitive, primitive, prefix, statusD, outputPrefixC, iB, strB, parsedKey);
        arrayList2.add(entry);
        if (entry.prefix == null) {
            bArr = null;
        } else {
            byte[] bArr2 = entry.prefix;
            // The prefix bytes are copied, so the map key does not share an array with the entry.
            bArr = Arrays.copyOf(bArr2, bArr2.length);
        }
        PrefixKey prefixKey = new PrefixKey(bArr);
        // put returns the previous group for this prefix. When there was one, the single-entry
        // list just written is replaced by the old entries followed by this one, which keeps
        // insertion order.
        List list2 = (List) concurrentHashMap.put(prefixKey, Collections.unmodifiableList(arrayList2));
        if (list2 != null) {
            ArrayList arrayList3 = new ArrayList();
            arrayList3.addAll(list2);
            arrayList3.add(entry);
            concurrentHashMap.put(prefixKey, Collections.unmodifiableList(arrayList3));
        }
        list.add(entry);
        // Only a call with isPrimary set marks a primary, and at most one call may do so.
        if (!isPrimary) {
            return;
        }
        // This check runs after the entry is already stored in the map and the list, so a rejected
        // second primary stays in both.
        if (((PrimitiveEntry) this.fourth) != null) {
            throw new IllegalStateException("you cannot set two primary primitives");
        }
        this.fourth = entry;
    }

    /**
     * Names every null slot in one message instead of failing on the first. Example: with surface
     * and sharedSurfaces unset, the message is "Missing required properties: surface
     * sharedSurfaces". All five slots are required, including the Integer mirror mode and surface
     * group id.
     */
    public OutputSurfaceConfig buildOutputConfig() {
        String missing = "";
        if (((ManagedSurface) this.first) == null) {
            missing = " surface";
        }
        if (((List) this.second) == null) {
            missing = missing.concat(" sharedSurfaces");
        }
        if (((Integer) this.third) == null) {
            missing = TextUtil.append(missing, " mirrorMode");
        }
        if (((Integer) this.fourth) == null) {
            missing = TextUtil.append(missing, " surfaceGroupId");
        }
        if (((RangeProfile) this.fifth) == null) {
            missing = TextUtil.append(missing, " dynamicRange");
        }
        if (missing.isEmpty()) {
            return new OutputSurfaceConfig((ManagedSurface) this.first, (List) this.second, (Integer) this.third, (Integer) this.fourth, (RangeProfile) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * Only the bitrate range (first) and the sample-rate range (fourth) are required; the three
     * Integer slots pass through even when null. Example: with only the bitrate unset, the message
     * is "Missing required properties: bitrate".
     */
    public AudioTarget buildAudioSpec() {
        String strConcat = "";
        if (((Range) this.first) == null) {
            strConcat = " bitrate";
        }
        if (((Range) this.fourth) == null) {
            strConcat = TextUtil.append(strConcat, " sampleRate");
        }
        if (strConcat.isEmpty()) {
            return new AudioTarget((Range) this.first, (Integer) this.second, (Integer) this.third, (Range) this.fourth, (Integer) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(strConcat));
    }

    /**
     * Checks that all five slots are set, then bounds the tag size by the digest length of the
     * hash: at most 20 bytes for SHA1, 28 for SHA224, 32 for SHA256, 48 for SHA384 and 64 for
     * SHA512. Example: SHA256 with tag 32 passes, and with tag 33 it throws. No lower bound is
     * checked here for the tag or for either key size.
     */
    public AeadHmacParams buildHmacParameters() throws GeneralSecurityException {
        if (((Integer) this.first) == null) {
            throw new GeneralSecurityException("AES key size is not set");
        }
        if (((Integer) this.second) == null) {
            throw new GeneralSecurityException("HMAC key size is not set");
        }
        Integer num = (Integer) this.third;
        if (num == null) {
            throw new GeneralSecurityException("tag size is not set");
        }
        if (((HashKind) this.fourth) == null) {
            throw new GeneralSecurityException("hash type is not set");
        }
        if (((HashKind) this.fifth) == null) {
            throw new GeneralSecurityException("variant is not set");
        }
        int iIntValue = num.intValue();
        HashKind hashType = (HashKind) this.fourth;
        HashKind hashType2 = HashKind.SHA1;
        if (hashType == hashType2 && iIntValue > 20) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", num));
        }
        HashKind hashType3 = HashKind.SHA224;
        if (hashType == hashType3 && iIntValue > 28) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", num));
        }
        HashKind hashType4 = HashKind.SHA256;
        if (hashType == hashType4 && iIntValue > 32) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", num));
        }
        HashKind hashType5 = HashKind.SHA384;
        if (hashType == hashType5 && iIntValue > 48) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", num));
        }
        HashKind hashType6 = HashKind.SHA512;
        // A hash kind outside the five listed is rejected here, before the SHA512 bound below is
        // applied.
        if (hashType != hashType2 && hashType != hashType3 && hashType != hashType4 && hashType != hashType5 && hashType != hashType6) {
            throw new GeneralSecurityException("unknown hash type; must be SHA1, SHA224, SHA256, SHA384 or SHA512");
        }
        if (hashType != hashType6 || iIntValue <= 64) {
            // The constructor takes the variant (fifth) before the hash type (fourth), the reverse
            // of the slot order.
            return new AeadHmacParams((Integer) this.first, (Integer) this.second, (Integer) this.third, (HashKind) this.fifth, (HashKind) this.fourth);
        }
        throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", num));
    }

    /**
     * Unlike the other builders, this one unboxes every slot first, so an unset slot throws
     * NullPointerException rather than appearing in the message. Validation then runs on the
     * config already built: audioSource and audioFormat must not be -1, and the three counts must
     * be positive. Example: captureSampleRate 0 with all else valid throws "Required settings
     * missing or non-positive: captureSampleRate".
     */
    public AudioCaptureConfig buildAudioFormat() {
        String strConcat = "";
        if (!"".isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(""));
        }
        int audioSource = ((Integer) this.first).intValue();
        int captureSampleRate = ((Integer) this.second).intValue();
        int encodeSampleRate = ((Integer) this.third).intValue();
        int channelCount = ((Integer) this.fourth).intValue();
        int audioFormat = ((Integer) this.fifth).intValue();
        AudioCaptureConfig audioConfig = new AudioCaptureConfig(audioSource, captureSampleRate, encodeSampleRate, channelCount, audioFormat);
        if (audioSource == -1) {
            strConcat = " audioSource";
        }
        if (captureSampleRate <= 0) {
            strConcat = strConcat.concat(" captureSampleRate");
        }
        if (encodeSampleRate <= 0) {
            strConcat = TextUtil.append(strConcat, " encodeSampleRate");
        }
        if (channelCount <= 0) {
            strConcat = TextUtil.append(strConcat, " channelCount");
        }
        if (audioFormat == -1) {
            strConcat = TextUtil.append(strConcat, " audioFormat");
        }
        if (strConcat.isEmpty()) {
            return audioConfig;
        }
        throw new IllegalArgumentException("Required settings missing or non-positive:".concat(strConcat));
    }

    /**
     * Tears down the kind-0 capture node on the main thread. Each surface is closed at once, but
     * its reader is handed to a ReaderCloser listener on that surface's termination future, run on
     * the main executor, instead of being closed here. The registry's captureInput and main reader
     * must be set, as the kind-0 constructor does. The postview surface is optional.
     */
    public void releaseResources() {
        ThreadChecks.checkMainThread();
        SessionRegistry sessionRegistry = (SessionRegistry) this.third;
        Objects.requireNonNull(sessionRegistry);
        ThreadChecks.checkMainThread();
        CaptureInput captureInput = (CaptureInput) sessionRegistry.captureInput;
        Objects.requireNonNull(captureInput);
        SafeCloseReader mainReader = (SafeCloseReader) sessionRegistry.mainReader;
        Objects.requireNonNull(mainReader);
        SafeCloseReader secondaryReader = (SafeCloseReader) sessionRegistry.secondaryReader;
        ManagedSurface surface = captureInput.surface;
        Objects.requireNonNull(surface);
        surface.close();
        ManagedSurface surface2 = captureInput.surface;
        Objects.requireNonNull(surface2);
        FutureUtils.nonCancellable(surface2.terminationFuture).addListener(new ReaderCloser(mainReader, 0), ExecutorSource.mainExecutor());
        ManagedSurface postviewSurface = captureInput.postviewSurface;
        if (postviewSurface != null) {
            postviewSurface.close();
            FutureUtils.nonCancellable(captureInput.postviewSurface.terminationFuture).addListener(new ReaderCloser(null, 1), ExecutorSource.mainExecutor());
        }
        // More than one output format means the constructor may have built a secondary reader and
        // surface. For a virtual camera that surface was never set, so the null check skips it.
        if (captureInput.outputFormats.size() > 1) {
            ManagedSurface secondarySurface = captureInput.secondarySurface;
            if (secondarySurface != null) {
                secondarySurface.close();
                FutureUtils.nonCancellable(captureInput.secondarySurface.terminationFuture).addListener(new ReaderCloser(secondaryReader, 2), ExecutorSource.mainExecutor());
            }
        }
        ((CameraNode) this.fourth).getClass();
    }

    /**
     * Builds a new object on every call from the slot dependencies. ValueHolder slots give their
     * stored instance directly, and LazySource slots are resolved through get() at call time. Kind
     * 12 gives a SessionPublisher, kind 13 an UploadPipeline, and every other kind falls to the
     * SettingsHolder branch.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 12:
                return new SessionPublisher((AppHandle) ((ValueHolder) this.first).instance, (InstallationResolver) ((ValueHolder) this.second).instance, (SettingsPresenter) ((LazySource) this.third).get(), (SessionReader) ((LazySource) this.fourth).get(), (ContextSettings) ((ValueHolder) this.fifth).instance);
            case 13:
                LazySource lazy = (LazySource) this.first;
                LazySource lazy2 = (LazySource) this.second;
                ValueSupplier supplier = (ValueSupplier) this.third;
                LazySource lazy3 = (LazySource) this.fourth;
                LazySource lazy4 = (LazySource) this.fifth;
                Executor executor = (Executor) lazy.get();
                ExecutorHolder executorHolder = (ExecutorHolder) lazy2.get();
                return new UploadPipeline(executor, executorHolder, (StoreConfig) supplier.get(), (SyncMetrics) lazy3.get(), (ClockOptions) lazy4.get());
            default:
                ContextSettings settings = (ContextSettings) ((ValueHolder) this.first).instance;
                InstallationResolver resolver = (InstallationResolver) ((ValueHolder) this.second).instance;
                SessionFactory factory = (SessionFactory) ((LazySource) this.third).get();
                SettingsRenderer renderer = (SettingsRenderer) ((LazySource) this.fourth).get();
                LazySource lazy5 = (LazySource) this.fifth;
                // The fifth source is reused when it already is a LazyWrapper, so it is not
                // wrapped twice.
                LazyWrapper wrapper = lazy5 instanceof LazyWrapper ? (LazyWrapper) lazy5 : new LazyWrapperImpl(lazy5);
                return new SettingsHolder(settings, resolver, factory, renderer, wrapper);
        }
    }

    /**
     * Links the stream held in the map entry to its node's surface, on the main thread. Two
     * OutputSpecs come from the entry's StreamKey: the primary one sized from stream and the
     * secondary one from stream2. Each camera is passed only when that stream's applyTransform is
     * set, and is null otherwise. consumerLinked is set before the asynchronous step, so a second
     * call fails checkState even if the surface future has not completed.
     */
    public void linkConsumer(CameraInternal camera, CameraInternal camera2, ProcessingStream stream, ProcessingStream stream2, Map.Entry entry) {
        ProcessingStream value = (ProcessingStream) entry.getValue();
        Size size = stream.spec.resolution;
        CameraInternal transformCamera2 = null;
        if (!stream.applyTransform) {
            camera = null;
        }
        OutputSpec outputSpec = new OutputSpec(size, ((StreamKey) entry.getKey()).primary.format, camera, ((StreamKey) entry.getKey()).primary.rotation, ((StreamKey) entry.getKey()).primary.mirroring);
        Size size2 = stream2.spec.resolution;
        if (stream2.applyTransform) {
            transformCamera2 = camera2;
        }
        OutputSpec outputSpec2 = new OutputSpec(size2, ((StreamKey) entry.getKey()).secondary.format, transformCamera2, ((StreamKey) entry.getKey()).secondary.rotation, ((StreamKey) entry.getKey()).secondary.mirroring);
        OutputStreamSpec streamSpec = ((StreamKey) entry.getKey()).primary;
        ThreadChecks.checkMainThread();
        value.checkNotClosed();
        StateChecks.checkState("Consumer can only be linked once.", !value.consumerLinked);
        value.consumerLinked = true;
        Node node = value.node;
        // Producer transforms the node's surface future, and LinkCallback receives the outcome;
        // both run on the main executor.
        FutureUtils.addCallback(FutureUtils.transformAsync(node.surfaceFuture(), new Producer(value, node, streamSpec.transform, outputSpec, outputSpec2), ExecutorSource.mainExecutor()), new LinkCallback(20, this, value, false), ExecutorSource.mainExecutor());
    }

    public HandlerWrapper queryBrowserPackages(A_2 context) {
        NullChecks.checkParameter(context, "context");
        Set set = (Set) this.third;
        if (set != null) {
            return new HandlerWrapper(set);
        }
        Uri uri = Uri.parse("http://");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addCategory("android.intent.category.BROWSABLE");
        NullChecks.checkExpressionValue(intent, "Intent(ACTION_VIEW, Uri.\u2026ntent.CATEGORY_BROWSABLE)");
        PackageManager packageManager = context.getPackageManager();
        NullChecks.checkExpressionValue(packageManager, "pm");
        int sdkInt = Build.VERSION.SDK_INT;
        // MATCH_ALL exists from API 23, so older versions use MATCH_DEFAULT_ONLY. API 33 and later
        // take the ResolveInfoFlags overload instead of int flags.
        int flags = sdkInt >= 23 ? PackageManager.MATCH_ALL : PackageManager.MATCH_DEFAULT_ONLY;
        List<ResolveInfo> listQueryIntentActivities;
        if (sdkInt >= 33) {
            listQueryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags));
            NullChecks.checkExpressionValue(listQueryIntentActivities, "{\n            pm.queryIn\u2026)\n            )\n        }");
        } else {
            listQueryIntentActivities = packageManager.queryIntentActivities(intent, flags);
            NullChecks.checkExpressionValue(listQueryIntentActivities, "{\n            pm.queryIn\u2026s(intent, flag)\n        }");
        }
        FilterIterator iterator = new FilterIterator(new FilteringSequence(new FilteringSequence(new ListCursor(3, new ListCursor(0, listQueryIntentActivities)), ResolveMapper.INSTANCE), new PackageFilter(1, packageManager)));
        Set packages;
        if (!iterator.hasNext()) {
            packages = EmptySet.INSTANCE;
        } else {
            Object firstPackage = iterator.next();
            if (!iterator.hasNext()) {
                packages = Collections.singleton(firstPackage);
                NullChecks.checkExpressionValue(packages, "singleton(...)");
            } else {
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                linkedHashSet.add(firstPackage);
                while (iterator.hasNext()) {
                    linkedHashSet.add(iterator.next());
                }
                packages = linkedHashSet;
            }
        }
        return new HandlerWrapper(packages);
    }

    /**
     * Copies the map's values while holding the lock in first, so the caller iterates a snapshot
     * that later addCameras calls cannot change. The copy keeps the map's insertion order.
     */
    public LinkedHashSet snapshotValues() {
        LinkedHashSet linkedHashSet;
        synchronized (this.first) {
            linkedHashSet = new LinkedHashSet(((LinkedHashMap) this.second).values());
        }
        return linkedHashSet;
    }

    /**
     * Creates the Profiler from this holder on first use and returns the same instance afterwards.
     */
    public HandlerRef getLazyHandler() {
        if (((Profiler) this.third) == null) {
            this.third = new Profiler(this);
        }
        HandlerRef handlerRef = (Profiler) this.third;
        NullChecks.checkNotNull(handlerRef);
        return handlerRef;
    }

    /**
     * Resolves the cache directory through second when it is set, otherwise through first, and
     * returns its "share_plus" subdirectory without creating it. shareFiles creates the directory
     * when it needs it.
     */
    public File getShareCacheDir() {
        Context context = (A_2) this.second;
        if (context == null) {
            context = (Context) this.first;
        }
        return new File(context.getCacheDir(), "share_plus");
    }

    /**
     * Copying the ids into a LinkedHashSet drops duplicate ids but keeps their order. Each id maps
     * to the provider's camera, replacing any camera already stored under it. If the provider
     * throws CameraAccessError partway through, the error is wrapped in InitFailure, and cameras
     * added before the failure stay in the map.
     */
    public void addCameras(CameraInfoProvider cameraInfoProvider) throws InitFailure {
        synchronized (this.first) {
            try {
                Iterator it = new LinkedHashSet(cameraInfoProvider.cameraIds).iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    D1.f("CameraRepository", "Added camera: " + str);
                    ((LinkedHashMap) this.second).put(str, cameraInfoProvider.getCamera(str));
                }
            } catch (CameraAccessError e4) {
                throw new InitFailure(e4);
            }
        }
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public String peekNext() {
        String str;
        synchronized (((ArrayDeque) this.fourth)) {
            str = (String) ((ArrayDeque) this.fourth).peek();
        }
        return str;
    }

    /**
     * Removes the first matching element. As in enqueue, only an actual removal schedules a
     * PrefetchTask.
     */
    public boolean removeFromQueue(Object item) {
        synchronized (((ArrayDeque) this.fourth)) {
            boolean removed = ((ArrayDeque) this.fourth).remove(item);
            if (removed) {
                ((ScheduledThreadPoolExecutor) this.fifth).execute(new PrefetchTask(4, this));
            }
            return removed;
        }
    }

    /**
     * The codec comes from the LazyCodec in second, which the kind-3 constructor built around the
     * messenger.
     */
    public MessageCodec codec() {
        return (MessageCodec) ((LazyCodec) this.second).getValue();
    }

    public BinaryChannel getMessenger() {
        return (BinaryChannel) this.first;
    }

    /**
     * Activity.runOnUiThread runs the task at once when called on the UI thread, while the Handler
     * path always posts it to the main looper's queue.
     */
    public void runOnMainThread(Runnable runnable) {
        Context context = (Context) this.fourth;
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Builds an event record and queues it on the upload pipeline's executor. The destination is
     * copied with the request's priority, the times come from the bundle's event and uptime
     * clocks, and the payload goes through the transformer into bytes wrapped with the encoding. A
     * product id is copied only when the request carries product data. A null transformer is the
     * only missing slot reported by name.
     */
    public void submitTransformedRequest(EventRequest request, ScheduleCallback callback) {
        Destination destination = (Destination) this.first;
        String str = (String) this.second;
        PayloadTransformer transformer = (PayloadTransformer) this.fourth;
        if (transformer == null) {
            throw new NullPointerException("Null transformer");
        }
        PayloadEncoding encoding = (PayloadEncoding) this.third;
        RuntimeBundle bundle = (RuntimeBundle) this.fifth;
        Destination prioritizedDestination = destination.withPriority(request.priority);
        EventBuilder builder = new EventBuilder();
        builder.metadata = new HashMap();
        builder.eventMillis = bundle.eventClock.getTime();
        builder.uptimeMillis = bundle.uptimeClock.getTime();
        builder.transportName = str;
        builder.encodedPayload = new EncodedBody(encoding, (byte[]) transformer.transform(request.payload));
        builder.code = null;
        ProductMeta meta = request.productData;
        if (meta != null) {
            builder.productId = meta.productId;
        }
        EventRecord record = builder.build();
        UploadPipeline pipeline = bundle.scheduler;
        // getClass throws NullPointerException here when the bundle has no scheduler, before any
        // work is queued.
        pipeline.getClass();
        pipeline.executor.execute(new ScheduledWork(pipeline, prioritizedDestination, callback, record, 16));
    }

    /**
     * Only kind 16 gets this format; other kinds use Object's default. Each list in fourth becomes
     * one bracketed group whose byte arrays are written as quoted Base64. With Base64.DEFAULT each
     * encoded value ends in a newline inside its quotes.
     */
    @Override
    public String toString() {
        if (this.kind != 16) {
            return super.toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("FontRequest {mProviderAuthority: " + ((String) this.first) + ", mProviderPackage: " + ((String) this.second) + ", mQuery: " + ((String) this.third) + ", mCertificates:");
        for (int i4 = 0; i4 < ((List) this.fourth).size(); i4++) {
            sb.append(" [");
            List list = (List) ((List) this.fourth).get(i4);
            for (int i7 = 0; i7 < list.size(); i7++) {
                sb.append(" \"");
                sb.append(Base64.encodeToString((byte[]) list.get(i7), Base64.DEFAULT));
                sb.append("\"");
            }
            sb.append(" ]");
        }
        sb.append("}");
        sb.append("mCertificatesArray: 0");
        return sb.toString();
    }

    /**
     * Shares plain text through the system chooser, adding the subject extra only when one is
     * given, and passes the chooser to startShareIntent.
     */
    public void shareText(String text, String subject, boolean withResult) {
        Intent intentCreateChooser;
        NullChecks.checkParameter(text, "text");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        if (subject != null) {
            intent.putExtra("android.intent.extra.SUBJECT", subject);
        }
        // A chooser with a result sender needs API 22 or later. Earlier versions, or shares
        // without withResult, get a plain chooser.
        if (!withResult || Build.VERSION.SDK_INT < 22) {
            intentCreateChooser = Intent.createChooser(intent, null);
        } else {
            Context context = (Context) this.first;
            // Request code 0 with the same target Intent yields the same broadcast PendingIntent
            // each time, and FLAG_UPDATE_CURRENT updates it. The remaining flag bits come from the
            // lazy value in fifth.
            intentCreateChooser = Intent.createChooser(intent, null, PendingIntent.getBroadcast(context, 0, new Intent(context, SharePlusPendingIntent.class), ((Number) ((LazyValue) this.fifth).getValue()).intValue() | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
        }
        NullChecks.checkNotNull(intentCreateChooser);
        startShareIntent(intentCreateChooser, withResult);
    }

    /**
     * Copies each path into the share cache directory, turns the copies into content URIs through
     * FileProvider and shares them. The directory is emptied first, so only this call's copies are
     * shared. Copies keep their source file name, so two sources with the same name collide and
     * the later copy replaces the earlier one. Any Throwable, checked or not, leaves through
     * rethrowUnchecked.
     */
    public void shareFiles(List paths, List mimeTypes, String text, String subject, boolean withResult) throws IOException {
        Context context = (Context) this.first;
        try {
            File shareCacheDir = getShareCacheDir();
            File[] fileArrListFiles = shareCacheDir.listFiles();
            if (shareCacheDir.exists() && fileArrListFiles != null && fileArrListFiles.length != 0) {
                // Only direct children are deleted. File.delete fails on a non-empty subdirectory,
                // and the directory itself then stays as well.
                for (File file : fileArrListFiles) {
                    file.delete();
                }
                shareCacheDir.delete();
            }
            ArrayList arrayList = new ArrayList(paths.size());
            Iterator pathIterator = paths.iterator();
            while (pathIterator.hasNext()) {
                String str3 = (String) pathIterator.next();
                File file2 = new File(str3);
                boolean z7 = false;
                // If canonicalising either path throws, the flag stays false, so the path is
                // accepted rather than refused.
                try {
                    String canonicalPath = file2.getCanonicalPath();
                    NullChecks.checkNotNull(canonicalPath);
                    String canonicalPath2 = getShareCacheDir().getCanonicalPath();
                    NullChecks.checkExpressionValue(canonicalPath2, "getCanonicalPath(...)");
                    z7 = canonicalPath.startsWith(canonicalPath2);
                } catch (IOException unused) {
                }
                // Files already inside the share cache directory are refused.
                if (z7) {
                    throw new IOException(Texts.join("Shared file can not be located in '", getShareCacheDir().getCanonicalPath(), "'"));
                }
                File shareCacheDir2 = getShareCacheDir();
                if (!shareCacheDir2.exists()) {
                    shareCacheDir2.mkdirs();
                }
                File file3 = new File(shareCacheDir2, file2.getName());
                if (!file2.exists()) {
                    throw new FileException(file2, null, "The source file doesn't exist.");
                }
                if (!file3.exists() || file3.delete()) {
                    // A directory source becomes an empty directory in the cache; its contents are
                    // not copied.
                    if (file2.isDirectory()) {
                        if (!file3.mkdirs()) {
                            throw new kotlin.io.FileSystemException(file2, file3, "Failed to create target directory.");
                        }
                    } else {
                        File parentFile = file3.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        // Each stream is closed on success. On failure, closeFinally closes it
                        // along with the original error, which is then rethrown.
                        FileInputStream fileInputStream = new FileInputStream(file2);
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file3);
                            try {
                                StreamCopier.copy(fileInputStream, fileOutputStream);
                            } catch (Throwable copyError) {
                                CloseUtils.closeFinally(fileOutputStream, copyError);
                                throw copyError;
                            }
                            fileOutputStream.close();
                        } catch (Throwable streamError) {
                            CloseUtils.closeFinally(fileInputStream, streamError);
                            throw streamError;
                        }
                        fileInputStream.close();
                    }
                } else {
                    throw new FileException(file2, file3, "Tried to overwrite the destination, but failed to delete it.");
                }
                Context uriContext = (A_2) this.second;
                if (uriContext == null) {
                    uriContext = context;
                }
                // The URI authority comes from the lazy value in fourth, resolved through second
                // as the Context when it is set.
                arrayList.add(FileProvider.getUriForFile(uriContext, (String) ((LazyValue) this.fourth).getValue(), file3));
            }
            Intent intent = new Intent();
            // With no files and non-blank text, the share falls back to plain text. With no files
            // and no usable text, it continues and sends an empty SEND_MULTIPLE.
            if (arrayList.isEmpty() && text != null && !StringSearch.isBlank(text)) {
                shareText(text, subject, withResult);
                return;
            }
            String str4 = "*/*";
            if (arrayList.size() == 1) {
                if (mimeTypes != null && !mimeTypes.isEmpty()) {
                    str4 = (String) ListUtil.first(mimeTypes);
                }
                intent.setAction("android.intent.action.SEND");
                intent.setType(str4);
                intent.putExtra("android.intent.extra.STREAM", (Parcelable) ListUtil.first(arrayList));
            } else {
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                if (mimeTypes != null && !mimeTypes.isEmpty()) {
                    if (mimeTypes.size() == 1) {
                        str4 = (String) ListUtil.first(mimeTypes);
                    } else {
                        // Collapse to "major/*" while all types share a major type, else keep "*/*".
                        String strF = (String) ListUtil.first(mimeTypes);
                        int lastIndex = ListBounds.lastIndex(mimeTypes);
                        boolean sameMajorType = true;
                        if (1 <= lastIndex) {
                            int i4 = 1;
                            while (true) {
                                if (!NullChecks.areEqual(strF, mimeTypes.get(i4))) {
                                    if (!getMimeMajorType(strF).equals(getMimeMajorType((String) mimeTypes.get(i4)))) {
                                        sameMajorType = false;
                                        break;
                                    }
                                    strF = getMimeMajorType((String) mimeTypes.get(i4)) + "/*";
                                }
                                if (i4 == lastIndex) {
                                    break;
                                }
                                i4++;
                            }
                        }
                        if (sameMajorType) {
                            str4 = strF;
                        }
                    }
                }
                intent.setType(str4);
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            }
            if (text != null) {
                intent.putExtra("android.intent.extra.TEXT", text);
            }
            if (subject != null) {
                intent.putExtra("android.intent.extra.SUBJECT", subject);
            }
            // The read flag covers the app chosen through this intent; the explicit grants below
            // also cover each app that the chooser intent resolves to.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent intentCreateChooser = !withResult || Build.VERSION.SDK_INT < 22 ? Intent.createChooser(intent, null) : Intent.createChooser(intent, null, PendingIntent.getBroadcast(context, 0, new Intent(context, SharePlusPendingIntent.class), ((Number) ((LazyValue) this.fifth).getValue()).intValue() | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
            Context packageContext = (A_2) this.second;
            if (packageContext == null) {
                packageContext = context;
            }
            // Every package that resolves the chooser intent gets read and write permission on
            // every shared URI, using second as the Context when it is set.
            Iterable<ResolveInfo> iterableQueryIntentActivities = packageContext.getPackageManager().queryIntentActivities(intentCreateChooser, PackageManager.MATCH_DEFAULT_ONLY);
            NullChecks.checkExpressionValue(iterableQueryIntentActivities, "queryIntentActivities(...)");
            for (ResolveInfo resolveInfo : iterableQueryIntentActivities) {
                String str5 = resolveInfo.activityInfo.packageName;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Uri uri = (Uri) it.next();
                    Context grantContext = (A_2) this.second;
                    if (grantContext == null) {
                        grantContext = context;
                    }
                    grantContext.grantUriPermission(str5, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            NullChecks.checkNotNull(intentCreateChooser);
            startShareIntent(intentCreateChooser, withResult);
        } catch (Throwable th) {
            // The original throwable is rethrown unchanged, not wrapped.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * With an activity, the share starts from it. With withResult it waits for a result under this request
     * code.
     */
    public void startShareIntent(Intent intent, boolean withResult) {
        ResultCallback resultCallback;
        A_2 activity = (A_2) this.second;
        if (activity != null) {
            if (withResult) {
                activity.startActivityForResult(intent, 22643);
                return;
            } else {
                activity.startActivity(intent);
                return;
            }
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without an activity no result can come back, so a pending callback is answered at once
        // with the unavailable marker and then cleared. compareAndSet lets only the first
        // completion do this.
        if (withResult) {
            ShareResultManager manager = (ShareResultManager) this.third;
            if (manager.completed.compareAndSet(false, true) && (resultCallback = manager.callback) != null) {
                resultCallback.success("dev.fluttercommunity.plus/share/unavailable");
                manager.callback = null;
            }
        }
        ((Context) this.first).startActivity(intent);
    }

    /**
     * Generic constructor for roles without a dedicated one; it assigns the slots in order.
     */
    public ServiceHolder(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Kind 2: a plain lock object, the id-to-camera map and a set. addCameras and snapshotValues
     * use the lock and the map.
     */
    public ServiceHolder() {
        this.kind = 2;
        this.first = new Object();
        this.second = new LinkedHashMap();
        this.third = new HashSet();
    }

    /**
     * Kind 7 queue: the preferences, the storage key, the comma separator, an empty deque and the
     * executor for PrefetchTask. loadQueue fills the deque afterwards.
     */
    public ServiceHolder(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.kind = 7;
        this.fourth = new ArrayDeque();
        this.first = sharedPreferences;
        this.second = "topic_operation_queue";
        this.third = ",";
        this.fifth = scheduledThreadPoolExecutor;
    }

    /**
     * Kind 15 share helper. second starts null, so getShareCacheDir, shareFiles and
     * startShareIntent fall back to the Context in first until second is assigned. The authority
     * and the flag bits are lazy values.
     */
    public ServiceHolder(Context context, ShareResultManager manager) {
        this.kind = 15;
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(manager, "manager");
        this.first = context;
        this.second = null;
        this.third = manager;
        this.fourth = new LazyValue(new InitBlock(2, this));
        this.fifth = new LazyValue(new ValueFactory(6));
    }

    /**
     * Kind 3: third is left null and is filled by getLazyHandler on first use.
     */
    public ServiceHolder(BinaryChannel binaryMessenger, Context context, HostCallbacks hostCallbacks) {
        this.kind = 3;
        NullChecks.checkParameter(binaryMessenger, "binaryMessenger");
        this.first = binaryMessenger;
        this.second = new LazyCodec(new Deferred(4, new MessengerHolder(binaryMessenger)));
        this.fourth = context;
        this.fifth = hostCallbacks;
    }

    /**
     * getClass acts as a null check, so query is the only argument allowed to be null. For example,
     * a, b, c gives the id "a-b-c".
     */
    public ServiceHolder(String providerAuthority, String providerPackage, String query, List certificates) {
        this.kind = 16;
        providerAuthority.getClass();
        this.first = providerAuthority;
        providerPackage.getClass();
        this.second = providerPackage;
        this.third = query;
        certificates.getClass();
        this.fourth = certificates;
        this.fifth = providerAuthority + "-" + providerPackage + "-" + query;
    }

    /**
     * Kind 6 keyset builder with an empty prefix map and an empty entry list. fourth stays null
     * until addPrimitive marks a primary.
     */
    public ServiceHolder(Class primitiveClass) {
        this.kind = 6;
        this.second = new ConcurrentHashMap();
        this.third = new ArrayList();
        this.first = primitiveClass;
        this.fifth = Defaults.EMPTY;
    }

    /**
     * Kind 4: the pairing config in first and the two cameras in second and third.
     */
    public ServiceHolder(CameraInternal camera, CameraInternal camera2, PairingConfig pairingConfig) {
        this.kind = 4;
        this.second = camera;
        this.third = camera2;
        this.first = pairingConfig;
    }

    /**
     * Kind 0 capture node, built on the main thread. The options are unpacked into second, a fresh
     * SessionRegistry goes to third, a CameraNode to fourth and the CaptureInput to fifth.
     * Readers, surfaces, signals and processing steps are then wired between them.
     * releaseResources later closes the surfaces and readers set up here.
     */
    public ServiceHolder(CaptureOptions captureOptions, Size size, CameraCharacteristics cameraCharacteristics, boolean virtualCamera) {
        this.kind = 0;
        ThreadChecks.checkMainThread();
        this.first = captureOptions;
        captureOptions.getClass();
        OptionUnpacker optionUnpacker = (OptionUnpacker) captureOptions.retrieveOption(UseCaseOptions.OPTION_UNPACKER, null);
        if (optionUnpacker == null) {
            // Without an option unpacker the options cannot be unpacked, so construction stops
            // here.
            throw new IllegalStateException("Implementation is missing option unpacker for " + TextUtil.describe(captureOptions, captureOptions.toString()));
        }
        OptionBuilder optionBuilder = new OptionBuilder();
        optionUnpacker.unpack(captureOptions, optionBuilder);
        this.second = optionBuilder.build();
        SessionRegistry sessionRegistry = new SessionRegistry();
        sessionRegistry.pendingRequest = null;
        sessionRegistry.metadataReader = null;
        this.third = sessionRegistry;
        SerialExecutor defaultExecutor = ExecutorSource.defaultExecutor();
        // The executor option falls back to the default serial executor.
        Executor executor = (Executor) captureOptions.retrieveOption(ExecutorOptions.EXECUTOR, defaultExecutor);
        Objects.requireNonNull(executor);
        CameraNode cameraNode = new CameraNode(executor, cameraCharacteristics);
        this.fourth = cameraNode;
        ArrayList arrayList = new ArrayList();
        // With the flag set, two formats are always produced (RAW_SENSOR and JPEG), and that pair
        // is what later creates a secondary reader. Otherwise there is exactly one format. An
        // explicit buffer format comes first. If none is set, input formats JPEG_R and RAW_SENSOR
        // are kept, and anything else, including none, becomes JPEG.
        if (TextUtil.captureFormatFlag(captureOptions) != 0) {
            arrayList.add(ImageFormat.RAW_SENSOR);
            arrayList.add(ImageFormat.JPEG);
        } else {
            Integer num = (Integer) captureOptions.retrieveOption(CaptureOptions.BUFFER_FORMAT, null);
            if (num != null) {
                arrayList.add(num);
            } else {
                int format;
                Integer num2 = (Integer) captureOptions.retrieveOption(InputConfig.INPUT_FORMAT, null);
                if (num2 != null && num2.intValue() == ImageFormat.JPEG_R) {
                    format = ImageFormat.JPEG_R;
                } else {
                    format = (num2 == null || num2.intValue() != ImageFormat.RAW_SENSOR) ? ImageFormat.JPEG : ImageFormat.RAW_SENSOR;
                }
                arrayList.add(Integer.valueOf(format));
            }
        }
        // The input format drives the single-format reader and both surface descriptions.
        int iV = captureOptions.getInputFormat();
        // Any non-null reader-proxy provider option ends construction with ClassCastException, so
        // only the readers built below are ever used.
        if (captureOptions.retrieveOption(CaptureOptions.READER_PROXY_PROVIDER, null) != null) {
            throw new ClassCastException();
        }
        Signal signal = new Signal();
        Signal signal2 = new Signal();
        CaptureInput captureInput = new CaptureInput(size, iV, arrayList, virtualCamera, signal, signal2);
        this.fifth = captureInput;
        StateChecks.checkState("CaptureNode does not support recreation yet.", ((CaptureInput) sessionRegistry.captureInput) == null && ((SafeCloseReader) sessionRegistry.mainReader) == null);
        sessionRegistry.captureInput = captureInput;
        RequestSink requestSink = new RequestSink(1, sessionRegistry);
        // A second output format needs its own reader and surface.
        boolean hasSecondary = arrayList.size() > 1;
        ReaderProxy readerProxy;
        ImageReaderWrapper secondaryReader;
        CaptureCallback secondaryCallback;
        CaptureCallback mainCallback;
        RequestConsumer requestConsumer;
        if (!virtualCamera) {
            ImageReaderWrapper mainReader;
            // Two formats need two readers of the same size, JPEG and RAW_SENSOR, each holding up to 4
            // images, with separate capture callbacks into the same request sink.
            if (hasSecondary) {
                mainReader = new ImageReaderWrapper(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 4);
                readerProxy = mainReader;
                mainCallback = L1_2.j(requestSink, mainReader.captureCallback);
                secondaryReader = new ImageReaderWrapper(size.getWidth(), size.getHeight(), ImageFormat.RAW_SENSOR, 4);
                secondaryCallback = L1_2.j(requestSink, secondaryReader.captureCallback);
            } else {
                // The single reader uses the input format from the options, which need not match
                // the format chosen above.
                mainReader = new ImageReaderWrapper(size.getWidth(), size.getHeight(), iV, 4);
                readerProxy = mainReader;
                mainCallback = L1_2.j(requestSink, mainReader.captureCallback);
                secondaryCallback = null;
                secondaryReader = null;
            }
            requestConsumer = new RequestConsumer(sessionRegistry, 0);
        } else {
            // A virtual camera gets one reader wrapped in ImageReaderAdapter, which is also
            // recorded as the registry's metadata reader. Its callback is the request sink itself,
            // and no secondary reader exists even with two formats.
            K1_2 metadataImageReader = android.support.v4.media.session.a_2.f(size.getWidth(), size.getHeight(), iV, 4);
            readerProxy = new ImageReaderAdapter(metadataImageReader);
            sessionRegistry.metadataReader = readerProxy;
            requestConsumer = new RequestConsumer(sessionRegistry, 1);
            mainCallback = requestSink;
            secondaryCallback = null;
            secondaryReader = null;
        }
        captureInput.requestCallback = mainCallback;
        if (hasSecondary && secondaryCallback != null) {
            captureInput.secondaryRequestCallback = secondaryCallback;
        }
        Surface surface = readerProxy.getSurface();
        Objects.requireNonNull(surface);
        // Each surface may be set only once; a second assignment fails checkState.
        StateChecks.checkState("The surface is already set.", captureInput.surface == null);
        captureInput.surface = new FixedSurface(surface, size, iV);
        sessionRegistry.mainReader = new SafeCloseReader(readerProxy);
        // Image events from the reader are handled on the main executor by a listener bound to the
        // registry; the secondary reader below gets the same kind of listener.
        readerProxy.setListener(new ReaderListener(2, sessionRegistry), ExecutorSource.mainExecutor());
        if (hasSecondary && secondaryReader != null) {
            Surface surface2 = secondaryReader.getSurface();
            StateChecks.checkState("The secondary surface is already set.", captureInput.secondarySurface == null);
            captureInput.secondarySurface = new FixedSurface(surface2, size, iV);
            sessionRegistry.secondaryReader = new SafeCloseReader(secondaryReader);
            secondaryReader.setListener(new ReaderListener(2, sessionRegistry), ExecutorSource.mainExecutor());
        }
        // The first input signal goes to the RequestConsumer built above, with 0 for a physical
        // camera and 1 for a virtual one. The second signal always gets one built with 2.
        signal.consumer = requestConsumer;
        signal2.consumer = new RequestConsumer(sessionRegistry, 2);
        Signal signal3 = new Signal();
        Signal signal4 = new Signal();
        // One OutputCallbacks object is shared by the registry and the node, so both see the same
        // output signals and format list.
        OutputCallbacks outputCallbacks = new OutputCallbacks(signal3, signal4, iV, arrayList);
        sessionRegistry.outputCallbacks = outputCallbacks;
        cameraNode.outputCallbacks = outputCallbacks;
        signal3.consumer = new ProcessingConsumer(cameraNode, 0);
        signal4.consumer = new ProcessingConsumer(cameraNode, 1);
        cameraNode.inputStep = new Operation(25);
        cameraNode.wrapperStep = new HandlerWrapper(cameraNode.quirks);
        cameraNode.encodeStep = new Operation(23);
        cameraNode.bitmapStep = new Operation(22);
        cameraNode.jpegStep = new ActivityRegistry(23);
        cameraNode.bytesStep = new ActivityRegistry(24);
        cameraNode.rotationStep = new ActivityRegistry(22);
        // The extra step is built only for YUV_420_888 input or when the node forces it.
        if (iV == ImageFormat.YUV_420_888 || cameraNode.forceYuv) {
            cameraNode.yuvStep = new Operation(24);
        }
    }

    /**
     * Throws any Throwable without declaring it. T is inferred as RuntimeException at the call
     * site and the cast is erased, so checked exceptions pass through unchanged. The declared
     * return type lets callers write throw rethrowUnchecked(th); that outer throw is never
     * reached.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
