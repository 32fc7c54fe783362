package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for ImageAddressTable. As in UploadFavTableCursor, only the key goes through the collect call;
 * the store takes the property values, converters applied, from the entity itself.
 *
 * @see Cursor
 */
public final class ImageAddressTableCursor extends Cursor<ImageAddressTable> {
  private static final ImageAddressTable_.ImageAddressTableIdGetter ID_GETTER = ImageAddressTable_.__ID_GETTER;

  public ImageAddressTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ImageAddressTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(ImageAddressTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(ImageAddressTable entity) {
    // New relation targets are stored first, so their ids are known when this row is written.
    ToOne<AddressAggregationTable> address = entity.address;
    if (address != null && address.internalRequiresPutTarget()) {
      Cursor<AddressAggregationTable> cursorAddress = getRelationTargetCursor(AddressAggregationTable.class);
      try {
        address.internalPutTarget(cursorAddress);
      } finally {
        cursorAddress.close();
      }
    }
    ToOne<AddressAggregationCityTable> cityAddress = entity.cityAddress;
    if (cityAddress != null && cityAddress.internalRequiresPutTarget()) {
      Cursor<AddressAggregationCityTable> cursorCityAddress = getRelationTargetCursor(AddressAggregationCityTable.class);
      try {
        cityAddress.internalPutTarget(cursorCityAddress);
      } finally {
        cursorCityAddress.close();
      }
    }
    ToOne<AddressAggregationCountryTable> countryAddress = entity.countryAddress;
    if (countryAddress != null && countryAddress.internalRequiresPutTarget()) {
      Cursor<AddressAggregationCountryTable> cursorCountryAddress = getRelationTargetCursor(AddressAggregationCountryTable.class);
      try {
        countryAddress.internalPutTarget(cursorCountryAddress);
      } finally {
        cursorCountryAddress.close();
      }
    }
    ToOne<AddressTable> fullAddress = entity.fullAddress;
    if (fullAddress != null && fullAddress.internalRequiresPutTarget()) {
      Cursor<AddressTable> cursorFullAddress = getRelationTargetCursor(AddressTable.class);
      try {
        fullAddress.internalPutTarget(cursorFullAddress);
      } finally {
        cursorFullAddress.close();
      }
    }
    // A zero key makes the store assign the next id; any other key replaces the row with that id.
    long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<ImageAddressTable> {
    @Override
    public Cursor<ImageAddressTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ImageAddressTableCursor(tx, cursor, boxStore);
    }
  }
}
