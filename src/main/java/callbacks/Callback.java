package callbacks;

/**
 * Supplies an object on each get(); the same contract as inject.InstanceProvider.
 */
public interface Callback extends inject.InstanceProvider {
}
