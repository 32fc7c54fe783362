// Stand-in for ObjectBox (pure Java, no native library): the write transaction a cursor works in.
package io.objectbox;

public class Transaction {
    private final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }

    public BoxStore getStore() {
        return store;
    }
}
