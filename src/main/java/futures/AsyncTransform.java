package futures;

import listenable.ListenableResult;

/** Turns a finished input into the next future of a chain. */
public interface AsyncTransform {
    /**
     * input is the value the earlier future succeeded with.
     */
    ListenableResult apply(Object input);
}
