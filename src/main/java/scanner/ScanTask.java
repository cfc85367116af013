package scanner;

/** A step of the scanner run on its own thread. */
public interface ScanTask extends Runnable {
}
