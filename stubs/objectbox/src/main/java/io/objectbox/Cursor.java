// Stand-in for ObjectBox (pure Java, no native library): base of the generated cursors.
package io.objectbox;

import java.io.Closeable;

/**
 * The generated put() hands the key to a collect call and writes the returned id back to the
 * entity. Here the collect calls only settle the key (the last call of a put carries
 * PUT_FLAG_COMPLETE): 0 takes the next id of the entity's sequence, any other key is kept. The
 * values passed alongside are not needed, as the Box reads the properties from the entity itself.
 */
public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    private final Box<T> box;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        this.box = boxStore.boxFor(entityInfo.getEntityClass());
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    public BoxStore getBoxStore() {
        return boxStoreForEntities;
    }

    public Transaction getTx() {
        return tx;
    }

    private long settleKey(long key, int flags) {
        return (flags & PUT_FLAG_COMPLETE) != 0 ? box.internalAssignId(key) : 0;
    }

    protected long collect004000(long cursor, long keyIfComplete, int flags,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return settleKey(keyIfComplete, flags);
    }

    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idInt1, int valueInt1,
                                 int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return settleKey(keyIfComplete, flags);
    }

    @SuppressWarnings("unchecked")
    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        return boxStoreForEntities.boxFor(targetClass).internalCursor(tx);
    }

    @Override
    public void close() {
    }
}
