// Stand-in for ObjectBox (pure Java, no native library): failure kind thrown by the store.
package io.objectbox.exception;

public class DbMaxReadersExceededException extends DbException {
    public DbMaxReadersExceededException(String message) {
        super(message);
    }
}
