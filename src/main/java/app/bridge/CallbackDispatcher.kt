package app.bridge

import android.content.ClipData
import android.content.Context
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.ContentInfo
import android.view.Display
import android.view.WindowManager
import android.view.inputmethod.InputConnection
import cameraimpl.CameraInfoLike
import cameraimpl.ImageAvailableListener
import cameraimpl.ImageReaderHandle
import channel.ReplyHandler
import channels.ChannelHolder
import channels.ChannelInfo
import channels.ChannelRegistry
import channels.ChannelStatus
import com.google.android.gms.internal.measurement.D1
import completer.CompleterResolver
import completer.ResultScope
import content.ContentWrapper
import core.AsyncResults
import core.DisplayMeteringPointFactory
import crash.CrashReport
import crash.TaskCallable
import errors.ErrorSink
import futures.AsyncTransform
import futures.ImmediateFuture
import futures.TimedFuture
import inputcontent.ContentHolder
import listenable.ListenableResult
import logging.CrashLogger
import messaging.MessageHandler
import messaging.MessageReply
import pigeon.CameraHolder
import pigeon.PigeonApi
import pigeon.PigeonCall
import pigeon.PigeonCallback
import pigeon.PigeonError
import pigeon.PigeonHolder
import pigeon.PigeonListener
import pigeon.PigeonRouter
import pigeon.ProxyCallback
import pigeon.ReferenceHolder
import pigeon.ResolutionWrapper
import selection.AspectRule
import selection.SizeFilter
import selection.SizeSelection
import tasks.TaskCompleteListener
import tasks.TaskContinuation
import tasks.TaskResult
import viewcompat.ContentDispatch
import viewcompat.ContentInfoBuilder
import viewcompat.LegacyContentInfoBuilder
import widget.ContentSession
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// kind selects which callback this instance acts as; payload is the object it works on.
class CallbackDispatcher(@JvmField val kind: Int, @JvmField val payload: Any?) :
    CompleterResolver, AsyncTransform, ImageAvailableListener, TaskContinuation, MessageHandler,
    MessageReply, TaskCompleteListener {

    /**
     * Secondary constructor that fixes kind at 4 and makes stillCapture the payload, so
     * attachCompleter takes its submitStillCapture branch.
     */
    constructor(sequence: CaptureSequence, stillCapture: StillCaptureHolder) : this(4, stillCapture)

    /**
     * Hands the completer to the work selected by kind and returns a label string naming that
     * work. Kinds 0, 2, 3, 4 and 6 have their own branches. Every other kind, such as 1 or 5,
     * falls to the last branch and needs a RequestHolder payload, otherwise the cast throws
     * ClassCastException.
     */
    override fun attachCompleter(
        completeFunction: ResultScope,
    ): Any? {
        when (kind) {
            0 -> {
                val holder = payload as ControlSession
                // The completer is not used here directly. It travels inside DispatchRunnable(0,
                // …), which runs later on the session's executor, so the label is returned before
                // that work starts.
                holder.executor.execute(DispatchRunnable(0, holder, completeFunction))
                return "updateSessionConfigAsync"
            }
            2 -> {
                val holder = payload as AePreCaptureHolder
                // Starts the precapture with the completer first and only then sets
                // preCaptureTriggered on the holder's result, so the flag is set once
                // startPrecapture has returned.
                holder.control.meteringControl.startPrecapture(completeFunction)
                holder.result.preCaptureTriggered = true
                return "AePreCapture"
            }
            3 -> {
                (payload as PostCaptureHolder).sequence.captureTracker.complete()
                // The tracker is completed first, then the completer is set to null at once, so
                // the returned future finishes within this call and does not wait on other work.
                completeFunction.set(null)
                return "invokePostCaptureFuture"
            }
            // The completer is wrapped in StillCaptureRunnable(0, …) and given to the holder's
            // submit, so when it resolves depends on that runnable.
            4 -> {
                (payload as StillCaptureHolder).submit(StillCaptureRunnable(0, completeFunction))
                return "submitStillCapture"
            }
            // Only stores the completer on the WaitHolder. Nothing resolves it here, so it stays
            // pending until code holding that WaitHolder sets it.
            6 -> {
                (payload as WaitHolder).completer = completeFunction
                return "waitFor3AResult"
            }
            else -> {
                // Fallback branch: stores the completer on the RequestHolder and puts the holder's
                // toString text inside the brackets of the returned label.
                val holder = payload as RequestHolder
                holder.completer = completeFunction
                return "RequestCompleteListener[$holder]"
            }
        }
    }

    /**
     * Chains a wait on capture results onto a boolean step. A true input starts a wait bounded by
     * the sequence timeout, while false or null returns ImmediateFuture.EMPTY without touching the
     * control.
     */
    override fun apply(input: Any?): ListenableResult {
        // The input is cast to a nullable Boolean, so a non-Boolean input throws
        // ClassCastException, while null is allowed.
        val flag = input as Boolean?
        val sequence = payload as CaptureSequence
        // Comparing as true == flag treats a null flag like false and does not throw on unboxing.
        if (true == flag) {
            // The nanosecond timeout is converted by truncation: 1_500_000_000 ns gives 1500 ms,
            // and anything under 1_000_000 ns gives 0 ms.
            val timeoutMillis = TimeUnit.NANOSECONDS.toMillis(sequence.timeoutNanos)
            // The WaitHolder is built with ResultMatcher(2) and is registered as a capture-result
            // listener on the control before anything is attached to its future.
            val waitHolder = WaitHolder(ResultMatcher(2))
            val control = sequence.control
            control.addCaptureResultListener(waitHolder)
            // The runnable holds both the control and the WaitHolder. It is attached to the wait
            // future's inner future and runs on the control's executor once that future completes.
            val runnable = DispatchRunnable(5, control, waitHolder)
            val future = waitHolder.future
            future.inner.addListener(runnable, control.executor)
            // The wait future is wrapped in a TimedFuture with the millisecond timeout and the
            // sequence's executor. AsyncResults.wrap then turns it into the ListenableResult this
            // method returns.
            return AsyncResults.wrap(TimedFuture(1, timeoutMillis, future, sequence.executor))
        }
        return ImmediateFuture.EMPTY
    }

    /**
     * Here the payload is itself a CallbackDispatcher. Its payload is cast to a nullable PigeonApi
     * and passed with the call to PigeonRouter.dispatch, so a null inner payload is passed on as
     * null.
     */
    fun routePigeonResult(result: PigeonCall) {
        PigeonRouter.dispatch(result, (payload as CallbackDispatcher).payload as PigeonApi?)
    }

    /**
     * Takes the newest image from the reader and enqueues it on the holder's image queue. A null
     * image means nothing is enqueued.
     */
    override fun onImageAvailable(reader: ImageReaderHandle) {
        val holder = payload as ImageHolder
        try {
            val image = reader.acquireLatestImage()
            if (image != null) {
                holder.imageQueue.enqueue(image)
                return
            }
        } catch (e: IllegalStateException) {
            D1.l("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
        }
    }

    /**
     * Finishes a channel request from a task result. On success it prepends one value to
     * holder.results and hands the list to holder.callback.success. On failure it passes the
     * task's exception to holder.fail. Kind 27 prepends null on success and ignores the task's
     * result. Other kinds prepend the result, cast to a type chosen by holder.type.
     */
    override fun onComplete(
        channelResult: TaskResult,
    ) {
        when (kind) {
            27 -> {
                val registry = ChannelRegistry.instances
                val successful = channelResult.isSuccessful()
                val holder = payload as ChannelHolder
                if (successful) {
                    when (holder.type) {
                        0 -> {
                            val message = holder.results
                            // add(0, …) changes holder.results in place: results [a, b] become
                            // [null, a, b] before success is called.
                            message.add(0, null)
                            holder.callback.success(message)
                        }
                        1 -> {
                            val message = holder.results
                            message.add(0, null)
                            holder.callback.success(message)
                        }
                        else -> {
                            val message = holder.results
                            message.add(0, null)
                            holder.callback.success(message)
                        }
                    }
                } else {
                    // On failure nothing is prepended and the task's exception goes to
                    // holder.fail.
                    holder.fail(channelResult.getException())
                }
            }
            else -> {
                val registry = ChannelRegistry.instances
                val successful = channelResult.isSuccessful()
                val holder = payload as ChannelHolder
                if (successful) {
                    val result = channelResult.getResult()
                    // holder.type chooses the cast: 3 casts to ChannelStatus, 4 to a List and any
                    // other value to ChannelInfo. A result of the wrong type throws
                    // ClassCastException before the callback runs, and a null result is prepended
                    // as null.
                    when (holder.type) {
                        3 -> {
                            val status = result as ChannelStatus?
                            val message = holder.results
                            // Example: with results [x] and a status s, the callback receives [s,
                            // x].
                            message.add(0, status)
                            holder.callback.success(message)
                        }
                        4 -> {
                            val list = result as List<*>?
                            val message = holder.results
                            message.add(0, list)
                            holder.callback.success(message)
                        }
                        else -> {
                            val info = result as ChannelInfo?
                            val message = holder.results
                            message.add(0, info)
                            holder.callback.success(message)
                        }
                    }
                } else {
                    holder.fail(channelResult.getException())
                }
            }
        }
    }

    /**
     * Handles the reply to a remove-strong-reference call. A list with more than one entry is read
     * as an error. A list with zero or one entries is taken as success and ignored. Anything that
     * is not a list, null included, is reported as a channel-error.
     */
    override fun reply(
        result: Any?,
    ) {
        val isList = result is List<*>
        val identifier = (payload as ReferenceHolder).identifier
        if (isList) {
            val list = result as List<*>
            // The error list is read as code, message and details at indices 0, 1 and 2. For
            // example ["E", "bad id", null] reports PigeonError("E", "bad id", null) and then logs
            // the identifier.
            if (list.size > 1) {
                val code = list[0] as String
                val errorMessage = list[1] as String
                val details = list[2] as String?
                ErrorSink.report(PigeonError(code, errorMessage, details))
                Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
            }
            // Reached for every list, so the channel-error path below runs only for results that
            // are not lists.
            return
        }
        // A reply that is not a list is treated as a failed connection. A PigeonError with code
        // channel-error and empty details is reported, and the identifier is logged.
        ErrorSink.report(
            PigeonError(
                "channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                "",
            )
        )
        Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
    }

    /**
     * Continuation whose work depends on kind. Kind 8 turns an enqueue task into a Boolean, 9
     * counts down a latch, 10 runs a TaskCallable and returns its task, and any other kind runs a
     * Runnable and returns an already completed result.
     */
    override fun then(task: TaskResult): Any? {
        when (kind) {
            8 -> {
                val enqueued: Boolean
                if (task.isSuccessful()) {
                    // On success the result is cast to CrashReport. Its session id is logged, and
                    // then its file is deleted.
                    val report = task.getResult() as CrashReport
                    val logger = CrashLogger.DEFAULT
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
                    val file = report.file
                    // A failed delete is only logged as a warning and does not change the outcome:
                    // enqueued is still true.
                    if (file.delete()) {
                        logger.debug("Deleted report file: " + file.path)
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + file.path, null)
                    }
                    enqueued = true
                } else {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Crashlytics report could not be enqueued to DataTransport",
                        task.getException(),
                    )
                    // On failure the task's exception is logged with the warning and false is
                    // returned. No file is touched.
                    enqueued = false
                }
                return enqueued
            }
            // Counts the latch down once per call and returns null, so a thread waiting on the
            // latch resumes after enough completions.
            9 -> {
                (payload as CountDownLatch).countDown()
                return null
            }
            // Returns whatever task the callable produces, cast to a nullable TaskResult, so the
            // chain continues with that task.
            10 -> return (payload as TaskCallable).call() as TaskResult?
            else -> {
                (payload as Runnable).run()
                // The Runnable runs on the calling thread, and the completed null result is handed
                // back only after it returns.
                return AsyncResults.completed(null)
            }
        }
    }

    /**
     * Handles a channel message that creates a native object and stores it in
     * holder.registrar.instanceManager under the identifier at index 0. Kind picks the object.
     * Each branch replies once, with [null] on success or with a three-entry error list when
     * building the object or add throws.
     */
    override fun onMessage(
        message: Any?,
        reply: ReplyHandler,
    ) {
        when (kind) {
            14 -> {
                val holder = payload as PigeonHolder
                // Argument casts run before the try block. So a message that is not a list, or
                // whose first entry is not a Long, throws out of onMessage and no reply is sent.
                val identifierArg = (message as List<Any?>)[0] as Long
                var wrapped: List<Any?>
                try {
                    holder.registrar.instanceManager.add(identifierArg, PigeonCallback(holder))
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    // A PigeonError keeps its own code, message and details. Any other Throwable
                    // becomes its simple class name, its toString and a Cause/Stacktrace string.
                    // For example, IllegalStateException("x") gives ["IllegalStateException",
                    // "java.lang.IllegalStateException: x", "Cause: null, Stacktrace: …"].
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                // reply.send is outside the try, so it runs once whether the add succeeded or
                // failed.
                reply.send(wrapped)
            }
            15 -> {
                val holder = payload as PigeonHolder
                val argsArg = message as List<Any?>
                val instanceIdArg = argsArg[0] as Long
                val lowerArg = argsArg[1] as Long
                val upperArg = argsArg[2] as Long
                var wrapped: List<Any?>
                try {
                    // Long values narrow with toInt and keep the low 32 bits, so 15 and 30 make
                    // Range(15, 30), but 4294967311 becomes 15. Range rejects lower greater than
                    // upper with IllegalArgumentException, which the catch turns into an error
                    // reply.
                    holder.registrar.instanceManager.add(instanceIdArg, Range(lowerArg.toInt(), upperArg.toInt()))
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                reply.send(wrapped)
            }
            16 -> {
                val holder = payload as PigeonHolder
                val argsArg = message as List<Any?>
                val instanceIdArg = argsArg[0] as Long
                val widthArg = argsArg[1] as Long
                val heightArg = argsArg[2] as Long
                var wrapped: List<Any?>
                try {
                    // Width and height narrow the same way: 1920 and 1080 give Size(1920, 1080).
                    holder.registrar.instanceManager.add(instanceIdArg, Size(widthArg.toInt(), heightArg.toInt()))
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                reply.send(wrapped)
            }
            17 -> {
                val holder = payload as CameraHolder
                val identifierArg = (message as List<Any?>)[0] as Long
                var wrapped: List<Any?>
                try {
                    // Stores the CaptureRequest.CONTROL_AE_LOCK key itself, not a value, so the
                    // identifier refers to that key object.
                    holder.registrar.instanceManager.add(
                        identifierArg,
                        CaptureRequest.CONTROL_AE_LOCK
                    )
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                reply.send(wrapped)
            }
            18 -> {
                val holder = payload as PigeonHolder
                val argsArg = message as List<Any?>
                val identifierArg = argsArg[0] as Long
                val mapArg = argsArg[1] as Map<CaptureRequest.Key<*>, Any?>
                var wrapped: List<Any?>
                try {
                    // The map of capture-request keys to values goes through
                    // PigeonHolder.toCaptureRequestOptions inside the try, so anything that call
                    // throws is sent back as an error list.
                    holder.registrar.instanceManager.add(identifierArg, PigeonHolder.toCaptureRequestOptions(mapArg))
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                reply.send(wrapped)
            }
            19 -> {
                val holder = payload as CameraHolder
                val argsArg = message as List<Any?>
                val identifierArg = argsArg[0] as Long
                // A null camera-info entry throws NullPointerException here, before the try, so it
                // is not turned into an error reply.
                val cameraInfoValue = argsArg[1]
                    ?: throw NullPointerException("null cannot be cast to non-null type androidx.camera.core.CameraInfo")
                val cameraInfoArg = cameraInfoValue as CameraInfoLike
                // Width and height arrive as Double and are narrowed with toFloat when the factory
                // is built.
                val widthArg = argsArg[2] as Double
                val heightArg = argsArg[3] as Double
                var wrapped: List<Any?>
                try {
                    val registrar = holder.registrar
                    val instanceManager = registrar.instanceManager
                    // From API 30 the display comes from the registrar's context. Below that, the
                    // deprecated WindowManager defaultDisplay is used.
                    val display: Display? =
                        if (Build.VERSION.SDK_INT >= 30) {
                            registrar.context.display
                        } else {
                            @Suppress("DEPRECATION")
                            (registrar.context
                                .getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                                .defaultDisplay
                        }
                    // A null display becomes an IllegalStateException inside the try, so the
                    // caller gets an error reply with that message and no factory is stored.
                    if (display == null) {
                        throw IllegalStateException("A Display could not be retrieved.")
                    }
                    instanceManager
                        .add(
                            identifierArg,
                            DisplayMeteringPointFactory(
                                display,
                                cameraInfoArg,
                                widthArg.toFloat(),
                                heightArg.toFloat(),
                            )
                        )
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                reply.send(wrapped)
            }
            20 -> {
                val holder = payload as CameraHolder
                val identifierArg = (message as List<Any?>)[0] as Long
                var wrapped: List<Any?>
                try {
                    // Each message builds a new ProxyCallback from 0 and the holder and stores it
                    // under the given identifier.
                    holder.registrar.instanceManager.add(identifierArg, ProxyCallback(0, holder))
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                reply.send(wrapped)
            }
            21 -> {
                val holder = payload as CameraHolder
                val argsArg = message as List<Any?>
                val identifierArg = argsArg[0] as Long
                // The second entry must already be a Size, and a null or non-Size entry throws
                // before the try. The Size is wrapped in ResolutionWrapper before it is stored.
                val sizeArg = argsArg[1] as Size
                var wrapped: List<Any?>
                try {
                    holder.registrar.instanceManager.add(identifierArg, ResolutionWrapper(sizeArg))
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                reply.send(wrapped)
            }
            22 -> {
                val holder = payload as PigeonHolder
                val argsArg = message as List<Any?>
                val identifierArg = argsArg[0] as Long
                // The filter, strategy and aspect arguments are nullable. Only a missing aspect
                // rule is replaced, by AspectRule.DEFAULT, while a null filter or strategy goes
                // into SizeSelection as null.
                val resolutionFilterArg = argsArg[1] as ResolutionWrapper?
                val resolutionStrategyArg = argsArg[2] as SizeFilter?
                val aspectRatioStrategyArg = argsArg[3] as AspectRule?
                var wrapped: List<Any?>
                try {
                    holder.registrar.instanceManager
                        .add(
                            identifierArg,
                            SizeSelection(
                                if (aspectRatioStrategyArg == null) AspectRule.DEFAULT else aspectRatioStrategyArg,
                                resolutionStrategyArg,
                                resolutionFilterArg,
                            )
                        )
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                reply.send(wrapped)
            }
            else -> {
                // Any kind not listed above lands here and stores a new PigeonListener for the
                // holder. Kind 14 stores a PigeonCallback instead.
                val holder = payload as PigeonHolder
                val identifierArg = (message as List<Any?>)[0] as Long
                var wrapped: List<Any?>
                try {
                    holder.registrar.instanceManager.add(identifierArg, PigeonListener(holder))
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = if (exception is PigeonError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            ),
                        )
                    }
                }
                reply.send(wrapped)
            }
        }
    }

    /**
     * Passes content committed by an input method on as a receive-content request. It may first
     * request a URI read permission. It then builds a content-info object from the holder's
     * description, content URI and link URI and sends it to the payload's ContentSession. Returns
     * false if the permission request fails, and otherwise true only when
     * ContentDispatch.performReceiveContent returns null.
     */
    fun commitContent(
        contentInfo: ContentWrapper,
        flags: Int,
        opts: Bundle?,
    ): Boolean {
        // Shadows the parameter so a copied or new Bundle can replace it without changing the
        // caller's Bundle.
        var opts = opts
        val sdk = Build.VERSION.SDK_INT
        // The read-URI permission flag asks for a grant before the content is passed on.
        if (sdk >= 25 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (contentInfo.value as ContentHolder).requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e,
                )
                // On a failed permission request the method returns false before anything is built
                // or dispatched.
                return false
            }
            // The input-content info is read after the permission request succeeds and may be
            // null. It is stored as a Parcelable in the extras.
            val parcelable = (contentInfo.value as ContentHolder).getInputContentInfo() as Parcelable?
            if (opts == null) {
                opts = Bundle()
            } else {
                // Copying with Bundle(opts) keeps the added key out of the caller's Bundle, and a
                // null opts gets a fresh Bundle.
                opts = Bundle(opts)
            }
            // Only this branch adds the key. When no grant is requested, opts goes to setExtras
            // unchanged, null included.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val builder: ContentInfoBuilder
        val holder = contentInfo.value as ContentHolder
        // The clip has one item, the content URI, under the holder's description.
        val clip =
            ClipData(
                holder.getDescription(),
                ClipData.Item(holder.getContentUri()),
            )
        // SOURCE_INPUT_METHOD marks the content as coming from an input method.
        if (sdk >= 31) {
            // From API 31 the builder is a ContentWrapper made from the clip and source. Below
            // that, a LegacyContentInfoBuilder has its clip and source fields set directly. Both
            // then get the same link URI and extras.
            builder = ContentWrapper(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val legacy = LegacyContentInfoBuilder()
            builder = legacy
            legacy.clip = clip
            legacy.source = ContentInfo.SOURCE_INPUT_METHOD
        }
        builder.setLinkUri(holder.getLinkUri())
        builder.setExtras(opts)
        val compat = builder.build()
        // The payload is cast to a nullable ContentSession and passed with the built content to
        // ContentDispatch.performReceiveContent.
        val result = ContentDispatch.performReceiveContent(payload as ContentSession?, compat)
        // Returns true only when performReceiveContent returns null, and any non-null result
        // yields false.
        return result == null
    }

}
