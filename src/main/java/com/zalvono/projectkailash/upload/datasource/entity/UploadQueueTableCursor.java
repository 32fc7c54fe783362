package com.zalvono.projectkailash.upload.datasource.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for UploadQueueTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class UploadQueueTableCursor extends Cursor<UploadQueueTable> {
  private static final UploadQueueTable_.UploadQueueTableIdGetter ID_GETTER = UploadQueueTable_.__ID_GETTER;

  public UploadQueueTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, UploadQueueTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(UploadQueueTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(UploadQueueTable entity) {
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<UploadQueueTable> {
    @Override
    public Cursor<UploadQueueTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new UploadQueueTableCursor(tx, cursor, boxStore);
    }
  }
}
