package files;

import java.io.File;

import kotlin.io.FileSystemException;

/** A file operation failed on file (and other, if given). */
public class FileException extends FileSystemException {
    /**
     * other may be null when only one file is involved.
     */
    public FileException(File file, File other, String reason) {
        super(file, other, reason);
    }
}
