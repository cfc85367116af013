package callbacks;

import kotlin.jvm.functions.Function0;

import messaging.StandardCodec;

/** Kind 4: the message codec of a webview registrar, made on first use. */
public final class Deferred implements Function0 {
    /**
     * kind and target are ignored; each call builds a new codec.
     */
    public Deferred(int kind, Object target) {
    }

    @Override
    public Object invoke() {
        return new StandardCodec();
    }
}
