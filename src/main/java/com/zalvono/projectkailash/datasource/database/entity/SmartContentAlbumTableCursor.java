package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for SmartContentAlbumTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class SmartContentAlbumTableCursor extends Cursor<SmartContentAlbumTable> {
  private static final SmartContentAlbumTable_.SmartContentAlbumTableIdGetter ID_GETTER = SmartContentAlbumTable_.__ID_GETTER;

  public SmartContentAlbumTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, SmartContentAlbumTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(SmartContentAlbumTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(SmartContentAlbumTable entity) {
    // New relation targets are stored first, so their ids are known when this row is written.
    ToOne<AlbumTable> album = entity.album;
    if (album != null && album.internalRequiresPutTarget()) {
      Cursor<AlbumTable> cursorAlbum = getRelationTargetCursor(AlbumTable.class);
      try {
        album.internalPutTarget(cursorAlbum);
      } finally {
        cursorAlbum.close();
      }
    }
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getPid(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setPid(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<SmartContentAlbumTable> {
    @Override
    public Cursor<SmartContentAlbumTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new SmartContentAlbumTableCursor(tx, cursor, boxStore);
    }
  }
}
