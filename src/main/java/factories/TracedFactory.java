package factories;

import android.os.Trace;

import components.ComponentSpec;
import functions.Mapper;

/**
 * Kind 5 builds the component through its own factory inside a trace section named after it.
 */
public final class TracedFactory implements Mapper {

    public final String name;
    public final ComponentSpec component;
    public final int kind;

    public TracedFactory(String name, ComponentSpec component, int kind) {
        this.name = name;
        this.component = component;
        this.kind = kind;
    }

    @Override
    public Object apply(Object container) {
        Trace.beginSection(name);
        try {
            // endSection runs in finally, so the trace section is closed even when the factory
            // throws.
            return component.factory.apply(container);
        } finally {
            Trace.endSection();
        }
    }
}
