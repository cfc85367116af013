/*
 * Walks the source lazily and yields only items the predicate accepts: hasNext reads ahead and
 * buffers one match, and next hands it out.
 */
package sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilterIterator implements Iterator<Object> {
    private final Iterator source;
    private final FilteringSequence sequence;
    private Object next;
    private boolean ready;

    public FilterIterator(FilteringSequence sequence) {
        this.sequence = sequence;
        this.source = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        // While a match is buffered, repeated hasNext calls do not advance the source; each source
        // item is tested once.
        while (!ready && source.hasNext()) {
            Object item = source.next();
            if (sequence.predicate.invoke(item)) {
                next = item;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Clears the buffer so the following hasNext call pulls a fresh match.
        ready = false;
        return next;
    }
}
