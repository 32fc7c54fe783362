/*
 * Describes the ImageTable entity to ObjectBox: fifty columns keyed by itemId, a to-one link to
 * SimilarTable through similarGroupId, a backlink from ImagePeopleRelationTable and a stand-alone
 * to-many link to TagTable. ImageTableCursor reads and writes the key through __ID_GETTER, and its
 * put stores a new similarGroup target before the row itself. Three columns (type, liveType and
 * notSyncReason) are kept as Strings and converted by TypeConverter to the ImageTable types the
 * fields hold. Because static fields initialize in textual order, __INSTANCE precedes the
 * properties, the properties precede __ALL_PROPERTIES and __ID_PROPERTY, and the relations come
 * last.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * ObjectBox metadata for ImageTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class ImageTable_ implements EntityInfo<ImageTable> {

  // region Internal API
  public static final Class<ImageTable> __ENTITY_CLASS = ImageTable.class;

  /**
   * Each cursor the store opens for ImageTable comes from this factory, which builds an
   * ImageTableCursor bound to the given transaction.
   */
  public static final CursorFactory<ImageTable> __CURSOR_FACTORY = new ImageTableCursor.Factory();
  /**
   * Shared with ImageTableCursor, which keeps it as ID_GETTER, so key reads in puts and in
   * metadata lookups go through one object.
   */
  static final ImageTableIdGetter __ID_GETTER = new ImageTableIdGetter();
  // endregion

  public final static ImageTable_ __INSTANCE = new ImageTable_();

  // region Members
  public final static Property<ImageTable> itemId = new Property<>(__INSTANCE, 0, 1, long.class, "itemId", true, "itemId");
  /**
   * Arguments are ordinal, then model id. Throughout this list the id is one higher than the
   * ordinal; for example, mediaStoreId is ordinal 1 and id 2.
   */
  public final static Property<ImageTable> mediaStoreId = new Property<>(__INSTANCE, 1, 2, long.class, "mediaStoreId");
  /**
   * The Java type is primitive boolean, so the entity never holds null here; the same holds for
   * every boolean.class column below.
   */
  public final static Property<ImageTable> inTeamLib = new Property<>(__INSTANCE, 2, 3, boolean.class, "inTeamLib");
  public final static Property<ImageTable> isSharedWithMe = new Property<>(__INSTANCE, 3, 4, boolean.class, "isSharedWithMe");
  /**
   * The column holds a String. TypeConverter turns it to and from ImageTable.ImageType, the type
   * the entity field has. The false means this is not the key, and the database name matches the
   * field name.
   */
  public final static Property<ImageTable> type = new Property<>(__INSTANCE, 4, 5, String.class, "type", false, "type", TypeConverter.class, ImageTable.ImageType.class);
  public final static Property<ImageTable> time = new Property<>(__INSTANCE, 5, 6, long.class, "time");
  public final static Property<ImageTable> fileName = new Property<>(__INSTANCE, 6, 7, String.class, "fileName");
  public final static Property<ImageTable> fileSize = new Property<>(__INSTANCE, 7, 8, long.class, "fileSize");
  public final static Property<ImageTable> mediaStoreFileSize = new Property<>(__INSTANCE, 8, 9, long.class, "mediaStoreFileSize");
  public final static Property<ImageTable> storagePlace = new Property<>(__INSTANCE, 9, 10, String.class, "storagePlace");
  public final static Property<ImageTable> indexedTime = new Property<>(__INSTANCE, 10, 11, long.class, "indexedTime");
  /**
   * Long.class rather than long.class: the field is boxed, so ownerUserId can be null, which the
   * primitive long columns cannot.
   */
  public final static Property<ImageTable> ownerUserId = new Property<>(__INSTANCE, 11, 12, Long.class, "ownerUserId");
  /**
   * Converted the same way as type, here to and from ImageTable.LiveType.
   */
  public final static Property<ImageTable> liveType = new Property<>(__INSTANCE, 12, 13, String.class, "liveType", false, "liveType", TypeConverter.class, ImageTable.LiveType.class);
  public final static Property<ImageTable> description = new Property<>(__INSTANCE, 13, 14, String.class, "description");
  public final static Property<ImageTable> orientation = new Property<>(__INSTANCE, 14, 15, int.class, "orientation");
  public final static Property<ImageTable> orientationOriginal = new Property<>(__INSTANCE, 15, 16, int.class, "orientationOriginal");
  public final static Property<ImageTable> geocodingId = new Property<>(__INSTANCE, 16, 17, int.class, "geocodingId");
  public final static Property<ImageTable> thumbMtime = new Property<>(__INSTANCE, 17, 18, long.class, "thumbMtime");
  public final static Property<ImageTable> thumbVersion = new Property<>(__INSTANCE, 18, 19, int.class, "thumbVersion");
  public final static Property<ImageTable> folder = new Property<>(__INSTANCE, 19, 20, String.class, "folder");
  public final static Property<ImageTable> rating = new Property<>(__INSTANCE, 20, 21, int.class, "rating");
  public final static Property<ImageTable> duration = new Property<>(__INSTANCE, 21, 22, long.class, "duration");
  public final static Property<ImageTable> camera = new Property<>(__INSTANCE, 22, 23, String.class, "camera");
  public final static Property<ImageTable> focalLength = new Property<>(__INSTANCE, 23, 24, String.class, "focalLength");
  public final static Property<ImageTable> iso = new Property<>(__INSTANCE, 24, 25, String.class, "iso");
  public final static Property<ImageTable> exposureTime = new Property<>(__INSTANCE, 25, 26, String.class, "exposureTime");
  public final static Property<ImageTable> aperture = new Property<>(__INSTANCE, 26, 27, String.class, "aperture");
  public final static Property<ImageTable> lens = new Property<>(__INSTANCE, 27, 28, String.class, "lens");
  public final static Property<ImageTable> width = new Property<>(__INSTANCE, 28, 29, long.class, "width");
  public final static Property<ImageTable> height = new Property<>(__INSTANCE, 29, 30, long.class, "height");
  /**
   * latitude and longitude are the only double columns in this entity.
   */
  public final static Property<ImageTable> latitude = new Property<>(__INSTANCE, 30, 31, double.class, "latitude");
  public final static Property<ImageTable> longitude = new Property<>(__INSTANCE, 31, 32, double.class, "longitude");
  public final static Property<ImageTable> xlStatus = new Property<>(__INSTANCE, 32, 33, String.class, "xlStatus");
  public final static Property<ImageTable> mStatus = new Property<>(__INSTANCE, 33, 34, String.class, "mStatus");
  public final static Property<ImageTable> smStatus = new Property<>(__INSTANCE, 34, 35, String.class, "smStatus");
  public final static Property<ImageTable> cacheKey = new Property<>(__INSTANCE, 35, 36, String.class, "cacheKey");
  public final static Property<ImageTable> thumbUnitId = new Property<>(__INSTANCE, 36, 37, long.class, "thumbUnitId");
  public final static Property<ImageTable> localUri = new Property<>(__INSTANCE, 37, 38, String.class, "localUri");
  public final static Property<ImageTable> localPath = new Property<>(__INSTANCE, 38, 39, String.class, "localPath");
  public final static Property<ImageTable> localVersionKey = new Property<>(__INSTANCE, 39, 40, long.class, "localVersionKey");
  /**
   * Boxed like ownerUserId, so mTime can be null while thumbMtime and localVersionKey cannot.
   */
  public final static Property<ImageTable> mTime = new Property<>(__INSTANCE, 40, 41, Long.class, "mTime");
  /**
   * Converted the same way as type, here to and from ImageTable.NotSyncReason.
   */
  public final static Property<ImageTable> notSyncReason = new Property<>(__INSTANCE, 41, 42, String.class, "notSyncReason", false, "notSyncReason", TypeConverter.class, ImageTable.NotSyncReason.class);
  public final static Property<ImageTable> parentFolderSynced = new Property<>(__INSTANCE, 42, 43, boolean.class, "parentFolderSynced");
  public final static Property<ImageTable> duplicateHash = new Property<>(__INSTANCE, 43, 44, String.class, "duplicateHash");
  public final static Property<ImageTable> isScreenShot = new Property<>(__INSTANCE, 44, 45, boolean.class, "isScreenShot");
  public final static Property<ImageTable> isFrontCamera = new Property<>(__INSTANCE, 45, 46, boolean.class, "isFrontCamera");
  public final static Property<ImageTable> duplicateId = new Property<>(__INSTANCE, 46, 47, long.class, "duplicateId");
  public final static Property<ImageTable> isTopPick = new Property<>(__INSTANCE, 47, 48, boolean.class, "isTopPick");
  public final static Property<ImageTable> isFavorite = new Property<>(__INSTANCE, 48, 49, boolean.class, "isFavorite");
  /**
   * The trailing true marks this column as virtual: no entity field backs it, and its value is the
   * target id of the similarGroup ToOne. ImageTableCursor.put fills that id in by storing a new
   * target first.
   */
  public final static Property<ImageTable> similarGroupId = new Property<>(__INSTANCE, 49, 50, long.class, "similarGroupId", true);

  /**
   * Listed in ordinal order, so each property sits at the index equal to its ordinal, from itemId
   * at 0 to similarGroupId at 49. A new column goes at the end with the next ordinal.
   */
  @SuppressWarnings("unchecked")
  public final static Property<ImageTable>[] __ALL_PROPERTIES = new Property[] {
      itemId,
      mediaStoreId,
      inTeamLib,
      isSharedWithMe,
      type,
      time,
      fileName,
      fileSize,
      mediaStoreFileSize,
      storagePlace,
      indexedTime,
      ownerUserId,
      liveType,
      description,
      orientation,
      orientationOriginal,
      geocodingId,
      thumbMtime,
      thumbVersion,
      folder,
      rating,
      duration,
      camera,
      focalLength,
      iso,
      exposureTime,
      aperture,
      lens,
      width,
      height,
      latitude,
      longitude,
      xlStatus,
      mStatus,
      smStatus,
      cacheKey,
      thumbUnitId,
      localUri,
      localPath,
      localVersionKey,
      mTime,
      notSyncReason,
      parentFolderSynced,
      duplicateHash,
      isScreenShot,
      isFrontCamera,
      duplicateId,
      isTopPick,
      isFavorite,
      similarGroupId
  };
  /**
   * itemId was built with isId set, and ImageTableIdGetter reads the same field, so key lookups
   * and puts agree on one column.
   */
  public final static Property<ImageTable> __ID_PROPERTY = itemId;

  /**
   * To-one relation stored in similarGroupId. It must follow that property, or it would capture
   * null during class initialization.
   */
  public final static RelationInfo<ImageTable, SimilarTable> similarGroup = new RelationInfo<>(__INSTANCE, SimilarTable_.__INSTANCE, similarGroupId, new ToOneGetter<ImageTable, SimilarTable>() {
        @Override
        public ToOne<SimilarTable> getToOne(ImageTable entity) {
          // Gives ObjectBox the entity's ToOne, so the store can resolve or set the SimilarTable
          // target.
          return entity.similarGroup;
        }
      });

  /**
   * Backlink: the ImagePeopleRelationTable rows whose image points at this row.
   */
  public final static RelationInfo<ImageTable, ImagePeopleRelationTable> peopleRelation = new RelationInfo<>(__INSTANCE, ImagePeopleRelationTable_.__INSTANCE, new ToManyGetter<ImageTable, ImagePeopleRelationTable>() {
        @Override
        public List<ImagePeopleRelationTable> getToMany(ImageTable entity) {
          // Returns the entity's own list, which ObjectBox fills from the ImagePeopleRelationTable
          // rows whose imageId equals this row's itemId.
          return entity.peopleRelation;
        }
      }, ImagePeopleRelationTable_.imageId, new ToOneGetter<ImagePeopleRelationTable, ImageTable>() {
        @Override
        public ToOne<ImageTable> getToOne(ImagePeopleRelationTable entity) {
          // The child side of the backlink. Through this getter ObjectBox reaches each
          // ImagePeopleRelationTable's image ToOne when linking or unlinking rows from the
          // ImageTable side.
          return entity.image;
        }
      });

  /**
   * Stand-alone relation 1: the store keeps the linked TagTable ids per row.
   */
  public final static RelationInfo<ImageTable, TagTable> tags = new RelationInfo<>(__INSTANCE, TagTable_.__INSTANCE, new ToManyGetter<ImageTable, TagTable>() {
        @Override
        public List<TagTable> getToMany(ImageTable entity) {
          // No column in __ALL_PROPERTIES holds these links, so changing an image's tags changes
          // no ImageTable property value.
          return entity.tags;
        }
      }, 1);
  // endregion

  public static final int __ENTITY_ID = 1;
  /**
   * Together with entity id 1, this name identifies the table in the store's model. __DB_NAME is
   * the same string.
   */
  public static final String __ENTITY_NAME = "ImageTable";
  public static final String __DB_NAME = "ImageTable";

  static final class ImageTableIdGetter implements IdGetter<ImageTable> {
    @Override
    public long getId(ImageTable object) {
      // Returns itemId. A 0 marks an unsaved row, which ImageTableCursor.put hands to the store to
      // get a new key.
      return object.getItemId();
    }
  }

  /**
   * These getters only return the static fields above, so every call returns the same shared
   * objects.
   */
  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<ImageTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the array itself, not a copy, so callers must not change its contents.
   */
  @Override
  public Property<ImageTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<ImageTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<ImageTable> getIdGetter() { return __ID_GETTER; }

  /**
   * The store gets ImageTableCursor instances for each transaction from here.
   */
  @Override
  public CursorFactory<ImageTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
