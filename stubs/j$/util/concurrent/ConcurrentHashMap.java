// Stand-in for the desugar runtime's ConcurrentHashMap: the JDK's own.
package j$.util.concurrent;

public class ConcurrentHashMap extends java.util.concurrent.ConcurrentHashMap {
}
