package cameraimpl;

/** The camera info object that Dart passes in. */
public interface CameraInfoLike {
}
