package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for AddressTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class AddressTableCursor extends Cursor<AddressTable> {
  private static final AddressTable_.AddressTableIdGetter ID_GETTER = AddressTable_.__ID_GETTER;

  public AddressTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, AddressTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(AddressTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(AddressTable entity) {
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<AddressTable> {
    @Override
    public Cursor<AddressTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new AddressTableCursor(tx, cursor, boxStore);
    }
  }
}
