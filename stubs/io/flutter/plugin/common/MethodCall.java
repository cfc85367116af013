// Stand-in for io.flutter.plugin.common.MethodCall: the arguments of a Dart method call.
package io.flutter.plugin.common;

public final class MethodCall {
    /**
     * Unlike Flutter's, holds no method name.
     */
    public final Object arguments;

    public MethodCall(Object arguments) {
        this.arguments = arguments;
    }
}
