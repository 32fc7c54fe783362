package com.zalvono.projectkailash.photobackup.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for SkippedFilesTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class SkippedFilesTableCursor extends Cursor<SkippedFilesTable> {
  private static final SkippedFilesTable_.SkippedFilesTableIdGetter ID_GETTER = SkippedFilesTable_.__ID_GETTER;

  public SkippedFilesTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, SkippedFilesTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(SkippedFilesTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(SkippedFilesTable entity) {
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<SkippedFilesTable> {
    @Override
    public Cursor<SkippedFilesTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new SkippedFilesTableCursor(tx, cursor, boxStore);
    }
  }
}
