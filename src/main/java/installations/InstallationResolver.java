package installations;

/** Resolves the Firebase installation id. */
public interface InstallationResolver {
}
