/*
 * Runs one of 29 small jobs on a shared Runnable, picking the job by kind and casting target and
 * payload to the types that job needs. Most branches hand work to another object: they complete
 * futures, forward observed values, reply to channel calls or set up GL surfaces for a processor.
 * A few do the work here: compressing an image, registering a live-data source in a linked map,
 * and building a scan-result intent with an optional saved image. Kinds 0 to 28 each have their
 * own branch, and any other kind, negative ones included, falls to the recorder-error branch. Each
 * branch reads only its own casts, so target and payload must match what that branch expects or
 * the cast throws.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.YuvImage
import android.media.ImageWriter
import android.util.Log
import android.view.Surface
import activity.BackDispatcher
import activity.BackHandlingActivity
import audio.AudioSourceException
import callbacks.CallbackTask
import callbacks.SurfaceReleaseListener
import channel.ResultCallback
import com.google.android.gms.internal.measurement.D1
import compress.CompressTask
import concurrent.CallbackFuture
import concurrent.Completer
import config.LogConfig
import consumers.ConsumerTask
import core.CoreTask
import core.ManagedSurface
import core.ImageReleaseListener
import core.ObservableLiveData
import dual.DualSurfaceProcessor
import effects.InputSurfaceReleaseListener
import effects.ProcessorSurface
import effects.SnapshotRequest
import effects.SurfaceOutput
import effects.SurfaceProcessor
import effects.SurfaceRenderer
import executors.SequentialExecutor
import exif.ExifReader
import function.EventConsumer
import gl.GlChecks
import holder.Holder
import listutil.Lists
import livedata.MediatorCallback
import livedata.SourceMediator
import messaging.MessageChannel
import observers.ObserverAdapter
import plugin.PendingResult
import recording.CaptureListener
import recording.CaptureSession
import recording.CaptureUseCase
import recording.RecordingEvent
import recording.RecordingOutput
import registry.FormatRegistry
import request.InputSurfaceRequest
import request.SurfaceOutputEvent
import safemap.MapEntry
import scanner.ScanManager
import scanner.ScanResult
import scanner.ScanTask
import tasks.TaskCompletion
import tracking.StateFlag
import tracking.TrackedItem
import tracking.Tracker
import v4.MetadataKey
import video.IntentHandler
import video.RecorderCallbacks
import webview.ReplyHandler
import webview.ScriptChannel
import work.ResultSupplier
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/** Runs one of several small tasks, picked by [kind], on [target] and [payload]. */
class TaskRunnable(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * Moves the payload item from the tracker's pending set to its active set, all under the
     * tracker's lock so that no other synchronized use of the tracker sees a half-done move.
     */
    private fun activateItem() {
        val tracker = target as Tracker
        val item = payload as TrackedItem
        synchronized(tracker) {
            // The copy is taken before the item is added, so the loop below re-updates only the
            // items that were already active; the new item is updated once on its own.
            val previouslyActive = HashSet(tracker.active)
            tracker.pending.remove(item)
            tracker.active.add(item)
            val state = item.state
            val holder: Holder? = state?.holder
            // The item's key is dropped from byKey when it has no state, no holder, or a holder
            // whose flag is inactive; with no state the key is null, so nothing is removed.
            if (state == null || holder == null || !(holder.value as StateFlag).isActive()) {
                if (item.state?.key() != null) {
                    tracker.byKey.remove(item.state?.key())
                }
            }
            // The item is updated first, then each item that was active before this call.
            tracker.update(item)
            for (other in previouslyActive) {
                tracker.update(other)
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 blocks on the surface's termination future; on normal completion it
                // decrements the total surface count and logs it with the current used count.
                val deferredSurface = target as ManagedSurface
                val stackTraceString = payload as String?
                try {
                    deferredSurface.terminationFuture.get()
                    deferredSurface.logCounts(
                        ManagedSurface.TOTAL_COUNT.decrementAndGet(),
                        "Surface terminated",
                        ManagedSurface.USED_COUNT.get()
                    )
                } catch (e: Exception) {
                    D1.l("DeferrableSurface", "Unexpected surface termination for " + deferredSurface + "\nStack Trace:\n" + stackTraceString)
                    synchronized(deferredSurface.lock) {
                        // Any failure of the termination future is rethrown as
                        // IllegalArgumentException carrying the surface's closed flag and use
                        // count, with the original exception as cause.
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                deferredSurface, deferredSurface.closed, deferredSurface.useCount
                            ),
                            e
                        )
                    }
                }
            }
            1 -> (target as ObservableLiveData).liveData.j(payload as ActiveObserver?)
            2 -> {
                // Kind 2 completes the completer with the live data's current value, or with
                // IllegalStateException when no value has been set yet.
                val observedValue = (target as ObservableLiveData).liveData.d() as ObservedValue?
                val completer = payload as Completer
                if (observedValue == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    completer.set(observedValue.value)
                }
            }
            3 -> {
                val observer = target as ActiveObserver
                // Values that arrive after the observer is marked inactive are dropped instead of
                // reaching the delegate.
                if (observer.active.get()) {
                    val observedValue = payload as ObservedValue
                    observer.delegate.onNewData(observedValue.value)
                }
            }
            4 -> {
                val context = payload as Context?
                val task = target as CompressTask
                // The call arguments are positional: image bytes, width, height, quality,
                // rotation, auto-correct flag, format index, keep-EXIF flag and sample size, in
                // that order.
                val arguments = task.call.arguments as List<Any>
                val data = arguments[0] as ByteArray
                val width = arguments[1] as Int
                val height = arguments[2] as Int
                val quality = arguments[3] as Int
                val rotation = arguments[4] as Int
                val autoCorrectAngle = arguments[5] as Boolean
                val formatIndex = arguments[6] as Int
                val keepExif = arguments[7] as Boolean
                val inSampleSize = arguments[8] as Int
                // EXIF rotation is read only when auto-correct is requested; unreadable or missing
                // EXIF data counts as 0 degrees.
                val exifRotation = if (autoCorrectAngle) {
                    try {
                        ExifReader(ByteArrayInputStream(data)).rotationDegrees()
                    } catch (e: Exception) {
                        0
                    }
                } else {
                    0
                }
                // A quarter turn swaps the target width and height
                val targetWidth = if (exifRotation == 90 || exifRotation == 270) height else width
                val targetHeight = if (exifRotation == 90 || exifRotation == 270) width else height
                // The format index picks the compressor; an index with no handler replies null at
                // once and compresses nothing.
                val handler = FormatRegistry.HANDLERS.get(formatIndex)
                if (handler == null) {
                    android.support.v4.media.session.a_2.r("No support format.")
                    task.reply(null)
                } else {
                    // Requested and EXIF rotation are added and not wrapped: rotation 90 with EXIF
                    // 90 gives 180 and a 600x800 target for an 800x600 request, while 270 plus 270
                    // passes 540 on.
                    val totalRotation = rotation + exifRotation
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    try {
                        // The handler writes its output into the in-memory stream, and only a call
                        // that returns normally replies with those bytes.
                        handler.compress(context, data, byteArrayOutputStream, targetWidth, targetHeight, quality, totalRotation, keepExif, inSampleSize)
                        task.reply(byteArrayOutputStream.toByteArray())
                    } catch (e: Exception) {
                        // Any failure replies null; the stack trace is printed only when logging
                        // is enabled.
                        if (LogConfig.enabled) {
                            e.printStackTrace()
                        }
                        task.reply(null)
                    } finally {
                        // Closing in finally covers the success, failure and reply paths alike.
                        byteArrayOutputStream.close()
                    }
                }
            }
            5 -> {
                // A null callback is skipped, so the payload is then dropped.
                val callback = target as ResultCallback?
                if (callback != null) {
                    callback.success(payload as Serializable?)
                }
            }
            6 -> {
                // Kind 6 forwards a script message as a two-element list of the channel object and
                // the message text, sent on the named message channel with the registrar's codec.
                val replyCallback = CallbackTask(8)
                val scriptChannel = target as ScriptChannel
                val api = scriptChannel.api
                val message = payload as String
                val registrar = api.registrar
                val codec = registrar.codec()
                val messenger = registrar.messenger
                MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null)
                    .send(Lists.listOf(scriptChannel, message), ReplyHandler(5, replyCallback))
            }
            7 -> {
                val mediator = target as SourceMediator
                val callback = MediatorCallback(0, mediator)
                val adapter = ObserverAdapter(2, callback)
                // A null source throws before the map is touched, so a bad call leaves the
                // mediator unchanged.
                val source = payload as androidx.lifecycle.C_2?
                if (source == null) {
                    throw NullPointerException("source cannot be null")
                }
                val newSource = androidx.lifecycle.B_2(source, adapter)
                // Look the source up, appending a new entry to the linked map if it is missing
                val sources = mediator.sources
                val existingEntry = sources.get(source)
                var existing: Any? = null
                if (existingEntry != null) {
                    existing = existingEntry.value
                } else {
                    val entry = MapEntry(source, newSource)
                    // The size grows only on this append path; start and end keep the doubly
                    // linked order of insertion.
                    sources.size++
                    val last = sources.end
                    // In an empty map the new entry becomes both the first and the last entry.
                    if (last == null) {
                        sources.start = entry
                        sources.end = entry
                    } else {
                        last.next = entry
                        entry.previous = last
                        sources.end = entry
                    }
                }
                val previous = existing as androidx.lifecycle.B_2?
                if (previous != null && previous.b !== adapter) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                // A new source is subscribed here only while the mediator has active observers;
                // with a count of zero the entry is stored but not subscribed.
                if (previous == null && mediator.activeCount > 0) {
                    source.f(newSource)
                }
            }
            8 -> {
                val scanTask = target as ScanTask
                val countDownLatch = payload as CountDownLatch
                try {
                    // The latch is counted down in finally, so threads waiting on it are released
                    // even when the scan throws.
                    scanTask.run()
                } finally {
                    countDownLatch.countDown()
                }
            }
            9 -> {
                (target as Completer).set(null)
                (payload as CallbackFuture).cancel(true)
            }
            10 -> (target as ImageReleaseListener).onImageReleased(payload as ImageWriter?)
            11 -> (target as PendingResult).result.success(payload)
            12 -> (target as SurfaceProcessor).pendingRequests.add(payload as SnapshotRequest?)
            13 -> {
                // Kind 13 asks the output for its surface on the GL executor, registers it with
                // the renderer and records it by output so the two can be matched later.
                val processor = target as SurfaceProcessor
                val glExecutor = processor.glExecutor
                val output = payload as SurfaceOutput
                val surface = output.getSurface(glExecutor, ConsumerTask(1, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces[output] = surface
            }
            14 -> {
                val processor = target as SurfaceProcessor
                // The input count is raised before the GL checks, so it is already higher if a
                // check throws.
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                // The renderer must be initialized and this must run on its GL thread, because the
                // SurfaceTexture is bound to the renderer's texture name.
                GlChecks.checkInitState(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                val surfaceTexture = SurfaceTexture(renderer.textureName)
                val request = payload as InputSurfaceRequest
                val resolution = request.resolution
                // The buffer size follows the requested resolution, so producers write frames of
                // exactly that size.
                surfaceTexture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(surfaceTexture)
                val transformListener = CoreTask(26, processor, request)
                val glExecutor = processor.glExecutor
                // Transform updates and surface release both run on the processor's GL executor,
                // the same thread that owns the texture.
                request.setTransformListener(glExecutor, transformListener)
                request.provideSurface(surface, glExecutor, InputSurfaceReleaseListener(processor, request, surfaceTexture, surface))
                // Frame-available events go to the processor on its GL handler, which drives
                // rendering of each new input frame.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            15 -> {
                val output = target as SurfaceOutput
                ((payload as AtomicReference<*>).get() as EventConsumer).accept(SurfaceOutputEvent(output))
            }
            16 -> {
                val processor = target as DualSurfaceProcessor
                processor.inputSurfaceCount++
                val request = payload as InputSurfaceRequest
                val renderer = processor.renderer
                GlChecks.checkInitState(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                val primary = request.primary
                // The request's primary flag picks which of the renderer's two texture names backs
                // the new SurfaceTexture.
                val textureName = if (primary) renderer.primaryTextureName else renderer.secondaryTextureName
                val surfaceTexture = SurfaceTexture(textureName)
                val resolution = request.resolution
                surfaceTexture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(surfaceTexture)
                val releaseListener = SurfaceReleaseListener(processor, surfaceTexture, surface)
                request.provideSurface(surface, processor.glExecutor, releaseListener)
                // Both textures are stored on the processor, but only the secondary texture gets a
                // frame-available listener; frames on the primary do not trigger the processor
                // here.
                if (primary) {
                    processor.primaryTexture = surfaceTexture
                } else {
                    processor.secondaryTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            17 -> {
                val processor = target as DualSurfaceProcessor
                val glExecutor = processor.glExecutor
                val output = payload as SurfaceOutput
                val surface = output.getSurface(glExecutor, ConsumerTask(2, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces[output] = surface
            }
            18 -> {
                // Kind 18 turns a scan result into a RESULT_OK intent, saving the camera frame to
                // a temporary file first when an image path is requested.
                val manager = (target as Holder).value as ScanManager
                val returnImagePath = manager.returnImagePath
                val scanResult = payload as ScanResult
                val captureActivity = manager.activity
                var imagePath: String? = null
                if (returnImagePath) {
                    val sourceData = scanResult.sourceData
                    val rawImage = sourceData.image
                    val rect = Rect(0, 0, rawImage.width, rawImage.height)
                    val yuvImage = YuvImage(rawImage.data, sourceData.imageFormat, rawImage.width, rawImage.height, null)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // The raw frame is first encoded to JPEG at quality 90 so that BitmapFactory
                    // can decode it.
                    yuvImage.compressToJpeg(rect, 90, byteArrayOutputStream)
                    val byteArray = byteArrayOutputStream.toByteArray()
                    val options = BitmapFactory.Options()
                    // A sample size of 2 halves each side, so a 1920x1080 frame decodes to about
                    // 960x540.
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
                    val rotation = sourceData.rotation
                    // Rotation is applied only when non-zero, using a new bitmap built with the
                    // rotation matrix.
                    if (rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                    try {
                        // The image goes to a unique temporary file in the activity's cache
                        // directory and is re-encoded there at quality 100.
                        val imageFile = File.createTempFile("barcodeimage", ".jpg", captureActivity.cacheDir)
                        val fileOutputStream = FileOutputStream(imageFile)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        fileOutputStream.close()
                        imagePath = imageFile.absolutePath
                    } catch (e: IOException) {
                        // If writing fails, imagePath stays null and the intent is sent without an
                        // image path.
                        Log.w("k", "Unable to create temporary file and store bitmap! $e")
                    }
                }
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                intent.putExtra("SCAN_RESULT", scanResult.result.text)
                val decodeResult = scanResult.result
                intent.putExtra("SCAN_RESULT_FORMAT", decodeResult.format.toString())
                val rawBytes = decodeResult.rawBytes
                // Raw bytes are added only when present and non-empty.
                if (rawBytes != null && rawBytes.isNotEmpty()) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata = decodeResult.metadata
                if (metadata != null) {
                    val extensionKey = MetadataKey.UPC_EAN_EXTENSION
                    if (metadata.containsKey(extensionKey)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[extensionKey]!!.toString())
                    }
                    val orientation = metadata[MetadataKey.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val errorCorrectionLevel = metadata[MetadataKey.ERROR_CORRECTION_LEVEL] as String?
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel)
                    }
                    // Each byte segment is added under its own key with an index suffix counting
                    // from 0, for example segment 0 and segment 1 for two segments.
                    val segments = metadata[MetadataKey.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (segments != null) {
                        var segmentIndex = 0
                        for (segment in segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$segmentIndex", segment)
                            segmentIndex++
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath)
                }
                // The result is set before the scan finishes, so the caller receives it.
                captureActivity.setResult(Activity.RESULT_OK, intent)
                manager.finishScan()
            }
            19 -> (target as IntentHandler).handle(payload as Intent?)
            20 -> {
                val completion = payload as TaskCompletion
                val supplier = target as ResultSupplier
                try {
                    // Any Exception from compute fails the completion instead of escaping run.
                    completion.setResult(supplier.compute())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            21 -> {
                val item = target as TrackedItem
                val state = payload as ItemState
                // The prepare step runs before the state is assigned, and onStateSet runs after,
                // so its handler sees the new state.
                state.prepare.run()
                item.state = state
                item.onStateSet.run()
            }
            22 -> activateItem()
            23 -> {
                (target as SequentialExecutor).execute(payload as Runnable?)
            }
            24 -> (target as RecordingOutput).eventConsumer.accept(payload as RecordingEvent?)
            25 -> {
                val useCase = target as CaptureUseCase
                val currentSurface = useCase.currentSurface
                // Only a surface that is still the use case's current one rebuilds the pipeline; a
                // stale surface is ignored.
                if ((payload as ProcessorSurface?) === currentSurface) {
                    useCase.rebuildPipeline()
                }
            }
            26 -> {
                val listener = target as CaptureListener
                val host: ListenerHost = payload as ListenerHostImpl
                // The listener is removed from both the registry and the pending list, so it is
                // gone whether or not it had been registered yet.
                host.registry.listeners.remove(listener)
                host.pendingListeners.remove(listener)
            }
            27 -> {
                // The renderer's owner must be a CaptureSession; the payload surface, possibly
                // null, becomes the session output's surface.
                val session = (target as SurfaceRenderer).owner as CaptureSession
                session.output.setSurface(payload as Surface?)
            }
            28 -> BackHandlingActivity.addObserverForBackInvoker(
                target as androidx.fragment.app.A_2?,
                payload as BackDispatcher?
            )
            else -> {
                // Reached for every kind above 28 and for any negative kind; target and payload
                // must then be recorder callbacks and a Throwable.
                val callbacks = target as RecorderCallbacks
                val error = payload as Throwable
                D1.n("Recorder", "Error occurred after audio source started.", error)
                // Every error is logged, but only an AudioSourceException is passed on to the
                // error consumer.
                if (error is AudioSourceException) {
                    (callbacks.errorConsumer as ConsumerTask).accept(error)
                }
            }
        }
    }
}
