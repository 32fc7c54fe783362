// Stand-in for ObjectBox (pure Java, no native library): failure kind thrown by the store.
package io.objectbox.exception;

public class ConstraintViolationException extends DbException {
    public ConstraintViolationException(String message) {
        super(message);
    }
}
