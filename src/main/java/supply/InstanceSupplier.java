package supply;

/**
 * Supplies a new instance on each get(); the same contract as inject.InstanceProvider.
 */
public interface InstanceSupplier extends inject.InstanceProvider {
}
