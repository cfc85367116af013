package channel;

/** The answer to a Dart method call (MethodChannel.Result). */
public interface ResultCallback {
    void success(Object result);
}
