package com.zalvono.projectkailash.photobackup.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for BackupRecordTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class BackupRecordTableCursor extends Cursor<BackupRecordTable> {
  private static final BackupRecordTable_.BackupRecordTableIdGetter ID_GETTER = BackupRecordTable_.__ID_GETTER;

  public BackupRecordTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, BackupRecordTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(BackupRecordTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(BackupRecordTable entity) {
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<BackupRecordTable> {
    @Override
    public Cursor<BackupRecordTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new BackupRecordTableCursor(tx, cursor, boxStore);
    }
  }
}
