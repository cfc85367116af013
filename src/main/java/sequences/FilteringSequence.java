/*
 * A lazy filtered view of another sequence: nothing is tested until iteration, and each iterator
 * starts a new pass over the source.
 */
package sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/** The items of source that predicate accepts. */
public final class FilteringSequence implements Sequence<Object> {
    public final Sequence source;
    public final Function1<Object, Boolean> predicate;

    public FilteringSequence(Sequence source, Function1<Object, Boolean> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Iterator<Object> iterator() {
        return new FilterIterator(this);
    }
}
