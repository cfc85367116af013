/*
 * A lazy sequence whose meaning depends on kind. Kind 0 passes through an Iterable's own iterator.
 * Every other kind reads the source as a Sequence of ResolveInfo and yields each entry's package
 * name as it is pulled.
 */
package collections;

import android.content.pm.ResolveInfo;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** Kind 0: the items of an Iterable; kind 3: the package names of a sequence of ResolveInfo. */
public final class ListCursor implements Sequence<Object> {
    private final int kind;
    private final Object source;

    public ListCursor(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator<Object> iterator() {
        if (kind == 0) {
            return ((Iterable<Object>) source).iterator();
        }
        // Every kind other than 0 takes this mapping path.
        Iterator<Object> it = ((Sequence<Object>) source).iterator();
        return new Iterator<Object>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                // Each element must be a ResolveInfo with an activityInfo. The mapping runs per
                // next(), so a consumer that stops early maps nothing further.
                return ((ResolveInfo) it.next()).activityInfo.packageName;
            }
        };
    }
}
