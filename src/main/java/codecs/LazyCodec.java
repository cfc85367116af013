package codecs;

import kotlin.jvm.functions.Function0;

import lazy.LazyValue;

/** The lazily built message codec of a registrar. */
public class LazyCodec extends LazyValue {
    public LazyCodec(Function0 init) {
        super(init);
    }
}
