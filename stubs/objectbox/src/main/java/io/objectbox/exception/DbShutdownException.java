// Stand-in for ObjectBox (pure Java, no native library): failure kind thrown by the store.
package io.objectbox.exception;

public class DbShutdownException extends DbException {
    public DbShutdownException(String message) {
        super(message);
    }
}
