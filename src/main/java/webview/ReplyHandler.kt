/*
 * Turns the Dart reply to a posted JavaScript channel message into a Result for the callback. A
 * reply that is not a list becomes a connection failure.
 */
package webview

import messaging.MessageReply
import pigeon.PigeonError

/** Turns the Dart answer to a JavaScriptChannel call into a Result for [callback]. */
class ReplyHandler(kind: Int, private val callback: (Result<Unit>) -> Unit) : MessageReply {
    override fun reply(result: Any?) {
        if (result is List<*>) {
            // Two or more elements carry an error code, message and details. An empty or
            // one-element list means success.
            if (result.size > 1) {
                callback(Result.failure(PigeonError(result[0] as String, result[1] as String?, result[2])))
            } else {
                callback(Result.success(Unit))
            }
        } else {
            callback(Result.failure(PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage'.", "")))
        }
    }
}
