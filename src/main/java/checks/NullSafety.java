/*
 * Static wrappers that pass straight to Kotlin's Intrinsics. The checkNotNull variants throw when
 * the value is null and otherwise return normally. areEqual treats two nulls as equal and
 * otherwise uses a.equals(b).
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks, under the names this code calls them by.
 */
public final class NullSafety {

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
