// Stand-in for ObjectBox (pure Java, no native library): failure kind thrown by the store.
package io.objectbox.exception;

public class DbMaxDataSizeExceededException extends DbException {
    public DbMaxDataSizeExceededException(String message) {
        super(message);
    }
}
