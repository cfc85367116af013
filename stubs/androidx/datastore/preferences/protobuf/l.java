// Stands in for an obfuscated kotlin.io FileSystemException subclass (protobuf.l): a copy target could not be made.
package androidx.datastore.preferences.protobuf;

import java.io.File;

import kotlin.io.FileSystemException;

public class l extends FileSystemException {
    public l(File file, File other, String reason) {
        super(file, other, reason);
    }
}
