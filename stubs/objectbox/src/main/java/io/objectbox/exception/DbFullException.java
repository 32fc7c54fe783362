// Stand-in for ObjectBox (pure Java, no native library): failure kind thrown by the store.
package io.objectbox.exception;

public class DbFullException extends DbException {
    public DbFullException(String message) {
        super(message);
    }
}
