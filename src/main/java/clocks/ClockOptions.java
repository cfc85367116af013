package clocks;

/** Guards uploads against clock changes. */
public interface ClockOptions {
}
