package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for ImageTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class ImageTableCursor extends Cursor<ImageTable> {
  private static final ImageTable_.ImageTableIdGetter ID_GETTER = ImageTable_.__ID_GETTER;

  public ImageTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ImageTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(ImageTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(ImageTable entity) {
    // New relation targets are stored first, so their ids are known when this row is written.
    ToOne<SimilarTable> similarGroup = entity.similarGroup;
    if (similarGroup != null && similarGroup.internalRequiresPutTarget()) {
      Cursor<SimilarTable> cursorSimilarGroup = getRelationTargetCursor(SimilarTable.class);
      try {
        similarGroup.internalPutTarget(cursorSimilarGroup);
      } finally {
        cursorSimilarGroup.close();
      }
    }
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getItemId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setItemId(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<ImageTable> {
    @Override
    public Cursor<ImageTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ImageTableCursor(tx, cursor, boxStore);
    }
  }
}
