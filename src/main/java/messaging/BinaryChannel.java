package messaging;

/** The Flutter binary messenger the webview registrar sends on. */
public interface BinaryChannel extends Messenger {
}
