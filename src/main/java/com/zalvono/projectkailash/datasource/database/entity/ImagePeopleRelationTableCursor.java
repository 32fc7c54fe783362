package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for ImagePeopleRelationTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class ImagePeopleRelationTableCursor extends Cursor<ImagePeopleRelationTable> {
  private static final ImagePeopleRelationTable_.ImagePeopleRelationTableIdGetter ID_GETTER = ImagePeopleRelationTable_.__ID_GETTER;

  public ImagePeopleRelationTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ImagePeopleRelationTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(ImagePeopleRelationTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(ImagePeopleRelationTable entity) {
    // New relation targets are stored first, so their ids are known when this row is written.
    ToOne<ImageTable> image = entity.image;
    if (image != null && image.internalRequiresPutTarget()) {
      Cursor<ImageTable> cursorImage = getRelationTargetCursor(ImageTable.class);
      try {
        image.internalPutTarget(cursorImage);
      } finally {
        cursorImage.close();
      }
    }
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getPid(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setPid(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<ImagePeopleRelationTable> {
    @Override
    public Cursor<ImagePeopleRelationTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ImagePeopleRelationTableCursor(tx, cursor, boxStore);
    }
  }
}
