/*
 * Lets ObjectBox read and write UploadFavTable rows: the Factory makes a cursor for each
 * transaction, getId reads the key through the id getter shared with UploadFavTable_, and put
 * stores the entity and copies the key back onto it.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR — Java way to load a entity from db
 */
public final class UploadFavTableCursor extends Cursor<UploadFavTable> {
   private final static UploadFavTable_.UploadFavTableIdGetter ID_GETTER = UploadFavTable_.__ID_GETTER;

   public UploadFavTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
      super(tx, cursor, UploadFavTable_.__INSTANCE, boxStore);
   }

   @Override
   public long getId(UploadFavTable entity) {
      return ID_GETTER.getId(entity);
   }

   @Override
   public long put(UploadFavTable entity) {
      // Only mediaStoreId is passed as the key and every value slot is zero; the returned id is
      // written back so the caller's object holds the id the store used.
      long __assignedId = collect004000(this.cursor, entity.getMediaStoreId(), 3, 0, 0L, 0, 0L, 0, 0L, 0, 0L);
      entity.setMediaStoreId(__assignedId);
      return __assignedId;
   }

   static final class Factory implements CursorFactory<UploadFavTable> {
      public Cursor<UploadFavTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
         return new UploadFavTableCursor(tx, cursor, boxStore);
      }
   }
}
