/*
 * Describes the UploadFavTable entity to ObjectBox: its names, numeric entity id, single property,
 * id getter and cursor factory. Every EntityInfo getter returns one of the static fields, so
 * callers always share the same objects. The schema holds only mediaStoreId, which is also the
 * primary key.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UploadFavTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UploadFavTable_ implements EntityInfo<UploadFavTable> {

   // region Java Data

   public static final String __DB_NAME = "UploadFavTable";
   public static final int __ENTITY_ID = 49;

   public static final String __ENTITY_NAME = "UploadFavTable";

   public static final Class<UploadFavTable> __ENTITY_CLASS = UploadFavTable.class;

   public static final CursorFactory<UploadFavTable> __CURSOR_FACTORY = new UploadFavTableCursor.Factory();
   static final UploadFavTableIdGetter __ID_GETTER = new UploadFavTableIdGetter();

   /**
    * __INSTANCE must stay above mediaStoreId, because static fields are initialised top to bottom
    * and the Property constructor receives it; moving it below would pass null.
    */
   public final static UploadFavTable_ __INSTANCE = new UploadFavTable_();

   /** var 對應 Java type */
   public final static Property<UploadFavTable> mediaStoreId
        = new Property<>(__INSTANCE, 0, 1, long.class, "mediaStoreId", true, "mediaStoreId");

   /** 透過上面定義好的 Java type 來定義 db schema */
   @SuppressWarnings("unchecked")
   public final static Property<UploadFavTable>[] __ALL_PROPERTIES = new Property[]{
      mediaStoreId
   };

   /**
    * This is the same Property object as mediaStoreId, so the entity's primary key is the media
    * store id itself.
    */
   public final static Property<UploadFavTable> __ID_PROPERTY = mediaStoreId;
   // endregion

   // region EntityInfo

   @Override
   public String getEntityName() { return __ENTITY_NAME; }

   @Override
   public Class<UploadFavTable> getEntityClass() { return __ENTITY_CLASS; }

   @Override
   public int getEntityId() { return __ENTITY_ID; }

   @Override
   public String getDbName() { return __DB_NAME; }

   @Override
   public Property<UploadFavTable>[] getAllProperties() { return __ALL_PROPERTIES; }

   @Override
   public Property<UploadFavTable> getIdProperty() { return __ID_PROPERTY; }

   @Override
   public IdGetter<UploadFavTable> getIdGetter() { return __ID_GETTER; }

   @Override
   public CursorFactory<UploadFavTable> getCursorFactory() { return __CURSOR_FACTORY; }

   /**
    * UploadFavTableCursor.getId reaches this through __ID_GETTER; it reads the key straight off
    * the object.
    */
   static final class UploadFavTableIdGetter implements IdGetter<UploadFavTable> {
      public long getId(UploadFavTable object) {
         return object.getMediaStoreId();
      }
   }
   // endregion

}
