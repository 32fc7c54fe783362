// Stand-in for ObjectBox (pure Java, no native library): failure kind thrown by the store.
package io.objectbox.exception;

public class FileCorruptException extends DbException {
    public FileCorruptException(String message) {
        super(message);
    }
}
