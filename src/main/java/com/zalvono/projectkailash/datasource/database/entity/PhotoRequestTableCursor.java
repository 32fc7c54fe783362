package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for PhotoRequestTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class PhotoRequestTableCursor extends Cursor<PhotoRequestTable> {
  private static final PhotoRequestTable_.PhotoRequestTableIdGetter ID_GETTER = PhotoRequestTable_.__ID_GETTER;

  public PhotoRequestTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, PhotoRequestTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(PhotoRequestTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(PhotoRequestTable entity) {
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getPid(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setPid(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<PhotoRequestTable> {
    @Override
    public Cursor<PhotoRequestTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new PhotoRequestTableCursor(tx, cursor, boxStore);
    }
  }
}
