// Stands in for an obfuscated flow of the notifications plugin: emits its values in order.
package com.dexterous.flutterlocalnotifications;

import coroutines.Resumable;
import flow.ValueCollector;
import intrinsics.SuspendMarker;
import units.UnitValue;

import java.util.List;

public final class a_2 {
    private final List<?> values;

    public a_2(List<?> values) {
        this.values = values;
    }

    public Object f(ValueCollector collector, Resumable continuation) {
        for (Object value : values) {
            if (collector.emit(value, continuation) == SuspendMarker.COROUTINE_SUSPENDED) {
                return SuspendMarker.COROUTINE_SUSPENDED;
            }
        }
        return UnitValue.INSTANCE;
    }
}
